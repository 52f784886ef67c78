/*
 * Declares the user-management endpoints for registering a mobile user, activating it, and
 * searching existing users. Each sends the TOKEN-ID, SERIES-ID and USERNAME headers and returns an
 * Observable.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.entity.response.UserRegisterResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserManagementModuleRetrofitService {

    /**
     * Posts a UserRegisterRequest and answers with a single UserRegisterResponse inside
     * JSONResponse.
     */
    @POST("user/mobile/register")
    Observable<JSONResponse<UserRegisterResponse>> registerUser(
              @Header("TOKEN-ID") String tokenId,
              @Header("SERIES-ID") String seriesId,
              @Header("USERNAME") String username,
              @Body UserRegisterRequest t
    );


    /**
     * Takes the same request type as registration but answers with the employee's
     * MDEmployeeTemplate.
     */
    @POST("/user/activation")
    Observable<JSONResponse<MDEmployeeTemplate>>  activateUser(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body UserRegisterRequest request
    );

    /**
     * A GET whose filter travels as a query parameter. MasterDataModuleServiceImplementation
     * passes an NPK and treats an empty list as not yet registered.
     */
    @GET("user/search/employee")
    Observable<JSONResponseList<VwUserProfiles>>  searchEmployee(
            @Header("TOKEN-ID") String tokenId,
        @Header("SERIES-ID") String seriesId,
        @Header("USERNAME") String username,
        @Query("filter") String filter
    );
}
