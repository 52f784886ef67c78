/*
 * Shows the serve-off screen and records the end of a work session. When the view is created, it
 * reads the "iServePreferences" store, fills the labels from stored serve-on state and the first
 * local ServedEntity row, and asks AttendanceService for the current serve-on. The serve-off
 * button checks the description and achievement fields, asks for confirmation, and matches today
 * against the local employee schedule. Only after the scheduled end time does it call servedOff.
 * servedOff stamps the location and time onto the shared servedEntity, then queues, sends or saves
 * it offline before deleting the local rows. If that worked and enough extra time is reported, it
 * offers an overtime request.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff.ServedInOutListAdapter;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.request.DefaultRequest;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.offline.transaction.OfflineServedOnOff;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.OfflinePendingSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.ServedSQLService;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also registers as a slider click and page change listener, but those callbacks are left empty.
 */
public class ServedOffFragment extends FragmentPage
        implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * npk and employeeId come from preferences in onCreateView and key both the served-row lookup
     * and the schedule lookup.
     */
    String npk;
    String employeeId;
    private TextView serveOnLocation;
    private TextView serveOffLocation;

    // widget start
    private TextView counterDates;
    private TextView counterDuration;
    private AppCompatButton servedOnButton;
    private AppCompatButton servedOffButton;
    private AppCompatButton o3Button;
    private ServedInOutListAdapter mAdapter;
    private SliderLayout mDemoSlider;
    private ProgressBar mProgressBar;
    private SharedPreferences prefs;
    private FloatingActionButton fab;
    private RecyclerView mRecyclerView;
    EditText servedOffDescription;
    EditText servedOffAchievement;
    private TextView servedOffShift;
    private TextView servedOffLocation;
    private CardView assignmentCardBox;
    private Spinner shiftSpinner;
    /**
     * The profile site name, defaulting to "-". It is shown as the serve-off location whether or
     * not a session is open.
     */
    String site;

    /**
     * Set by ChangeServedOnOffUI from the first local served row and stays null while no row
     * exists. servedOff writes the serve-off fields into it and then deletes it.
     */
    private ServedEntity servedEntity;

    /**
     * Gives the base page id 10003 and the title shown for this page.
     */
    public ServedOffFragment() {
        super.setFragmentId(10003);
        super.setTitlePage("SERVE OFF");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be loaded first, because showFirstHome, ChangeServedOnOffUI and the
        // click handler all read from this store.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        site = prefs.getString("profile_site_name", "-");
        // Inflating through a cloned inflater wrapped in AppTheme_iserve_application gives the
        // layout that theme whatever theme the host activity uses.
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        inflater = inflater.cloneInContext(context);
        View rootView = inflater.inflate(R.layout.fragment_home_serve_off, container, false);

        // widget id
        shiftSpinner = (Spinner) rootView.findViewById(R.id.shift_spinner);
        counterDates = (TextView) rootView.findViewById(R.id.served_off_counter_dates);
        servedOffShift = (TextView) rootView.findViewById(R.id.servedOffShift);
        servedOffLocation = (TextView) rootView.findViewById(R.id.servedOffLocation);
        counterDuration = (TextView) rootView.findViewById(R.id.served_off_duration);
        serveOnLocation = (TextView) rootView.findViewById(R.id.served_off_on_location);
        serveOffLocation = (TextView) rootView.findViewById(R.id.served_off_off_location);
        servedOffButton = (AppCompatButton) rootView.findViewById(R.id.btn_serve_off_two);
        servedOffDescription = (EditText) rootView.findViewById(R.id.serveOffDescription);
        servedOffAchievement = (EditText) rootView.findViewById(R.id.serveOffAchievement);

        // Read before showFirstHome, because ChangeServedOnOffUI queries ServedSQLService with
        // these two ids. Empty strings are used when the profile has none.
        npk = prefs.getString("profile_npk", "");
        employeeId = prefs.getString("third_party_employee_id", "");

        // The order matters: the views are bound above, so the labels can be filled, and
        // servedEntity is loaded before the listener can ever call servedOff.
        showFirstHome();
        showFirstData();
        setOnClickListener();
        return rootView;
    }

    /**
     * Builds a request from the stored username and npk and hands it to AttendanceService together
     * with this fragment. What the lookup returns is handled inside that service.
     */
    public void showFirstData() {
        DefaultRequest defaultRequest = new DefaultRequest();
        String savedUserName = prefs.getString("profile_username", "");
        String savedNPK = prefs.getString("profile_npk", "");
        defaultRequest.setUserId(savedUserName);
        defaultRequest.setNpk(savedNPK);

        AttendanceService service = new AttendanceService(((AppCompatActivity) getActivity()), this);
        service.findServeOn(defaultRequest);
    }

    /**
     * Writes today's date as two-digit day, full month name and four-digit year in the default
     * locale, then refreshes the serve state.
     */
    public void showFirstHome() {
        String dayOfTheWeek = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dayOfTheWeek);
        String todayString = sdf.format(new Date());
        counterDates.setText(todayString);


        boolean isServedOn = prefs.getBoolean("isServedOn", false);
        long startTime = prefs.getLong("ServedOnStartTime", 0);
        long endTime = prefs.getLong("ServedOffEndTime", 0);
        String servedOnLocation = prefs.getString("ServedOnLocation", "-");
        String servedOffLocation = prefs.getString("ServedOffLocation", "-");
        String servedId = prefs.getString("ServedId", "");
        boolean servedOnStatus = prefs.getBoolean("isCheckedIn", false);
        ChangeServedOnOffUI();
    }

    /**
     * isCheckedIn is read once, here, when the listener is attached. A later change in preferences
     * is not seen until this method runs again.
     */
    public void setOnClickListener() {
        boolean isCheckedIn = prefs.getBoolean("isCheckedIn", false);
        servedOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Description is checked before achievement, so only the first missing field is
                // reported. A field of whitespace passes, because only an empty string is
                // rejected.
                if (String.valueOf(servedOffDescription.getText()) == null || String.valueOf(servedOffDescription.getText()) == ""
                        || String.valueOf(servedOffDescription.getText()).isEmpty()) {

                    Toast.makeText(getContext(), R.string.description_cant_be_empty, Toast.LENGTH_SHORT).show();

                } else if (String.valueOf(servedOffAchievement.getText()) == null || String.valueOf(servedOffAchievement.getText()) == ""
                        || String.valueOf(servedOffAchievement.getText()).isEmpty()) {

                    Toast.makeText(getContext(), R.string.achievement_cant_be_empty, Toast.LENGTH_SHORT).show();

                } else if (isCheckedIn) {

                    Toast.makeText(getContext(), "Cannot Serve Off", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getContext(), "Serve Out first, before Serve off", Toast.LENGTH_SHORT).show();

                } else {

                    // autoDismiss is off below, so each button dismisses the dialog itself. A path
                    // that never calls dismiss leaves the dialog on screen.
                    MaterialDialog.Builder yesNOdialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.serve_off)
                            .titleColorRes(R.color.colorPrimary)
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                            .content(R.string.are_you_sure_to_serve_off)
                            .positiveText(R.string.yes)
                            .positiveColor(ContextCompat.getColor(getContext(), R.color.orange))
                            .negativeColor(ContextCompat.getColor(getContext(), R.color.orange))
                            .negativeText(R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {

                                    // Loads the schedule rows for this user. A null or empty
                                    // result leaves vwEmployScheduleEntity as a fresh entity with
                                    // no matched day.
                                    EmployeeScheduleSQLService employeeScheduleSQLService = new EmployeeScheduleSQLService();
                                    List<VwEmployeeScheduleEntity> resVEmployScheduleEntity = new ArrayList<>();
                                    resVEmployScheduleEntity = employeeScheduleSQLService.getSchedule(npk, employeeId);
                                    VwEmployeeScheduleEntity vwEmployScheduleEntity = new VwEmployeeScheduleEntity();

                                    if (resVEmployScheduleEntity != null && resVEmployScheduleEntity.size() > 0) {
                                        // Calendar numbers Sunday as 1 through Saturday as 7, so
                                        // subtracting one maps Sunday to 0 and Saturday to 6. For
                                        // example, Wednesday gives 4 - 1 = 3 and is compared as
                                        // the text "3" with each row's order number.
                                        int dayOfWeek = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
                                        String dayOfTheWeek = String.valueOf(dayOfWeek);

                                        boolean nomerHari = false;
                                        // The first row whose order number matches today is taken
                                        // and the loop stops. With no match the fresh entity stays
                                        // in place.
                                        for (VwEmployeeScheduleEntity resServedOff : resVEmployScheduleEntity) {

                                            if (resServedOff.getOrderNo().equals(dayOfTheWeek)) {
                                                nomerHari = true;
                                            }

                                            if (nomerHari) {
                                                vwEmployScheduleEntity = resServedOff;
                                                break;
                                            }

                                        }

                                        Gson g = new Gson();
                                        g.toJson(vwEmployScheduleEntity);

                                    }

                                    // With no schedule id nothing is recorded. Because autoDismiss
                                    // is off, the confirmation dialog stays open.
                                    if (vwEmployScheduleEntity.getShceduleId() == null || vwEmployScheduleEntity.getShceduleId().isEmpty()) {

                                    } else {

                                        // "HHmm" turns the clock time into an integer: 17:45
                                        // becomes "1745", which is 1745, and 09:05 becomes "0905",
                                        // which parses to 905. This keeps times comparable as
                                        // plain numbers.
                                        SimpleDateFormat dateFormatservedOn = new SimpleDateFormat("HHmm");
                                        Date serverTime = new Date();
                                        int longServerTime = Integer.parseInt(dateFormatservedOn.format(serverTime));

                                        // The test is strict. With an end of 1700, serving off is
                                        // allowed at 17:01 (1701), but at exactly 17:00 the user
                                        // is told the work time is not finished.
                                        if (longServerTime > vwEmployScheduleEntity.getModifiedEndTimeInteger() ) {

                                            // servedOff runs before the overtime prompt. The
                                            // prompt is offered only if servedOff recorded the
                                            // serve-off.
                                            boolean recorded = servedOff();
                                            // Gets the figure from TimeService for the current
                                            // time. Only a value above 0.5 offers the overtime
                                            // prompt.
                                            double extraTime = TimeService.timeDifferentiation(new Date());

                                            if (recorded && extraTime > 0.5) {

                                                // The overtime dialog is separate from the
                                                // confirmation dialog, which is dismissed just after
                                                // this is shown.
                                                MaterialDialog dialogExtra = new MaterialDialog.Builder(getContext())
                                                        .title("Pengajuan Lembur")
                                                        .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                                                        .content("Apakah anda ingin mengajukan lembur?")
                                                        .positiveText(R.string.yes)
                                                        .negativeText(R.string.no)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                // Yes replaces the current screen with
                                                                // OvertimeRequestFragment through
                                                                // ChangeActivityService before closing the prompt.
                                                                ChangeActivityService cai = new ChangeActivityService();
                                                                cai.changeFragment(((AppCompatActivity) getActivity()), new OvertimeRequestFragment());
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();

                                            } else {
                                                // tidak ngajuin lembur
                                            }
                                            // The confirmation dialog is closed whether or not
                                            // servedOff recorded anything. A failed recording
                                            // still leaves its own toast.
                                            dialog.dismiss();
                                        } else {
                                            // Before the scheduled end the confirmation closes and
                                            // an information dialog explains why. Nothing is
                                            // recorded.
                                            dialog.dismiss();
                                            new MaterialDialog.Builder(getContext())
                                                    .title(R.string.serve_off)
                                                    .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                                                    .content(R.string.work_time_not_finished_yet)
                                                    .positiveText("OK")
                                                    .show();
                                        }
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .autoDismiss(false);
                    yesNOdialog.show();

                }
            }
        });
    }

    /**
     * Redraws the screen from stored state: whether a session is open, its start time, and the
     * serve-on and serve-off locations. Missing values become false, 0 and "-".
     */
    public void ChangeServedOnOffUI() {

        boolean isServedOn = prefs.getBoolean("isServedOn", false);
        long startTime = prefs.getLong("ServedOnStartTime", 0);
        long endTime = prefs.getLong("ServedOffEndTime", 0);
        String servedOnLocation = prefs.getString("ServedOnLocation", "-");
        String servedOffLocation = prefs.getString("ServedOffLocation", "-");
        String dayOfTheWeek = "dd MMM yy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dayOfTheWeek);

        // The serve-off button shows only while isServedOn is true. The location label gets the
        // site name in both branches.
        if (isServedOn) {
            servedOffButton.setVisibility(View.VISIBLE);
            this.servedOffLocation.setText(site);
        } else {
            servedOffButton.setVisibility(View.GONE);
            this.servedOffLocation.setText(site);
        }

        // Only the first returned row is used, both for the shift text (start " - " end) and as
        // the entity servedOff will close. With no rows servedEntity keeps its earlier value, null
        // on a first run.
        List<ServedEntity> servedList = ServedSQLService.getServedList(npk, employeeId);

        if (servedList.size() > 0) {
            servedEntity = servedList.get(0);
            servedOffShift.setText(servedEntity.getStartTime() + " - " + servedEntity.getEndTime());
        }
        // TimeService.counter gets the stored start time, or 0 when no serve-on time was saved.
        counterDuration.setText(TimeService.counter(startTime));
        serveOnLocation.setText(servedOnLocation);
        serveOffLocation.setText(servedOffLocation);


    }

    /**
     * Interface callbacks with empty bodies, so slider clicks and page changes do nothing here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Records the serve-off using the last network-provider location and tells whether it did. A
     * missing location permission (SecurityException) or no last known location means nothing is
     * recorded, and a message says so.
     */
    public boolean servedOff() {

        // Only the network provider's cached fix is used. No fresh location request is made, so a
        // device with no cached fix fails here.
        LocationManager mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location lastKnownLocation = null;


        try {
            lastKnownLocation = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // Both a location and a loaded servedEntity are needed. If servedEntity is null,
            // execution drops to the "Could not get location" toast even when a location exists.
            if (lastKnownLocation != null && servedEntity != null) {
                String stringAddress = "";

                // Reverse geocoding runs only when ConnectionUtil reports a connection. It asks
                // for one result and builds "address line, locality, admin area" from it.
                if (ConnectionUtil.checkConnection(getContext())) {
                    try {
                        Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
                        List<Address> cAddresses = geo.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                        if (cAddresses != null && !cAddresses.isEmpty()) {
                            String address = cAddresses.get(0).getAddressLine(0);
                            String city = cAddresses.get(0).getLocality();
                            String state = cAddresses.get(0).getAdminArea();
                            String country = cAddresses.get(0).getCountryName(); // country name
                            String postalCode = cAddresses.get(0).getPostalCode();
                            String knownName = cAddresses.get(0).getFeatureName(); // only if available else return NULL
                            stringAddress = address + ", " + city + ", " + state;
                        }
                    } catch (IOException io) {
                    }
                }

                // One timestamp feeds all three time fields, so the millisecond values and the
                // "dd-MM-yyyy HH:mm" text agree.
                Date serve_on_time = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                servedEntity.setServeOffLatitude(lastKnownLocation.getLatitude());
                servedEntity.setServeOffLocation(stringAddress);
                servedEntity.setServeOffLongitude(lastKnownLocation.getLongitude());
                servedEntity.setServeOffTime(serve_on_time.getTime());
                servedEntity.setServeOffTimeLong(serve_on_time.getTime());
                servedEntity.setServeOffTimeString(sdf.format(serve_on_time));

                List<OfflinePendingRequest> offlinePendingRequestList = new ArrayList<>();
                // Looks for a still-queued serve-on request for this served id. Its presence
                // decides which of the three recording paths runs.
                offlinePendingRequestList = OfflinePendingSQLService.getPendingRequest(servedEntity.getServedId(), "OFFLINE_SERVED_ON");

                // The queued serve-on record is reused, not joined by a second one. Its type
                // becomes OFFLINE_SERVED_OFF, and its JSON is replaced by the entity, which now
                // holds the serve-off fields.
                if (offlinePendingRequestList.size() > 0) {

                    OfflinePendingRequest offlinePendingRequest;
                    offlinePendingRequest = offlinePendingRequestList.get(0);
                    offlinePendingRequest.setType("OFFLINE_SERVED_OFF");

                    Gson g = new Gson();
                    String kjson = g.toJson(servedEntity);
                    offlinePendingRequest.setJson(kjson);
                    offlinePendingRequest.update();

                    // commit writes at once, so the next ChangeServedOnOffUI call reads isServedOn
                    // as false and hides the button.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isServedOn", false); // value to store
                    editor.commit();

                } else if (ConnectionUtil.checkConnection(getContext())) {

                    AttendanceService attendanceService = new AttendanceService(((AppCompatActivity) getActivity()), this);
                    attendanceService.servedOnOff(servedEntity, false);
                } else {
                    // Offline, and with no queued serve-on, the serve-off is stored by
                    // OfflineServedOnOff. The serve-on singleton is then cleared and the session
                    // is marked closed.
                    OfflineServedOnOff offlineServedOnOff = new OfflineServedOnOff();
                    offlineServedOnOff.saveServedOffData(servedEntity, getActivity());
                    ServedOnSingleton.getInstance().clear();

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isServedOn", false); // value to store
                    editor.commit();
                }

                // After any of the three paths, this row and every ServedEntity row are removed
                // from local storage. The true result lets the caller offer overtime.
                servedEntity.delete();
                ServedEntity.deleteAll(ServedEntity.class);
                return true;
            }
        } catch (SecurityException s) {
        }
        Toast.makeText(getContext(), "Could not get location", Toast.LENGTH_LONG).show();
        return false;
    }

}
