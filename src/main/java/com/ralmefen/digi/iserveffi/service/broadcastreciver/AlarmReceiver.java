/*
 * Opens AlarmActivity each time the broadcast arrives, whatever the served state in preferences.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmefen.digi.iserveffi.activity.AlarmActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        SharedPreferences prefs = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        boolean isServedIn = prefs.getBoolean("isServedOn", false);
        Boolean alarmMasuk = true;
        Intent intent = new Intent(context, AlarmActivity.class);
        // Passes true under "MESSAGE"; AlarmReceiverOut passes false, which lets AlarmActivity
        // tell the two alarms apart.
        intent.putExtra("MESSAGE", alarmMasuk);
        // A receiver's context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
