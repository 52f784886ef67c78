/*
 * Exercises the app's background side under Robolectric. Services that HomeActivity queues are
 * read from the shadow application and run by hand, broadcasts go through the application, and
 * alarms and notifications are read back from the shadow AlarmManager and NotificationManager.
 * Tests seed data through the app's own Retrofit calls or by editing the backend store. They then
 * check local tables, preferences, notifications, started activities and server rows.
 * startedServices drains the queue of started services, so a second call returns only those
 * started after the first.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralmefen.digi.iserveffi.activity.AlarmActivity;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.activity.MessageNotificationActivity;
import com.ralmefen.digi.iserveffi.adapter.DeviceAdapter;
import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.AssignmentEntity;
import com.ralmefen.digi.iserveffi.entity.GroupMessage;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ScannedDevice;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeCreateRequestFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOffFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentParseSingleton;
import com.ralmefen.digi.iserveffi.offline.OfflineTransactionHelper;
import com.ralmefen.digi.iserveffi.offline.transaction.OfflineServedOnOff;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.AlarmReceiver;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.AlarmReceiverOut;
import com.ralmefen.digi.iserveffi.service.broadcastreciver.ServiceApprovalReceiver;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.CheckEmployeeScheduleService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.MyFirebaseMessagingService;
import com.ralmefen.digi.iserveffi.service.intentservice.OfflineDataSyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hidden settings, QR, offline sync, the background services, receivers, alarms and notifications. */
public class BackgroundTest extends Harness {

