/*
 * Queues a request for later sending by saving an OfflinePendingRequest that holds the given url,
 * data id, type and the object as Gson JSON. It also stamps the request with the npk and user id
 * from the "iServePreferences" shared preferences.
 */
package com.ralmefen.digi.iserveffi.offline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.google.gson.Gson;

public class OfflineTransactionHelper<T> {

    public void storeOfflineTransaction(String url, String id, String type, Activity act, T obj) {
        Log.d("DEBUG", "TEST OFFLINE 3");
        // Preferences are read through the activity's base context; a missing npk or user id key
        // is stored as an empty string.
        SharedPreferences prefs = act.getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        String userID = prefs.getString("third_party_employee_id", "");
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        OfflinePendingRequest req = new OfflinePendingRequest();
        req.setDataId(id);
        req.setNpk(npk);
        req.setUserId(userID);
        req.setUrl(url);
        req.setType(type);
        req.setJson(json);
        req.save();

        Log.d("DEBUG", "TEST OFFLINE SUCCESS");
    }

    public void getData() {

    }
}
