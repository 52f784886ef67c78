/*
 * Receives Firebase instance ID token refresh callbacks and, on each one, reads the current token
 * from FirebaseInstanceId and writes it to the debug log.
 */
package com.ralmefen.digi.iserveffi.service.intentservice;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Application application = getApplication();
        SharedPreferences prefs = application.getSharedPreferences("iServePreferences", MODE_PRIVATE);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // String concatenation prints a token that is not yet available as the text null.
        Log.d("FIREBASE-ID", "Refreshed token: " + refreshedToken);
    }
}
