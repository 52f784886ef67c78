/*
 * Declares Retrofit endpoints for the security login service, each returning an RxJava Observable
 * of the parsed response body.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.request.DefaultRequest;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;
import com.ralmefen.digi.iserveffi.entity.request.UserLoginDTO;
import com.ralmefen.digi.iserveffi.entity.response.UserAuthenticationDTO;
import com.ralmefen.digi.iserveffi.entity.response.UserLoginResponseDTO;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface SecurityModuleService {

	/**
	 * login and checkAuth post to the same path: login adds a fixed TOKEN-ID header, while
	 * checkAuth sends none and parses a different response type.
	 */
	@POST("/security/login/iserve")
	@Headers({
		"TOKEN-ID: 000"
	})
	Observable<UserLoginResponseDTO> login(@Body UserLoginDTO userLoginDTO);

	@POST("/security/login/iserve")
	Observable<UserAuthenticationDTO> checkAuth(@Body DefaultRequest request);


	/**
	 * Here the caller supplies every header value per call instead of an annotation fixing it.
	 */
	@POST("/security/login/mobile")
	Observable<UserLoginResponseDTO> loginMobile(@Header("TOKEN-ID") String TokenID, @Header("SERIES-ID") String SeriesID,
		@Header("USERNAME") String UserName, @Header("OWNER-COMPANY-ID") String OwnerCompanyID,
		@Body UserInfoRequest userInfoRequest);
}
