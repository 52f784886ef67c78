/*
 * Declares the Retrofit endpoint that UkService calls. It is a POST that returns an Observable of
 * a JSONResponseList of ResponeUk.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface UkModuleService {

    /**
     * The three arguments become the TOKEN-ID, SERIES-ID and USERNAME headers, and data is
     * serialized as the body. The leading slash makes Retrofit resolve the path against the host
     * root of the base URL.
     */
    @POST("/uk/searchUk2")
    Observable<JSONResponseList<ResponeUk>> listuk(@Header("TOKEN-ID") String tokenId,
                                                               @Header("SERIES-ID") String seriesId,
                                                               @Header("USERNAME") String username,
                                                               @Body ResponeUk data);


}
