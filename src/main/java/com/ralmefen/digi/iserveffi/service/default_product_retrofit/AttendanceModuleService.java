/*
 * Retrofit interface for the attendance, leave, ad hoc assignment and serve endpoints. Each method
 * describes one POST request and returns an RxJava Observable that sends it when subscribed and
 * emits the decoded body. Two calling styles are mixed. Methods annotated with a fixed TOKEN-ID
 * header take only a body and return a dedicated response type. The rest take the session token,
 * series id and username as per-call headers and return a JSONResponse or JSONResponseList
 * wrapper. Retrofit leaves out any header whose argument is null. The interface holds no state, so
 * its methods can be called in any order.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import com.ralmefen.digi.iserveffi.entity.AttendanceCorrection;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.UnavailableDays;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeSchedule;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.AdhocTotal;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveBalanceDTO;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;
import com.ralmefen.digi.iserveffi.entity.dto.Vwleavebalance;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.entity.request.ServedInRequest;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetInsertRequest;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetViewRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewActivityRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewEmployeeRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewServedInOutRequest;
import com.ralmefen.digi.iserveffi.entity.response.DefaultResponse;
import com.ralmefen.digi.iserveffi.entity.response.O3InsertResponse;
import com.ralmefen.digi.iserveffi.entity.response.ServedOutRequest;
import com.ralmefen.digi.iserveffi.entity.response.SyncDataResult;
import com.ralmefen.digi.iserveffi.entity.response.TimesheetInsertResponse;
import com.ralmefen.digi.iserveffi.entity.response.TimesheetViewResponse;
import com.ralmefen.digi.iserveffi.entity.response.ViewActivityResponse;
import com.ralmefen.digi.iserveffi.entity.response.ViewServeInOutResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations at runtime, so editing a path, header
 * or parameter type here changes the HTTP request directly.
 */
public interface AttendanceModuleService {

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segment the base URL carries.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/attendance/activity/latest")
    Observable<ViewActivityResponse> viewActivity(@Body ViewActivityRequest body);

    /**
     * The fixed TOKEN-ID annotation means no caller session token is attached. The timesheet entry
     * travels only in the body.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/attendance/timesheet/insert")
    Observable<TimesheetInsertResponse> insertTimesheet(@Body TimesheetInsertRequest body);

    /**
     * Same fixed-header style as insertTimesheet. The view criteria go in the POST body rather
     * than in query parameters.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/attendance/timesheet/view")
    Observable<TimesheetViewResponse> viewTimesheet(@Body TimesheetViewRequest body);

    /**
     * This path has no leading slash, unlike the attendance paths above, so Retrofit appends it to
     * the base URL's own path. Both styles reach the same address only when the base URL ends at
     * the host.
     */
    @Headers("TOKEN-ID: 000")
    @POST("serve/in")
    Observable<DefaultResponse> serveIn(@Body ServedInRequest body);

    /**
     * Counterpart of serveIn with the same relative path resolution. ServedOutRequest comes from
     * the response package but is still serialized as the request body.
     */
    @Headers("TOKEN-ID: 000")
    @POST("serve/out")
    Observable<DefaultResponse> serveOut(@Body ServedOutRequest body);

    /**
     * Posts the request body and expects a ViewServeInOutResponse rather than the generic list
     * wrapper.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/attendance/view/list/serve/inout")
    Observable<ViewServeInOutResponse> viewListServeIn(@Body ViewServedInOutRequest body);
    /**
     * Serve Offline
     */
    @POST("/serve/syncAdhocOn")
    Observable<JSONResponseList<SyncDataResult>> syncOfflineServeOnAdhoc(@Header("TOKEN-ID") String tokenID,
                                                                               @Header("SERIES-ID") String serverID,
                                                                               @Header("USERNAME") String userName,
                                                                               @Body List<ServedEntity> req);

    /**
     * Takes the same headers and list body as syncOfflineServeOnAdhoc. The whole list goes in one
     * request body, and one SyncDataResult list comes back in a single emission.
     */
    @POST("/serve/syncAdhocOn")
    Observable<JSONResponseList<SyncDataResult>> syncOfflineServeOffAdhoc(@Header("TOKEN-ID") String tokenID,
                                                                       @Header("SERIES-ID") String serverID,
                                                                       @Header("USERNAME") String userName,
                                                                       @Body List<ServedEntity> req);

