/*
 * Tests the overtime request and approval pages end to end, from login through the Services menu
 * down to the backend's stored rows. The employee's hub lists requests in process and finished
 * ones. The create form takes the actual working times from the chosen day's attendance and works
 * out the overtime length from the picked start and end. It also checks its fields before saving.
 * A supervisor's approval changes the stored request, which the employee then sees as finished,
 * and the alarm page's overtime button leads straight to the create form.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.activity.AlarmActivity;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OvertimeTest extends Harness {

    @Test
    public void hubListsInProcessAndFinishedRequestsAndOpensDetail() throws Exception {
        // Group 2 of the Services menu holds the overtime entries.
        final DetailActivity page = openService(login("budi", "rahasia"), 2, "Overtime Request");

        // The hub uses the news list id for requests in process and the common list id for
        // finished ones.
        final RecyclerView inProcess = (RecyclerView) page.findViewById(R.id.list_news_event);
        final RecyclerView finished = (RecyclerView) page.findViewById(R.id.common_list_data);
        waitForRows(inProcess, 1);
        waitForRows(finished, 1);
        assertEquals("Status: Menunggu Persetujuan", text(row(inProcess, 0), R.id.add_hoc_title));
        assertEquals("Disetujui Supervisor", text(row(finished, 0), R.id.add_hoc_title));

        // The detail opens in the same activity and counts as shown once the supervisor remark
        // view exists.
        row(finished, 0).findViewById(R.id.add_hoc_linear_layout).performClick();
        waitFor("detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.overtime_remark_spv) != null;
            }
        });
        assertEquals("Perbaikan mesin", text(page.getWindow().getDecorView(), R.id.overtime_remark));
        assertEquals("Disetujui, terima kasih", text(page.getWindow().getDecorView(), R.id.overtime_remark_spv));
        // The planned time is 17:00 to 18:00, so the total shown next is one hour.
        assertEquals(" 17:00- 18:00", text(page.getWindow().getDecorView(), R.id.overtime_total2));
        assertEquals("1 jam 0 menit", text(page.getWindow().getDecorView(), R.id.overtime_total3));
    }

    @Test
    public void createRequestTakesActualTimesValidatesAndShowsInProcess() throws Exception {
        final DetailActivity page = openService(login("budi", "rahasia"), 2, "Overtime Request");
        waitForRows((RecyclerView) page.findViewById(R.id.list_news_event), 1);
        page.findViewById(R.id.o3_create_o3_button).performClick();
        idle();
        final View form = page.getWindow().getDecorView();
        ((Spinner) form.findViewById(R.id.spinner_pic_type)).setSelection(1);
        ((EditText) form.findViewById(R.id.pic_name)).setText("Sri Wahyuni");

        // A day without attendance gives no actual times, and the form refuses it.
        pickDate(page, page.findViewById(R.id.overtime_date_start_time), 2024, 2, 5);
        // The month argument counts from zero: 2024, 2, 4 is stored below as 03-04-2024, so this
        // is 5 March, a day without attendance, which shows a dash for the actual times.
        waitFor("no actual times", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "-".equals(text(form, R.id.overtime_total));
            }
        });
        form.findViewById(R.id.o3_insert_save_button).performClick();
        assertEquals("Aktual jam kerja tidak ada", ShadowToast.getTextOfLatestToast());

        pickDate(page, page.findViewById(R.id.overtime_date_start_time), 2024, 2, 4);
        waitFor("actual times", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On 4 March the actual working time from attendance is 07:55 to 19:05.
                return "07:55-19:05".equals(text(form, R.id.overtime_total));
            }
        });
        pickTime(page, R.id.overtime_total2, 17, 0);
        pickTime(page, R.id.overtime_total4, 19, 30);
        // 17:00 to 19:30 gives 2 hours 30 minutes.
        assertEquals("2 jam 30 menit", text(form, R.id.overtime_total3));
        // A start in the noon hour counts from noon, not from midnight.
        pickTime(page, R.id.overtime_total2, 12, 0);
        // From 12:00 to 19:30 is 7 hours 30 minutes; reading 12 as midnight would have given 19
        // hours 30 minutes.
        assertEquals("7 jam 30 menit", text(form, R.id.overtime_total3));
        // The start is set back to 17:00, so the saved request is the 2 hour 30 minute one.
        pickTime(page, R.id.overtime_total2, 17, 0);
        assertEquals("2 jam 30 menit", text(form, R.id.overtime_total3));
        form.findViewById(R.id.o3_insert_save_button).performClick();
        // With the times valid, the empty remark is the next check that stops the save.
        assertEquals("Keterangan lembur tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.o3_insert_remark)).setText("Gangguan jaringan");
        form.findViewById(R.id.o3_insert_save_button).performClick();
        waitFor("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Data berhasil disimpan".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Index 2 is the row after the two requests the hub already showed, one in process and one
        // finished.
        JsonObject stored = backend.store().table("overtimes").get(2);
        assertEquals("6011", stored.get("status").getAsString());
        assertEquals("EMP002", stored.get("supervisorId").getAsString());
        // Choosing the spinner's second item is saved as PIC type 5102.
        assertEquals("5102", stored.get("picType").getAsString());
        // The start is stored as month-day-year with hours and minutes.
        assertEquals("03-04-2024 17:00", stored.get("overtimeStartTime").getAsString());
        // The actual start is stored as epoch milliseconds for 07:55 on 4 March 2024 in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-04 07:55:00").getTime(), stored.get("actualstartworktime").getAsLong());

        RecyclerView inProcess = (RecyclerView) page.findViewById(R.id.list_news_event);
        // The new request joins the in-process list and is listed first.
        waitForRows(inProcess, 2);
        assertEquals("Status: Menunggu Persetujuan", text(row(inProcess, 0), R.id.add_hoc_title));
        assertTrue(text(row(inProcess, 0), R.id.add_hoc_content).contains("Waktu: 03-04-2024 17:00 - 03-04-2024 19:30"));
    }

    @Test
    public void actualTimesAreTheLoggedInEmployees() throws Exception {
        final DetailActivity page = openService(login("sri", "rahasia"), 2, "Overtime Request");
        waitFor("hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The end of the refresh means the hub has loaded, even though its lists can be
                // empty for this user.
                return !((SwipeRefreshLayout) page.findViewById(R.id.swipe_container_news)).isRefreshing();
            }
        });
        page.findViewById(R.id.o3_create_o3_button).performClick();
        idle();
        // Budi served on that day, Sri did not.
        pickDate(page, page.findViewById(R.id.overtime_date_start_time), 2024, 2, 4);
        waitFor("no actual times", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the logged-in user's attendance counts, so the dash appears here as well.
                return "-".equals(text(page.getWindow().getDecorView(), R.id.overtime_total));
            }
        });
    }

    @Test
    public void supervisorApprovesAndEmployeeSeesItFinished() throws Exception {
        final DetailActivity page = openService(login("sri", "rahasia"), 2, "Overtime Approval");
        RecyclerView pending = (RecyclerView) page.findViewById(R.id.common_list_data);
        waitForRows(pending, 1);
        // The pending row is titled with the requester's name.
        assertEquals("Budi Santoso", text(row(pending, 0), R.id.add_hoc_title));

        row(pending, 0).findViewById(R.id.add_hoc_linear_layout).performClick();
        idle();
        View detail = page.getWindow().getDecorView();
        assertEquals("Stok opname bulanan", text(detail, R.id.keterangan_overtime));
        assertEquals("2 jam 30 menit", text(detail, R.id.overtime_total3));
        ((TextView) detail.findViewById(R.id.overtime_remark)).setText("Silakan");
        detail.findViewById(R.id.overtime_approve_button).performClick();
        waitFor("decision saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("Data berhasil disimpan");
            }
        });
        // OT1 is the request just approved; its status, approval flag and the typed remark are
        // checked in the backend.
        JsonObject stored = backend.store().first("overtimes", "id", "OT1");
        assertEquals("6012", stored.get("status").getAsString());
        assertEquals("Y", stored.get("approvedBySupervisor").getAsString());
        assertEquals("Silakan", stored.get("supervisorRemark").getAsString());

        // Logging in as budi again shows the same request from the employee's side.
        final DetailActivity hub = openService(login("budi", "rahasia"), 2, "Overtime Request");
        RecyclerView finished = (RecyclerView) hub.findViewById(R.id.common_list_data);
        // The approved request joins the earlier finished one, newest first.
        waitForRows(finished, 2);
        assertEquals("Disetujui Supervisor", text(row(finished, 0), R.id.add_hoc_title));
        waitFor("in-process list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) hub.findViewById(R.id.swipe_container_news)).isRefreshing();
            }
        });
        // Once the refresh has ended, no request is left in process.
        assertEquals(0, ((RecyclerView) hub.findViewById(R.id.list_news_event)).getAdapter().getItemCount());
    }

    @Test
    public void serveOffAlarmOpensCreateRequest() throws Exception {
        login("budi", "rahasia");
        // The device's default alarm sound, which Robolectric's media player does not have by itself.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The alarm starts with MESSAGE set to false, which makes the overtime button visible, as
        // checked next.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("MESSAGE", false)).setup().get();
        View button = alarm.findViewById(R.id.overtimeButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Tapping the button finishes the alarm and starts the detail activity.
        assertTrue(alarm.isFinishing());
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // Starting the intent it sent shows the create form with the logged-in employee's name.
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        assertEquals("Budi Santoso", text(page.getWindow().getDecorView(), R.id.leave_request_balance_name));
        assertNotNull(page.findViewById(R.id.o3_insert_save_button));
    }

    /** Opens the Services tab, taps the menu item with this title (in the given group) and returns the detail page it opens. */
    private static DetailActivity openService(HomeActivity home, final int group, String title) throws Exception {
        // The first child of the tabs view is the strip of tabs, and its child 1 is Services.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.common_tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        final RecyclerView menu = (RecyclerView) home.findViewById(R.id.list_menu_iserve);
        // Scrolling to the group's position lets its view holder be bound, and the wait below ends
        // once it is.
        menu.scrollToPosition(group);
        waitFor("menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findViewHolderForAdapterPosition(group) != null;
            }
        });
        View item = find(menu.findViewHolderForAdapterPosition(group).itemView, title);
        assertNotNull(title, item);
        // Climbs from the title text up to the card view, whose click opens the item.
        while (item.getId() != R.id.dynamic_menu_card_view) {
            item = (View) item.getParent();
        }
        item.performClick();
        return openDetail(home);
    }

    private static void pickTime(Activity page, int field, int hour, int minute) {
        page.findViewById(field).performClick();
        idle();
        // The picker is a framework fragment, found by the tag it was shown with.
        TimePickerDialog picker = (TimePickerDialog) page.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(R.id.ok).performClick();
        idle();
    }

    private static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The last row must be bound too, because row() reads view holders without
                // scrolling.
                return list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null;
            }
        });
    }

    private static View row(RecyclerView list, int position) {
        // No scrolling is done here, so the position must already be bound, as waitForRows makes
        // sure for the last row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
