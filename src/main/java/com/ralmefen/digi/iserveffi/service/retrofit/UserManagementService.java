/*
 * Declares the user-management HTTP endpoints as a Retrofit interface whose calls each return an
 * RxJava Observable, so no request goes out until a caller subscribes. Each method carries
 * TOKEN-ID, SERIES-ID and USERNAME headers, and only register adds a DEVICE-ID header. Paths that
 * begin with a slash resolve against the host root and drop any path segment of the base URL,
 * while paths without one are appended to it.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.EmployeeDataDTO;
import com.ralmefen.digi.iserveffi.entity.dto.ForgotPasswordDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwEmployeePersonalData;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.UpdatePlayerIdRequest;
import com.ralmefen.digi.iserveffi.entity.request.UserLoginDTO;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.entity.response.UserRegisterResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserManagementService {
    /**
     * Posts the request body and returns the server's status wrapper around a login record.
     */
    @POST("update/id/one/signal")
    Observable<JSONResponse<UserLoginDTO>> updatePlayerId(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Body UpdatePlayerIdRequest entity
    );

    /**
     * Posts the login record itself as the body, so the same object is both sent and expected back
     * inside the wrapper.
     */
    @POST("usermanagement/update/fcm")
    Observable<JSONResponse<UserLoginDTO>> updateFCM(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Body UserLoginDTO entity
    );

    /**
     * Returns the registration response directly rather than inside a JSONResponse wrapper, and is
     * the only call that also sends the device id header.
     */
    @POST("user/registration")
    Observable<UserRegisterResponse> register(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Header("DEVICE-ID") String deviceId,
            @Body UserRegisterRequest body
    );
    /**
     * Sends npk as a query parameter and expects the employee record inside the status wrapper.
     */
    @GET("user/check/employee")
    Observable<JSONResponse<EmployeeDataDTO>> checkUser(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Query("npk") String npk
    );

    /**
     * The appID argument is sent under the query name npk, because the annotation, not the
     * parameter name, sets the key.
     */
    @GET("/integration/user/check/employee/new")
    Observable<JSONResponse<VwEmployeePersonalData>> checkUserEmployeeNew(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Query("npk") String appID);

    /**
     * Posts a profile body to the forgot-password check endpoint and gets a profile back.
     */
    @POST("/user/forgotpassword/check")
    Observable<JSONResponse<VwUserProfiles>> checkuserforgotpassword(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Body VwUserProfiles body
    );

    /**
     * Posts the forgot-password record to the save endpoint.
     */
    @POST("/user/forgotpassword/save")
    Observable<JSONResponse<ForgotPasswordDTO>> checkuserforgotpasswordsave(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Body ForgotPasswordDTO body
    );

    /**
     * The userid argument is sent as the query parameter named token.
     */
    @GET("user/verifyaccount")
    Observable<JSONResponse<EmployeeDataDTO>> verifyAccount(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Query("token") String userid
    );

    /**
     * Looks up profiles by the userId query parameter and returns one profile inside the wrapper.
     */
    @GET("/user/getuserprofiles")
    Observable<JSONResponse<VwUserProfiles>> searchuserprofiles(
            @Header("TOKEN-ID") String token,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Query("userId") String userId
    );

    /**
     * The only call returning JSONResponseList, so callers receive a list of profiles matching the
     * filter text.
     */
    @GET("user/search/employee")
    public Observable<JSONResponseList<VwUserProfiles>> searchEmployee(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Query("filter") String filter
    );

    /**
     * Same body and response types as register, but without the DEVICE-ID header and on a
     * different path.
     */
    @POST("user/mobile/register")
    Observable<UserRegisterResponse> registerSIGAP(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String serialId,
            @Header("USERNAME") String username,
            @Body UserRegisterRequest body
    );
}
