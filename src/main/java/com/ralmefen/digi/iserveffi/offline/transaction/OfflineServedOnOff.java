/*
 * Queues ServedEntity objects as pending offline requests through storeOfflineTransaction. The
 * served id is used as the data id, and the type "OFFLINE_SERVED_ON" or "OFFLINE_SERVED_OFF" tells
 * the two kinds apart.
 */
package com.ralmefen.digi.iserveffi.offline.transaction;

import android.app.Activity;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.offline.OfflineTransactionHelper;

public class OfflineServedOnOff extends OfflineTransactionHelper<ServedEntity> {

    public boolean saveServedOnData(ServedEntity request, Activity activity) {
        Log.d("DEBUG", "TEST OFFLINE SAVE");
        String url = "";
        // Returns true whenever storeOfflineTransaction returns; any failure while saving shows up
        // as an exception, not as false.
        super.storeOfflineTransaction(url, request.getServedId(), "OFFLINE_SERVED_ON", activity, request);
        return true;
    }

    public boolean saveServedOffData(ServedEntity request, Activity activity) {
        Log.d("DEBUG", "TEST OFFLINE SAVE");
        String url = "";
        super.storeOfflineTransaction(url, request.getServedId(), "OFFLINE_SERVED_OFF", activity, request);
        return true;
    }

}
