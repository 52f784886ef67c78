/*
 * Declares the Retrofit endpoints for leave: the leave types offered to the mobile app, location
 * suggestions, and the end date of a leave. Each call carries TOKEN-ID, SERIES-ID and USERNAME
 * headers and returns an RxJava Observable, so the request only goes out once something
 * subscribes.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.LeaveLocationConfig;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LeaveRetrofitService {

    @GET("/attendance/bpi/search/Leavetypeconfiguration/formobile")
    Observable<JSONResponseList<LeaveTypeDto>> getleavetype(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username
    );

    /**
     * The LeaveLocationConfig body acts as the search filter, and the matching locations come back
     * as a list.
     */
    @POST("/attendance/bpi/search/leave/location/autocoomplete")
    Observable<JSONResponseList<LeaveLocationConfig>> autocompletecity(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body LeaveLocationConfig request
    );

    /**
     * The end date comes back as a single string inside JSONResponse, not as a date type.
     */
    @POST("/attendance/get/leave/enddate")
    Observable<JSONResponse<String>> getenddateleave(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body O3RequestDTO request
    );

}
