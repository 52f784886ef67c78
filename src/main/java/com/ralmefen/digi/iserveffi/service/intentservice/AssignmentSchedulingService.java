/*
 * Android service that, once started, fetches the current employee's assignments from the backend
 * every hour and mirrors them into the local AssignmentEntity table. onStartCommand sets up a
 * Timer whose task reads the server address, username and stored employee JSON from the
 * "iServePreferences" file, builds a paged request and subscribes to it. The stillSync flag is set
 * on the timer thread before the request and cleared on the main thread once the response arrives,
 * so a tick that finds a request still running does nothing. onDestroy cancels the Timer so no
 * further ticks run.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.AssignmentEntity;
import com.ralmefen.digi.iserveffi.entity.ViewAssignmentUserRel;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.AssignmentModuleService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssignmentSchedulingService extends Service {

    /**
     * When true, the next tick does no work and only clears the flag, so exactly one tick is
     * skipped.
     */
    private boolean isFinish = false;
    /**
     * Shared by the Timer thread, which sets it, and the main thread, which clears it in onNext.
     */
    private boolean stillSync = false;
    private Timer timer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each onStartCommand replaces the previous Timer, so only one hourly schedule runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // The first run starts at once (delay 0), then repeats every 1000*60*60 = 3,600,000 ms,
        // which is one hour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isFinish){
                    if(!stillSync){
                        Log.d("GET_ASSIGNMENT", "jalankan");
                        // make request
                        SharedPreferences prefs = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                        String ip = prefs.getString("ipServer", "http://api.example");
                        String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/";
                        // The value passed in the token position is the stored profile_username.
                        String appsToken = prefs.getString("profile_username", "");

                        String employee = prefs.getString("employee_data_iserve", "");

                        AssignmentModuleService configurationService =
                                ServiceFactory.createRetrofitService(AssignmentModuleService.class, url);

                        Gson gson = new Gson();
                        MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employee, MDEmployeeTemplate.class);
                        // If parsing gives no employee, the tick returns before stillSync is set,
                        // so the next hourly tick simply tries again.
                        if (mdEmployeeTemplate == null) {
                            return;
                        }


                        ViewAssignmentUserRel userRel = new ViewAssignmentUserRel();

                        userRel.setEmployeeId(mdEmployeeTemplate.getNpk());
                        // "3001" is sent as given. The request asks for page 0 with 50 rows,
                        // sorted by id in ascending order.
                        userRel.setStatus("3001");
                        // specific field
                        userRel.setRow(50);
                        userRel.setPage(0);
                        userRel.setSortName("id");
                        userRel.setSortBy("asc");

                        Log.d("GET_ASSIGNMENT", gson.toJson(userRel));

                        // Set before subscribing so that a slow response blocks overlapping ticks
                        // until onNext clears the flag.
                        stillSync = true;
                        configurationService.getAssignmentPerEmployeeId("000", "000", appsToken, userRel)
                                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<ViewAssignmentUserRel>>() {
                                    @Override
                                    public JSONResponseList<ViewAssignmentUserRel> call(Throwable throwable) {
                                        Log.d("GET_ASSIGNMENT", throwable.getMessage(), throwable);

                                        JSONResponseList<ViewAssignmentUserRel> response = new JSONResponseList<ViewAssignmentUserRel>();

                                        response.setDescription(throwable.getMessage());
                                        response.setStatus(false);

                                        response.setResult(new ArrayList<ViewAssignmentUserRel>());

                                        return response;
                                    }
                                }).subscribe(new Subscriber<JSONResponseList<ViewAssignmentUserRel>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponseList<ViewAssignmentUserRel> activityResponse) {
                                Log.d("GET_ASSIGNMENT", "RESPONSE IN HERE");
                                if (activityResponse.isStatus()) {
                                    // The local table is replaced only when a successful response
                                    // has at least one row, so an empty result keeps the
                                    // assignments stored before.
                                    if(activityResponse.getResult().size() > 0){
                                        // Clears every stored row first, so the table then holds
                                        // exactly the rows from this response.
                                        AssignmentEntity.deleteAll(AssignmentEntity.class);

                                        for (ViewAssignmentUserRel activity : activityResponse.getResult()) {
                                            AssignmentEntity mstActivityEntity = new AssignmentEntity();

                                            mstActivityEntity.setAssignmentNumber(activity.getAssignmentNumber());
                                            mstActivityEntity.setName(activity.getName());
                                            mstActivityEntity.setEmployeeId(activity.getEmployeeId());
                                            mstActivityEntity.setEmployeeName(activity.getEmployeeName());
                                            mstActivityEntity.setStartTime(activity.getStartTime());
                                            mstActivityEntity.setEndTime(activity.getEndTime());
                                            mstActivityEntity.setRoles(activity.getRoles());
                                            mstActivityEntity.setType(activity.getType());
                                            // The remark column is filled with the project number.
                                            mstActivityEntity.setRemark(activity.getProjectNumber());
                                            mstActivityEntity.setStatus(activity.getStatus());
                                            mstActivityEntity.setProjectEndTime(activity.getProjectEndTime());
                                            mstActivityEntity.setProjectStartTime(activity.getProjectStartTime());
                                            mstActivityEntity.save();
                                        }
                                    }
                                }

                                // Runs for success and failure alike, which lets the next hourly
                                // tick send a new request.
                                stillSync = false;
                            }
                        });
                    }
                } else {
                    isFinish = false;
                }
            }
        }, 0, 1000 * 60 * 60);

        // START_STICKY asks Android to recreate the service after it is killed. onStartCommand
        // then runs again and sets up a new Timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops later ticks; a request already running still ends in onNext.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
