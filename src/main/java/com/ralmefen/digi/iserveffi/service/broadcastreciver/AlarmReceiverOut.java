/*
 * Opens AlarmActivity with false under "MESSAGE", but only while the shared preference
 * "isServedOn" is true.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralmefen.digi.iserveffi.activity.AlarmActivity;

public class AlarmReceiverOut extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {

        SharedPreferences prefs = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // A missing key reads as false, so nothing opens until some code has stored "isServedOn"
        // as true.
        boolean isServedIn = prefs.getBoolean("isServedOn", false);
        if (isServedIn) {
            Boolean alarmMasuk = false;
            Intent intent = new Intent(context, AlarmActivity.class);
            intent.putExtra("MESSAGE", alarmMasuk);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
