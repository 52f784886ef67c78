/*
 * Shows a long toast on every broadcast it receives, without reading the intent, so the text is
 * the same whatever changed.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "AIRPLANE MODE CHANGED", Toast.LENGTH_LONG).show();
    }
}
