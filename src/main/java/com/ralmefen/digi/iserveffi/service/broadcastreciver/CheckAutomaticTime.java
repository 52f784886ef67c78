/*
 * On each broadcast, asks TimeService whether the device uses automatic time. If it does not, this
 * shows a max-priority warning notification and stores "isSessionAlive" as false in
 * "iServePreferences". It then opens LoginActivity in a fresh task; when automatic time is on, it
 * does nothing.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.helper.TimeService;

public class CheckAutomaticTime extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean status = TimeService.checkAutomaticTime(context);

        Log.d("DEBUG", "STATUS AUTOMATIC TIME: "+status);
        // The message string is loaded on every call, even though only the warning branch uses it.
        String msg = context.getString(R.string.make_sure_time_set_automatic);
        // With automatic time off, this warns with a max-priority notification, marks the session
        // dead and opens this app's login screen.
        if (!status) {

            PugNotification.with(context)
                    .load()
                    .title(context.getString(R.string.warning))
                    .message(msg)
                    .smallIcon(R.drawable.iserve_logo_white)
                    .largeIcon(R.drawable.iserve_logo_white)
                    .flags(Notification.DEFAULT_ALL)
                    .priority(Notification.PRIORITY_MAX)
                    .simple()
                    .build();
            // Store boolean to sharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("isSessionAlive", false);
            // commit writes synchronously, so the flag is already stored when LoginActivity starts
            // and reads preferences.
            editor.commit();

            Intent i = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK; it
            // removes the existing task's activities so Back cannot return to screens behind the
            // login.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
