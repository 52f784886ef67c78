package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crash Reporting, which no registry serves: a reported throwable is
 * written to the device log instead of being sent anywhere.
 */
public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Reported: " + throwable, throwable);
    }
}
