/*
 * Retrofit declaration of attendance, beacon and integration endpoints, each returning an
 * Observable that emits the decoded response. insertO3 carries a fixed TOKEN-ID through @Headers.
 * viewEmployeeSchedule takes its three identity headers per call, and the other calls send no
 * custom headers.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.BeaconDevice;
import com.ralmefen.digi.iserveffi.entity.BeaconTime;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeSchedule;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewEmployeeRequest;
import com.ralmefen.digi.iserveffi.entity.response.DefaultResponse;
import com.ralmefen.digi.iserveffi.entity.response.O3InsertResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface BPIIntegrationModuleService {

    @Headers({"TOKEN-ID: 000"})
    @POST("/attendance/out/insert")
    Observable<O3InsertResponse> insertO3(@Body O3InsertRequest request);

    /**
     * The list is serialized as the request body, so all the beacon times go to the server in one
     * request.
     */
    @POST("/beacon/saveBeacon")
    Observable<DefaultResponse> saveBeaconTime(@Body List<BeaconTime> beaconTime);


    /**
     * Emits the server's current mobile version string in the result field; BPIIntegrationService
     * compares it with the installed version.
     */
    @GET("/bpi/integration/mobileversion")
    Observable<JSONResponse<String>> getMobileVersion();

    @POST("/bpi/integration/beacondevice")
    Observable<JSONResponseList<BeaconDevice>> getBeaconDevice();

    @POST("/attendance/view/employee/schedule")
    Observable<JSONResponseList<VwEmployeeSchedule>> viewEmployeeSchedule(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Body ViewEmployeeRequest request);

}