    @Test
    public void hiddenSettingsShowLocalTablesAndMyQrShowsTheNpk() throws Exception {
        // One locally saved leave type, so its row on the admin page reads "Total data:1".
        LeaveTypeDto leave = new LeaveTypeDto();
        leave.save();
        HomeActivity home = login("budi", "rahasia");

        // Profile tab: ten taps on the user id open the admin page, which leads to the local data.
        tab(home, 2);
        TextView userId = (TextView) home.findViewById(R.id.settings_account_user_id);
        // Ten taps on the user id open the admin page.
        for (int i = 0; i < 10; i++) {
            userId.performClick();
        }
        DetailActivity admin = detail(home);
        admin.findViewById(R.id.admin_page_sql_data).performClick();
        idle();
        assertEquals("Total data:1", text(admin, R.id.view_sql_data_global_leave_type));
        // This row's format has a space after the colon, unlike the leave type row.
        assertEquals("Total data: " + backend.store().table("globalTypes").size(), text(admin, R.id.view_sql_data_global_type));
        SwitchCompat automaticTime = (SwitchCompat) admin.findViewById(R.id.switchButton);
        automaticTime.performClick();
        // The read defaults to true, so it passes only if the switch wrote false.
        assertFalse(prefs().getBoolean("AUTOMATIC_TIME", true));

        // Services tab: the My QR Code item shows the QR code of the employee's NPK.
        home = login("budi", "rahasia");
        tab(home, 1);
        ((RecyclerView) home.findViewById(R.id.list_menu_iserve)).scrollToPosition(3);
        idle();
        click(home, "My QR Code");
        DetailActivity qr = detail(home);
        assertEquals("Budi Santoso", text(qr, R.id.my_qr_name));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_qr_image)).getDrawable()).getBitmap();
        // getPixels gives ARGB ints, which RGBLuminanceSource turns into luminance for ZXing.
        // decode throws NotFoundException if the image holds no QR code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("10001", decoded);
    }

    @Test
    public void scheduledRefreshesFillTheLocalTablesTheScreensRead() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        // Meanwhile the employee moved to another position and has a new supervisor name on the server.
        JsonObject employee = backend.store().first("employees", "npk", "10001");
        // Changed on the server after login, so the new values can only reach the device through
        // the refresh services.
        employee.addProperty("positionName", "Kepala Teknisi");
        employee.addProperty("directHeadName", "Sri W.");

        // HomeActivity started the refreshes; the system runs each one.
        List<String> started = startedServices();
        // Exactly twelve services were queued. startedServices drains the queue, so this list is
        // the only record of them.
        assertEquals(12, started.size());
        for (String service : started) {
            // Each name is loaded as a Service subclass and run through create and onStartCommand
            // with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(service).asSubclass(Service.class)).create().startCommand(0, 1);
        }
        waitFor("every local table", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each table must match its server table exactly. Assignment, validation
                // configuration, mapping and group message rows are checked by fixed count or
                // non-empty. The position and supervisor must reach the preferences.
                return ActivityEntity.count(ActivityEntity.class) == backend.store().table("activities").size()
                        && ResultEntity.count(ResultEntity.class) == backend.store().table("results").size()
                        && ServeGroupEntity.count(ServeGroupEntity.class) == backend.store().table("serveGroups").size()
                        && LeaveTypeDto.count(LeaveTypeDto.class) == backend.store().table("leaveTypes").size()
                        && MDSchedulePerUser.count(MDSchedulePerUser.class) == backend.store().where("workSchedules", "npk", "10001").size()
                        && AssignmentEntity.count(AssignmentEntity.class) == 1
                        && VwValidationLocationConfigurationEntity.count(VwValidationLocationConfigurationEntity.class) == 2
                        && MappingLocationEntity.count(MappingLocationEntity.class) > 0
                        && GroupMessage.count(GroupMessage.class) > 0
                        && prefs().getString("employee_data_iserve", "").contains("Kepala Teknisi")
                        && "Sri W.".equals(prefs().getString("profile_supervisor_name", ""));
            }
        });

        // The screens read them: the hidden settings count them, the home page shows the new position.
        tab(home, 2);
        for (int i = 0; i < 10; i++) {
            home.findViewById(R.id.settings_account_user_id).performClick();
        }
        DetailActivity admin = detail(home);
        admin.findViewById(R.id.admin_page_sql_data).performClick();
        idle();
        assertEquals("Total data:" + backend.store().table("leaveTypes").size(), text(admin, R.id.view_sql_data_global_leave_type));
        assertEquals("Total data: 2", text(admin, R.id.view_sql_data_mapping_location));
        // A new home page reads the refreshed employee data from preferences.
        home = login("budi", "rahasia");
        assertEquals("Kepala Teknisi", text(home, R.id.someone_position));
    }

    @Test
    public void receiversTintTheNetworkIconAndGuardGpsAndAutomaticTime() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ImageView network = (ImageView) home.findViewById(R.id.connection_notification);

        // With no active network, the icon is tinted orange and a toast appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.orange), PorterDuff.Mode.SRC_ATOP), network.getColorFilter());
        assertEquals("NETWORK MODE CHANGED", ShadowToast.getTextOfLatestToast());
        // A connected Wi-Fi network tints the icon white again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.white), PorterDuff.Mode.SRC_ATOP), network.getColorFilter());

        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        assertEquals("AIRPLANE MODE CHANGED", ShadowToast.getTextOfLatestToast());

        // GPS turned off: a warning and the session ends.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertEquals(app.getString(R.string.gps_must_on), latestNotificationText());
        // The default is true, so only a written false passes.
        assertFalse(prefs().getBoolean("isSessionAlive", true));

        // The clock set by hand: a warning and this app's own login screen.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertEquals(app.getString(R.string.make_sure_time_set_automatic), latestNotificationText());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Both class and package are checked, so the started activity is this app's login screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getPackageName(), next.getComponent().getPackageName());
    }

    @Test
    public void serveOffNotificationLeadsToServeOff() throws Exception {
        ServedEntity serve = new ServedEntity();
        serve.setServedId("S-9");
        serve.setUserId("EMP001");
        serve.setNpk("10001");
        serve.setServeGroupId("INT");
        serve.setServeGroupName("Internal");
        serve.setServeOnTime(System.currentTimeMillis());
        // Called against the backend port directly, with no serve-off time, so budi has an open
        // serve on login.
        assertTrue(ServiceFactory.createRetrofitService(AttendanceModuleService.class, "http://localhost:" + Backend.PORT + "/")
                .syncOfflineServeOnOff("000", "000", "EMP001", Collections.singletonList(serve)).toBlocking().first().isStatus());

        // The home page finds the running serve and posts the serve off reminder.
        login("budi", "rahasia");
        waitFor("the serve off reminder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.dont_forget_serve_off), latestNotificationText());
        // FLAG_NO_CREATE returns the existing PendingIntent for request code 0 and an equal
        // intent, or null if the reminder registered none, in which case shadowOf fails.
        PendingIntent reminder = PendingIntent.getActivity(app, 0, new Intent(app, HomeActivity.class), PendingIntent.FLAG_NO_CREATE);
        // The home page is built from the reminder's saved intent and taken through its lifecycle
        // by setup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(reminder).getSavedIntent()).setup().get();
        assertEquals(DetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ServedOffFragment serveOff = (ServedOffFragment) FragmentParseSingleton.getInstance().getSelectedDetailFragment();
        // The serve-off fragment chosen for the detail page carries the open serve S-9.
        assertEquals("S-9", serveOff.getServedEntity().getServedId());
    }

    @Test
    public void approvalAlarmNotifiesTheHeadOfPendingLeave() throws Exception {
        // Budi's leave request for today, sent through the app's own insert call so the server
        // holds it as pending.
        O3RequestDTO leave = new O3RequestDTO();
        leave.setNpk("10001");
        leave.setRequestType("1005");
        leave.setRemark("Demam");
        O3RequestDetailDTO day = new O3RequestDetailDTO();
        day.setO3date(System.currentTimeMillis());
        leave.setDetails(Collections.singletonList(day));
        assertTrue(ServiceFactory.createRetrofitService(AttendanceModuleService.class, "http://localhost:" + Backend.PORT + "/")
                .insertO3Request("000", "000", "10001", leave).toBlocking().first().isStatus());

        // The schedule refresh arms the half-hourly approval check; when it fires, the head is told.
        login("sri", "rahasia");
        // Run directly, as the system would after sri's login.
        Robolectric.buildService(CheckEmployeeScheduleService.class).create().startCommand(0, 1);
        waitFor("the approval alarm", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
                return !shadowOf(alarms).getScheduledAlarms().isEmpty();
            }
        });
        ShadowAlarmManager.ScheduledAlarm approval = nextAlarm(ServiceApprovalReceiver.class);
        // The approval check repeats every half hour.
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, approval.getIntervalMs());
        // Sending the PendingIntent delivers its broadcast to ServiceApprovalReceiver, as if the
        // alarm fired.
        approval.operation.send();
        waitFor("the approval notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty() && "You have 1 pending leave approval".equals(latestNotificationText());
            }
        });
        // The head's two serves waiting for approval are told in a notification of their own.
        waitFor("the service approval notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All notifications are searched, because this one need not be the latest posted.
                for (Notification notification : notifications()) {
                    if ("You have 2 pending service approval".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void pushMessageNotificationOpensTheMessage() throws Exception {
        // Delivered as a start intent carrying the messaging action with title and body extras.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.putExtra("title", "Rapat");
        push.putExtra("body", "Rapat bulanan jam 10 di ruang utama");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Notification notification = latestNotification();
        assertEquals("Rapat", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is checked as the expanded big text.
        assertEquals("Rapat bulanan jam 10 di ruang utama", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Tapping the notification would send this saved intent, so it is used to build the
        // message screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MessageNotificationActivity message = Robolectric.buildActivity(MessageNotificationActivity.class, open).setup().get();
        assertEquals("Rapat", text(message, R.id.message_notification_title));
        assertEquals("Rapat bulanan jam 10 di ruang utama", text(message, R.id.message_notification_body));
    }

    @Test
    public void beaconScanRecordIsParsedShownAndStored() throws Exception {
        HomeActivity home = login("budi", "rahasia");
        // Starts with an empty device list. Each update returns a summary of the iBeacons and the
        // total.
        DeviceAdapter devices = new DeviceAdapter(home, R.layout.listview_row_item, new ArrayList<ScannedDevice>());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Other manufacturer data: a device, but no iBeacon.
        byte[] other = {2, 0x01, 0x06, 5, (byte) 0xFF, 0x59, 0x00, 0x01, 0x02};
        assertEquals("iBeacon:0 (Total:1)", devices.update(bluetooth.getRemoteDevice("00:11:22:33:44:55"), -80, other, false, home));
        // Thirty bytes, the first nine copied from the literal and the rest left zero.
        byte[] ibeacon = new byte[30];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15}, 0, ibeacon, 0, 9);
        assertEquals("iBeacon:1 (Total:2)", devices.update(bluetooth.getRemoteDevice("AC:23:3F:23:82:23"), -60, ibeacon, false, home));

        // The strongest signal comes first, and the list shows it is an iBeacon.
        devices.getView(0, null, new FrameLayout(home));
        // Row 0 is the device at −60, stronger than the one at −80.
        assertEquals("This is IBeacon", ShadowToast.getTextOfLatestToast());
        assertEquals("You are entering OS 2nd Floor area", latestNotificationText());
        waitFor("the beacon time on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().table("beaconTimes").size() == 1;
            }
        });
        JsonObject stored = backend.store().table("beaconTimes").get(0);
        assertEquals("10001", stored.get("npk").getAsString());
        assertEquals("OS 2nd Floor", stored.get("firstlocation").getAsString());
        // The id is the npk followed by today's date as yyMMdd.
        assertEquals("10001" + new SimpleDateFormat("yyMMdd").format(new Date()), stored.get("idbeacon").getAsString());
    }

    @Test
    public void offlineQueueIsShownAndSentWhenTheServerIsBack() throws Exception {
        // What the serve screens queue while the server cannot be reached.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ServedEntity serve = new ServedEntity();
        serve.setServedId("OFF-1");
        serve.setUserId("EMP001");
        serve.setNpk("10001");
        serve.setServeOnTime(System.currentTimeMillis());
        serve.setServeOnTimeString("08:01");
        new OfflineServedOnOff().saveServedOnData(serve, screen);
        // A second queued request of another type, with id OTHER-1 and an empty first argument.
        new OfflineTransactionHelper<ServedEntity>().storeOfflineTransaction("", "OTHER-1", "OFFLINE_OTHER", screen, serve);

        HomeActivity home = login("budi", "rahasia");
        // Both queued requests count as unsynced.
        assertEquals("2", text(home, R.id.text_view_dashboard_unsync_data));
        home.findViewById(R.id.dashboardUnsync).performClick();
        DetailActivity sync = detail(home);
        RecyclerView pending = (RecyclerView) sync.findViewById(R.id.common_list_data);
        assertEquals(2, pending.getAdapter().getItemCount());
        // The serve-on request is listed under this label.
        assertNotNull(findShown(sync.getWindow().getDecorView(), "ABSEN MASUK"));
        tab(sync, 1);
        // The failed tab lists the request the sync cannot send.
        assertNotNull(findShown(sync.getWindow().getDecorView(), "OTHER-1"));

        // HomeActivity started the sync; the system runs it and the served request leaves the queue.
        assertTrue(startedServices().contains(OfflineDataSyncService.class.getName()));
        Robolectric.buildService(OfflineDataSyncService.class).create().startCommand(0, 1);
        waitFor("the queue to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the serve-on request is sent, so one entry remains.
                return OfflinePendingRequest.listAll(OfflinePendingRequest.class).size() == 1;
            }
        });
        assertEquals("OFFLINE_OTHER", OfflinePendingRequest.listAll(OfflinePendingRequest.class).get(0).getType());
        // The sent serve is now on the server with its npk.
        assertEquals("10001", Json.str(backend.store().first("serves", "servedId", "OFF-1"), "npk"));
    }

    @Test
    public void scheduleAlarmsRemindServeOnAndOff() throws Exception {
        // The device's alarm tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        login("budi", "rahasia");
        assertTrue(startedServices().contains(CheckEmployeeScheduleService.class.getName()));
        Robolectric.buildService(CheckEmployeeScheduleService.class).create().startCommand(0, 1);
        waitFor("the schedules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MDSchedulePerUser.count(MDSchedulePerUser.class) > 0;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm serveOn = nextAlarm(AlarmReceiver.class);
        ShadowAlarmManager.ScheduledAlarm serveOff = nextAlarm(AlarmReceiverOut.class);
        Calendar on = Calendar.getInstance();
        on.setTimeInMillis(serveOn.getTriggerAtMs());
        Calendar off = Calendar.getInstance();
        off.setTimeInMillis(serveOff.getTriggerAtMs());
        // The reminders are set for the hours the schedule starts and ends, 08:00 and 17:00.
        assertEquals(8, on.get(Calendar.HOUR_OF_DAY));
        assertEquals(17, off.get(Calendar.HOUR_OF_DAY));

        // The serve off reminder rings only while served on, and offers overtime.
        serveOff.operation.send();
        idle();
        // With isServedOn unset, the serve-off alarm starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // commit writes at once, so the next alarm already sees the flag.
        prefs().edit().putBoolean("isServedOn", true).commit();
        serveOff.operation.send();
        idle();
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.dont_forget_serve_off), text(alarm, R.id.alarmMessage));
        alarm.findViewById(R.id.overtimeButton).performClick();
        // The overtime button chooses the overtime request form, then opens the detail page.
        assertTrue(FragmentParseSingleton.getInstance().getSelectedDetailFragment() instanceof OvertimeCreateRequestFragment);
        assertEquals(DetailActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());

        serveOn.operation.send();
        idle();
        alarm = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.dont_forget_serve_on), text(alarm, R.id.alarmMessage));
        // The serve-on reminder hides the overtime button.
        assertEquals(View.GONE, alarm.findViewById(R.id.overtimeButton).getVisibility());
        alarm.findViewById(R.id.stopButton).performClick();
        assertTrue(alarm.isFinishing());

        // Dismissed with the back key instead, the alarm stops vibrating too.
        serveOn.operation.send();
        idle();
        ActivityController<AlarmActivity> ringing = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The ringing alarm also vibrates.
        assertTrue(shadowOf(vibrator).isVibrating());
        ringing.get().onBackPressed();
        // The lifecycle is run through to destroy, after which the vibration has stopped.
        ringing.pause().stop().destroy();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    // ---- helpers: what a user does on screen ----

    /** Clicks the view showing this text, or its nearest clickable parent. */
    private static void click(Activity activity, String label) throws Exception {
        // If no view shows the label, the assertion fails with its name.
        View view = findShown(activity.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, view);
        // Walks up to the first ancestor with a click listener. If none has one, the walk reaches
        // a parent that is not a View and the cast throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The DetailActivity that ChangeActivityService started for a detail page. */
    private static DetailActivity detail(Activity from) throws Exception {
        DetailActivity detail = openDetail(from);
        // idle lets the detail page attach its fragment before the caller reads views.
        idle();
        return detail;
    }

    /** The first alarm set for this receiver. */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm(Class<?> receiver) {
        // Of all scheduled alarms whose saved intent targets the receiver, this keeps the one that
        // fires first. With alarms for today at 08:00 and tomorrow at 08:00, today's is returned.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (receiver.getName().equals(intent.getComponent().getClassName())
                    && (next == null || alarm.getTriggerAtMs() < next.getTriggerAtMs())) {
                next = alarm;
            }
        }
        assertNotNull("no alarm for " + receiver.getSimpleName(), next);
        return next;
    }

    /** The services started so far, by class name. */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent started;
        // Each getNextStartedService call removes the intent from the shadow's queue, so the loop
        // ends once the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification latestNotification() {
        List<Notification> all = notifications();
        assertFalse("no notification", all.isEmpty());
        // The latest is the last one posted in the shadow's list.
        return all.get(all.size() - 1);
    }

    private static String latestNotificationText() {
        // String.valueOf turns a missing text into "null" rather than throwing.
        return String.valueOf(latestNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