    /**
     * Same batch shape as the ad hoc sync methods, with one request carrying the whole list, but
     * sent to the syncTugasKhususOn path.
     */
    @POST("/serve/syncTugasKhususOn")
    Observable<JSONResponseList<SyncDataResult>> syncOfflineServeOnTugasKhusus(@Header("TOKEN-ID") String tokenID,
                                                                               @Header("SERIES-ID") String serverID,
                                                                               @Header("USERNAME") String userName,
                                                                               @Body List<ServedEntity> req);

    /**
     * The path is relative like serve/in, so it resolves against the base URL's path. One
     * SyncDataResult list comes back for the whole uploaded batch.
     */
    @POST("serve/sync")
    Observable<JSONResponseList<SyncDataResult>> syncOfflineServeOnOff(@Header("TOKEN-ID") String tokenID,
                                                                               @Header("SERIES-ID") String serverID,
                                                                               @Header("USERNAME") String userName,
                                                                               @Body List<ServedEntity> req);

    /*LEAVE*/
    @POST("/attendance/view/employee/schedule")
    Observable<JSONResponseList<VwEmployeeSchedule>>
    viewEmployeeSchedule(@Header("TOKEN-ID") String tokenID,
                         @Header("SERIES-ID") String serverID,
                         @Header("USERNAME") String userName,
                         @Body ViewEmployeeRequest body);

    /**
     * A LeaveBalanceDTO is both the body sent and the element type expected back inside the list
     * wrapper.
     */
    @POST("/attendance/view/leave/balance")
    Observable<JSONResponseList<LeaveBalanceDTO>>
    viewLeaveBalance(@Header("TOKEN-ID") String tokenID,
                                                 @Header("SERIES-ID") String serverID,
                                                 @Header("USERNAME") String userName,
                                                 @Body LeaveBalanceDTO body);

    /**
     * Posts to the same path as viewLeaveBalance but binds body and result to Vwleavebalance, so
     * the same JSON is mapped onto that class instead. Callers pick whichever method matches the
     * type they work with.
     */
    @POST("/attendance/view/leave/balance")
    Observable<JSONResponseList<Vwleavebalance>>
    leavebalance(@Header("TOKEN-ID") String tokenID,
                 @Header("SERIES-ID") String serverID,
                 @Header("USERNAME") String userName,
                 @Body Vwleavebalance body);

    /**
     * O3RequestDTO is both the body and the returned element type. The O3 list methods below share
     * this shape and differ only by path.
     */
    @POST("/attendance/o3/request/list")
    Observable<JSONResponseList<O3RequestDTO>>
    viewO3Request(@Header("TOKEN-ID") String tokenID,
                  @Header("SERIES-ID") String serverID,
                  @Header("USERNAME") String userName,
                  @Body O3RequestDTO body);

    /**
     * The UnavailableDays object is both the body sent and the element type returned in the list.
     */
    @POST("/attendance/o3/view/leave")
    Observable<JSONResponseList<UnavailableDays>>
    viewUnavailableDays(@Header("TOKEN-ID") String tokenID,
                        @Header("SERIES-ID") String serverID,
                        @Header("USERNAME") String userName,
                        @Body UnavailableDays body);

    /**
     * Returns a single-value wrapper holding a String rather than a list, as do approveO3Request,
     * insertAddHoc and updateadhocapproval.
     */
    @POST("/attendance/o3/request/insert")
    Observable<JSONResponse<String>>
    insertO3Request(@Header("TOKEN-ID") String tokenID,
                    @Header("SERIES-ID") String serverID,
                    @Header("USERNAME") String userName,
                    @Body O3RequestDTO body);

    /**
     * The approval outcome comes back as a String inside JSONResponse. With an Rx call adapter, an
     * HTTP error status ends the Observable through onError instead.
     */
    @POST("/attendance/o3/request/approve")
    Observable<JSONResponse<String>>
    approveO3Request(@Header("TOKEN-ID") String tokenID,
                     @Header("SERIES-ID") String serverID,
                     @Header("USERNAME") String userName,
                     @Body O3RequestDTO body);

