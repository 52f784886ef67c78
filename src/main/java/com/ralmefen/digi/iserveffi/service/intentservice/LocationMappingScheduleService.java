/*
 * Keeps a local copy of the employee's work-location mappings in step with the assignment module.
 * Each start schedules a timer task that runs at once and then every 43200000 ms (12 hours). The
 * task reads the server address and cached employee JSON from shared preferences, requests that
 * employee's mappings, and replaces the stored MappingLocationEntity rows with the reply. The
 * isFinish and stillSync flags are shared by all runs, and stillSync keeps a run from starting a
 * request while another is still in flight. Every timer created is kept so onDestroy can cancel
 * them.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.AssignmentModuleService;
import com.ralmefen.digi.iserveffi.service.sqllite.LocationMappingSQLService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationMappingScheduleService extends Service {
    /**
     * When true, the next timer run skips syncing and only resets the flag to false, so one
     * setting skips exactly one run.
     */
    private boolean isFinish = false;
    /**
     * Set when a run starts a request and cleared once onNext handles the reply or the setup
     * throws; while it is set, further timer runs skip the sync.
     */
    private boolean stillSync = false;
    /**
     * Gets one Timer per onStartCommand call, so onDestroy can cancel each of them.
     */
    private final List<Timer> timers = new ArrayList<>();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        // Each start creates a new Timer with its own background thread; it is added to the list
        // before scheduling so onDestroy can find it.
        Timer timer = new Timer();
        timers.add(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Log.d("SYNC", "isFinish: "+isFinish);
                if(isFinish==false){
                    if(stillSync==false) {
                        stillSync = true;
                        Log.d("SYNC", "SYNC LOCATION MAPPING");
                        // Every value is read again on each run, so a changed server address or
                        // new employee data takes effect on the next tick.
                        SharedPreferences prefs = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                        String ip = prefs.getString("ipServer", "http://app-server.example");
                        String employeeId = prefs.getString("staff_id", "staff_id");
                        String company_id = prefs.getString("profile_company_id", "-");
                        String site_id = prefs.getString("profile_site_id", "-");
                        String url = ip + ":" + GlobalType.PORT_MODULE_ASSIGNMENT + "/";
                        String strEmployeeData = prefs.getString("employee_data_iserve", "");
                        Log.d("CHECK_EMPLOYEE_DATA", "IP: " + url);
                        Gson gson = new Gson();

                        try {
                            // If employee_data_iserve is empty, Gson returns null and the
                            // getEmployeeId call below throws; the catch at the end then clears
                            // stillSync so a later run can retry.
                            MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(strEmployeeData, MDEmployeeTemplate.class);
                            Log.d("SYNC","USER ID"+mdEmployeeTemplate.getEmployeeId());
                            AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, url);
                            // The request runs on a fresh thread and its result is delivered on
                            // the main thread, so onNext and its database writes run there.
                            service.getMappingLocationByUserId("000", "000", "000",mdEmployeeTemplate.getEmployeeId())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserWorklocationMapping>>() {
                                        @Override
                                        public JSONResponseList<VwUserWorklocationMapping> call(Throwable throwable) {
                                            Log.e("SYNC", "ERROR LOCATION MAPPING: " + throwable.getMessage(), throwable);
                                            JSONResponseList<VwUserWorklocationMapping> response = new JSONResponseList<>();
                                            response.setStatus(false);
                                            response.setResult(new ArrayList<VwUserWorklocationMapping>());
                                            response.setDescription(throwable.getMessage());
                                            return response;
                                        }
                                    })
                                    .subscribe(new Subscriber<JSONResponseList<VwUserWorklocationMapping>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(final JSONResponseList<VwUserWorklocationMapping> jsonResponse) {
                                            Log.d("SYNC", "MAPPING LOCATION: " + jsonResponse.isStatus());
                                            if (jsonResponse.isStatus()) {
                                                Log.d("SYNC", "MAPPING LOCATION: " + 1);

                                                List<VwUserWorklocationMapping> mappingList = new ArrayList<>();
                                                mappingList = jsonResponse.getResult();

                                                // Deletes all stored mappings before inserting, so
                                                // the table ends up with only the rows of this
                                                // reply; a successful empty reply leaves it empty.
                                                MappingLocationEntity.deleteAll(MappingLocationEntity.class);
                                                if (mappingList.size() > 0){
                                                    for (VwUserWorklocationMapping worklocationMapping : mappingList) {
                                                        // Each mapping is stored with its site and customer
                                                        // ids as separate columns plus the whole object
                                                        // serialized as JSON.
                                                        Gson gson = new Gson();
                                                        String json = gson.toJson(worklocationMapping);
                                                        MappingLocationEntity mappingLocationEntity = new MappingLocationEntity();
                                                        mappingLocationEntity.setSiteId(worklocationMapping.getSiteId());
                                                        mappingLocationEntity.setCustomerId(worklocationMapping.getCustomerId());
                                                        mappingLocationEntity.setJson(json);
                                                        mappingLocationEntity.save();
                                                    }
                                                }

                                                // Reads the table back only to log the stored count.
                                                List<MappingLocationEntity> mappingLocationEntityList = LocationMappingSQLService.getAllData();
                                                Log.d("SYNC","TOTAL LOCATION: "+mappingLocationEntityList.size());
                                            }
                                            Log.d("SYNC", "MAPPING LOCATION: " + 4);
                                            // Released whether or not the reply succeeded; a
                                            // failed reply keeps the previously stored mappings,
                                            // because the delete only happens on success.
                                            stillSync = false;
                                        }
                                    });
                        } catch (Exception e) {
                            Log.e("SYNC", "ERROR LOCATION MAPPING: " + e.getMessage(), e);
                            // Exceptions here come from the setup before subscribing, such as
                            // parsing the employee data or building the service; clearing the
                            // guard lets the next tick try again.
                            stillSync = false;
                        }
                    }
                }else{
                    // This run is used up by resetting the flag, so the following tick syncs
                    // normally.
                    isFinish=false;
                }

            }
        }, 0, 43200000);
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which schedules a fresh timer.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        // Timer.cancel stops future runs but lets a run that is already executing finish, so a
        // request in flight may still complete and write to the database.
        for (Timer t : timers) {
            t.cancel();
        }
        timers.clear();
        super.onDestroy();
    }
}
