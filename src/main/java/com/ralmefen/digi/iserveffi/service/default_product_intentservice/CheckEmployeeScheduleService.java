/*
 * Runs on a Timer that fires at once and then every hour. Each tick first re-arms the approval
 * alarm. Then, if a profile with an employee id is stored in shared preferences, it starts two
 * independent Retrofit calls for that employee. Both calls run on new Rx threads and deliver on
 * the main thread, where the database rows are rewritten; neither waits for the other, so they may
 * finish in either order. Failures in either call become status-false replies that leave the
 * stored data as it was. nextTime turns a schedule's day number and HH:mm times into concrete
 * Calendar instants for the reminders.
 */
package com.ralmefen.digi.iserveffi.service.default_product_intentservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.activity.AlarmActivity;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeSchedule;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ViewWorkSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.ViewEmployeeRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.ServiceApprovalReceiver;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.MasterDataModuleRetrofitService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Started service that each hour re-arms a repeating alarm for ServiceApprovalReceiver and
 * replaces the stored MDSchedulePerUser rows with the employee's schedules from the server, arming
 * each schedule's serve on and serve off reminders (AlarmActivity.setAlarm), and the stored
 * VwEmployeeScheduleEntity rows with the employee's schedule view.
 */
public class CheckEmployeeScheduleService extends Service {
    /**
     * When set, the next tick skips all work and only clears the flag.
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
        // One Timer at a time; a new start command replaces the previous hourly runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Delay 0 and period 3,600,000 ms: the first tick runs immediately and later ones hourly.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("SYNC", "isFinish: " + isFinish);
                if (!isFinish) {
                    if (!stillSync) {

                        SharedPreferences setting = getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

                        Intent myIntent = new Intent(getBaseContext(), ServiceApprovalReceiver.class);
                        // Request code 0 and flags 0 give the same PendingIntent on every tick, so
                        // setRepeating below replaces the earlier alarm instead of adding another.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                                0, myIntent, 0);

                        // fire the approval receiver every half hour, starting in ten seconds
                        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                        Calendar c = Calendar.getInstance();
                        // Counts from the current time; for example, 12:00:00 gives a first
                        // delivery around 12:00:10, then one about every 30 minutes.
                        c.add(Calendar.SECOND, 10);
                        long afterTenSeconds = c.getTimeInMillis();

                        // Armed on every tick before the profile is read, so it is set even when
                        // no employee is stored.
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, afterTenSeconds , AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);

                        Log.d("CheckEmployeeSchedule", "SYNC");
                        String ip = setting.getString("ipServer", "http://server.example");
                        String url = ip + ":" + GlobalType.PORT_DEFAULT + "/";
                        // Empty when no profile has been saved.
                        String employeeData = setting.getString("employee_data_iserve", "");

                        Log.d("CheckEmployeeSchedule", "IP: " + url);
                        Gson gson = new Gson();

                        try {
                            // An empty string parses to null, so the id check throws and the catch
                            // below logs it; no request is made on that tick, though the alarm
                            // above is already set.
                            MDEmployeeTemplate employee = gson.fromJson(employeeData, MDEmployeeTemplate.class);

                            if (employee.getEmployeeId() != null && !employee.getEmployeeId().isEmpty()) {

                                //call service to get the employee's work schedules

                                MasterDataModuleRetrofitService service = ServiceFactory.createRetrofitService(MasterDataModuleRetrofitService.class, url);

                                ViewWorkSchedulePerUser viewWorkSchedulePerUser = new ViewWorkSchedulePerUser();
                                viewWorkSchedulePerUser.setNpk(employee.getNpk());
                                service.getViewSchedulePerUser("000", "000", employee.getEmployeeId(), viewWorkSchedulePerUser)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Func1<Throwable, JSONResponseList<ViewWorkSchedulePerUser>>() {
                                            @Override
                                            public JSONResponseList<ViewWorkSchedulePerUser> call(Throwable throwable) {
                                                Log.e("CheckEmployeeSchedule", "ERROR: " + throwable.getMessage(), throwable);
                                                JSONResponseList<ViewWorkSchedulePerUser> response = new JSONResponseList<ViewWorkSchedulePerUser>();
                                                response.setDescription(throwable.getMessage());
                                                response.setResult(new ArrayList<>());
                                                response.setStatus(false);

                                                return response;
                                            }
                                        }).subscribe(new Subscriber<JSONResponseList<ViewWorkSchedulePerUser>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponseList<ViewWorkSchedulePerUser> response) {
                                        Log.d("CheckEmployeeSchedule", "RESPONSE new: " + new Gson().toJson(response));
                                        if (response.isStatus()) {
                                            Log.d("CheckEmployeeSchedule", "RESPONSE: 1");
                                            // An empty list keeps the stored schedules; only a
                                            // non-empty one replaces them.
                                            if (response.getResult().size() > 0) {
                                                Log.d("CheckEmployeeSchedule", "RESPONSE: 2");
                                                List<MDSchedulePerUser> schedules = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
                                                Log.d("CheckEmployeeSchedule", "RESPONSE: 2.5");
                                                //remove all stored schedules
                                                if (schedules != null) {
                                                    Log.d("CheckEmployeeSchedule", "RESPONSE: 3");
                                                    if (schedules.size() > 0) {
                                                        Log.d("CheckEmployeeSchedule", "RESPONSE: 4: " + schedules.size());
                                                        // Each stored row is deleted before any new row is
                                                        // saved, so schedules from earlier syncs do not
                                                        // remain alongside the new ones.
                                                        for (MDSchedulePerUser a : schedules) {
                                                            a.delete();
                                                        }
                                                    }

                                                    Log.d("CheckEmployeeSchedule", "RESPONSE: 5");
                                                    // Every field of the server schedule is copied over;
                                                    // startTime and endTime must be "HH:mm" and orderNo
                                                    // must be numeric, since nextTime and setAlarm parse
                                                    // them.
                                                    for (ViewWorkSchedulePerUser sch : response.getResult()) {
                                                        MDSchedulePerUser as = new MDSchedulePerUser();
                                                        as.setSchedulePerUserId(sch.getId());
                                                        as.setUserId(sch.getUserId());
                                                        as.setWorkLocationId(sch.getWorkLocationId());
                                                        as.setWorkLocationName(sch.getWorkLocationName());
                                                        as.setAddress(sch.getAddress());
                                                        as.setLatitude(sch.getLatitude());
                                                        as.setLongitude(sch.getLongitude());
                                                        as.setMaxRadius(sch.getMaxRadius());
                                                        as.setWorkScheduleId(sch.getWorkScheduleId());
                                                        as.setWorkScheduleName(sch.getWorkScheduleName());
                                                        as.setOrderNo(sch.getOrderNo());
                                                        as.setStartTime(sch.getStartTime());
                                                        as.setEndTime(sch.getEndTime());
                                                        as.setBreakStartTime(sch.getBreakStartTime());
                                                        as.setBreakEndTime(sch.getBreakEndTime());
                                                        as.setLateTolerance(sch.getLateTolerance());
                                                        as.setType(sch.getType());
                                                        as.setAssignmentId(sch.getAssignmentId());
                                                        as.save();
                                                        // The serve on and serve off reminders of this
                                                        // schedule's next working day.
                                                        Calendar serveOn = nextTime(sch.getOrderNo(), sch.getStartTime(), Calendar.getInstance());
                                                        // Serve off is searched forward from serve on, not
                                                        // from now, so an end time earlier than the start,
                                                        // such as 22:00 to 06:00, lands at 06:00 on the
                                                        // following day.
                                                        Calendar serveOff = nextTime(null, sch.getEndTime(), serveOn);
                                                        AlarmActivity.setAlarm(getBaseContext(), serveOn, serveOff, Integer.parseInt(sch.getOrderNo()));
                                                        Log.d("CheckEmployeeSchedule", "RESPONSE: 6: DONE");
                                                    }

                                                    // Read back only for the two log lines that follow.
                                                    List<MDSchedulePerUser> schedules2 = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
                                                    Log.d("CheckEmployeeSchedule", "RESPONSE: 7: " + schedules2.size());
                                                    Log.d("CheckEmployeeSchedule", "RESPONSE: 8: " + gson.toJson(schedules2));
                                                }
                                            }
                                        }
                                    }
                                });

                                // The employee's schedule view (order numbers 1-7 with shift times),
                                // kept in VwEmployeeScheduleEntity for the schedule page and the forms
                                // that read it by npk and third-party employee id.
                                AttendanceModuleService attendanceService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, url);
                                // The body carries npk and employeeIdFromERP, while getEmployeeId
                                // is passed as its own argument, as in the schedule call above.
                                ViewEmployeeRequest viewEmployeeRequest = new ViewEmployeeRequest();
                                viewEmployeeRequest.setNpk(employee.getNpk());
                                viewEmployeeRequest.setEmployeeId(employee.getEmployeeIdFromERP());
                                attendanceService.viewEmployeeSchedule("000", "000", employee.getEmployeeId(), viewEmployeeRequest)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Func1<Throwable, JSONResponseList<VwEmployeeSchedule>>() {
                                            @Override
                                            public JSONResponseList<VwEmployeeSchedule> call(Throwable throwable) {
                                                Log.e("CheckEmployeeSchedule", "ERROR: " + throwable.getMessage(), throwable);
                                                JSONResponseList<VwEmployeeSchedule> response = new JSONResponseList<VwEmployeeSchedule>();
                                                response.setResult(new ArrayList<VwEmployeeSchedule>());
                                                response.setStatus(false);
                                                return response;
                                            }
                                        }).subscribe(new Subscriber<JSONResponseList<VwEmployeeSchedule>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponseList<VwEmployeeSchedule> response) {
                                        // Only a successful non-empty reply clears and refills the
                                        // table, so a failed or empty fetch keeps the last saved
                                        // view.
                                        if (response.isStatus() && response.getResult().size() > 0) {
                                            VwEmployeeScheduleEntity.deleteAll(VwEmployeeScheduleEntity.class);
                                            for (VwEmployeeSchedule sch : response.getResult()) {
                                                // Copied into the entity's own table (a VwEmployeeSchedule saves into another).
                                                VwEmployeeScheduleEntity entity = gson.fromJson(gson.toJson(sch), VwEmployeeScheduleEntity.class);
                                                // Each row is stamped with the current time in ms,
                                                // so all rows of one sync share nearly the same
                                                // lastSync.
                                                entity.setLastSync(System.currentTimeMillis());
                                                new EmployeeScheduleSQLService().insertEmployeeSchedule(entity);
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Catches parsing and setup failures on the Timer thread; an exception
                            // leaving run() would end the Timer and stop all later ticks.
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

    /**
     * The first time after the given one at the "HH:mm" time, on the schedule's day when orderNo
     * is given (1 = Monday to 7 = Sunday).
     */
    private static Calendar nextTime(String orderNo, String time, Calendar after) {
        // Works on a clone so the caller's Calendar is not moved, for example serveOn when it is
        // passed in to find serveOff.
        Calendar next = (Calendar) after.clone();
        // time is split on ':' and both parts are parsed, so "08:30" sets hour 8 and minute 30.
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Calendar numbers days from Sunday 1 to Saturday 7, so orderNo % 7 + 1 maps 1 (Monday) to
        // 2, 6 to 7 (Saturday) and 7 (Sunday) to 1. Example: from Wednesday 09:00 with orderNo "1"
        // and "08:00", Wednesday 08:00 is not after the start, and Thursday to Sunday are the
        // wrong day, so the loop stops on the next Monday at 08:00. Without orderNo only the
        // strictly-after test applies, so at most one day is added.
        while (!next.after(after) || (orderNo != null && next.get(Calendar.DAY_OF_WEEK) != Integer.parseInt(orderNo) % 7 + 1)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next;
    }

    @Override
    public void onDestroy() {
        // Stops later ticks; calls already in flight still deliver their replies to onNext.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
