/*
 * Robolectric tests of the leave (O3) request and approval screens, and of serve and
 * attendance-correction approval, run against a test backend whose store the tests seed and then
 * inspect. Each test logs in as the employee or the direct head, opens a Services tile into a
 * DetailActivity, and drives its fragments by tapping visible text. Helpers wait for a fragment to
 * be shown, or for a list to reach an exact row count, before acting, because loading is
 * asynchronous. After each action the test checks both the screen and the JSON records the backend
 * kept. storeLeave writes requests in the server's own shape so lists have data before the app
 * starts.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.fragment.approval.ExceptionHandlingApprovalDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.approval.ExceptionHandlingApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.approval.O3RequestApprovalDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.LeaveBalanceFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3ApprovalDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3CreateRequestFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServeApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServeApprovalProjectFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.LeaveTypeService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave (O3) requests and their approval, as the employee (budi) and the direct head (sri) use them. */
public class LeaveTest extends Harness {

    /** A Monday a few weeks ahead, so the picked days are working days in the future. */
    private static final LocalDate MONDAY = LocalDate.now().plusWeeks(3).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    @Test
    public void leaveHubShowsPendingBalanceAndDone() throws Exception {
        // One waiting request on MONDAY and one approved two-day request six weeks earlier, so the
        // pending and done lists each get exactly one row.
        storeLeave("10001", "1000", Status.WAITING, MONDAY);
        storeLeave("10001", "1000", Status.APPROVED, MONDAY.minusWeeks(6), MONDAY.minusWeeks(6).plusDays(1));

        // loginWithLeaveTypes also runs the leave type download, which the balance list and type
        // names depend on.
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));

        RecyclerView pending = list(hub, O3RequestFragment.class, R.id.list_news_event, 1);
        assertTrue(text(pending).contains("Type Annual Leave"));
        RecyclerView balance = list(hub, LeaveBalanceFragment.class, R.id.listLeaveBalance, 1);
        assertTrue(text(balance).contains("Annual Leave"));
        assertTrue(text(balance).contains("Balance: 10"));
        // "Selesai" is the text of the done tab; clicking it brings O3RequestDoneFragment on
        // screen.
        clickText(hub, "Selesai");
        RecyclerView done = list(hub, O3RequestDoneFragment.class, R.id.common_list_data, 1);
        assertTrue(text(done).contains("Status: Diterima"));
    }

    @Test
    public void employeeCreatesAnnualLeaveThatShowsAsPending() throws Exception {
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));
        // Waits for the empty pending list to be shown first, so the create button belongs to the
        // loaded hub.
        list(hub, O3RequestFragment.class, R.id.list_news_event, 0);
        hub.findViewById(R.id.o3_create_o3_button).performClick();
        O3CreateRequestFragment form = openForm(hub);

        chooseType(form, "Annual Leave");
        // The add-date button only becomes visible after a type is chosen, so the test waits for
        // it.
        waitFor("date button", visible(form, R.id.fab_leave_add_date));
        pickDate(hub, form.getView().findViewById(R.id.fab_leave_add_date), MONDAY);
        pickDate(hub, form.getView().findViewById(R.id.fab_leave_add_date), MONDAY.plusDays(1));
        // Each picked day adds one row, so two picks give two.
        assertEquals(2, ((RecyclerView) form.getView().findViewById(R.id.common_list_data)).getAdapter().getItemCount());
        ((EditText) form.getView().findViewById(R.id.o3_insert_remark)).setText("Liburan keluarga");
        form.getView().findViewById(R.id.o3_insert_save_button).performClick();

        RecyclerView pending = list(hub, O3RequestFragment.class, R.id.list_news_event, 1);
        assertTrue(ShadowToast.showedToast("Pengajuan cuti/ijin berhasil"));
        assertTrue(text(pending).contains("Liburan keluarga"));
        // Exactly one request for the employee's NPK proves the save posted once.
        List<JsonObject> stored = backend.store().where("o3Requests", "npk", "10001");
        assertEquals(1, stored.size());
        assertEquals("5071", stored.get(0).get("status").getAsString());
        // supervisorId must be the employee's direct head from the backend's employee record.
        assertEquals("EMP002", stored.get(0).get("supervisorId").getAsString());
        // Details keep the ISO date text, which is what LocalDate.toString gives, so
        // MONDAY.toString() compares directly.
        assertEquals(MONDAY.toString(), stored.get(0).getAsJsonArray("details").get(0).getAsJsonObject().get("o3DateText").getAsString());
        assertEquals(2, stored.get(0).getAsJsonArray("details").size());
    }

    @Test
    public void sickLeaveTakesLetterPhotoAndServerEndDate() throws Exception {
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));
        list(hub, O3RequestFragment.class, R.id.list_news_event, 0);
        hub.findViewById(R.id.o3_create_o3_button).performClick();
        O3CreateRequestFragment form = openForm(hub);

        chooseType(form, "Sick Leave");
        ((EditText) form.getView().findViewById(R.id.edtDuration)).setText("3");
        LocalDate friday = MONDAY.plusDays(4);
        pickDate(hub, form.getView().findViewById(R.id.txtstardate), friday);
        // 3 working days from a Friday end on Tuesday.
        waitFor("end date", startsWith((TextView) form.getView().findViewById(R.id.txtEnddate), friday.plusDays(4)));
        form.getView().findViewById(R.id.served_on_get_picture).performClick();
        // The photo button starts a camera activity for a result; its intent is captured here and
        // answered below.
        Intent camera = shadowOf(hub).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Returns a 320 by 240 bitmap in the "data" extra as the camera result, which the form
        // takes as the letter photo.
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, photo);
        ((EditText) form.getView().findViewById(R.id.o3_insert_remark)).setText("Demam");
        form.getView().findViewById(R.id.o3_insert_save_button).performClick();

        list(hub, O3RequestFragment.class, R.id.list_news_event, 1);
        JsonObject stored = backend.store().where("o3Requests", "npk", "10001").get(0);
        assertEquals("3", stored.get("duration").getAsString());
        // One detail row for each of the three working days.
        assertEquals(3, stored.getAsJsonArray("details").size());
        assertEquals(friday.toString(), stored.getAsJsonArray("details").get(0).getAsJsonObject().get("o3DateText").getAsString());
        // The request's image field must name the file the backend stored in leavePhotos.
        assertEquals(stored.get("image").getAsString(), backend.store().table("leavePhotos").get(0).get("file").getAsString());
        // The detail and the direct head's approval show the three days from Friday to Tuesday.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        clickText(hub, "Type Sick Leave");
        // The employee's detail shows start and end in dd-MM-yyyy separated by a newline; the
        // approval detail below puts " -" before the newline.
        assertEquals(friday.format(shown) + "\n" + friday.plusDays(4).format(shown),
                ((TextView) page(hub, O3RequestDetailFragment.class).getView().findViewById(R.id.date_leave)).getText().toString());
        // A second login as the direct head in the same test sees the same backend store.
        AppCompatActivity approvals = openMenu(loginWithLeaveTypes("sri"), "Leave Approval");
        list(approvals, O3RequestApprovalFragment.class, R.id.common_list_data, 1);
        clickText(approvals, "Type Sick Leave");
        assertEquals(friday.format(shown) + " -\n" + friday.plusDays(4).format(shown),
                ((TextView) page(approvals, O3ApprovalDetailFragment.class).getView().findViewById(R.id.leave_request_tanggal_cuti)).getText().toString());
    }

    @Test
    public void bereavementLeaveEndDateFollowsTheCity() throws Exception {
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));
        list(hub, O3RequestFragment.class, R.id.list_news_event, 0);
        hub.findViewById(R.id.o3_create_o3_button).performClick();
        O3CreateRequestFragment form = openForm(hub);

        chooseType(form, "Bereavement Leave");
        // Wednesday plus 1 day is Thursday, the end for the base two days.
        LocalDate wednesday = MONDAY.plusDays(2);
        pickDate(hub, form.getView().findViewById(R.id.txtstardate), wednesday);
        TextView end = (TextView) form.getView().findViewById(R.id.txtEnddate);
        waitFor("end date of 2 days", startsWith(end, wednesday.plusDays(1)));
        final AutoCompleteTextView city = (AutoCompleteTextView) form.getView().findViewById(R.id.autocomplete_city);
        // A partial name; the wait below requires exactly one suggestion with that exact text.
        city.setText("Sura");
        waitFor("city suggestion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.getAdapter().getCount() == 1 && "3578 - Surabaya".equals(city.getAdapter().getItem(0));
            }
        });
        // The click is sent to the suggestion row's inner layout, built through the adapter with
        // the field's parent, rather than to the field.
        city.getAdapter().getView(0, null, (ViewGroup) city.getParent()).findViewById(R.id.autocomplete_linear_layout).performClick();
        // 2 days, 1 more outside Jabodetabek and 2 more past 500 km: 5 working days, over the weekend.
        waitFor("end date of 5 days", startsWith(end, wednesday.plusDays(6)));
    }

    @Test
    public void waitingListsLoadTheNextPageOnScroll() throws Exception {
        // Seven waiting requests a week apart, each on its own day.
        for (int i = 0; i < 7; i++) {
            storeLeave("10001", "1000", Status.WAITING, MONDAY.plusWeeks(i));
        }
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));
        // scrollUntil expects 7 rows, which the lists only reach once scrolling has loaded their
        // later pages; the same holds for the direct head's list.
        scrollUntil((RecyclerView) page(hub, O3RequestFragment.class).getView().findViewById(R.id.list_news_event), 7);
        AppCompatActivity approvals = openMenu(loginWithLeaveTypes("sri"), "Leave Approval");
        scrollUntil((RecyclerView) page(approvals, O3RequestApprovalFragment.class).getView().findViewById(R.id.common_list_data), 7);
    }

    @Test
    public void employeeCancelsPendingRequestFromItsDetail() throws Exception {
        // A waiting two-day request, so the detail's date text has a start date to check.
        storeLeave("10001", "1000", Status.WAITING, MONDAY, MONDAY.plusDays(1));
        AppCompatActivity hub = openLeaveHub(loginWithLeaveTypes("budi"));
        list(hub, O3RequestFragment.class, R.id.list_news_event, 1);

        clickText(hub, "Type Annual Leave");
        O3RequestDetailFragment detail = page(hub, O3RequestDetailFragment.class);
        assertEquals("Annual Leave", ((TextView) detail.getView().findViewById(R.id.leave_type)).getText().toString());
        String shown = ((TextView) detail.getView().findViewById(R.id.date_leave)).getText().toString();
        assertTrue(shown.contains(MONDAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        // Cancelling from the detail must empty the pending list and store status 5074.
        detail.getView().findViewById(R.id.leaveRequestCancelButton).performClick();

        list(hub, O3RequestFragment.class, R.id.list_news_event, 0);
        assertTrue(ShadowToast.showedToast("success save"));
        assertEquals("5074", backend.store().where("o3Requests", "npk", "10001").get(0).get("status").getAsString());
        clickText(hub, "Selesai");
        // The cancelled request then shows in the done list with status text "Batal".
        assertTrue(text(list(hub, O3RequestDoneFragment.class, R.id.common_list_data, 1)).contains("Status: Batal"));
    }

    @Test
    public void directHeadApprovesAndEmployeeSeesTheOutcome() throws Exception {
        storeLeave("10001", "1000", Status.WAITING, MONDAY, MONDAY.plusDays(1));
        HomeActivity home = loginWithLeaveTypes("sri");
        // The tile's notification icon is visible because a waiting request for this direct head
        // exists.
        assertEquals(View.VISIBLE, tile(home, "Leave Approval").findViewById(R.id.notification_tray_icon).getVisibility());
        AppCompatActivity approvals = openMenu(home, "Leave Approval");
        list(approvals, O3RequestApprovalFragment.class, R.id.common_list_data, 1);

        clickText(approvals, "Type Annual Leave");
        O3ApprovalDetailFragment detail = page(approvals, O3ApprovalDetailFragment.class);
        ((EditText) detail.getView().findViewById(R.id.approval_leave_remark)).setText("Disetujui, selamat berlibur");
        // The approve button in this detail uses the id o3_insert_save_button.
        detail.getView().findViewById(R.id.o3_insert_save_button).performClick();

        list(approvals, O3RequestApprovalFragment.class, R.id.common_list_data, 0);
        assertTrue(ShadowToast.showedToast("success save"));
        JsonObject stored = backend.store().where("o3Requests", "npk", "10001").get(0);
        assertEquals("5072", stored.get("status").getAsString());
        assertEquals("Disetujui, selamat berlibur", stored.get("remarkApproval").getAsString());
        // The approved request moves to the direct head's done list.
        list(approvals, O3RequestApprovalDoneFragment.class, R.id.common_list_data, 1);

        // A plain login here; the leave types were already loaded by the direct head's login
        // above.
        AppCompatActivity hub = openLeaveHub(login("budi", "rahasia"));
        assertTrue(text(list(hub, LeaveBalanceFragment.class, R.id.listLeaveBalance, 1)).contains("Balance: 10"));
        clickText(hub, "Selesai");
        assertTrue(text(list(hub, O3RequestDoneFragment.class, R.id.common_list_data, 1)).contains("Status: Diterima"));
    }

    @Test
    public void rejectionNeedsARemarkAndLeavesTheBalance() throws Exception {
        // The letter's file name is no Base64 text; the detail still opens.
        storeLeave("10001", "1000", Status.WAITING, MONDAY).addProperty("image", "surat-1.jpg");
        AppCompatActivity approvals = openMenu(loginWithLeaveTypes("sri"), "Leave Approval");
        list(approvals, O3RequestApprovalFragment.class, R.id.common_list_data, 1);
        clickText(approvals, "Type Annual Leave");
        O3ApprovalDetailFragment detail = page(approvals, O3ApprovalDetailFragment.class);

        // Rejecting with an empty remark shows a toast and leaves the stored status at 5071.
        detail.getView().findViewById(R.id.o3_insert_cancel_button).performClick();
        assertTrue(ShadowToast.showedToast("remark can not be empty"));
        assertEquals("5071", backend.store().where("o3Requests", "npk", "10001").get(0).get("status").getAsString());
        ((EditText) detail.getView().findViewById(R.id.approval_leave_remark)).setText("Jadwal proyek padat");
        detail.getView().findViewById(R.id.o3_insert_cancel_button).performClick();

        list(approvals, O3RequestApprovalFragment.class, R.id.common_list_data, 0);
        assertEquals("5073", backend.store().where("o3Requests", "npk", "10001").get(0).get("status").getAsString());
        AppCompatActivity hub = openLeaveHub(login("budi", "rahasia"));
        // After the rejection the employee's balance reads 12, whereas after an approval it reads
        // 10.
        assertTrue(text(list(hub, LeaveBalanceFragment.class, R.id.listLeaveBalance, 1)).contains("Balance: 12"));
    }

    @Test
    public void directHeadApprovesASelectedServe() throws Exception {
        HomeActivity home = login("sri", "rahasia");
        assertEquals(View.VISIBLE, tile(home, "Service Approval").findViewById(R.id.notification_tray_icon).getVisibility());
        AppCompatActivity approvals = openMenu(home, "Service Approval");
        // One serve row is expected on the first tab.
        RecyclerView serves = list(approvals, ServeApprovalFragment.class, R.id.list_attendance_approval, 1);
        assertTrue(text(serves).contains("Perawatan AC"));

        View row = clickableAround(approvals, "Perawatan AC");
        // A long press selects the row, which makes the approve action available; the dialog's
        // positive button confirms.
        row.performLongClick();
        approvals.findViewById(R.id.attendance_approval_approved).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        list(approvals, ServeApprovalFragment.class, R.id.list_attendance_approval, 0);
        assertTrue(ShadowToast.showedToast("Success"));
        // Only SRV1 changes to 1002; SRV2 keeps 1001, so the approval touched only the selected
        // serve.
        assertEquals("1002", backend.store().first("serves", "servedId", "SRV1").get("status").getAsString());
        assertEquals("1001", backend.store().first("serves", "servedId", "SRV2").get("status").getAsString());
    }

    @Test
    public void directHeadApprovesAProjectServeAndTheSelectionCloses() throws Exception {
        AppCompatActivity approvals = openMenu(login("sri", "rahasia"), "Service Approval");
        // Tab 1 holds the project serves.
        tab(approvals, 1);
        RecyclerView serves = list(approvals, ServeApprovalProjectFragment.class, R.id.list_attendance_approval, 1);
        View page = page(approvals, ServeApprovalProjectFragment.class).getView();
        View row = find(serves, "Sales");
        // The text view itself is not long-clickable, so the loop climbs to the ancestor that is.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The selection opens the approve and reject panel before approving.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_layout_approve_reject).getVisibility());
        page.findViewById(R.id.attendance_approval_approved).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        list(approvals, ServeApprovalProjectFragment.class, R.id.list_attendance_approval, 0);
        assertTrue(ShadowToast.showedToast("Success"));
        assertEquals("1002", backend.store().first("serves", "servedId", "SRV2").get("status").getAsString());
        assertEquals("1001", backend.store().first("serves", "servedId", "SRV1").get("status").getAsString());
        // The approved serve is no longer selected: the approve and reject panel closes.
        assertEquals(View.GONE, page.findViewById(R.id.linear_layout_approve_reject).getVisibility());
    }

    @Test
    public void aServeServedOffThroughTheAppWaitsInTheDirectHeadsList() throws Exception {
        // A serve dated 24 hours ago (86400000 ms) and served off 8 hours later (8 × 3600000 ms),
        // as an offline sync would send it.
        ServedEntity serve = new ServedEntity();
        serve.setServedId("10001-yesterday");
        serve.setUserId("EMP001");
        serve.setNpk("10001");
        serve.setName("Budi Santoso");
        serve.setServeOnTime(System.currentTimeMillis() - 86400000L);
        serve.setServeOnLocation("Jl. Sudirman 1, Jakarta");
        serve.setServeGroupId("INT");
        serve.setServeGroupName("Internal");
        serve.setActivityName("Office Work");
        serve.setAssignmentName("Rapat mingguan");
        serve.setServeOffTime(System.currentTimeMillis() - 86400000L + 8 * 3600000L);
        // The sync goes through the app's own Retrofit service to the test backend;
        // toBlocking().first() waits for the reply and requires a true status.
        assertTrue(ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, RuntimeEnvironment.getApplication())
                .syncOfflineServeOnOff("000", "000", "EMP001", Collections.singletonList(serve)).toBlocking().first().isStatus());

        AppCompatActivity approvals = openMenu(login("sri", "rahasia"), "Service Approval");
        // Two rows now: the synced serve plus the one row the list shows without it.
        RecyclerView serves = list(approvals, ServeApprovalFragment.class, R.id.list_attendance_approval, 2);
        assertTrue(text(serves).contains("Budi Santoso (10001)"));
        assertTrue(text(serves).contains("Rapat mingguan"));
    }

    @Test
    public void directHeadApprovesAnAttendanceCorrection() throws Exception {
        HomeActivity home = login("sri", "rahasia");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_approval, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        AppCompatActivity approvals = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        clickText(approvals, "Absen");
        list(approvals, ExceptionHandlingApprovalFragment.class, R.id.common_list_data, 1);

        clickText(approvals, "Budi Santoso - 10001");
        ExceptionHandlingApprovalDetailFragment detail = page(approvals, ExceptionHandlingApprovalDetailFragment.class);
        assertEquals("HP ketinggalan", ((TextView) detail.getView().findViewById(R.id.reason)).getText().toString());
        detail.getView().findViewById(R.id.ad_hoc_save_button).performClick();

        // The save finishes asynchronously, so the test waits for its toast before checking the
        // store.
        waitFor("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("Data berhasil disimpan");
            }
        });
        assertEquals("9001", backend.store().first("attendanceCorrections", "id", "KOR1").get("status").getAsString());
        // Tapping "Absen" again reloads the list, which must now be empty.
        clickText(approvals, "Absen");
        list(approvals, ExceptionHandlingApprovalFragment.class, R.id.common_list_data, 0);
    }

    // ---------------------------------------------------------------- steps

    private HomeActivity loginWithLeaveTypes(String username) throws Exception {
        // Logs in, then looks through the services the login started to run the leave type
        // download by hand.
        HomeActivity home = login(username, "rahasia");
        Intent started;
        // Started services are only recorded, so the loop takes them one by one until
        // LeaveTypeService appears.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(LeaveTypeService.class.getName())) {
                // Creates the service from its own start intent and delivers one start command
                // (flags 0, startId 1).
                Robolectric.buildService(LeaveTypeService.class, started).create().startCommand(0, 1);
                waitFor("leave types", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Done once the locally saved leave types number as many as the backend's
                        // leaveTypes table.
                        return LeaveTypeDto.count(LeaveTypeDto.class) == backend.store().table("leaveTypes").size();
                    }
                });
                return home;
            }
        }
        // Reached when the queue runs out without a LeaveTypeService start.
        throw new AssertionError("LeaveTypeService was not started");
    }

    private AppCompatActivity openLeaveHub(HomeActivity home) throws Exception {
        return openMenu(home, "Leave Request");
    }

    /** Taps a Services tile and returns the DetailActivity it opens. */
    private static AppCompatActivity openMenu(HomeActivity home, String tile) throws Exception {
        // Clicks the tile's text, then hands over to openDetail, which returns the activity the
        // tile starts.
        clickText(home, tile);
        return openDetail(home);
    }

    /** The create form once its unavailable days and balances have loaded. */
    private static O3CreateRequestFragment openForm(AppCompatActivity activity) throws Exception {
        O3CreateRequestFragment form = page(activity, O3CreateRequestFragment.class);
        waitFor("unavailable days", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form is ready once the most recent dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return form;
    }

    /** The Services tile that shows the name. */
    private static View tile(Activity activity, String name) throws Exception {
        // Called here for its wait until the name is shown; the clickable view it returns is not
        // used.
        clickableAround(activity, name);
        View view = findShown(activity.getWindow().getDecorView(), name);
        // findViewById searches a view's whole subtree, so this stops at the first ancestor that
        // contains the notification icon.
        while (view.findViewById(R.id.notification_tray_icon) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void chooseType(O3CreateRequestFragment form, String name) {
        Spinner spinner = (Spinner) form.getView().findViewById(R.id.spinner_leave_request_type);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The spinner's items are compared as strings with the given name.
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idles the main looper so the selection listener runs before the caller goes on.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No leave type " + name);
    }

    /** Taps the view that opens a date picker, selects the day and presses OK. */
    private static void pickDate(Activity activity, View opener, LocalDate day) {
        // The month is passed zero-based, so March gives 3 - 1 = 2.
        pickDate(activity, opener, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    private static <T extends Fragment> T page(AppCompatActivity activity, Class<T> type) throws Exception {
        // Waits until a shown fragment of that type exists, then looks it up again to return it.
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activity, type) != null;
            }
        });
        return find(activity, type);
    }

    /** The page of that type now on screen. */
    private static <T extends Fragment> T find(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : fragments(activity.getSupportFragmentManager())) {
            // Requiring a shown view skips fragments whose views exist but sit on a hidden page.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The list of a page once it holds the given number of rows. */
    private static RecyclerView list(AppCompatActivity activity, Class<? extends Fragment> type, int id, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) page(activity, type).getView().findViewById(id);
        waitFor(type.getSimpleName() + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires the list to be visible and hold exactly that many rows, so 0 also waits
                // for an empty list that has loaded.
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == rows;
            }
        });
        // One more idle lets the rows bind before the caller reads their text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    private static Callable<Boolean> startsWith(final TextView view, final LocalDate day) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // LocalDate.toString gives yyyy-MM-dd, so the field must start with the ISO date.
                return view.getText().toString().startsWith(day.toString());
            }
        };
    }

    private static Callable<Boolean> visible(final Fragment fragment, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /** Clicks the nearest clickable view around the text shown. */
    private static void clickText(Activity activity, String shown) throws Exception {
        clickableAround(activity, shown).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View clickableAround(final Activity activity, final String shown) throws Exception {
        waitFor("text " + shown, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findShown(activity.getWindow().getDecorView(), shown) != null;
            }
        });
        View view = findShown(activity.getWindow().getDecorView(), shown);
        // Climbs from the text to the first ancestor with a click listener, such as the row that
        // holds it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first, every TextView's text followed by a newline, so contains() can check text
     * across all rows of a list.
     */
    private static String text(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ---------------------------------------------------------------- server data

    private interface Status {
        /**
         * The only two codes storeLeave is given; other statuses appear only as values the tests
         * assert.
         */
        String WAITING = "5071";
        String APPROVED = "5072";
    }

    /** A leave request as the server keeps one filed by the employee with the NPK. */
    private JsonObject storeLeave(String npk, String type, String status, LocalDate... days) {
        // The employee with that NPK must already be in the backend, as must the leave type with
        // that id.
        JsonObject employee = backend.store().first("employees", "npk", npk);
        JsonObject leave = new JsonObject();
        leave.addProperty("o3RequestId", backend.store().newId());
        leave.addProperty("npk", npk);
        leave.addProperty("userId", employee.get("employeeId").getAsString());
        leave.addProperty("name", employee.get("employeeName").getAsString());
        leave.addProperty("supervisorId", employee.get("directHead").getAsString());
        leave.addProperty("requestType", type);
        leave.addProperty("requestName", backend.store().first("leaveTypes", "leavecutiid", type).get("name").getAsString());
        leave.addProperty("requestDate", System.currentTimeMillis());
        leave.addProperty("remark", "Keperluan keluarga");
        leave.addProperty("status", status);
        // A waiting request has approveDate 0; any other status gets the current time.
        leave.addProperty("approveDate", Status.WAITING.equals(status) ? 0 : System.currentTimeMillis());
        JsonArray details = new JsonArray();
        for (LocalDate day : days) {
            JsonObject detail = new JsonObject();
            detail.addProperty("o3RequestDetailId", backend.store().newId());
            // Each day is stored as epoch millis at the start of that day in the system time zone,
            // beside its ISO text.
            detail.addProperty("o3date", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            detail.addProperty("o3DateText", day.toString());
            detail.addProperty("fullDay", "Y");
            details.add(detail);
        }
        leave.add("details", details);
        // Returns the record insert gives back, so a caller can chain on it.
        return backend.store().insert("o3Requests", leave);
    }
}
