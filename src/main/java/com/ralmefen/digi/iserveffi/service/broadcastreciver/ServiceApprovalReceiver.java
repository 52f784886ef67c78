/*
 * On each broadcast, reads the stored employee record from shared preferences and starts two
 * independent background requests, one for pending leave approvals and one for pending service
 * approvals, then posts a status-bar notice for each result that is not empty. Both requests
 * follow the same pattern. Each builds a paging DTO, creates a Retrofit service on a given port
 * through ServiceFactory, and runs the call on a new thread. The result is delivered on the main
 * thread, and a failure is turned into a response with status false. The two blocks share only the
 * context and the parsed employee, and neither waits for the other.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceApprovalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Mode 0 is MODE_PRIVATE; the navigation code uses the same preferences file to store the
        // current fragment id.
        SharedPreferences pref = context.getSharedPreferences("iServePreferences", 0);

        Gson gson = new Gson();

        // Defaults to an empty string when no employee has been stored yet.
        String mde = pref.getString("employee_data_iserve", "");

        MDEmployeeTemplate me = new MDEmployeeTemplate();
        // If parsing throws, me keeps the blank template created above. Gson returns null for
        // empty input; in that case the first use of me in each block below throws inside that
        // block's try, and that request is never sent.
        try {
            me = gson.fromJson(mde, MDEmployeeTemplate.class);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }

        // Any exception while building or subscribing the leave request is swallowed here, so the
        // service-approval block below still runs.
        try{
            O3RequestDTO dto = new O3RequestDTO();
            dto.setStatus("5071");
            // Asks for the first page of 100 rows, so a full page shows as "99+" below.
            dto.setRow(100);
            dto.setPage(0);
            // The NPK goes both into the DTO and, through dto.getNpk(), as a separate argument of
            // the call.
            dto.setUserId(me.getEmployeeId());
            dto.setNpk(me.getNpk());

            AttendanceModuleService o3Service = ServiceFactory.createRetrofitService(AttendanceModuleService.class,
                    GlobalType.PORT_MODULE_ATTENDANCE.intValue(),
                    context);

            // subscribeOn moves the network call onto a fresh thread, and observeOn delivers
            // onNext on the main thread, where the notification is built; onReceive returns before
            // any response arrives.
            o3Service.viewO3Request("000","000",dto.getNpk(),dto)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                        @Override
                        public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                            // Failures are reported to Firebase Crash and replaced by a
                            // status-false response, so the stream ends through onNext rather than
                            // onError.
                            FirebaseCrash.report(throwable);
                            JSONResponseList<O3RequestDTO> error = new JSONResponseList<O3RequestDTO>();
                            error.setStatus(false);
                            error.setDescription(throwable.getMessage());
                            return error;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<O3RequestDTO> o3RequestDTOJSONResponseList) {
                            // Example: 100 results post the "99+" text, 7 results post "You have 7
                            // pending leave approval", and 0 results post nothing. Identifier 3
                            // keeps this notice apart from the service notice, which uses 2.
                            if (o3RequestDTOJSONResponseList.getResult().size() > 99) {
                                PugNotification.with(context)
                                        .load()
                                        .identifier(3)
                                        .title(R.string.warning)
                                        .message("You have 99+ pending leave approval")
                                        .smallIcon(R.drawable.iserve_logo_white)
                                        .largeIcon(R.drawable.iserve_logo_white)
                                        .flags(Notification.DEFAULT_ALL)
                                        .priority(2)
                                        .simple()
                                        .build();
                            } else if (o3RequestDTOJSONResponseList.getResult().size() > 0) {
                                PugNotification.with(context)
                                        .load()
                                        .identifier(3)
                                        .title(R.string.warning)
                                        .message("You have "+o3RequestDTOJSONResponseList.getResult().size()+" pending leave approval")
                                        .smallIcon(R.drawable.iserve_logo_white)
                                        .largeIcon(R.drawable.iserve_logo_white)
                                        .flags(Notification.DEFAULT_ALL)
                                        .priority(2)
                                        .simple()
                                        .build();
                            }
                        }
                    });
        }catch(Exception e) {

        }

        // Runs whether or not the leave request above succeeded, and does not wait for its result.
        try{
            ServeEntityDTO dto = new ServeEntityDTO();
            // Filters by the employee's NPK as direct head and sorts by id, newest first.
            dto.setDirectHead(me.getNpk());
            dto.setStatus("1001");
            dto.setRow(100);
            dto.setPage(0);
            dto.setSortType("desc");
            dto.setSortColumn("id");

            // Top activity of the currently running task
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If the lookup fails, for example on an empty list, componentInfo stays null and the
            // service request still runs.
            ComponentName componentInfo = null;
            try { componentInfo = am.getRunningTasks(1).get(0).topActivity; } catch (Exception e) { Log.e("ERROR", e.getMessage(), e); }

            // Uses the default port rather than the attendance-module port used for the leave
            // request, although both go through the same service interface.
            AttendanceModuleService attendanceService = ServiceFactory.createRetrofitService(AttendanceModuleService.class,
                    GlobalType.PORT_DEFAULT.intValue(),
                    context);

            attendanceService.searchServemobile("000","000",me.getEmployeeId(),dto)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                        @Override
                        public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {
                            // Unlike the leave handler, this one does not report to Firebase; it
                            // sets an empty result list, so both size checks in onNext fail and no
                            // notification is posted.
                            JSONResponseList<ServeEntityDTO> error = new JSONResponseList<ServeEntityDTO>();
                            error.setStatus(false);
                            error.setDescription(throwable.getMessage());
                            error.setResult(new ArrayList<ServeEntityDTO>());
                            return error;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<ServeEntityDTO> serveEntityDTOJSONResponseList) {
                            // Same thresholds as the leave notice: 100 rows give "99+", 1 to 99
                            // give the exact count, and an empty list gives nothing.
                            if (serveEntityDTOJSONResponseList.getResult().size() > 99) {
                                PugNotification.with(context)
                                        .load()
                                        .identifier(2)
                                        .title(R.string.warning)
                                        .message("You have 99+ pending service approval")
                                        .smallIcon(R.drawable.iserve_logo_white)
                                        .largeIcon(R.drawable.iserve_logo_white)
                                        .flags(Notification.DEFAULT_ALL)
                                        .priority(2)
                                        .simple()
                                        .build();
                            } else if (serveEntityDTOJSONResponseList.getResult().size() > 0) {
                                PugNotification.with(context)
                                        .load()
                                        .identifier(2)
                                        .title(R.string.warning)
                                        .message("You have "+serveEntityDTOJSONResponseList.getResult().size()+" pending service approval")
                                        .smallIcon(R.drawable.iserve_logo_white)
                                        .largeIcon(R.drawable.iserve_logo_white)
                                        .flags(Notification.DEFAULT_ALL)
                                        .priority(2)
                                        .simple()
                                        .build();
                            }
                        }
                    });
        } catch (Exception e){
            Log.e("ERROR", e.getMessage(), e);
        }
    }
}
