/*
 * Drives the attendance screens end to end under Robolectric. Each test logs in, taps views as a
 * user would, waits on conditions polled by waitFor, then checks both what the screens show and
 * the rows in the backend store. Before every test, device() resets a shadow geocoder and a
 * simulated network location that decide where the device is and what address it resolves to.
 * Helpers seed serves through the app's own Retrofit sync call, so screens read them back from the
 * server like any other record. A test that needs another place or an empty geocoder result sets
 * it before logging in, so the first location fix the screens see is already the chosen one.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Circle;
import com.google.gson.JsonObject;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance jobs: home dashboard, serve on, serve off, history, service report, schedule, work locations, timesheet. */
@Config(shadows = AttendanceTest.StreetGeocoder.class)
public class AttendanceTest extends Harness {

    /** The head office work location of the seed (radius 100 m). */
    private static final double OFFICE_LAT = -6.2088;
    /**
     * With OFFICE_LAT this is the position device() sets before each test, and the serve-on tests
     * expect "In Radius" there.
     */
    private static final double OFFICE_LON = 106.8456;

    /** The device's geocoder: every place is on one street, unless the device is where no place has an address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static boolean nowhere;

        /**
         * Ignores the coordinates and max. With nowhere set it returns an empty list, which the
         * serve-on page shows as "Cannot found my location". Otherwise it returns one address with
         * a street line, locality and admin area.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            if (nowhere) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Jl. Sudirman 1");
            address.setLocality("Jakarta");
            address.setAdminArea("DKI Jakarta");
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test. AUTO_TIME 1 makes the device use automatic time; BackgroundTest shows
     * that at 0 a time change brings a warning and the login screen.
     */
    @Before
    public void device() {
        StreetGeocoder.nowhere = false;
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        at(OFFICE_LAT, OFFICE_LON);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's position, as the network location provider reports it. */
    private static void at(double latitude, double longitude) {
        // The network provider is enabled before the fix is simulated, because a location is
        // reported through its provider. The time is set to now, so the fix is dated at the
        // current time and not at the epoch.
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
    }

    private HomeActivity loginBudi() throws Exception {
        return loginAs("budi");
    }

    /** Logs in and runs the services HomeActivity starts, as the system would, until they filled the local tables. */
    private HomeActivity loginAs(String username) throws Exception {
        // Every account these tests use logs in with the same password.
        HomeActivity home = login(username, "rahasia");
        // Runs the services HomeActivity queued, since Robolectric does not run started services
        // by itself.
        runStartedServices();
        // The condition needs all four local tables non-empty; while any one still counts zero it
        // stays false and the wait goes on.
        waitFor("local serve groups, activities, results and schedules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServeGroupEntity.count(ServeGroupEntity.class) > 0 && ActivityEntity.count(ActivityEntity.class) > 0
                        && ResultEntity.count(ResultEntity.class) > 0 && MDSchedulePerUser.count(MDSchedulePerUser.class) > 0;
            }
        });
        return home;
    }

    /** A serve budi started at the head office an hour ago, through the server's own sync endpoint. */
    private void serveStartedAnHourAgo() {
        // No serve-off time is set, so this is an open serve. Its serve-on time is 3600000 ms (one
        // hour) before now.
        ServedEntity serve = new ServedEntity();
        serve.setServedId("10001-earlier");
        serve.setUserId("EMP001");
        serve.setNpk("10001");
        serve.setName("Budi Santoso");
        serve.setServeOnTime(System.currentTimeMillis() - 3600000L);
        serve.setServeOnTimeString("earlier today");
        serve.setServeOnLocation("Jl. Sudirman 1, Jakarta");
        serve.setSiteName("Head Office");
        serve.setStartTime("08:00");
        serve.setEndTime("17:00");
        serve.setServeGroupId("INT");
        serve.setServeGroupName("Internal");
        serve.setActivityId("ACT02");
        serve.setActivityName("Meeting");
        serve.setInRadius(true);
        // Blocks on the first emission of the sync call. If the server reports a false status, the
        // assertion fails the test here rather than letting a later screen miss the serve.
        assertEquals(true, ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, app())
                .syncOfflineServeOnOff("000", "000", "EMP001", Collections.singletonList(serve)).toBlocking().first().isStatus());
    }

    /**
     * Builds a waitFor condition that is true only once the view exists in the activity's current
     * layout and is VISIBLE. A view not yet inflated counts as not visible instead of throwing.
     */
    private static Callable<Boolean> visible(final android.app.Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Uses login instead of loginBudi, so the started services never run; the checks cover the
     * dashboard as login leaves it.
     */
    @Test
    public void homeDashboardShowsEmployeeServeStateAndUnsyncedCount() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        waitFor("home dashboard", visible(home, R.id.served_on_button_panel));

        assertEquals("Budi Santoso", text(home, R.id.someone_name));
        assertEquals("10001", text(home, R.id.someone_npk));
        assertEquals("Operasional", text(home, R.id.someone_department));
        assertEquals("Budi Santoso/10001", text(home, R.id.home_dashboard_name));
        // Nothing is queued offline in this test, so the unsynced count is "0".
        assertEquals("0", text(home, R.id.text_view_dashboard_unsync_data));
        // Budi has no open serve yet, so the panel for a running serve stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.attendance_serve_on_panel).getVisibility());

        home.findViewById(R.id.calendar_dashboard).performClick();
        // The calendar tile writes the selected fragment under currentFragment. The default 0 only
        // comes back if nothing was written, and 10022 is the value this tile is expected to
        // store.
        assertEquals(10022, prefs().getInt("currentFragment", 0));
    }

    @Test
    public void serveOnInRadiusStoresTheServeAndHomeShowsIt() throws Exception {
        // The number of rows before the test. The new serve is read at this index, which relies on
        // the store appending inserts at the end.
        int seeded = backend.store().table("serves").size();
        final HomeActivity home = loginBudi();
        waitFor("serve-on panel", visible(home, R.id.served_on_button_panel));
        home.findViewById(R.id.textView10).performClick();
        // The serve-on page opens in a DetailActivity that the home page starts.
        final DetailActivity detail = openDetail(home);

        // Location validation finishes after the page opens, so the status text is polled rather
        // than read at once.
        waitFor("in radius", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "In Radius".equals(text(detail, R.id.served_on_validation_status));
            }
        });
        assertEquals("Budi Santoso", text(detail, R.id.served_on_name));
        assertEquals("Head Office", text(detail, R.id.served_on_work_location));
        assertEquals("Internal", ((Spinner) detail.findViewById(R.id.served_on_serve_group)).getSelectedItem());
        assertEquals("Office Work", ((Spinner) detail.findViewById(R.id.served_on_activity)).getSelectedItem());

        detail.findViewById(R.id.served_on_button_save).performClick();
        waitFor("home with the running serve", visible(home, R.id.attendance_serve_on_panel));

        List<JsonObject> serves = backend.store().table("serves");
        // Exactly one more row: the save sent a single serve-on.
        assertEquals(seeded + 1, serves.size());
        JsonObject serve = serves.get(seeded);
        assertEquals("EMP001", serve.get("userId").getAsString());
        // Status and direct head are read as strings, because the row holds them as JSON values.
        assertEquals("1000", serve.get("status").getAsString());
        assertEquals("10002", serve.get("directHead").getAsString());
        assertEquals("Y", serve.get("inRadius").getAsString());
        assertEquals("Head Office", serve.get("siteName").getAsString());
        // The app also keeps the open serve in its local table, and it holds exactly one.
        assertEquals(1, ServedEntity.count(ServedEntity.class));
        assertEquals("Internal", text(home, R.id.someone_project));
        assertEquals("Office Work", text(home, R.id.someone_project2));
        // The home page shows the serveOnTimeString the server stored, character for character.
        assertEquals(serve.get("serveOnTimeString").getAsString(), text(home, R.id.someone_time_in));
    }

    @Test
    public void serveOnOutOfRadiusIsStoredAsOutOfRadius() throws Exception {
        // The device is at Gudang Sinar, where Budi has only a project schedule: no place for the Internal group.
        JsonObject project = backend.store().first("workSchedules", "id", "WSU-10001-WH").deepCopy();
        // deepCopy leaves the seeded WSU-10001-WH row unchanged. Only the id, work location, type
        // and assignment of the copy differ.
        project.addProperty("id", "WSU-10001-PRJ");
        project.addProperty("workLocationId", "WL03");
        project.addProperty("type", "10002");
        project.addProperty("assignmentId", "PRJ-001");
        backend.store().insert("workSchedules", project);
        // Moved before login, so the first fix the serve-on page gets is this position and not the
        // office set by device().
        at(-6.2297, 106.825);
        int seeded = backend.store().table("serves").size();
        HomeActivity home = loginBudi();
        waitFor("serve-on panel", visible(home, R.id.served_on_button_panel));
        home.findViewById(R.id.textView10).performClick();
        final DetailActivity detail = openDetail(home);
        waitFor("out of radius", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Out of Radius".equals(text(detail, R.id.served_on_validation_status));
            }
        });

        detail.findViewById(R.id.served_on_button_save).performClick();
        waitFor("home with the running serve", visible(home, R.id.attendance_serve_on_panel));
        // The serve is saved even when out of radius, with inRadius "N".
        assertEquals("N", backend.store().table("serves").get(seeded).get("inRadius").getAsString());
    }

    @Test
    public void serveOnWhereNoPlaceHasAnAddressIsStored() throws Exception {
        // Set before login, so every geocoder lookup on the serve-on page returns no address.
        StreetGeocoder.nowhere = true;
        int seeded = backend.store().table("serves").size();
        HomeActivity home = loginBudi();
        waitFor("serve-on panel", visible(home, R.id.served_on_button_panel));
        home.findViewById(R.id.textView10).performClick();
        final DetailActivity detail = openDetail(home);
        waitFor("in radius", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "In Radius".equals(text(detail, R.id.served_on_validation_status));
            }
        });
        // The empty geocoder result shows as this message, while the radius check still passes
        // from coordinates alone.
        assertEquals("Cannot found my location", text(detail, R.id.served_on_my_location_address));

        detail.findViewById(R.id.served_on_button_save).performClick();
        waitFor("home with the running serve", visible(home, R.id.attendance_serve_on_panel));
        assertEquals(seeded + 1, backend.store().table("serves").size());
        // The work location still comes out as Head Office, although no address was found.
        assertEquals("Head Office", backend.store().table("serves").get(seeded).get("siteName").getAsString());
    }

    @Test
    public void serveOffClosesTheServeOnTheServer() throws Exception {
        serveStartedAnHourAgo();
        // Another client stored the nearest place as plain text, not as Gson text.
        backend.store().first("serves", "servedId", "10001-earlier").addProperty("nearestLocation", "Ruang Rapat");
        HomeActivity home = loginBudi();
        waitFor("running serve", visible(home, R.id.attendance_serve_on_panel));
        // Meeting is the activity name seeded with the serve (ACT02), which confirms the home page
        // loaded it.
        assertEquals("Meeting", text(home, R.id.someone_project2));

        DetailActivity detail = openServeOff(home);
        assertEquals("Internal", text(detail, R.id.serve_off_serve_group));
        assertEquals("Head Office", text(detail, R.id.serve_off_service_location));
        ((EditText) detail.findViewById(R.id.serve_off_description)).setText("Weekly meeting done");
        detail.findViewById(R.id.served_off_button_save).performClick();
        waitFor("serve-on panel again", visible(home, R.id.served_on_button_panel));

        JsonObject serve = backend.store().first("serves", "servedId", "10001-earlier");
        // The server row is closed in place and found by the same servedId, not added as a new
        // row.
        assertEquals("1001", serve.get("status").getAsString());
        // The serve-off result and description are stored inside the serve as a nested timeSheets
        // object.
        assertEquals("Completed", serve.getAsJsonObject("timeSheets").get("result_name").getAsString());
        assertEquals("Weekly meeting done", serve.getAsJsonObject("timeSheets").get("description").getAsString());
    }

    @Test
    public void serveOffOfflineIsQueued() throws Exception {
        serveStartedAnHourAgo();
        final HomeActivity home = loginBudi();
        waitFor("running serve", visible(home, R.id.attendance_serve_on_panel));
        DetailActivity detail = openServeOff(home);
        ((EditText) detail.findViewById(R.id.serve_off_description)).setText("Offline");
        // The network is removed after the page opened and before the save, so only the save runs
        // offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.served_off_button_save).performClick();

        // Read right after the click: the queue entry is written at once, without waiting on any
        // background work.
        List<OfflinePendingRequest> queued = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
        assertEquals(1, queued.size());
        assertEquals("10001-earlier", queued.get(0).getDataId());
        // serveOffTime is still 0 on the server, so nothing reached it.
        assertEquals(0, backend.store().first("serves", "servedId", "10001-earlier").get("serveOffTime").getAsLong());
        // The dashboard count updates later, so it is polled until it reads "1".
        waitFor("unsynced count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(home, R.id.text_view_dashboard_unsync_data));
            }
        });
    }

    @Test
    public void serveOffNeedsADescription() throws Exception {
        serveStartedAnHourAgo();
        HomeActivity home = loginBudi();
        waitFor("running serve", visible(home, R.id.attendance_serve_on_panel));
        DetailActivity detail = openServeOff(home);
        // Saved with no description: the toast appears and the server row stays open with
        // serveOffTime 0.
        detail.findViewById(R.id.served_off_button_save).performClick();
        assertEquals("Description is required", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.store().first("serves", "servedId", "10001-earlier").get("serveOffTime").getAsLong());
    }

    /** Taps the menu tile with this title in the menu list with this id, as a user would. */
    private static void tapMenu(android.app.Activity activity, int listId, final String title) throws Exception {
        // The list view is fetched once, and find is retried inside it until the title appears,
        // because the menu may fill after the page opens. A one-element array carries the match
        // out of the anonymous Callable, which can only capture effectively final locals.
        final View list = activity.findViewById(listId);
        final View[] tile = new View[1];
        waitFor("menu tile " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tile[0] = find(list, title);
                return tile[0] != null;
            }
        });
        View card = tile[0];
        // Walks up from the title's view to the enclosing view with id dynamic_menu_card_view, and
        // that card is what gets clicked. If no ancestor has that id, the walk reaches a parent
        // that is not a View and the cast throws ClassCastException.
        while (card.getId() != R.id.dynamic_menu_card_view) {
            card = (View) card.getParent();
        }
        card.performClick();
    }

    /** Serves budi made on earlier days, each served on and off. */
    private void pastServes(int count) {
        // Serve i starts i days before now (86400000 ms a day) and ends 8 hours later, so i = 1 is
        // the newest. For i = 2, serve-on is now − 172800000 and serve-off is that plus 28800000.
        for (int i = 1; i <= count; i++) {
            ServedEntity serve = new ServedEntity();
            serve.setServedId("10001-past-" + i);
            serve.setUserId("EMP001");
            serve.setNpk("10001");
            serve.setServeOnTime(System.currentTimeMillis() - i * 86400000L);
            serve.setServeOnTimeString("day " + i);
            serve.setServeOnLocation("Jl. Sudirman 1, Jakarta");
            serve.setServeGroupId("INT");
            serve.setServeGroupName("Internal");
            serve.setActivityName("Office Work");
            serve.setServeOffTime(System.currentTimeMillis() - i * 86400000L + 8 * 3600000L);
            serve.setServeOffTimeString("day " + i + " evening");
            // Each serve goes in its own sync call and is asserted like serveStartedAnHourAgo.
            assertEquals(true, ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, app())
                    .syncOfflineServeOnOff("000", "000", "EMP001", Collections.singletonList(serve)).toBlocking().first().isStatus());
        }
    }

    @Test
    public void attendanceHistoryPagesTheEmployeesServes() throws Exception {
        // Twelve past serves, so with the seeded ones the history needs more than one page.
        pastServes(12);
        // Budi's serves: these and the seeded ones.
        final int all = backend.store().where("serves", "userId", "EMP001").size();
        HomeActivity home = login("budi", "rahasia");
        tapMenu(home, R.id.list_menu_iserve, "Attendance History");
        DetailActivity detail = openDetail(home);
        assertEquals("My Service History", detail.getSupportActionBar().getTitle());

        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.list_activity_history);
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first load holds at least ten rows. Fewer means the page has not filled yet.
                return list.getAdapter().getItemCount() >= 10;
            }
        });
        // Scrolling well past the end makes the list load the next page. The wait then needs
        // exactly every serve of EMP001, so an extra or missing row keeps it false.
        list.scrollBy(0, 100000);
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == all;
            }
        });
        list.scrollToPosition(0);
        waitFor("newest first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "at day 1" is built from the newest serve's serveOnTimeString, so finding it at
                // the top shows the list is newest first.
                return find(list, "at day 1") != null;
            }
        });
    }

    @Test
    public void homeMenuRowOpensTheEmployeesWorkLocations() throws Exception {
        HomeActivity home = loginBudi();
        tapMenu(home, R.id.list_menu_iserve_home, "Work Location");
        DetailActivity detail = openDetail(home);
        assertEquals("My Work Locations", detail.getSupportActionBar().getTitle());

        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.common_list_data);
        waitFor("both work locations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Budi's two work locations, matched by count and by both names.
                return list.getAdapter().getItemCount() == 2 && find(list, "Head Office") != null && find(list, "Warehouse") != null;
            }
        });
    }

    @Test
    public void timesheetListsStoredSheetsAndCreateGoesThroughTheServer() throws Exception {
        final HomeActivity home = login("budi", "rahasia");
        android.support.design.widget.NavigationView drawer = (android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view);
        // Opens the timesheet page the way a tap on the drawer item does, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_timesheet, 0);
        waitFor("the stored timesheet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up on each poll, because it is not in the layout until the
                // page is inflated.
                View list = home.findViewById(R.id.list_timesheet_view);
                return list != null && find(list, "OPPORTUNITY 77") != null;
            }
        });

        home.findViewById(R.id.fab_timesheet).performClick();
        waitFor("timesheet form", visible(home, R.id.timesheet_create_button));
        home.findViewById(R.id.timesheet_create_button).performClick();
        // With no assignment, the form is refused on the device before any request is sent.
        assertEquals("Assignment is required", ShadowToast.getTextOfLatestToast());

        ((EditText) home.findViewById(R.id.timesheet_create_assignment_edit_text)).setText("Audit 12");
        home.findViewById(R.id.timesheet_create_button).performClick();
        // The server rejects the missing serveGroupId, and its message reaches the toast.
        waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "serveGroupId is required".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Still only the seeded timesheet: the rejected create stored nothing.
        assertEquals(1, backend.store().table("timesheets").size());

        // The pickers offer the global types the home page loaded; an activity belongs to its serve group.
        choose(home.findViewById(R.id.timesheet_create_serve_group), "Internal");
        choose(home.findViewById(R.id.timesheet_create_activity), "Meeting");
        choose(home.findViewById(R.id.timesheet_create_result), "Completed");
        home.findViewById(R.id.timesheet_create_button).performClick();
        waitFor("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Success".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Index 1 is the new sheet, after the single seeded one.
        JsonObject sheet = backend.store().table("timesheets").get(1);
        // The stored ids are those the seed's global types give the chosen Internal, Meeting and
        // Completed entries.
        assertEquals("5013", sheet.get("serveGroupId").getAsString());
        assertEquals("5034", sheet.get("activityGroupId").getAsString());
        assertEquals("5090", sheet.get("resultId").getAsString());
    }

    /** Opens a list dialog with its field and taps the item. */
    private static void choose(View field, String item) {
        // The click opens a list dialog, and idle lets it show. The item's text view is found in
        // the latest dialog and its parent row is clicked. The second idle lets the selection
        // reach the field. If the item is missing, find returns null and the call fails.
        field.performClick();
        idle();
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).getParent()).performClick();
        idle();
    }

    @Test
    public void overtimeFormTakesTheActualTimesFromTheStoredServes() throws Exception {
        // One serve, one day back, with serve-off 8 hours after serve-on.
        pastServes(1);
        JsonObject serve = backend.store().first("serves", "servedId", "10001-past-1");
        HomeActivity home = login("budi", "rahasia");
        // The Overtime Management group is below the attendance and leave groups: the user scrolls to it.
        ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.list_menu_iserve)).scrollToPosition(2);
        tapMenu(home, R.id.list_menu_iserve, "Overtime Request");
        final DetailActivity page = openDetail(home);
        waitFor("overtime hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The hub is taken as loaded once its swipe-refresh indicator stops.
                return !((android.support.v4.widget.SwipeRefreshLayout) page.findViewById(R.id.swipe_container_news)).isRefreshing();
            }
        });
        page.findViewById(R.id.o3_create_o3_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        // The day picked in the dialog is the serve's own day in the device time zone.
        day.setTimeInMillis(serve.get("serveOnTime").getAsLong());
        page.findViewById(R.id.overtime_date_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up by its tag in the framework FragmentManager, not the support
        // one.
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("datePicker");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Choosing the day alone does not close the dialog; the OK button applies it.
        picker.getDialog().findViewById(R.id.ok).performClick();

        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Both times use the same default time zone as the app's display. A serve on at 09:15 ends
        // at 17:15 and gives "09:15-17:15".
        final String expected = time.format(new Date(serve.get("serveOnTime").getAsLong())) + "-"
                + time.format(new Date(serve.get("serveOffTime").getAsLong()));
        waitFor("the day's serve-on and serve-off times", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(page, R.id.overtime_total));
            }
        });
    }

    /** A leave request of budi in the leave area's table (o3Requests), for these days (yyyy-MM-dd). */
    private void leave(String status, String... days) {
        // Inserted straight into the o3Requests table, bypassing the app. Each day becomes one
        // detail carrying only o3DateText.
        JsonObject leave = new JsonObject();
        leave.addProperty("npk", "10001");
        leave.addProperty("status", status);
        leave.addProperty("requestName", "Cuti Tahunan");
        com.google.gson.JsonArray details = new com.google.gson.JsonArray();
        for (String day : days) {
            JsonObject detail = new JsonObject();
            detail.addProperty("o3DateText", day);
            details.add(detail);
        }
        leave.add("details", details);
        backend.store().insert("o3Requests", leave);
    }

    @Test
    public void serviceReportTakesTheUnavailableDaysTheServerComputes() throws Exception {
        // Two days with one status and one day with another. The assertions below count only the
        // first request's two days.
        leave("5072", "2024-05-02", "2024-05-03");
        leave("5073", "2024-05-10");
        HomeActivity home = login("budi", "rahasia");
        tapMenu(home, R.id.list_menu_iserve, "Additional Attendance");
        final DetailActivity detail = openDetail(home);
        assertEquals("My Service Report", detail.getSupportActionBar().getTitle());

        // The page lists the days, one a line: the waiting or approved leave days, and the holidays the server keeps.
        waitFor("the unavailable days", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The days arrive after the page opens, so the text is polled until it is no
                // longer empty.
                return !text(detail, R.id.service_report_days).isEmpty();
            }
        });
        List<String> days = java.util.Arrays.asList(text(detail, R.id.service_report_days).split("\n"));
        // One line per leave day of the 5072 request plus one per stored holiday. The 5073 day
        // would make the count one higher.
        assertEquals(2 + backend.store().table("holidays").size(), days.size());
        // Days come back as dd-MM-yyyy, while the request stored them as yyyy-MM-dd.
        assertTrue(days.contains("02-05-2024"));
        assertTrue(days.contains("03-05-2024"));
        // After the days load, the latest dialog is no longer showing and the page is still open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void scheduleShowsTheStoredScheduleForThePickedMonth() throws Exception {
        HomeActivity home = loginBudi();
        waitFor("the schedule view in the local table", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The seed's schedule view holds exactly eight rows for budi.
                return VwEmployeeScheduleEntity.count(VwEmployeeScheduleEntity.class) == 8;
            }
        });
        home.findViewById(R.id.calendar_dashboard).performClick();
        DetailActivity detail = openDetail(home);
        assertEquals("Jadwal", detail.getSupportActionBar().getTitle());

        ((Spinner) detail.findViewById(R.id.spinner_month_date)).setSelection(Calendar.FEBRUARY);
        detail.findViewById(R.id.employee_schedule_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar first = Calendar.getInstance();
        // The day is set to 1 before the month. Otherwise, on 30 January, setting FEBRUARY first
        // would give 30 February, which the lenient Calendar rolls into March.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.MONTH, Calendar.FEBRUARY);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.list_employee_schedule);
        // One row per day of February this year: 28, or 29 in a leap year.
        assertEquals(first.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy").format(first.getTime()), text(row, R.id.employee_schedule_date));
        // The first day's row shows the WS01 schedule and its hours.
        assertEquals("WS01\n08:00 - 17:00", text(row, R.id.employee_schedule_description));
    }

    /** A private field of the app's object (or of the map stand-in), which shows nothing else. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, and throws
        // NoSuchFieldException if the name is not declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void adminRadiusMapShowsTheStoredWorkLocation() throws Exception {
        // dewi, at her one work location (Gudang Sinar, radius 150 m), of her company.
        at(-6.2297, 106.825);
        // loginAs waits for the local tables, unlike plain login.
        HomeActivity home = loginAs("dewi");
        waitFor("the work location mappings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dewi has exactly one work location mapping.
                return MappingLocationEntity.count(MappingLocationEntity.class) == 1;
            }
        });
        // The first child of the tab layout is its strip of tab views, and child 2 is the third
        // tab, the profile.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.common_tabs)).getChildAt(0);
        strip.getChildAt(2).performClick();
        waitFor("profile tab", visible(home, R.id.settings_account_user_id));
        // Ten taps on the user id open the admin page.
        for (int i = 0; i < 10; i++) {
            home.findViewById(R.id.settings_account_user_id).performClick();
        }
        DetailActivity admin = openDetail(home);
        // Set to false before the map opens, so the final assertion shows that the map page set it
        // to true.
        ServedOnSingleton.getInstance().setInRadius(false);
        admin.findViewById(R.id.admin_page_map_radius).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The map page is the fragment in the detail container.
        final Object page = admin.getSupportFragmentManager().findFragmentById(R.id.container_body_detail);
        assertEquals("View Map Radius", admin.getSupportActionBar().getTitle());
        waitFor("the map", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // googleMap stays null until the page receives its map, so the page's private
                // field is polled.
                return field(page, "googleMap") != null;
            }
        });

        @SuppressWarnings("unchecked")
        List<Circle> circles = (List<Circle>) field(field(page, "googleMap"), "circles");
        // Two circles. The first sits on Dewi's work location with its 150 m radius.
        assertEquals(2, circles.size());
        assertEquals(-6.2297, circles.get(0).getCenter().latitude, 1e-9);
        assertEquals(106.825, circles.get(0).getCenter().longitude, 1e-9);
        assertEquals(150.0, circles.get(0).getRadius(), 1e-9);
        assertTrue(ServedOnSingleton.getInstance().isInRadius());
    }
}