    /**
     * Sends the same request as approveO3Request: same path, headers, body type and result type.
     */
    @POST("/attendance/o3/request/approve")
    Observable<JSONResponse<String>>
    approveO3Requestpengganti(@Header("TOKEN-ID") String tokenID,
                              @Header("SERIES-ID") String serverID,
                              @Header("USERNAME") String userName,
                              @Body O3RequestDTO body);

    /**
     * List variant for the tugaspengganti path, with the same O3RequestDTO body and element type
     * as viewO3Request.
     */
    @POST("/attendance/o3/request/list/tugaspengganti")
    Observable<JSONResponseList<O3RequestDTO>>
    viewO3Requesttugaspengganti(@Header("TOKEN-ID") String tokenID,
                                @Header("SERIES-ID") String serverID,
                                @Header("USERNAME") String userName,
                                @Body O3RequestDTO body);

    /**
     * Same body and element type as viewO3Request, posted to the list/done path.
     */
    @POST("/attendance/o3/request/list/done")
    Observable<JSONResponseList<O3RequestDTO>>
    viewO3ApprovalRequestdone(@Header("TOKEN-ID") String tokenID,
                              @Header("SERIES-ID") String serverID,
                              @Header("USERNAME") String userName,
                              @Body O3RequestDTO body);

    /**
     * Same shape again, posted to listApproved, a different path from list/done above.
     */
    @POST("/attendance/o3/request/listApproved")
    Observable<JSONResponseList<O3RequestDTO>>
    viewO3LeaveRequestdone(@Header("TOKEN-ID") String tokenID,
                           @Header("SERIES-ID") String serverID,
                           @Header("USERNAME") String userName,
                           @Body O3RequestDTO body);

    /**
     * Fixed-header style like the timesheet calls: no session headers, a typed O3InsertRequest
     * body and an O3InsertResponse back. The path sits under /attendance/out, not under
     * /attendance/o3.
     */
    @Headers("TOKEN-ID: 000")
    @POST("/attendance/out/insert")
    Observable<O3InsertResponse> insertO3(@Body O3InsertRequest body);

    /*LEAVE*/

    /*AddHoc*/

    @POST("/attendance/ad/hoc/insert")
    Observable<JSONResponse<String>>
    insertAddHoc(@Header("TOKEN-ID") String tokenID,
                 @Header("SERIES-ID") String serverID,
                 @Header("USERNAME") String userName,
                 @Body List<AddHocAssignment> body);

    /**
     * Posts a ViewAddHocAssignment as the body and gets a list of the same type back. The search
     * and approval variants below share this shape.
     */
    @POST("/attendance/ad/hoc/list/employee")
    Observable<JSONResponseList<ViewAddHocAssignment>>
    viewAddHocAssignmentEmployee(@Header("TOKEN-ID") String tokenID,
                                 @Header("SERIES-ID") String serverID,
                                 @Header("USERNAME") String userName,
                                 @Body ViewAddHocAssignment body);

    @POST("/attendance/ad/hoc/list/search")
    Observable<JSONResponseList<ViewAddHocAssignment>>
    viewAddHocAssignmentSearch(@Header("TOKEN-ID") String tokenID,
                               @Header("SERIES-ID") String serverID,
                               @Header("USERNAME") String userName,
                               @Body ViewAddHocAssignment body);

    /**
     * Same body and result types as the employee and search lists, sent to the approval list path.
     */
    @POST("/attendance/ad/hoc/list/approval")
    Observable<JSONResponseList<ViewAddHocAssignment>>
    viewAdhocListApproval(@Header("TOKEN-ID") String tokenID,
                          @Header("SERIES-ID") String serverID,
                          @Header("USERNAME") String userName,
                          @Body ViewAddHocAssignment body);

    /**
     * Sends one AddHocAssignment, unlike insertAddHoc, which sends a list of them in one body.
     */
    @POST("/attendance/ad/hoc/update")
    Observable<JSONResponse<String>>
    updateadhocapproval(@Header("TOKEN-ID") String tokenID,
                        @Header("SERIES-ID") String serverID,
                        @Header("USERNAME") String userName,
                        @Body AddHocAssignment body);

    /**
     * Returns a single AdhocTotal inside JSONResponse, not a list.
     */
    @POST("/attendance/ad/hoc/total/user")
    Observable<JSONResponse<AdhocTotal>>
    viewAdhocListtotal(@Header("TOKEN-ID") String tokenID,
                       @Header("SERIES-ID") String serverID,
                       @Header("USERNAME") String userName,
                       @Body AdhocTotal body);

