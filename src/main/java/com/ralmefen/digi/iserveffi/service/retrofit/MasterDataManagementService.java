/*
 * Declares Retrofit endpoints for master data lookups, each returning an RxJava Observable of a
 * JSONResponseList for callers to subscribe to. Company search sends its filter as a query
 * parameter on a GET, while the employee schedule and work-location searches POST a JSON body.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.VwEmployeeSchedule;
import com.ralmefen.digi.iserveffi.entity.VwMasterDataCompany;
import com.ralmefen.digi.iserveffi.entity.dto.SearchWorklocationDTO;
import com.ralmefen.digi.iserveffi.entity.dto.Worklocation;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MasterDataManagementService {

    @GET("/integration/master/data/company/search")
    Observable<JSONResponseList<VwMasterDataCompany>> searchCompany(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Query("filter") String filter);

    /**
     * The only method here that sends no TOKEN-ID, SERIES-ID or USERNAME header; the schedule
     * object itself is the request body.
     */
    @POST("/integration/employee/schedule/local")
    Observable<JSONResponseList<VwEmployeeSchedule>> searchEmployeeSchedule(
            @Body VwEmployeeSchedule ves);

    @POST("/integration/master/data/worklocation/search")
    Observable<JSONResponseList<Worklocation>> searchWorklocation(
            @Header("TOKEN-ID") String TOKEN,
            @Header("SERIES-ID") String SERIES,
            @Header("USERNAME") String USER,
            @Body SearchWorklocationDTO sWDTO
    );

}
