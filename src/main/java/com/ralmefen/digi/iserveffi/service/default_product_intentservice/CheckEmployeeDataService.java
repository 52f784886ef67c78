/*
 * Refreshes the employee profile cached in shared preferences. A Timer fires at once and then
 * hourly, parses the stored employee_data_iserve JSON, and asks the master-data server for that
 * employee by npk. When the reply carries an employee id, it is written back under the same key.
 * The call runs on a new Rx thread and the reply is handled on the main thread. The cached
 * employeeId and username are copied onto the server's record before saving, so the identity used
 * for later requests stays what the app already had.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.MasterDataModuleRetrofitService;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckEmployeeDataService extends Service {
    /**
     * When set, the next tick skips the sync and only clears the flag.
     */
    private boolean isFinish = false;
    private boolean stillSync = false;
    private Timer timer;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces any earlier Timer, so only one hourly schedule is live.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs now (delay 0) and then every 3,600,000 ms, that is, hourly.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("CHECK_EMPLOYEE_DATA", "isFinish: " + isFinish);
                if (!isFinish) {
                    if (!stillSync) {
                        Log.d("CHECK_EMPLOYEE_DATA", "SYNC");
                        SharedPreferences setting = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                        String ip = setting.getString("ipServer", "http://server.example");
                        String url = ip + ":" + GlobalType.PORT_DEFAULT + "/";
                        // Empty when no profile has been saved.
                        String employeeData = setting.getString("employee_data_iserve", "");

                        Log.d("CHECK_EMPLOYEE_DATA", "IP: " + url);
                        Gson gson = new Gson();

                        try {
                            // For an empty string Gson returns null, so the id check below throws
                            // a NullPointerException that the catch logs, and the tick then does
                            // nothing more.
                            MDEmployeeTemplate employee = gson.fromJson(employeeData, MDEmployeeTemplate.class);

                            // Only a stored, non-empty employeeId leads to a request; that id is
                            // sent as its own argument, with the npk in the request body.
                            if (employee.getEmployeeId() != null && !employee.getEmployeeId().isEmpty()) {

                                //call service to get employee template
                                MDEmployeeTemplate request = new MDEmployeeTemplate();
                                request.setNpk(employee.getNpk());

                                MasterDataModuleRetrofitService service = ServiceFactory.createRetrofitService(MasterDataModuleRetrofitService.class, url);
                                service.findMasterDataEmployee("000", "000", employee.getEmployeeId(), request)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Func1<Throwable, JSONResponse<MDEmployeeTemplate>>() {
                                            @Override
                                            public JSONResponse<MDEmployeeTemplate> call(Throwable throwable) {
                                                Log.e("CHECK_EMPLOYEE_DATA", "ERROR: " + throwable.getMessage(), throwable);
                                                JSONResponse<MDEmployeeTemplate> response = new JSONResponse<MDEmployeeTemplate>();
                                                response.setDescription(throwable.getMessage());
                                                response.setResult(new MDEmployeeTemplate());
                                                response.setStatus(false);

                                                return response;
                                            }
                                        }).subscribe(new Subscriber<JSONResponse<MDEmployeeTemplate>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponse<MDEmployeeTemplate> response) {
                                        Log.d("CHECK_EMPLOYEE_DATA", "RESPONSE: " + new Gson().toJson(response));
                                        if (response.isStatus()) {
                                            Log.d("CHECK_EMPLOYEE_DATA", "RESPONSE: 1");
                                            // A reply without an employee id is ignored, which
                                            // keeps a blank or partial server record from
                                            // overwriting the cached profile.
                                            if (response.getResult() != null && response.getResult().getEmployeeId() != null && !response.getResult().getEmployeeId().isEmpty()) {
                                                Log.d("CHECK_EMPLOYEE_DATA", "RESPONSE: 2: " + response.getResult().getCustomfield2());

                                                //mapping with username
                                                MDEmployeeTemplate employeeRespons = response.getResult();
                                                // The employeeId and username from the cached
                                                // profile take precedence over the server's values.
                                                employeeRespons.setEmployeeId(employee.getEmployeeId());
                                                employeeRespons.setUsername(employee.getUsername());

                                                Gson gson = new Gson();
                                                String dataEmployee = gson.toJson(employeeRespons);


                                                Log.d("CHECK_EMPLOYEE_DATA", "RESPONSE: 3:" + dataEmployee);
                                                //save to preferences
                                                SharedPreferences.Editor editor = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                                                editor.putString("employee_data_iserve", dataEmployee);
                                                // commit writes synchronously on the main thread, so
                                                // the next tick and any other reader of
                                                // employee_data_iserve see the refreshed profile.
                                                editor.commit();

                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Catches parsing and request-setup failures on the Timer thread; an
                            // exception leaving run() would end the Timer and stop all later
                            // ticks.
                            Log.e("ERROR", e.getMessage(), e);
                        }

                    }
                } else {
                    isFinish = false;
                }
            }
        }, 0, 3600000L);
        // START_STICKY (1): a killed service is recreated and onStartCommand runs again, starting
        // a new Timer.
        return 1;
    }

    @Override
    public void onDestroy() {
        // Stops later ticks, but a reply already on its way still reaches onNext and may update
        // the preferences.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
