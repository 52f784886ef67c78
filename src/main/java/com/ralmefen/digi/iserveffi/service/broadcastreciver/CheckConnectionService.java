/*
 * On each broadcast, checks connectivity through ConnectionUtil and tints the main and detail
 * network icons stored in ToolbarSingleton white when connected or orange when not.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;

public class CheckConnectionService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean status = ConnectionUtil.checkConnection(context);

        // Either icon is null until some code has passed it to ToolbarSingleton, which is why each
        // is checked separately below.
        ImageView main = ToolbarSingleton.getInstance().getNetworkMain();
        ImageView detail = ToolbarSingleton.getInstance().getNetworkDetail();

        if (main != null) {
            if (status) {
                main.setColorFilter(ContextCompat.getColor(context, R.color.white));
            } else {
                main.setColorFilter(ContextCompat.getColor(context, R.color.orange));
            }
        }

        if (detail != null) {
            if (status) {
                detail.setColorFilter(ContextCompat.getColor(context, R.color.white));
            } else {
                detail.setColorFilter(ContextCompat.getColor(context, R.color.orange));
            }
        }
    }
}
