/*
 * Runs the monitor pages against the local backend. The test first seeds one serve-on, one sick
 * leave for today and its approval through the same Retrofit service the app uses. It then logs in
 * as sri and checks the absence tab, the attendance search, the unattended list and one request's
 * detail. The list helper waits until a page's fragment shows its common list with enough rows,
 * and assertShown and rowText then search the attached rows by text. The h2000dp qualifier gives a
 * very tall screen, so every row is attached as a child and these searches can reach it.
 */
package com.ralmefen.digi.iserveffi;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.fragment.monitor.AbsenceMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.AttendanceMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.UnattendedMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDetailFragment;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The attendance, absence and unattended monitors, reached from the navigation drawer. */
@Config(qualifiers = "h2000dp")
public class MonitorTest extends Harness {

    @Test
    public void monitorShowsWhoServedWhoIsOnLeaveAndWhoIsAbsent() throws Exception {
        // Today budi serves on and andi is on approved sick leave; dewi, who has a schedule today, neither.
        // All three are sri's staff, whom her monitor lists.
        AttendanceModuleService attendance = ServiceFactory.createRetrofitService(AttendanceModuleService.class,
                "http://localhost:" + Backend.PORT + "/");
        ServedEntity serve = new ServedEntity();
        serve.setServedId("S-1");
        serve.setUserId("EMP001");
        serve.setNpk("10001");
        serve.setLocationName("Head Office");
        serve.setStartTime("08:00");
        serve.setEndTime("17:00");
        // The serve-on time is now, so the record counts as today's attendance.
        serve.setServeOnTime(System.currentTimeMillis());
        serve.setServeOnTimeString("07:55");
        assertTrue(attendance.syncOfflineServeOnOff("000", "000", "EMP001", Collections.singletonList(serve)).toBlocking().first().isStatus());
        O3RequestDTO leave = new O3RequestDTO();
        leave.setNpk("10003");
        leave.setRequestType("1005");
        leave.setRemark("Demam");
        O3RequestDetailDTO today = new O3RequestDetailDTO();
        // The only leave day is today, so andi counts as on leave in today's monitor.
        today.setO3date(Calendar.getInstance().getTimeInMillis());
        leave.setDetails(Collections.singletonList(today));
        // The result string is the new request's id, which the approval below refers to.
        String leaveId = attendance.insertO3Request("000", "000", "10003", leave).toBlocking().first().getResult();
        O3RequestDTO approval = new O3RequestDTO();
        approval.setO3RequestId(leaveId);
        approval.setStatus("5072");
        approval.setRemarkApproval("Lekas sembuh");
        // The approval is sent under npk 10002 rather than the requester's, and it must succeed
        // before the monitors are opened.
        assertTrue(attendance.approveO3Request("000", "000", "10002", approval).toBlocking().first().isStatus());

        HomeActivity home = login("sri", "rahasia");
        final DetailActivity monitor = drawer(home, R.id.nav_monitor);

        // The absence tab lists those who did not attend.
        RecyclerView absence = list(monitor, AbsenceMonitorFragment.class, 1);
        // Two rows: andi, who is on leave, and dewi, who has neither a serve nor a leave; budi
        // served and so is not counted as absent.
        assertEquals(2, absence.getAdapter().getItemCount());
        assertShown(absence, "Andi Pratama");
        assertShown(absence, "Alasan: Sakit");

        // The attendance tab searches today's attendance of everyone.
        monitor.findViewById(R.id.search_button).performClick();
        // The search replaces the page with the attendance result, so the test first waits for
        // that fragment to exist and only then for its list.
        waitFor("the attendance result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(monitor, AttendanceMonitorFragment.class) != null;
            }
        });
        RecyclerView result = list(monitor, AttendanceMonitorFragment.class, 1);
        // One row per staff member, whatever their state; rows are then found by their name/npk
        // label rather than by position.
        assertEquals(3, result.getAdapter().getItemCount());
        assertEquals("Hadir", rowText(result, "Budi Santoso/10001", R.id.attendanceStatus));
        assertEquals("Jam Masuk: 07:55", rowText(result, "Budi Santoso/10001", R.id.startWorkingTime));
        assertEquals("Tidak Hadir", rowText(result, "Dewi Lestari/10004", R.id.attendanceStatus));
        assertEquals("Sakit", rowText(result, "Andi Pratama/10003", R.id.attendanceStatus));

        // The unattended monitor is in the drawer too: andi's approved leave, once, though it asks for the next pages.
        home = login("sri", "rahasia");
        runStartedServices();
        DetailActivity unattended = drawer(home, R.id.nav_unattended_monitor);
        RecyclerView approved = list(unattended, UnattendedMonitorFragment.class, 1);
        // Keeps idling the main looper for about one second, every 25 ms, so requests for further
        // pages are answered before counting; the single row shows that those pages added nothing.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(25)) {
            idle();
        }
        assertEquals(1, approved.getAdapter().getItemCount());

        // Tapping the row opens the request's detail page with the approver's remark.
        approved.getChildAt(0).findViewById(R.id.approval_linear_layout).performClick();
        idle();
        assertTrue(fragment(unattended, O3RequestDetailFragment.class).isVisible());
        assertEquals("Lekas sembuh", text(unattended, R.id.approval_leave_remark_ok));
    }

    /** The list of the page of this class once its answer has arrived (its list is shown with at least min rows). */
    private static RecyclerView list(final DetailActivity activity, final Class<? extends Fragment> page, final int min) throws Exception {
        // Polls until the page's fragment exists, has a view, shows its common list and holds at
        // least min items.
        waitFor(page.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment fragment = fragment(activity, page);
                return fragment != null && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.common_list_data).getVisibility() == View.VISIBLE
                        && ((RecyclerView) fragment.getView().findViewById(R.id.common_list_data)).getAdapter().getItemCount() >= min;
            }
        });
        // The fragment and its view are not null here, because waitFor returned only after the
        // same checks held.
        return (RecyclerView) fragment(activity, page).getView().findViewById(R.id.common_list_data);
    }

    /**
     * Returns the first of the manager's fragments that is an instance of page, or null while that
     * page has not been added.
     */
    private static Fragment fragment(DetailActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : fragments(activity.getSupportFragmentManager())) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static void assertShown(RecyclerView list, String text) {
        // Only attached child views are scanned, so a row that is not laid out is reported as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    /** The text of the view with this id in the row that shows the given name. */
    private static String rowText(RecyclerView list, String name, int id) {
        // The first attached row that contains the name supplies the text, and the name may appear
        // anywhere in that row's view.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
