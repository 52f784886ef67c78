/*
 * Android service that, once started, fetches the current employee's validation-location
 * configuration every hour and stores it in the local VwValidationLocationConfigurationEntity
 * table. Its Timer task reads the server address, username and stored employee JSON from
 * "iServePreferences", sends a request filtered by the employee's npk, and replaces the local rows
 * with the result. The stillSync flag is set on the timer thread and cleared on the main thread in
 * onNext, so a tick never sends a second request while one is still pending. onDestroy cancels the
 * Timer.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;
import com.ralmefen.digi.iserveffi.entity.bpi.VwValidationLocationConfiguration;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.ConfigurationModuleService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BPIValidationLocationConfiguration extends Service {

    /**
     * When true, the next tick does nothing but clear the flag, so exactly one tick is skipped.
     */
    private boolean isFinish = false;
    /**
     * Shared between the Timer thread, which sets it, and the main thread, which clears it.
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
    public void onDestroy() {
        // Cancelling stops later ticks; a request already running still ends in onNext.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each onStartCommand replaces the previous Timer, so only one hourly schedule runs.
        if (timer != null) {
            timer.cancel();
        }
        // Each onStartCommand cancels the Timer it made before, so only one hourly schedule stays
        // active.
        timer = new Timer();

        // Runs at once with delay 0, then every 1000*60*60 = 3,600,000 ms, which is one hour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isFinish){
                    if(!stillSync){
                        Log.d("GET_ASSIGNMENT", "jalankan");
                        // make request
                        SharedPreferences prefs = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                        // The URL is host + ":" + configuration port + "/", with the built-in host
                        // used when no server is stored.
                        String ip = prefs.getString("ipServer", "http://api.example");
                        String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/";
                        // The value passed in the token position is the stored profile_username.
                        String appsToken = prefs.getString("profile_username", "");

                        String employee = prefs.getString("employee_data_iserve", "");

                        ConfigurationModuleService configurationService =
                                ServiceFactory.createRetrofitService(ConfigurationModuleService.class, url);

                        Gson gson = new Gson();
                        MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employee, MDEmployeeTemplate.class);
                        // When no employee can be parsed, the tick returns before stillSync is
                        // set, so the next tick tries again.
                        if (mdEmployeeTemplate == null) {
                            return;
                        }


                        VwValidationLocationConfiguration userRel = new VwValidationLocationConfiguration();

                        // Only the employee's npk is set as a filter; every other field of the
                        // request stays at its default.
                        userRel.setEmployeeId(mdEmployeeTemplate.getNpk());

                        Log.d("VALIDATION_LOCATION", gson.toJson(userRel));

                        // Set before subscribing so that an overlapping tick skips its work while
                        // this request is pending.
                        stillSync = true;
                        configurationService.getValidationLocationnConfiguration("000", "000", appsToken, userRel)
                                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwValidationLocationConfiguration>>() {
                                    @Override
                                    public JSONResponseList<VwValidationLocationConfiguration> call(Throwable throwable) {
                                        Log.d("VALIDATION_LOCATION", throwable.getMessage(), throwable);

                                        JSONResponseList<VwValidationLocationConfiguration> response = new JSONResponseList<VwValidationLocationConfiguration>();

                                        response.setDescription(throwable.getMessage());
                                        response.setStatus(false);

                                        response.setResult(new ArrayList<VwValidationLocationConfiguration>());

                                        return response;
                                    }
                                }).subscribe(new Subscriber<JSONResponseList<VwValidationLocationConfiguration>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponseList<VwValidationLocationConfiguration> response) {
                                Log.d("VALIDATION_LOCATION", "RESPONSE IN HERE");
                                if (response.isStatus()) {
                                    // Unlike the assignment sync, rows are deleted on every
                                    // successful response, so an empty successful result leaves
                                    // the table empty.
                                    VwValidationLocationConfigurationEntity.deleteAll(VwValidationLocationConfigurationEntity.class);

                                    if(response.getResult().size() > 0){
                                        for (VwValidationLocationConfiguration configuration : response.getResult()) {
                                            VwValidationLocationConfigurationEntity configurationEntity = new VwValidationLocationConfigurationEntity();

                                            configurationEntity.setType(configuration.getType());
                                            configurationEntity.setAssignmentNumber(configuration.getAssignmentNumber());
                                            configurationEntity.setEmployeeId(configuration.getEmployeeId());
                                            configurationEntity.setValidateLocation(configuration.getValidateLocation());
                                            configurationEntity.setServeActivityId(configuration.getServeActivityId());
                                            configurationEntity.setServeGroupId(configuration.getServeGroupId());

                                            configurationEntity.save();
                                        }
                                    }
                                }

                                // Reset after both success and failure so the next hourly tick can
                                // send a new request.
                                stillSync = false;
                            }
                        });
                    }
                } else {
                    isFinish = false;
                }
            }
        }, 0, 1000 * 60 * 60);

        // START_STICKY asks Android to recreate the service after it is killed, and that runs
        // onStartCommand again.
        return START_STICKY;
    }
}
