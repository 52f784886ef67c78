/*
 * Declares the Retrofit endpoints that read employee master data, work schedules and pipeline
 * assignments. Every method sends the same three headers and returns an Observable that performs
 * the request on subscription. Single lookups come back in JSONResponse and searches in
 * JSONResponseList.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.bpi.VwPipelineUserMapping;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ViewWorkSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.dto.ShiftSendDTo;
import com.ralmefen.digi.iserveffi.entity.dto.ViewWorkSchedulePerUsernew;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface MasterDataModuleRetrofitService {

    /**
     * MasterDataModuleServiceImplementation calls this with a template that holds only the NPK,
     * and treats a result without an NPK as not found.
     */
    @POST("/master/data/employee/find/one/all")
    Observable<JSONResponse<MDEmployeeTemplate>> findMasterDataEmployee(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body MDEmployeeTemplate request
    );

    /**
     * Takes the same template type as the single lookup but returns every match as a list.
     */
    @POST("/master/data/employee/find/autocomplete/one")
    Observable<JSONResponseList<MDEmployeeTemplate>>  autocompletpm(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body MDEmployeeTemplate request
    );

    @POST("/master/data/work/schedule/per/user")
    Observable<JSONResponseList<ViewWorkSchedulePerUser>>  getViewSchedulePerUser(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body ViewWorkSchedulePerUser request
    );

    /**
     * Unlike the per-user schedule call, the request is a ShiftSendDTo and the rows come back as
     * ViewWorkSchedulePerUsernew.
     */
    @POST("/master/data/work/schedule/check/perproject")
    Observable<JSONResponseList<ViewWorkSchedulePerUsernew>>  getsihtproject(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body ShiftSendDTo request
    );

    /**
     * Served under the assignment path rather than the master-data path; the VwPipelineUserMapping
     * body is the filter.
     */
    @POST("/assignment/search/view/assignment")
    Observable<JSONResponseList<VwPipelineUserMapping>>  getPipeline(
            @Header("TOKEN-ID") String tokenId,
            @Header("SERIES-ID") String seriesId,
            @Header("USERNAME") String username,
            @Body VwPipelineUserMapping request
    );

}
