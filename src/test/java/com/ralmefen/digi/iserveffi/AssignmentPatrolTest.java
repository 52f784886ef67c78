/*
 * Walks ad hoc assignments and patrols through the app's own screens: supervisor sri creates
 * accidental, event and substitute assignments or approves a leave with a substitute, employee
 * budi accepts, rejects and serves assignments, and patrols and activity reports are scanned,
 * filled and stored. Each flow opens a DetailActivity from the home card or the drawer, waits with
 * shown() for the page of a fragment class, acts on its views and then checks the rows the backend
 * store holds. The static helpers stand in for the user, the camera app, the QR scanner library
 * and the date pickers, and the list helpers force a layout so that RecyclerView rows exist to
 * click. placeDevice must run before the page that reads the position opens.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;
import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.fragment.assignment.AdhocRejectFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocAccidentalAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocEventAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocSubstituteAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocSubstituteAssignmentListFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAcceptedAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentViewDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocDoneAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.O3assignmentDetail;
import com.ralmefen.digi.iserveffi.fragment.assignment.SelectLocationFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.ServeOnForAdHocAssignment;
import com.ralmefen.digi.iserveffi.fragment.assignment.ServeOnTugasKhusus;
import com.ralmefen.digi.iserveffi.fragment.patrol.CommonPatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.CommonPatrolScanFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.ListDonePatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolKhususScanFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolMenuFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolScanFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.ViewPatrolDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.VisitPatrolFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Builds on Harness for the backend store, login(), drawer(), openDetail() and waitFor(); tests
 * start from store rows named by their ids, such as AH01 and AH02, and change them directly when a
 * flow needs another starting state.
 */
public class AssignmentPatrolTest extends Harness {

    @Test
    public void employeeAcceptsANewAssignmentFromTheHomeCard() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        // The ad hoc card on the home dashboard opens the assignment tabs in a DetailActivity.
        home.findViewById(R.id.dashboardAdHoc).performClick();
        final DetailActivity detail = openDetail(home);

        // The new-assignments tab must list exactly one row, AH01, before it is opened.
        RecyclerView fresh = list(detail, EmployeeAdHocAssignmentFragment.class, 1);
        clickRow(fresh, 0);
        waitFor("detail page", shown(detail, EmployeeAdHocAssignmentViewDetailFragment.class));
        assertEquals("Tugas Khusus", text(detail, R.id.type_tugas));
        assertEquals("PT Maju Jaya", text(detail, R.id.served_on_customer));
        assertEquals("Head Office", text(detail, R.id.nama_proyek));
        ((EditText) detail.findViewById(R.id.remark)).setText("Siap");
        detail.findViewById(R.id.accept_assignment).performClick();

