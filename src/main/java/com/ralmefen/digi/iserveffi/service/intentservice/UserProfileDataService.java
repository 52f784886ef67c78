/*
 * Refreshes the stored supervisor id and name for the signed-in staff member from the user
 * management module. Each start replaces the single timer, whose task runs at once and then every
 * 900000 ms (15 minutes). A run reads the staff id and the current supervisor values from shared
 * preferences and requests the user profile. In onNext it writes back only the supervisor fields
 * whose new value differs, ignoring case, from what was read. Each run sends its request without
 * waiting for the previous one.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.UserManagementService;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserProfileDataService extends Service {

    private boolean isFinish = false;
    private boolean stillSync = false;
    private Timer timer;
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        Log.d("SYNC","MASUK");
        // Each onStartCommand call replaces the previous Timer, so only one repeating task runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("JERI","MASUK");

                Log.d("JERI","isFinish USER PROFILESS: "+isFinish);
                Log.d("JERI","MASUK**************** SUPERVISOR");
                Log.d("JERI","SYNC CHECK USER PROFILESSS");
                stillSync = true;
                SharedPreferences prefs = getSharedPreferences("iServePreferences", MODE_PRIVATE);
                String ip = prefs.getString("ipServer", "http://app-server.example");
                String usernameIntent = prefs.getString("profile_npk", "");
                String staff_id = prefs.getString("staff_id","");
                // These are snapshots, with default "-", taken when the run starts; onNext
                // compares the server values with them, not with what preferences hold when the
                // reply arrives.
                String supervisor = prefs.getString("profile_supervisor_id","-");
                String supervisorname = prefs.getString("profile_supervisor_name","-");

                Log.d("JERI","JERI USER PROFILES "+staff_id);

                // Fetch the user profile to refresh the stored supervisor data
                UserManagementService forgotService = ServiceFactory.createRetrofitService(UserManagementService.class, ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/");

                // staff_id defaults to an empty string, which is still passed as the last argument
                // when no staff id is stored.
                Observable<JSONResponse<VwUserProfiles>> listObservableProfile = forgotService.searchuserprofiles("000", "000", "000",staff_id);

                listObservableProfile.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponse<VwUserProfiles>>() {
                            @Override
                            public JSONResponse<VwUserProfiles> call(Throwable throwable) {
                                JSONResponse<VwUserProfiles> jsonResponse = new JSONResponse<>();
                                Log.d("JERI",throwable.getMessage(), throwable);
                                jsonResponse.setStatus(false);
                                jsonResponse.setDescription(throwable.getMessage());
                                return jsonResponse;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponse<VwUserProfiles>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(final JSONResponse<VwUserProfiles> jsonResponse) {
                                Log.d("JERI","CEK DATA RESULT SUPERVISORRR: "+jsonResponse.isStatus());
                                SharedPreferences.Editor editor;
                                // The editor is opened before the null check, but nothing is
                                // committed when the result is null, so the stored values stay as
                                // they were.
                                editor = getSharedPreferences("iServePreferences", MODE_PRIVATE).edit();
                                Log.d("JERI","SUPERVISORRRRRRRRRR!!!!!!!!");
                                VwUserProfiles data = jsonResponse.getResult();
                                if (data == null) {
                                    return;
                                }

                                Log.d("JERI","SUPERVISORRRRRRRRRR22222"+data.getSupervisorId());
                                // For example, a stored "-" and a server value "S01" differ, so
                                // "S01" is written; a stored "s01" and "S01" match ignoring case,
                                // so nothing is written. A null from the server makes
                                // equalsIgnoreCase return false, and the concatenation then stores
                                // the text null.
                                if(!supervisor.equalsIgnoreCase(data.getSupervisorId())){
                                    editor.putString("profile_supervisor_id", ""+data.getSupervisorId());
                                }

                                // The name follows the same rule on its own, so one field can
                                // change without the other.
                                if(!supervisorname.equalsIgnoreCase(data.getSupervisorName())){
                                    editor.putString("profile_supervisor_name", ""+data.getSupervisorName());
                                }

                                // commit writes the changes synchronously, here on the main
                                // thread, before returning.
                                editor.commit();

                                Log.d("JERI","SELESAIII USER PROFILESSSSSSSS"+data.getSupervisorId());

                            }
                        });


            }
        }, 0, 900000);
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // repeated onStartCommand schedules the timer again.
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