    /*Mobile Serve*/
    @POST("/serve/search")
    Observable<JSONResponseList<ServeEntityDTO>>
    searchServe(@Header("TOKEN-ID") String tokenID,
                @Header("SERIES-ID") String serverID,
                @Header("USERNAME") String userName,
                @Body ServeEntityDTO body);

    /**
     * Same body and result types as searchServe, sent to the mobile search path.
     */
    @POST("/serve/search/mobile")
    Observable<JSONResponseList<ServeEntityDTO>>
    searchServemobile(@Header("TOKEN-ID") String tokenID,
                @Header("SERIES-ID") String serverID,
                @Header("USERNAME") String userName,
                @Body ServeEntityDTO body);

    /**
     * A third search variant with the same ServeEntityDTO body and list result, sent to the
     * projectnonproject path.
     */
    @POST("/serve/search/mobile/projectnonproject")
    Observable<JSONResponseList<ServeEntityDTO>>
    searchServemobileProjectNonProject(@Header("TOKEN-ID") String tokenID,
                      @Header("SERIES-ID") String serverID,
                      @Header("USERNAME") String userName,
                      @Body ServeEntityDTO body);

    /**
     * A Monitor object is both the body and the element type of the returned list.
     */
    @POST("/attendance/view-kehadiran")
    Observable<JSONResponseList<Monitor>>
    viewMonitor(@Header("TOKEN-ID") String tokenID,
                 @Header("SERIES-ID") String serverID,
                 @Header("USERNAME") String userName,
                 @Body Monitor body);

    /**
     * Sends one AttendanceCorrection and gets a String result inside JSONResponse.
     */
    @POST("/attendance/AttendaceApproval")
    Observable<JSONResponse<String>>
    updateApprovaAttendance(@Header("TOKEN-ID") String tokenID,
                                        @Header("SERIES-ID") String serverID,
                                        @Header("USERNAME") String userName,
                                        @Body AttendanceCorrection body);

    /**
     * Approves a batch, with the whole ServeEntityDTO list in one request body.
     * approvedServedOnAll below sends a single DTO instead.
     */
    @POST("/serve/attendance/approval")
    Observable<JSONResponse<String>> approvedServedOn(@Header("TOKEN-ID") String tokenID,
                                                      @Header("SERIES-ID") String serverID,
                                                      @Header("USERNAME") String userName,
                                                      @Body List<ServeEntityDTO> serveEntityList);

    /**
     * Posts a ServeEntityDTO body to findserveonforweb and receives a ServeEntityDTO list back.
     */
    @POST("/serve/findserveonforweb")
    Observable<JSONResponseList<ServeEntityDTO>>
    findActiveServeOn(@Header("TOKEN-ID") String tokenID,
                      @Header("SERIES-ID") String serverID,
                      @Header("USERNAME") String userName,
                      @Body ServeEntityDTO body);

    /**
     * Takes one ServeEntityDTO rather than a list and returns a String result inside JSONResponse.
     */
    @POST("/serve/attendance/approval/all")
    Observable<JSONResponse<String>>
    approvedServedOnAll(@Header("TOKEN-ID") String tokenID,
                        @Header("SERIES-ID") String serverID,
                        @Header("USERNAME") String userName,
                        @Body ServeEntityDTO body);

    /**
     * Posts a ServeEntityDTO body to the find/by/userid path and receives a list of the same type.
     */
    @POST("/serve/find/by/userid")
    Observable<JSONResponseList<ServeEntityDTO>>
    viewAllServeByUserId(@Header("TOKEN-ID") String tokenID,
                                     @Header("SERIES-ID") String serverID,
                                     @Header("USERNAME") String userName,
                                     @Body ServeEntityDTO body);

    /**
     * This method name matches the AttendanceCorrection entity class. Java keeps method and type
     * names apart, so AttendanceCorrection as a parameter type in updateApprovaAttendance still
     * means the imported class.
     */
    @POST("/attendance/List/AttendanceCorrection")
    Observable<JSONResponseList<VwAttendanceCorrection>>
    AttendanceCorrection(@Header("TOKEN-ID") String tokenID,
                                             @Header("SERIES-ID") String serverID,
                                             @Header("USERNAME") String userName,
                                             @Body VwAttendanceCorrection body);

}
