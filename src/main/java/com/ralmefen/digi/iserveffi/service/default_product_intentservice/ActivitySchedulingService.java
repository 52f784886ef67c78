/*
 * Keeps the local activity table in step with the server. While the service is started, a Timer
 * fires at once and then every hour. Each tick fetches the user's activity list over Retrofit and,
 * on a successful non-empty reply, replaces every stored ActivityEntity row with the returned
 * ones. The request is built on the Timer's thread, performed on a new Rx thread, and its reply
 * handled on the main thread. The stillSync flag is set before the call and cleared in onNext, so
 * a tick does not start a second request while one is still pending.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.ActivityEntityDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.ConfigurationModuleService;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ActivitySchedulingService extends Service {
    /**
     * When set, the next tick does no sync and only clears the flag again.
     */
    private boolean isFinish = false;
    /**
     * Written on the Timer thread and cleared on the main thread in onNext, hence volatile so each
     * thread sees the other's write.
     */
    private volatile boolean stillSync = false;
    private Timer timer;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the previous Timer, so only one hourly schedule runs at
        // a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first run has no delay (0), and later runs come every 3,600,000 ms, which is one
        // hour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFinish) {
                    if (!stillSync) {
                        stillSync = true;
                        Log.d("GET_ACTIVITY_SCHEDULING", "jalankan");
                        // The server address and user name are read again on every tick, so a
                        // changed ipServer or login takes effect at the next run.
                        SharedPreferences setting = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

                        String ip = setting.getString("ipServer", "http://server.example");
                        String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/";
                        String username = setting.getString("profile_username", "");

                        ConfigurationModuleService service = ServiceFactory.createRetrofitService(ConfigurationModuleService.class, url);
                        service.getAllActivity("000", "000", username)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<ActivityEntityDTO>>() {
                                    @Override
                                    public JSONResponseList<ActivityEntityDTO> call(Throwable throwable) {
                                        Log.d("GET_ACTIVITY_SCHEDULING", throwable.getMessage(), throwable);
                                        JSONResponseList<ActivityEntityDTO> response = new JSONResponseList<>();
                                        response.setDescription(throwable.getMessage());
                                        response.setStatus(false);

                                        return  response;
                                    }
                                })
                                .subscribe(new Subscriber<JSONResponseList<ActivityEntityDTO>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponseList<ActivityEntityDTO> activityResponse) {
                                        Log.d("GET_ACTIVITY_SCHEDULING", "RESPONSE IN HERE");
                                        if (activityResponse.isStatus()) {
                                            // An empty list leaves the stored activities
                                            // untouched; only a non-empty one triggers the
                                            // delete-and-reinsert.
                                            if (activityResponse.getResult().size() > 0) {
                                                ActivityEntity.deleteAll(ActivityEntity.class);

                                                for (ActivityEntityDTO dto : activityResponse.getResult()) {
                                                    ActivityEntity entity = new ActivityEntity();
                                                    entity.setName(dto.getName());
                                                    entity.setActId(dto.getId());
                                                    entity.setServegroupid(dto.getServegroupid());

                                                    entity.save();
                                                }
                                            }
                                        }

                                        stillSync = false;
                                    }
                                });
                    }
                } else {
                    isFinish = false;
                }
            }
        }, 0, 3600000L);

        // 1 is Service.START_STICKY: if the process is killed, the system recreates the service
        // and calls onStartCommand again, which builds a fresh Timer.
        return 1;
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer stops future ticks, but a request already in flight still delivers
        // to onNext and may write to the table.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
