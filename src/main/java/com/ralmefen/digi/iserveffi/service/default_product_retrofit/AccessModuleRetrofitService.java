/*
 * Declares a Retrofit endpoint that fetches the mobile access menu for a user as an RxJava
 * Observable. The session token, series id and username go in headers, and the user id goes in a
 * query parameter.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.AccessMenu;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface AccessModuleRetrofitService {
    @GET("access/menu/mobile")
    public Observable<JSONResponseList<AccessMenu>> getMobileAccessMenu(
            @Header("TOKEN-ID") String tokenID,
            @Header("SERIES-ID") String serverID,
            @Header("USERNAME") String userName,
            @Query("userid") String userID
    );
}