        // The wait compares with the latest toast only, so it passes once the save has answered.
        waitFor("saved toast", toast("Data berhasil disimpan"));
        JsonObject stored = backend.store().first("adhocAssignments", "id", "AH01");
        // Accepting moves the status to "6003" and stores the remark typed on the page.
        assertEquals("6003", stored.get("status").getAsString());
        assertEquals("Siap", stored.get("remark").getAsString());
        // The accepted tab now lists two rows: AH02, which the serve test finds there alone, and
        // AH01.
        list(detail, EmployeeAdHocAcceptedAssignmentFragment.class, 2);
    }

    @Test
    public void employeeServesOnAnAcceptedAssignmentWithPhotoAndLocation() throws Exception {
        // Placed before login so that the serve page reads this position.
        placeDevice(-6.2089, 106.8457);
        HomeActivity home = login("budi", "rahasia");
        home.findViewById(R.id.dashboardAdHoc).performClick();
        DetailActivity detail = openDetail(home);
        // The only accepted row at the start is AH02, a Tugas Pengganti, so the general serve page
        // opens.
        clickRow(list(detail, EmployeeAdHocAcceptedAssignmentFragment.class, 1), 0);
        waitFor("serve page", shown(detail, ServeOnForAdHocAssignment.class));
        assertEquals("Tugas Pengganti", text(detail, R.id.type));

        takePhoto(detail, R.id.served_on_get_picture);
        // Lets the page handle the camera result before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.served_on_button_save).performClick();

        waitFor("serve stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().table("adhocServes").isEmpty();
            }
        });
        JsonObject serve = backend.store().table("adhocServes").get(0);
        assertEquals("AH02", serve.get("adhocid").getAsString());
        assertEquals("ADHOC", serve.get("kind").getAsString());
        // The stored latitude equals the placed fix to within 1e-9, so the serve used the device
        // position.
        assertEquals(-6.2089, serve.get("serveOnLatitude").getAsDouble(), 1e-9);
        // The picture is sent as text, so more than 100 characters shows that the 100 by 75 bitmap
        // was encoded.
        assertTrue(serve.get("image").getAsString().length() > 100);
        // After serve on, the assignment's status reads "6002".
        assertEquals("6002", backend.store().first("adhocAssignments", "id", "AH02").get("status").getAsString());
        waitFor("back home", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().getBoolean("isServerOnAdhoc", false);
            }
        });

        // Switches on automatic time in the system settings, then runs the services the app has
        // started, before waiting for the home tab to show the running serve and at least one
        // ResultEntity row.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        runStartedServices();
        waitFor("the running serve on the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.attendance_serve_on_panel).getVisibility() == View.VISIBLE && ResultEntity.count(ResultEntity.class) > 0;
            }
        });
        DetailActivity off = openServeOff(home);
        ((EditText) off.findViewById(R.id.serve_off_description)).setText("Shift selesai");
        off.findViewById(R.id.served_off_button_save).performClick();
        waitFor("ad hoc serve off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !prefs().getBoolean("isServerOnAdhoc", true);
            }
        });
        // Serve off updates the serves row with the same servedId as the stored ad hoc serve, to
        // status "1001".
        assertEquals("1001", backend.store().first("serves", "servedId", serve.get("servedId").getAsString()).get("status").getAsString());

        // AH01 is marked accepted directly in the store so it can be served without going through
        // the accept page again.
        backend.store().first("adhocAssignments", "id", "AH01").addProperty("status", "6003");
        home.findViewById(R.id.dashboardAdHoc).performClick();
        DetailActivity again = openDetail(home);
        ((ViewPager) again.findViewById(R.id.common_viewpager)).setCurrentItem(2);
        // The done tab lists the served AH02, and the accepted tab now holds only AH01.
        list(again, EmployeeAdHocDoneAssignmentFragment.class, 1);
        clickRow(list(again, EmployeeAdHocAcceptedAssignmentFragment.class, 1), 0);
        // AH01 is a Tugas Khusus, so its row opens ServeOnTugasKhusus instead of the general serve
        // page.
        waitFor("next serve page", shown(again, ServeOnTugasKhusus.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.served_on_button_save).getVisibility());
        again.findViewById(R.id.served_on_button_save).performClick();
        waitFor("next serve stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for exactly two serves shows that the second serve was stored beside the
                // first.
                return backend.store().table("adhocServes").size() == 2;
            }
        });
    }

    static void placeDevice(double latitude, double longitude) {
        // The fix's time is left at 0, so GoogleLocationService takes any GPS last known fix over
        // this one when both providers are enabled.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sets the last known network fix, which a page using GoogleLocationService gets at once,
        // without waiting for a location update.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Taps the photo card and answers the camera with a picture, as the camera app would. */
    static void takePhoto(AppCompatActivity activity, int card) {
        activity.findViewById(card).performClick();
        // The card must have started the camera for a result; this takes that request, including
        // its request code.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Without an output file, a capture result carries a small bitmap in its "data" extra, so
        // a 100 by 75 picture of one colour stands in for it.
        Bitmap picture = Bitmap.createBitmap(100, 75, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        // Answers the same intent that was started, so the activity's onActivityResult gets the
        // request code it asked with.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void acceptedTugasKhususIsServedThroughItsOwnRoute() throws Exception {
        // With AH01 accepted in the store, the accepted tab starts with two rows, and row 0 is the
        // Tugas Khusus.
        backend.store().first("adhocAssignments", "id", "AH01").addProperty("status", "6003");
        placeDevice(-6.2089, 106.8457);
        HomeActivity home = login("budi", "rahasia");
        home.findViewById(R.id.dashboardAdHoc).performClick();
        DetailActivity detail = openDetail(home);
        clickRow(list(detail, EmployeeAdHocAcceptedAssignmentFragment.class, 2), 0);
        waitFor("serve page", shown(detail, ServeOnTugasKhusus.class));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.served_on_button_save).performClick();

        waitFor("serve stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().table("adhocServes").isEmpty();
            }
        });
        // Serves stored through the Tugas Khusus route are marked with their own kind.
        assertEquals("TUGAS_KHUSUS", backend.store().table("adhocServes").get(0).get("kind").getAsString());
        assertEquals("6002", backend.store().first("adhocAssignments", "id", "AH01").get("status").getAsString());
    }

    @Test
    public void assignmentMenuFromTheDrawerOffersItsFourPages() throws Exception {
        HomeActivity home = login("sri", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_assignment);
        GridView grid = (GridView) detail.findViewById(R.id.gateway_grid_view);
        // The four tiles must appear in this order for the supervisor.
        assertEquals(Arrays.asList("Tugas Pengganti", "Tugas Accidental", "Tugas Event", "Tugas Ditolak"), menuNames(grid));
        tapMenu(grid, "Tugas Ditolak");
        waitFor("rejected list", shown(detail, AdhocRejectFragment.class));
    }

    static List<String> menuNames(GridView grid) {
        // Names are read from the adapter's DynamicMenuItem entries in adapter order, not from the
        // views on screen.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((DynamicMenuItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    static void tapMenu(GridView grid, String name) {
        int position = menuNames(grid).indexOf(name);
        // The tile is made fresh by getView rather than taken from the laid-out grid, so only a
        // listener that the adapter attaches there is exercised by the click.
        View tile = grid.getAdapter().getView(position, null, grid);
        tile.findViewById(R.id.dynamic_menu_card_view).performClick();
    }

    @Test
    public void supervisorCreatesAnAccidentalAssignmentForAnEmployee() throws Exception {
        HomeActivity home = login("sri", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_assignment);
        tapMenu((GridView) detail.findViewById(R.id.gateway_grid_view), "Tugas Accidental");
        waitFor("accidental form", shown(detail, CreateAdHocAccidentalAssignmentFragment.class));

        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_customer), "Maju", "PT Maju Jaya");
        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_worklocation), "Head", "Head Office");
        final TextView latLong = (TextView) detail.findViewById(R.id.worklocation_lat_long);
        // The work location's coordinates are filled in after the pick, so the test waits for the
        // latitude to arrive.
        waitFor("mapping", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latLong.getText().toString().startsWith("-6.2088");
            }
        });
        addEmployee(detail, "budi", "budi - Budi Santoso");
        // The time field opens a date picker and then two time pickers, for the start and the end.
        detail.findViewById(R.id.spinner_add_hoc_event_time).performClick();
        // The picker's months start at 0, so month 4 with day 25 is stored below as "25-05-2024".
        answerDateAndTimes(detail, 2024, 4, 25, 2);
        detail.findViewById(R.id.ad_hoc_save_button).performClick();

        waitFor("saved toast", toast("Data berhasil disimpan"));
        // Type "6006" marks the accidental assignment; only the one created here is expected.
        JsonObject stored = backend.store().where("adhocAssignments", "type", "6006").get(0);
        assertEquals("EMP001", stored.get("employeeId").getAsString());
        assertEquals("6001", stored.get("status").getAsString());
        assertEquals("Head Office", stored.get("worklocationName").getAsString());
        assertEquals("25-05-2024", stored.get("assignmentDateString").getAsString());
        // The radius is stored as text and read back as "100.0".
        assertEquals("100.0", stored.get("radius").getAsString());
    }

    @Test
    public void supervisorCreatesAnEventAssignmentAtAPlaceChosenOnTheMap() throws Exception {
        placeDevice(-6.1900, 106.8300);
        HomeActivity home = login("sri", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_assignment);
        tapMenu((GridView) detail.findViewById(R.id.gateway_grid_view), "Tugas Event");
        waitFor("event form", shown(detail, CreateAdHocEventAssignmentFragment.class));

        detail.findViewById(R.id.add_hoc_event_location_text_1).performClick();
        waitFor("map page", shown(detail, SelectLocationFragment.class));
        final TextView chosen = (TextView) detail.findViewById(R.id.selected_location);
        // The map page selects the device's own position, which placeDevice set, and labels it
        // "Lokasi Saya".
        waitFor("own position on the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lokasi Saya".equals(chosen.getText().toString());
            }
        });
        detail.findViewById(R.id.button_save_map).performClick();
        waitFor("event form again", shown(detail, CreateAdHocEventAssignmentFragment.class));
        assertEquals("Lokasi Saya", text(detail, R.id.add_hoc_event_location_text_1));
        ((EditText) detail.findViewById(R.id.add_hoc_event_location_text_2)).setText("Lantai 3");

        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_customer), "Sinar", "PT Sinar Abadi");
        addEmployee(detail, "budi", "budi - Budi Santoso");
        detail.findViewById(R.id.spinner_add_hoc_event_time).performClick();
        // Month 5 is June with zero-based months, hence "03-06-2024" below.
        answerDateAndTimes(detail, 2024, 5, 3, 2);
        detail.findViewById(R.id.ad_hoc_save_button).performClick();

        waitFor("saved toast", toast("Data berhasil disimpan"));
        JsonObject stored = backend.store().where("adhocAssignments", "type", "6004").get(0);
        assertEquals("EMP001", stored.get("employeeId").getAsString());
        assertEquals("PT Sinar Abadi", stored.get("customerName").getAsString());
        // The stored latitude is the placed -6.19, carried from the map page through the form.
        assertEquals(-6.19, stored.get("latitude").getAsDouble(), 1e-9);
        assertEquals("03-06-2024", stored.get("assignmentDateString").getAsString());
    }

    @Test
    public void supervisorCreatesASubstituteAssignment() throws Exception {
        final DetailActivity detail = substituteForm(login("sri", "rahasia"));

        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_employee_substitute_1), "dewi", "dewi - Dewi Lestari");
        waitFor("schedule of the replaced employee", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The replaced employee's schedule fills the coordinates; the test waits until
                // they begin with dewi's work location.
                return text(detail, R.id.ad_hoc_subsitute_lat_long).startsWith("-6.2297");
            }
        });
        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_employee_substitute_changed), "budi", "budi - Budi Santoso");
        ((Spinner) detail.findViewById(R.id.spinner_add_hoc_payment_type)).setSelection(1);
        ((EditText) detail.findViewById(R.id.assignment_remark)).setText("Gantikan Dewi");
        detail.findViewById(R.id.ad_hoc_save_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        waitFor("saved toast", toast("Data berhasil disimpan"));
        // Index 1 is the new row, since one "6005" assignment is already in the store.
        JsonObject stored = backend.store().where("adhocAssignments", "type", "6005").get(1);
        assertEquals("EMP001", stored.get("employeeId").getAsString());
        // The origin employee is the one replaced, dewi, while employeeId is the substitute budi.
        assertEquals("EMP004", stored.get("orginEmployeeId").getAsString());
        assertEquals("Dewi Lestari", stored.get("replacedEmployee").getAsString());
        assertEquals("Gudang Sinar", stored.get("worklocationName").getAsString());
        // Spinner position 1 is stored as "Dibayar".
        assertEquals("Dibayar", stored.get("paymentType").getAsString());
        assertEquals("6001", stored.get("status").getAsString());
    }

    @Test
    public void substituteIsNotSavedWithTheScheduleOfAnEarlierPick() throws Exception {
        final DetailActivity detail = substituteForm(login("sri", "rahasia"));

        AutoCompleteTextView replaced = (AutoCompleteTextView) detail.findViewById(R.id.autocomplete_employee_substitute_1);
        pick(replaced, "dewi", "dewi - Dewi Lestari");
        waitFor("schedule of the replaced employee", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.ad_hoc_subsitute_lat_long).startsWith("-6.2297");
            }
        });
        // Removes the EMP002 schedules, so that picking sri next finds no schedule.
        backend.store().table("workSchedules").removeAll(backend.store().where("workSchedules", "userId", "EMP002"));
        pick(replaced, "sri", "sri - Sri Wahyuni");
        // The loading dialog shown for the schedule search; its closing marks the end of the
        // search that found nothing.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("schedule search without rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        pick((AutoCompleteTextView) detail.findViewById(R.id.autocomplete_employee_substitute_changed), "budi", "budi - Budi Santoso");
        ((Spinner) detail.findViewById(R.id.spinner_add_hoc_payment_type)).setSelection(1);
        detail.findViewById(R.id.ad_hoc_save_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Saving after a search without rows must be refused, even though dewi's schedule had been
        // loaded before.
        waitFor("no schedule toast", toast("Jadwal pegawai yang akan digantikan tidak ditemukan"));
        // Only the one "6005" row that was already in the store remains, so nothing was saved from
        // the earlier pick.
        assertEquals(1, backend.store().where("adhocAssignments", "type", "6005").size());
    }

    @Test
    public void supervisorApprovesALeaveNamingASubstitute() throws Exception {
        // Five more leaves wait for a substitute; the list's second page brings them.
        for (int i = 0; i < 5; i++) {
            JsonObject leave = backend.store().first("o3Requests", "o3RequestId", "O3-01").deepCopy();
            // The copy drops its id and gets a fresh o3RequestId, so each insert is a distinct
            // leave request.
            leave.remove("id");
            leave.addProperty("o3RequestId", backend.store().newId());
            backend.store().insert("o3Requests", leave);
        }
        HomeActivity home = login("sri", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_assignment);
        tapMenu((GridView) detail.findViewById(R.id.gateway_grid_view), "Tugas Pengganti");
        waitFor("substitute list", shown(detail, CreateAdHocSubstituteAssignmentListFragment.class));
        RecyclerView leaves = firstList(fragment(detail, CreateAdHocSubstituteAssignmentListFragment.class).getView());
        scrollUntil(leaves, 6);
        // Row 0 is O3-01, dewi's leave, which the name check below confirms.
        clickRow(leaves, 0);
        waitFor("leave detail", shown(detail, O3assignmentDetail.class));
        assertEquals("Dewi Lestari", text(detail, R.id.leave_request_balance_name));

        // Each day of the leave has its own row with a payment type and a substitute field.
        View day = row((RecyclerView) detail.findViewById(R.id.common_list_data), 0);
        ((Spinner) day.findViewById(R.id.spinner_add_hoc_payment_type)).setSelection(1);
        pick((AutoCompleteTextView) day.findViewById(R.id.autocomplete_o3_request), "budi", "budi - Budi Santoso");
        ((EditText) detail.findViewById(R.id.approval_leave_remark)).setText("Diganti Budi");
        detail.findViewById(R.id.o3_insert_save_button).performClick();

        waitFor("saved toast", toast("Data berhasil disimpan"));
        // Approving with a substitute sets the leave's status to "5072".
        assertEquals("5072", backend.store().first("o3Requests", "o3RequestId", "O3-01").get("status").getAsString());
        JsonObject stored = backend.store().where("adhocAssignments", "type", "6005").get(1);
        assertEquals("EMP001", stored.get("employeeId").getAsString());
        assertEquals("22-05-2024", stored.get("assignmentDateString").getAsString());
        assertEquals("Dewi Lestari", stored.get("replacedEmployee").getAsString());
        // The radius "150.0" comes from the leave's work location, not the 100.0 of the accidental
        // form.
        assertEquals("150.0", stored.get("radius").getAsString());

        // The device is placed at the replaced employee's location before budi logs in to serve.
        placeDevice(-6.2297, 106.825);
        HomeActivity budi = login("budi", "rahasia");
        budi.findViewById(R.id.dashboardAdHoc).performClick();
        DetailActivity mine = openDetail(budi);
        // budi's new tab now lists AH01 and this assignment, which sits at row 1.
        clickRow(list(mine, EmployeeAdHocAssignmentFragment.class, 2), 1);
        waitFor("detail page", shown(mine, EmployeeAdHocAssignmentViewDetailFragment.class));
        mine.findViewById(R.id.accept_assignment).performClick();
        clickRow(list(mine, EmployeeAdHocAcceptedAssignmentFragment.class, 2), 1);
        waitFor("serve page", shown(mine, ServeOnForAdHocAssignment.class));
        // On a substitute assignment, the serve page shows the replaced employee in its supervisor
        // field.
        assertEquals("Dewi Lestari", text(mine, R.id.supervisor));
        takePhoto(mine, R.id.served_on_get_picture);
        mine.findViewById(R.id.served_on_button_save).performClick();
        // The id of the stored assignment links it to its serve through adhocid.
        final String id = stored.get("id").getAsString();
        waitFor("serve on of the substitute assignment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().first("adhocServes", "adhocid", id) != null;
            }
        });
    }

    @Test
    public void assignmentTheEmployeeRejectsIsListedAsRejected() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        home.findViewById(R.id.dashboardAdHoc).performClick();
        DetailActivity detail = openDetail(home);
        clickRow(list(detail, EmployeeAdHocAssignmentFragment.class, 1), 0);
        waitFor("detail page", shown(detail, EmployeeAdHocAssignmentViewDetailFragment.class));
        ((EditText) detail.findViewById(R.id.remark)).setText("Sedang cuti");
        detail.findViewById(R.id.reject_assignment).performClick();
        waitFor("saved toast", toast("Data berhasil disimpan"));
        // Rejecting sets the status to "6007" and, as shown later, keeps the remark.
        assertEquals("6007", backend.store().first("adhocAssignments", "id", "AH01").get("status").getAsString());

        DetailActivity menu = drawer(login("sri", "rahasia"), R.id.nav_assignment);
        tapMenu((GridView) menu.findViewById(R.id.gateway_grid_view), "Tugas Ditolak");
        // The supervisor's rejected list holds the single assignment budi rejected.
        View rejected = row(list(menu, AdhocRejectFragment.class, 1), 0);
        assertEquals("Tugas Khusus", ((TextView) rejected.findViewById(R.id.add_hoc_title)).getText().toString());
        rejected.performClick();
        // A rejected row opens on the general serve page, where the rejection remark is shown.
        waitFor("the rejected assignment's page", shown(menu, ServeOnForAdHocAssignment.class));
        assertEquals("Sedang cuti", text(menu, R.id.desc2));
    }

    @Test
    public void patrolHubFromTheDrawerOffersBothPatrolsAndTheHistory() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_patrol);
        waitFor("patrol menu", shown(detail, PatrolMenuFragment.class));
        GridView grid = (GridView) fragment(detail, PatrolMenuFragment.class).getView().findViewById(R.id.gateway_grid_view);
        // Only the two patrol kinds are tiles; the history list sits on the same page.
        assertEquals(Arrays.asList("Patroli Kunjungan", "Patroli Khusus"), menuNames(grid));
        // The history starts with the one patrol already in the store.
        list(detail, ListDonePatrolFragment.class, 1);
        tapMenu(grid, "Patroli Khusus");
        waitFor("special patrol page", shown(detail, PatrolFragment.class));
    }

    @Test
    public void visitPatrolIsScannedFilledPhotographedAndStored() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_patrol);
        waitFor("patrol menu", shown(detail, PatrolMenuFragment.class));
        tapMenu((GridView) fragment(detail, PatrolMenuFragment.class).getView().findViewById(R.id.gateway_grid_view), "Patroli Kunjungan");
        waitFor("visit page", shown(detail, VisitPatrolFragment.class));
        // The scan panel shows before a scan; the form appears only after one.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_layout_patrol_scan_qr).getVisibility());

        scan(detail, PatrolScanFragment.class);
        waitFor("visit form", shown(detail, VisitPatrolFragment.class));
        // The work location comes from the QR text's siteName, and the checker comes from the
        // logged-in employee.
        assertEquals("Head Office", text(detail, R.id.patrol_worklocation));
        assertEquals("Budi Santoso", text(detail, R.id.patrol_checker));
        View item = row((RecyclerView) detail.findViewById(R.id.common_list_data), 0);
        assertEquals("Pintu Utama", ((TextView) item.findViewById(R.id.label_name)).getText().toString());
        ((EditText) item.findViewById(R.id.remark)).setText("Terkunci rapat");
        takePhoto(detail, R.id.patroli_get_picture);
        detail.findViewById(R.id.patrol_save_button).performClick();

        waitFor("saved toast", toast("Data patroli berhasil disimpan"));
        // Index 1 is the new patrol, since the store already held one.
        JsonObject stored = backend.store().table("patrols").get(1);
        // Visit patrols are stored with type "5203".
        assertEquals("5203", stored.get("patroliType").getAsString());
        // The location name is the QR text's namelokasi.
        assertEquals("Lobi Utama", stored.get("locationName").getAsString());
        assertEquals("Terkunci rapat", stored.getAsJsonArray("listPatroliDetail").get(0).getAsJsonObject().get("patroliResult").getAsString());
        // The second item's own check follows it, as the configuration names them.
        assertEquals(3, stored.getAsJsonArray("listPatroliDetail").size());
        assertEquals("Lampu Parkir", stored.getAsJsonArray("listPatroliDetail").get(2).getAsJsonObject().get("patrolitypename").getAsString());
        // The photo is stored apart in patrolImages, under the name the patrol records in
        // patroliImage.
        assertTrue(backend.store().first("patrolImages", "name", stored.get("patroliImage").getAsString()).get("base64").getAsString().length() > 100);

        // The history now lists two patrols; row 0 is opened to check its photo.
        clickRow(list(detail, ListDonePatrolFragment.class, 2), 0);
        waitFor("patrol detail", shown(detail, ViewPatrolDetailFragment.class));
        final ImageView photo = (ImageView) detail.findViewById(R.id.patroli_capture_image);
        waitFor("the patrol's photo in place of the placeholder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands a batch of loaded pictures on after 200 ms of the device's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                // The wait ends only when the view holds a bitmap not made from the noimagefound
                // placeholder.
                return photo.getDrawable() instanceof BitmapDrawable && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.noimagefound;
            }
        });
    }

    @Test
    public void specialPatrolIsStoredWithItsOwnType() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_patrol);
        waitFor("patrol menu", shown(detail, PatrolMenuFragment.class));
        tapMenu((GridView) fragment(detail, PatrolMenuFragment.class).getView().findViewById(R.id.gateway_grid_view), "Patroli Khusus");
        waitFor("special page", shown(detail, PatrolFragment.class));
        scan(detail, PatrolKhususScanFragment.class);
        waitFor("special form", shown(detail, PatrolFragment.class));
        ((EditText) row((RecyclerView) detail.findViewById(R.id.common_list_data), 0).findViewById(R.id.remark)).setText("Suhu normal");
        detail.findViewById(R.id.patrol_save_button).performClick();

        waitFor("saved toast", toast("Data patroli berhasil disimpan"));
        JsonObject stored = backend.store().table("patrols").get(1);
        // Special patrols are stored with type "5205".
        assertEquals("5205", stored.get("patroliType").getAsString());
        assertEquals("Ruang Server", stored.getAsJsonArray("listPatroliDetail").get(0).getAsJsonObject().get("patrolitypename").getAsString());
    }

    @Test
    public void activityReportFromTheDrawerIsScannedFilledAndStored() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_activity_report);
        waitFor("report page", shown(detail, CommonPatrolFragment.class));
        scan(detail, CommonPatrolScanFragment.class);
        waitFor("report form", shown(detail, CommonPatrolFragment.class));
        View item = row((RecyclerView) detail.findViewById(R.id.common_list_data), 0);
        assertEquals("Kegiatan Harian", ((TextView) item.findViewById(R.id.label_name)).getText().toString());
        ((EditText) item.findViewById(R.id.remark)).setText("Apel pagi");
        detail.findViewById(R.id.patrol_save_button).performClick();

        waitFor("saved toast", toast("Data patroli berhasil disimpan"));
        JsonObject stored = backend.store().table("patrols").get(1);
        // Activity reports share the patrol table, with type "5204".
        assertEquals("5204", stored.get("patroliType").getAsString());
        assertEquals("Apel pagi", stored.getAsJsonArray("listPatroliDetail").get(0).getAsJsonObject().get("patroliResult").getAsString());
        // The new report joins the patrol history beside the stored patrol.
        list(detail, ListDonePatrolFragment.class, 2);
    }

    @Test
    public void patrolHistoryOpensThePatrolWithItsChecklist() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        DetailActivity detail = drawer(home, R.id.nav_patrol);
        clickRow(list(detail, ListDonePatrolFragment.class, 1), 0);
        waitFor("patrol detail", shown(detail, ViewPatrolDetailFragment.class));
        // The history's single row opens the patrol already in the store, with its stored remark
        // "Terkunci".
        assertEquals("Patroli Kunjungan", text(detail, R.id.patrol_type));
        assertEquals("Lobi Utama", text(detail, R.id.patrol_worklocation_location));
        assertEquals("Budi Santoso", text(detail, R.id.patrol_checker));
        View item = row((RecyclerView) detail.findViewById(R.id.common_list_data), 0);
        assertEquals("Terkunci", ((TextView) item.findViewById(R.id.remark_text)).getText().toString());
    }

    /** Taps the scan button; the scanner hands the page the QR text of the patrolled place, as the library would. */
    static void scan(AppCompatActivity activity, Class<? extends Fragment> scanner) throws Exception {
        activity.findViewById(R.id.fab_scan_patrol).performClick();
        // The scanner page must be on screen before its result handler is called.
        waitFor("scanner", shown(activity, scanner));
        // The QR text is JSON naming the customer, site and location that the patrol form fills
        // in.
        String qr = "{\"detailId\":\"QR01\",\"customerid\":\"CUS01\",\"customerName\":\"PT Maju Jaya\","
                + "\"siteid\":\"WL01\",\"siteName\":\"Head Office\",\"namelokasi\":\"Lobi Utama\"}";
        ((ZXingScannerView.ResultHandler) fragment(activity, scanner)).handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a later toast hides an earlier match,
                // unlike ShadowToast.showedToast.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Types into a search field, waits for the server's suggestion and taps it. */
    static void pick(final AutoCompleteTextView field, String typed, final String suggestion) throws Exception {
        // Setting the text starts the field's filtering, which asks the server for suggestions.
        field.setText(typed);
        waitFor("suggestion " + suggestion, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the first suggestion is exactly the expected text; other suggestions
                // after it are ignored.
                return field.getAdapter().getCount() > 0 && suggestion.equals(field.getAdapter().getItem(0));
            }
        });
        // Builds row 0's view with a throwaway parent and taps its layout, as a tap on the
        // dropdown would.
        View row = ((ArrayAdapter<?>) field.getAdapter()).getView(0, null, new FrameLayout(field.getContext()));
        row.findViewById(R.id.autocomplete_linear_layout).performClick();
        // Runs the work the selection posted, such as the follow-up searches that fill the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add-employee button, searches the employee in its dialog and saves. */
    static void addEmployee(AppCompatActivity activity, String typed, String suggestion) throws Exception {
        activity.findViewById(R.id.fab_leave_add_employee).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The employee field lives in the dialog's custom view, not in the activity.
        pick((AutoCompleteTextView) dialog.getCustomView().findViewById(R.id.autocomplete_employee), typed, suggestion);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the date picker with that day, then the given number of time pickers with their preset time. */
    static void answerDateAndTimes(Activity activity, int year, int month, int day, int times) {
        // Lets the picker fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("datePicker");
        // The month is zero-based, so (2024, 4, 25) selects 25 May 2024.
        date.onDayOfMonthSelected(year, month, day);
        date.getView().findViewById(R.id.ok).performClick();
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each OK click opens the next picker through a fragment transaction, which must run
            // before that picker can be found by its tag.
            activity.getFragmentManager().executePendingTransactions();
            TimePickerDialog time = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
            // OK keeps the time the picker opened with.
            time.getView().findViewById(R.id.ok).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the substitute-assignment form from the drawer's assignment menu. */
    private static DetailActivity substituteForm(HomeActivity home) throws Exception {
        DetailActivity detail = drawer(home, R.id.nav_assignment);
        tapMenu((GridView) detail.findViewById(R.id.gateway_grid_view), "Tugas Pengganti");
        // Waits for the list of leaves to load before tapping the create button on the same page.
        list(detail, CreateAdHocSubstituteAssignmentListFragment.class, 1);
        detail.findViewById(R.id.o3_create_o3_button).performClick();
        waitFor("substitute form", shown(detail, CreateAdHocSubstituteAssignmentFragment.class));
        return detail;
    }

    /** The newest page of that type on screen. */
    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : fragments(activity.getSupportFragmentManager())) {
            // Keeps the last match in the order fragments() returns, which is what counts as
            // newest; a fragment without a view, or not added, is skipped, and null means none.
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    static Callable<Boolean> shown(final AppCompatActivity activity, final Class<? extends Fragment> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Re-checked on each poll of waitFor, so the page may appear after any number of
                // looper passes.
                return fragment(activity, type) != null;
            }
        };
    }

    /** Waits until the page of that type lists that many rows, and returns its list. */
    static RecyclerView list(final AppCompatActivity activity, final Class<? extends Fragment> type, final int rows) throws Exception {
        // A one-element array lets the anonymous Callable hand the found list back to this method.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(rows + " rows in " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = fragment(activity, type);
                found[0] = page == null ? null : firstList(page.getView());
                // The count must equal rows exactly, so a list with more rows keeps the wait going
                // until it times out.
                return found[0] != null && found[0].getAdapter().getItemCount() == rows;
            }
        });
        return found[0];
    }

    static RecyclerView firstList(View view) {
        // Depth first in child order, starting with the view itself; a null view matches no
        // instanceof and gives null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
    }

    /** The row's view, once the list has laid it out. */
    static View row(final RecyclerView list, final int position) throws Exception {
        waitFor("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measures and lays out the list at 1080 by 1920 pixels on each poll so the
                // adapter binds holders; a row beyond what fits in that height gets no holder.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        // Read again after the wait, since the holder is only known to exist once the wait has
        // passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
