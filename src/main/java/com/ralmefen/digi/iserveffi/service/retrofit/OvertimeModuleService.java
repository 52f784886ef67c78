/*
 * Declares the Retrofit endpoints for overtime data. Each is a POST with a JSON body and returns
 * an RxJava Observable for callers to schedule and subscribe to. Every method takes three header
 * values, TOKEN-ID, SERIES-ID and USERNAME, before the body. Endpoints that return collections
 * wrap the data in JSONResponseList, and single-item endpoints use JSONResponse. Some paths start
 * with a slash and some do not, which changes how Retrofit joins them to the base URL.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import com.ralmefen.digi.iserveffi.entity.dto.Actualtime;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.entity.dto.VwServetime;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface OvertimeModuleService {
    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment of the base URL. Relative paths such as overtime/insert are appended to that base
     * path instead.
     */
    @POST("/overtime/list")
    Observable<JSONResponseList<Overtime>> getListOvertime(@Header("TOKEN-ID") String tokenId,
                                                           @Header("SERIES-ID") String seriesId,
                                                           @Header("USERNAME") String username,
                                                           @Body Overtime obj);

    /**
     * This is the only endpoint whose body is a list, so several Overtime entries are sent in one
     * request. A single Overtime comes back in the response wrapper.
     */
    @POST("overtime/insert")
    Observable<JSONResponse<Overtime>> insertOvertime(@Header("TOKEN-ID") String tokenId,
                                                      @Header("SERIES-ID") String seriesId,
                                                      @Header("USERNAME") String username,
                                                      @Body List<Overtime> obj);

    /**
     * Each list variant posts an Overtime object as its filter and differs only in its path, which
     * selects done or in-progress entries by employee, supervisor or customer.
     */
    @POST("overtime/list/done/employee")
    Observable<JSONResponseList<Overtime>> getListOvertimeDoneEmployee(@Header("TOKEN-ID") String tokenId,
                                                                       @Header("SERIES-ID") String seriesId,
                                                                       @Header("USERNAME") String username,
                                                                       @Body Overtime obj);

    @POST("overtime/list/progress/supervisor")
    Observable<JSONResponseList<Overtime>> getListOvertimeProgressSupervisor(@Header("TOKEN-ID") String tokenId,
                                                                           @Header("SERIES-ID") String seriesId,
                                                                           @Header("USERNAME") String username,
                                                                           @Body Overtime obj);

    @POST("overtime/list/progress/employee")
    Observable<JSONResponseList<Overtime>> getListOvertimeProgressEmployee(@Header("TOKEN-ID") String tokenId,
                                                                  @Header("SERIES-ID") String seriesId,
                                                                  @Header("USERNAME") String username,
                                                                  @Body Overtime obj);

    @POST("overtime/list/progress/customer")
    Observable<JSONResponseList<Overtime>> getListOvertimeProgressCustomer(@Header("TOKEN-ID") String tokenId,
                                                                            @Header("SERIES-ID") String seriesId,
                                                                            @Header("USERNAME") String username,
                                                                            @Body Overtime obj);
    /**
     * The path is under attendance rather than overtime, and the path is absolute, so it does not
     * depend on any path in the base URL. The body and the response both use Actualtime.
     */
    @POST("/attendance/overtime/actualtime")
    Observable<JSONResponse<Actualtime>> getactualtiem(@Header("TOKEN-ID") String tokenId,
                                                       @Header("SERIES-ID") String seriesId,
                                                       @Header("USERNAME") String username,
                                                       @Body Actualtime obj);

    /**
     * There are no query parameters, so any paging values must travel inside the Overtime body.
     */
    @POST("/overtime/list/paging")
    Observable<JSONResponseList<Overtime>> getListOvertimePaging(@Header("TOKEN-ID") String tokenId,
                                                                 @Header("SERIES-ID") String seriesId,
                                                                 @Header("USERNAME") String username,
                                                                 @Body Overtime obj);

    /**
     * Approval is sent as a single Overtime object in the body and returns one Overtime in the
     * response wrapper.
     */
    @POST("overtime/approved/supervisor")
    Observable<JSONResponse<Overtime>> approveBySupervisor(@Header("TOKEN-ID") String tokenId,
                                                           @Header("SERIES-ID") String seriesId,
                                                           @Header("USERNAME") String username,
                                                           @Body Overtime obj);
    /**
     * Takes and returns VwServetime rather than Overtime. Like the other slash-prefixed paths, it
     * is resolved from the host root.
     */
    @POST("/overtime/getservetime")
    Observable<JSONResponse<VwServetime>> getservetime(@Header("TOKEN-ID") String tokenId,
                                                       @Header("SERIES-ID") String seriesId,
                                                       @Header("USERNAME") String username,
                                                       @Body VwServetime obj);
}
