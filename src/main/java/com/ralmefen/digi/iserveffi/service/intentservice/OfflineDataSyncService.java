/*
 * Uploads attendance serve on/off events that were queued while offline, and removes them from the
 * local queue once the server confirms them. Each start replaces the single timer, whose task runs
 * at once and then every 900000 ms (15 minutes). A run loads all OfflinePendingRequest rows,
 * parses the OFFLINE_SERVED_ON and OFFLINE_SERVED_OFF ones into ServedEntity objects, and sends
 * them in one batch to the attendance module. It then deletes each pending row whose dataId
 * appears in the returned results. tryStartSync claims the stillSync guard, and every exit path of
 * a claimed run releases it.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.response.SyncDataResult;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OfflineDataSyncService extends Service {
    /**
     * When true, the next run only resets it and skips syncing.
     */
    private boolean isFinish = false;
    /**
     * Written on the timer thread and in onNext on the main thread; volatile makes each write
     * visible to the other thread.
     */
    private volatile boolean stillSync = false;
    private Timer timer;

    /**
     * Checks and sets the guard as one synchronized step so two callers cannot both see it clear;
     * a true result means the caller owns the sync and must reset stillSync on every path it
     * takes.
     */
    private synchronized boolean tryStartSync() {
        if (stillSync) {
            return false;
        }
        stillSync = true;
        return true;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        // Each onStartCommand call replaces the previous Timer, so only one repeating task is
        // scheduled.
        if (timer != null) {
            // Cancelling stops future runs of the old task but does not interrupt one already
            // executing; that run still shares the guard field with the new task.
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Log.d("SYNC","isFinish: "+isFinish);
                if(isFinish==false){
                    if(tryStartSync()){
                        Log.d("SYNC","SYNC OFFLINE DATA");
                        // The full pending list, including rows of other types, is captured by the
                        // callbacks below and is the list matched against the server's results.
                        List<OfflinePendingRequest> offlinePendingRequestList = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
                        if(offlinePendingRequestList.size()>0){
                            Log.d("SYNC","SYNC OFFLINE DATA 1");


                            List<ServedEntity> listEntity = new ArrayList<>();
                            for(OfflinePendingRequest offlinePendingRequest : offlinePendingRequestList){
                                // Only the two served types are uploaded, matched
                                // case-insensitively; rows of other types are not sent.
                                if(offlinePendingRequest.getType().equalsIgnoreCase("OFFLINE_SERVED_ON")||
                                        offlinePendingRequest.getType().equalsIgnoreCase("OFFLINE_SERVED_OFF")){
                                    Gson gson = new Gson();
                                    // Each queued row keeps its payload as JSON, which is turned
                                    // back into a ServedEntity for the request body.
                                    ServedEntity servedEntity = gson.fromJson(offlinePendingRequest.getJson(), ServedEntity.class);
                                    listEntity.add(servedEntity);
                                }
                            }
                            if(listEntity.size()>0){
                                Log.d("SYNC","SYNC OFFLINE DATA 2");
                                SharedPreferences prefs = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                                String ip = prefs.getString("ipServer", "http://app-server.example");
                                // Defaults to an empty string and is sent with the batch as the
                                // third argument.
                                String employeeId = prefs.getString("third_party_employee_id", "");
                                String url = ip + ":" + GlobalType.PORT_MODULE_ATTENDANCE + "/";
                                Log.d("SYNC","url OFFLINE DATA: "+url);

                                AttendanceModuleService attendanceModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, url);
                                // All served rows of this run go in a single request; the call
                                // runs on a new thread and its reply is handled on the main
                                // thread.
                                attendanceModuleService.syncOfflineServeOnOff("000", "000", employeeId,listEntity)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Func1<Throwable, JSONResponseList<SyncDataResult>>() {
                                            @Override
                                            public JSONResponseList<SyncDataResult> call(Throwable throwable) {
                                                Log.d("SYNC","SYNC OFFLINE"+throwable.getMessage(), throwable);
                                                JSONResponseList<SyncDataResult> jsonResponse = new JSONResponseList<>();
                                                jsonResponse.setStatus(false);
                                                return jsonResponse;
                                            }
                                        })
                                        .subscribe(new Subscriber<JSONResponseList<SyncDataResult>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(JSONResponseList<SyncDataResult> jsonResponseList) {
                                                Log.d("SYNC","SYNC OFFLINE DATA 3: "+jsonResponseList.isStatus());
                                                if(jsonResponseList.isStatus()){
                                                    Log.d("SYNC","SYNC OFFLINE DATA 4: ");
                                                    if(jsonResponseList!=null){
                                                        Log.d("SYNC","SYNC OFFLINE DATA 5: ");
                                                        if(jsonResponseList.getResult()!=null){
                                                            Log.d("SYNC","SYNC OFFLINE DATA 6: ");
                                                            // Compares every pending row with every returned
                                                            // result by dataId, ignoring case, so 3 rows and 2
                                                            // results mean 6 comparisons; a row is deleted when
                                                            // any result carries its id, and rows without a
                                                            // match remain for a later run.
                                                            if(jsonResponseList.getResult().size()>0){
                                                                Log.d("SYNC","SYNC OFFLINE DATA 7: ");
                                                                    for(OfflinePendingRequest offlinePendingRequest:offlinePendingRequestList){
                                                                        Log.d("SYNC","SYNC OFFLINE 8: "+offlinePendingRequest.getDataId());
                                                                        for(SyncDataResult result : jsonResponseList.getResult()){
                                                                            Log.d("SYNC","SYNC OFFLINE 9: "+result.getDataId());
                                                                            if(offlinePendingRequest.getDataId().equalsIgnoreCase(result.getDataId())){
                                                                                offlinePendingRequest.delete();
                                                                                Log.d("SYNC","SYNC OFFLINE DLETE DATA");
                                                                            }
                                                                        }
                                                                    }
                                                            }
                                                        }
                                                    }
                                                }
                                                Log.d("SYNC","SYNC OFFLINE DATA 10: "+"DONE");
                                                // The guard is released whatever the reply's status,
                                                // which ends this run.
                                                stillSync = false;
                                            }
                                        });
                            }else{
                                // Rows exist but none is a served type, so nothing is sent and the
                                // guard is released at once.
                                stillSync = false;
                            }
                        }else{
                            // Empty queue: the guard is released without any request.
                            stillSync = false;
                        }

                    }
                }else{
                    // This run is used up by resetting the flag, so the following tick syncs
                    // normally.
                    isFinish=false;
                }

            }
        }, 0, 900000);
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // onStartCommand call schedules the timer again.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        // Cancels the one scheduled timer and clears the field; a run already executing still
        // finishes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
