/*
 * Declares the two login endpoints: a mobile login that sends an OWNER-COMPANY-ID header instead
 * of USERNAME, and an LDAP authentication call. Both post a UserInfoRequest and return a string
 * inside JSONResponse. For loginMobile, SecurityModuleRetrofitServiceImplementation parses that
 * string as a signed JWT.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface SecurityModuleRetrofitService {

    @POST("/security/login/mobile")
    Observable<JSONResponse<String>> loginMobile(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("OWNER-COMPANY-ID") String ownerComanyId,
            @Body UserInfoRequest userInfoRequest
            );

    @POST("security/ldap/auth")
    Observable<JSONResponse<String>> ldapAuthentication(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body UserInfoRequest userInfoRequest
    );
}
