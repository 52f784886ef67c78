/*
 * Retrofit declaration of the assignment module's HTTP endpoints; each method returns an RxJava
 * Observable that performs the request when subscribed and emits the decoded response body. Two
 * calls send a fixed TOKEN-ID header set through @Headers. The rest take TOKEN-ID, SERIES-ID and
 * USERNAME as per-call @Header arguments, so callers supply them on every call.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.ViewAssignmentUserRel;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.bpi.VwAssignmentProjectManager;
import com.ralmefen.digi.iserveffi.entity.dto.Mapping;
import com.ralmefen.digi.iserveffi.entity.request.AssignmentRequest;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.MappingLocationRequest;
import com.ralmefen.digi.iserveffi.entity.response.AssignmentListDTOResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AssignmentModuleService {

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * other endpoints here start with a slash, which resolves against the host root.
     */
    @Headers({"TOKEN-ID: 000"})
    @POST("assignment/list/per/npk/")
    Observable<AssignmentListDTOResponse> getAssignment(@Body AssignmentRequest request);

    @Headers({"TOKEN-ID: 000"})
    @POST("/assignment/all/per/user")
    Observable<AssignmentListDTOResponse> getAssignmentAll(@Body AssignmentRequest request);

    @POST("/assignment/get/project/manager")
    Observable<JSONResponseList<VwAssignmentProjectManager>> getProjectManager(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Body VwAssignmentProjectManager request);

    /**
     * GET with the user id sent as the userid query parameter; Retrofit leaves out a query
     * parameter whose argument is null.
     */
    @GET("/assignment/location/mapping/user")
    Observable<JSONResponseList<VwUserWorklocationMapping>> getMappingLocationByUserId(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Query("userid") String userid);

    @GET("/assignment/location/mapping/find/site")
    Observable<JSONResponseList<Mapping>> getCompanyMappingLocationBySite(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Query("siteid") String siteid);

    @POST("/assignment/search/view/assignment")
    Observable<JSONResponseList<ViewAssignmentUserRel>> getAssignmentPerEmployeeId(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Body ViewAssignmentUserRel request);

    /**
     * Unlike the other calls here, this one emits a single Mapping wrapped in JSONResponse rather
     * than a list.
     */
    @POST("/assignment/location/mapping/find")
    Observable<JSONResponse<Mapping>> getCompanyMappingLocation(@Header("TOKEN-ID") String tokenid, @Header("SERIES-ID") String seriesid, @Header("USERNAME") String username, @Body MappingLocationRequest request);

}
