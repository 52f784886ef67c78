/*
 * Robolectric test that seeds shared preferences as a logged-in employee, opens HomeActivity and
 * walks its three tabs, checking the profile texts each page shows. It then runs the activity
 * through two background-and-return cycles and checks the banner's second child stays hidden.
 * Server calls have no server to reach, so settle() keeps draining the main looper for a fixed
 * time after each step so their failure callbacks can run first.
 */
package com.ralmefen.digi.iserveffi;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Stored under employee_data_iserve; its npk and name match the separate profile_* keys, so
     * both sources agree with the texts the test asserts.
     */
    private static final String EMPLOYEE = "{\"employeeId\":\"E1\",\"npk\":\"12345\",\"username\":\"budi\","
            + "\"employeename\":\"Budi Santoso\",\"email\":\"budi@example.com\",\"departmentName\":\"IT\","
            + "\"positionName\":\"Engineer\",\"directHead\":\"99\",\"directHeadName\":\"Sari\"}";

    @Test
    public void homeShowsThreeTabsAndEachPage() throws Exception {
        // As SecurityModuleRetrofitServiceImplementation.login stores a logged-in employee.
        RuntimeEnvironment.getApplication().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit()
                .putString("profile_npk", "12345").putString("profile_username", "budi")
                .putString("profile_dept", "IT").putString("profile_email", "budi@example.com")
                .putString("profile_name", "Budi Santoso").putString("profile_supervisor_name", "Sari")
                .putBoolean("isRegistered", true).putBoolean("isSessionAlive", true)
                .putString("employee_data_iserve", EMPLOYEE)
                .putString("ipServer", "http://localhost").commit();

        // setup() drives the activity through create, start and resume, so the pager and tabs are
        // built before the first settle().
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        settle();

        ViewPager pager = (ViewPager) home.findViewById(R.id.common_viewpager);
        // The tab strip is the first child of the tabs view, and each of its children is one tab,
        // so child i selects page i.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.common_tabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());

        assertEquals(0, pager.getCurrentItem());
        assertShown(home, R.id.someone_name, "Budi Santoso");
        // The dashboard joins the stored name and NPK with a slash: name + "/" + "12345".
        assertShown(home, R.id.home_dashboard_name, "Budi Santoso/12345");

        strip.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.list_menu_iserve);
        assertTrue(menu.isShown());
        // The Services page's menu list is expected to hold exactly five entries.
        assertEquals(5, menu.getAdapter().getItemCount());

        strip.getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertShown(home, R.id.settings_profile_name, "Budi Santoso");
        assertShown(home, R.id.settings_account_employee_id, "12345");

        strip.getChildAt(0).performClick();
        settle();
        assertShown(home, R.id.someone_name, "Budi Santoso");

        // Leaving the app and coming back twice keeps the banner's one slide: no page dots appear.
        controller.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        settle();
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.slider);
        // The slider's second child must stay GONE after the two cycles, as the comment above
        // describes.
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
    }

    private static void assertShown(HomeActivity home, int id, String text) {
        View view = home.findViewById(id);
        // isShown is true only if the view and every ancestor are visible, so text on a page that
        // is not on screen fails here.
        assertTrue(view.isShown());
        assertEquals(text, ((TextView) view).getText().toString());
    }

    /** Lets the server calls to the absent server fail and their error paths run on the main thread. */
    private static void settle() throws InterruptedException {
        // A 1500 ms window, idled about every 30 ms, gives roughly 50 rounds, so callbacks posted
        // late from background threads still run before the asserts.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
