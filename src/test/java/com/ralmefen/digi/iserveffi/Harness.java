package com.ralmefen.digi.iserveffi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: a fresh backend replacement per test, the app pointed at it, waiting for Rx, and the steps several tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(Backend.PORT);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs().edit().putString("ipServer", "http://localhost").commit();
        // A new process: the home page runs its configuration check again.
        ContentSingleton.getInstance().setDoneConnect(false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
    }

    /** The activity's pages and, after each, the tab pages that it holds. */
    protected static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            if (fragment.isAdded()) {
                all.addAll(fragments(fragment.getChildFragmentManager()));
            }
        }
        return all;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Logs in through LoginActivity as a user would and returns the HomeActivity it opens, once its
     * home page has loaded the configuration (or ended the session).
     */
    protected static HomeActivity login(String username, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitFor("configuration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().contains("GlobalTypeVersion") || home.isFinishing();
            }
        });
        return home;
    }

    // ---- steps shared by the job tests ----

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end until the pages it loads hold that many rows, then back to its top. */
    protected static void scrollUntil(final RecyclerView list, final int rows) throws Exception {
        waitFor(rows + " rows after scrolling", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, 100000);
                return list.getAdapter().getItemCount() == rows;
            }
        });
        list.scrollToPosition(0);
        idle();
    }

    /** The DetailActivity that the activity started, set up. */
    protected static DetailActivity openDetail(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    }

    /** Runs the services the app started, as the system would. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    /** Taps serve off on the home tab and confirms the dialog. */
    protected static DetailActivity openServeOff(HomeActivity home) {
        home.findViewById(R.id.serve_off_button_panel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        return openDetail(home);
    }

    /** Opens the navigation drawer's item as the user would; the page opens in DetailActivity. */
    protected static DetailActivity drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return openDetail(home);
    }

    /** Taps the tab with this index in the activity's tab strip. */
    protected static void tab(Activity activity, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.common_tabs)).getChildAt(0);
        strip.getChildAt(index).performClick();
        idle();
    }

    /** Taps the view that opens a date picker, selects the day (month counted from 0) and presses OK. */
    protected static void pickDate(Activity activity, View opener, int year, int month, int day) {
        opener.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("datePicker");
        assertNotNull(picker);
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(R.id.ok).performClick();
        idle();
    }

    /** The text of the TextView with this id in the activity. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The TextView at or under the view that shows exactly this text, shown on screen or not; null if none does. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView at or under the view that shows exactly this text and is shown on screen; null if none is. */
    protected static View findShown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
