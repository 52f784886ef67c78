/*
 * Keeps the app's Firebase Cloud Messaging topic subscriptions matched to the user's message
 * groups on the server. A Timer fires at once and then every twelve hours and asks the server for
 * the groups of the cached employee. On a successful reply it unsubscribes from every stored group
 * topic, deletes the stored GroupMessage rows, then subscribes to and saves each returned group.
 * The request runs on a new Rx thread and the reply is handled on the main thread. stillSync is
 * set before the request and cleared in both onNext and onError, so at most one request is pending
 * at a time.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.GroupMessage;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventModuleService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupMessageScheduleService  extends Service{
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
        // Each start command replaces any earlier Timer, so only one schedule is live.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Delay 0 and period 43,200,000 ms: the first run is immediate and later ones come every
        // 12 hours.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("GROUP_MESSAGE", "isFinish: " + isFinish);
                if (!isFinish) {

                    if (!stillSync) {
                        // Set on the Timer thread and cleared on the main thread once the reply is
                        // handled; a tick that finds it set sends nothing.
                        stillSync = true;
                        Log.d("GROUP_MESSAGE", "SYNC LOCATION MAPPING");
                        SharedPreferences setting = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                        String ip = setting.getString("ipServer", "http://server.example");
                        // Read only for the log line below.
                        String staffId = setting.getString("staff_id", "staff_id");
                        // The base URL is the stored address, a colon, the assignment-module port
                        // and a slash.
                        String url = ip + ":" + GlobalType.PORT_MODULE_ASSIGNMENT + "/";

                        Log.d("SYNC", "SYNC STAFF ID: " + staffId);

                        String employeeData = setting.getString("employee_data_iserve", "");
                        Gson gson = new Gson();
                        MDEmployeeTemplate employeeTemplate = new MDEmployeeTemplate();

                        // A missing, empty or unreadable profile falls back to a blank template
                        // instead of stopping the tick, so a request is still sent, built from
                        // that blank template.
                        try {
                            employeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
                            if (employeeTemplate == null) {
                                employeeTemplate = new MDEmployeeTemplate();
                            }
                        } catch (Exception e) {
                            employeeTemplate = new MDEmployeeTemplate();
                        }

                        NewsEventModuleService assignmentService = ServiceFactory.createRetrofitService(NewsEventModuleService.class, url);

                        GroupMessage groups = new GroupMessage();
                        // The lookup puts the employee id in the body and passes the username as a
                        // separate argument.
                        groups.setUserId(employeeTemplate.getEmployeeId());

                        Log.d("GROUP_MESSAGE", "SYNC STAFF ID: " + new Gson().toJson(groups));
                        assignmentService.searchGroupMessagePerUserId("000", "000", employeeTemplate.getUsername(), groups)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<GroupMessage>>() {
                                    @Override
                                    public JSONResponseList<GroupMessage> call(Throwable throwable) {
                                        Log.e("GROUP_MESSAGE", "ERROR GROUP_MESSAGE: " + throwable.getMessage(), throwable);
                                        JSONResponseList<GroupMessage> response = new JSONResponseList<GroupMessage>();
                                        response.setStatus(false);
                                        response.setResult(new ArrayList<>());
                                        response.setDescription(throwable.getMessage());
                                        return response;
                                    }
                                })
                                .subscribe(new Subscriber<JSONResponseList<GroupMessage>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("GROUP_MESSAGE", "ERROR GROUP_MESSAGE: " + e.getMessage(), e);
                                        // Also cleared here so that an error delivered to onError
                                        // does not block every later tick.
                                        stillSync = false;
                                    }

                                    @Override
                                    public void onNext(JSONResponseList<GroupMessage> response) {
                                        Log.d("GROUP_MESSAGE", "GROUP_MESSAGE: " + response.isStatus());
                                        // A successful reply replaces the stored groups even when
                                        // its list is empty, so a status-true empty list
                                        // unsubscribes from and removes every group.
                                        if (response.isStatus()) {
                                            Log.d("GROUP_MESSAGE", "MAPPING LOCATION: 1");

                                            //remove all stored group messages
                                            List<GroupMessage> tempRemove = new ArrayList<>();
                                            tempRemove = GroupMessage.listAll(GroupMessage.class);

                                            //delete all before
                                            if (tempRemove.size() > 0) {
                                                for (GroupMessage topic : tempRemove) {
                                                    // Each unsubscribe is guarded on its own, so a
                                                    // failure for one topic does not skip the remaining
                                                    // topics or the delete below.
                                                    try {
                                                        //unsubscribe fcm topic
                                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.getGroupMessageId());
                                                    } catch (Exception e) {
                                                        Log.d("GROUP_MESSAGE", "TOPICS NOT FOUND");
                                                    }
                                                }

                                                // Rows are deleted only after all their topics have
                                                // been unsubscribed, since the topic names come from
                                                // these rows.
                                                GroupMessage.deleteAll(GroupMessage.class);
                                            }

                                            if (response.getResult().size() > 0) {
                                                // A group present both before and after the sync is
                                                // unsubscribed above and subscribed again here; the
                                                // group id serves as the topic name.
                                                for (GroupMessage topic : response.getResult()) {
                                                    //subscribe to topic fcm
                                                        FirebaseMessaging.getInstance().subscribeToTopic(topic.getGroupMessageId());
                                                    Log.d("GROUP_MESSAGE", "SUBSRIBE TO: " + topic.getGroupMessageId());
                                                    // Each returned group is saved to the local table,
                                                    // taking the place of the rows deleted above.
                                                    topic.save();
                                                }
                                            }

                                            // Re-read only for the count logged next.
                                            tempRemove = GroupMessage.listAll(GroupMessage.class);
                                            Log.d("GROUP_MESSAGE", "TOTAL GROUP MESSAGE: " + tempRemove.size());
                                        }

                                        Log.d("GROUP_MESSAGE", "MAPPING LOCATION: 4");
                                        stillSync = false;
                                    }
                                });
                    }

                } else {
                    isFinish = false;
                }
            }
        }, 0, 43200000L);
        // START_STICKY (1): a killed service is recreated and onStartCommand runs again, starting
        // a new Timer.
        return 1;
    }

    @Override
    public void onDestroy() {
        // Stops later ticks; a reply already in flight still reaches onNext and may change
        // subscriptions and rows.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
