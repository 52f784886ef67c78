/*
 * Follows the app's screens headless under Robolectric against a locally started backend. main
 * runs the single test through JUnitCore so it can be launched as a program. run builds the
 * launcher activity, then keeps building whichever activity the current one started, each from the
 * intent it was started with. The backend is stopped once no further activity is started, or when
 * a screen throws.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.content.Intent;

import com.ralmefen.digi.iserveffi.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend replacement, runs the app in Robolectric, its host
 * here, from its launcher, reports each screen it reaches, then stops the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        // Exit status 0 only when every test passed, so a calling script can tell a failed run
        // from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Backend.PORT);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + Backend.PORT);
        try {
            Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            Intent next;
            // getNextStartedActivity consumes each started intent, so the loop stops at the first
            // screen that starts nothing.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // The started intent's component class name is resolved by reflection, and
                // asSubclass throws ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Screen reached: " + activity.getClass().getSimpleName());
            }
        } finally {
            // In finally, so the backend port is released even when building a screen throws.
            backend.stop();
        }
    }
}
