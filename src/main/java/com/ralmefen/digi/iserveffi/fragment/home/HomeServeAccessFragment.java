/*
 * Home screen fragment for a user's attendance: it lets the user serve on and off, pick an
 * assignment and serve group, see their latest served in/out record, and browse a news banner
 * slider. onCreateView builds the views and wires the listeners, then starts requests through the
 * service classes, each built with the host activity and this fragment. The public methods such as
 * showList, showListAssignment, showNewsEventSliderImage and ChangeServedOnOffUI redraw parts of
 * the screen. State is shared through the "iServePreferences" SharedPreferences (serve on/off
 * flags, times, locations, profile ids) and the ContentSingleton caches of assignments, events and
 * the current serve. Because almost every method reads prefs or the views, they may run only after
 * onCreateView has assigned them.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff.ServedInOutListAdapter;
import com.ralmefen.digi.iserveffi.entity.Assignment;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.ServedInOut;
import com.ralmefen.digi.iserveffi.entity.request.AssignmentRequest;
import com.ralmefen.digi.iserveffi.entity.request.DefaultRequest;
import com.ralmefen.digi.iserveffi.entity.request.NewsEventRequest;
import com.ralmefen.digi.iserveffi.entity.request.ServeOffRequest;
import com.ralmefen.digi.iserveffi.entity.request.ServeOnRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewServedInOutRequest;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3Fragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedInFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOutFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.GlobalTypeUtil;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.helper.URLUtil;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.MobileHardwareCheckingService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.ConfigurationService;
import com.ralmefen.digi.iserveffi.service.retrofit.AssignmentService;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventService;
import com.ralmefen.digi.iserveffi.service.retrofit.ServeInOutService;
import com.ralmefen.digi.iserveffi.service.sqllite.AssignmentModelService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fragment also listens to the banner slider: onSliderClick opens the matching news item,
 * while the page-change callbacks are required by ViewPagerEx.OnPageChangeListener and do nothing.
 */
public class HomeServeAccessFragment extends FragmentPage implements
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Exactly one of these two buttons is visible at a time; ChangeServedOnOffUI swaps them
     * according to the "isServedOn" preference.
     */
    private AppCompatButton servedOnButton;
    private AppCompatButton servedOffButton;

    /**
     * Assignment picker. When assignments exist, its first item is the "Select Assignment" header,
     * which the selection listener ignores.
     */
    private MaterialSpinner spinner2;

    /**
     * Shift chooser filled from R.array.shifts_array; ChangeServedOnOffUI enables it only while
     * the user is not served on.
     */
    private Spinner shiftSpinner;
    private ArrayAdapter<String> adapterSpinner;

    /**
     * The six text views below show the current serve's date, start and end time, running duration
     * and on/off locations, all taken from preferences in ChangeServedOnOffUI.
     */
    private TextView counterDates;
    private TextView counterStartTime;
    private TextView counterEndTime;
    private TextView counterDuration;
    private TextView serveOnLocation;
    private TextView serveOffLocation;

    /**
     * Private preferences file "iServePreferences", opened in onCreateView; every later method
     * that reads profile ids or serve state goes through it.
     */
    private SharedPreferences prefs;

    private SliderLayout mDemoSlider;
    private ProgressBar mProgressBar;
    /**
     * Serve groups under the selected assignment's type. It is rebuilt on each assignment
     * selection and read again inside the serve group dialog callback to map the tapped name back
     * to an entity.
     */
    private List<GlobalTypeEntity> listServeGroup;
    /**
     * Set to "5070" for a "project" assignment and "5071" for any other type, whenever an
     * assignment is selected.
     */
    private String typeSelection = "";
    private LinearLayout linearLayoutFirst;
    private LinearLayout linearLayoutSecond;
    private AppCompatButton o3Button;

    /**
     * The assignment last chosen in spinner2. If no stored assignment matches the chosen name, it
     * stays a freshly created empty Assignment.
     */
    private Assignment selecteAssignment;
    /**
     * Adapter for the served in/out list. It is created in onCreateView and must exist before
     * generateData, which clears it.
     */
    private ServedInOutListAdapter mAdapter;
    private FloatingActionButton fab;
    private CardView assignmentCardBox;
    private TextView textViewThereAreNo;
    private RecyclerView mRecyclerView;


    /**
     * Registers id 10003 with the FragmentPage base class through setFragmentId.
     */
    public HomeServeAccessFragment() {
        super();
        super.setFragmentId(10003);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        prefs = getContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        // The inflater is cloned with an AppTheme_iserve_application wrapper, so the layout is
        // styled with that theme rather than the activity's own.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater themeAwareInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = themeAwareInflater.inflate(
                R.layout.fragment_home_serve_on, container, false);

        shiftSpinner = (Spinner) rootView.findViewById(R.id.shift_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this.getContext(), R.array.shifts_array,
                R.layout.spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shiftSpinner.setAdapter(adapter);

        servedOnButton = (AppCompatButton) rootView.findViewById(R.id.btn_serve_on);
        servedOffButton = (AppCompatButton) rootView.findViewById(R.id.btn_serve_off);
        counterDates = (TextView) rootView.findViewById(R.id.served_on_counter_dates);
        counterStartTime = (TextView) rootView.findViewById(R.id.served_on_counter_start_times);
        counterEndTime = (TextView) rootView.findViewById(R.id.served_on_counter_end_times);
        counterDuration = (TextView) rootView.findViewById(R.id.served_on_duration);

        serveOnLocation = (TextView) rootView.findViewById(R.id.served_on_location);
        serveOffLocation = (TextView) rootView.findViewById(R.id.served_off_location);

        spinner2= (MaterialSpinner) rootView.findViewById(R.id.spinner_list_assignment);

        // Placeholder item until showListAssignment replaces the items with the stored assignment
        // names.
        spinner2.setItems("None");
        spinner2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // The header entry carries no assignment, so choosing it does nothing.
                if (((String)item).equalsIgnoreCase("Select Assignment") ) {
                } else {
                    AssignmentModelService service = new AssignmentModelService();
                    List<Assignment> list = new ArrayList<Assignment>();

                    // Assignments are read from the local SQLite store on every selection, not
                    // from the ContentSingleton cache.
                    list = service.getAllData();

                    selecteAssignment = new Assignment();

                    //Find the assignment matching the selected name
                    boolean isFound = false;
                    for (Assignment rel : list) {
                        // Names are compared case-insensitively and the first match wins, so with
                        // duplicate names only the earliest stored assignment can be chosen.
                        if (rel.getName().equalsIgnoreCase((String) item)) {
                            isFound = true;
                            selecteAssignment = rel;
                            break;
                        }
                    }

                    // When the name matches nothing, the selection has no effect and no dialog
                    // appears.
                    if (isFound) {
                        String userid = prefs.getString("profile_username", "");
                        String npk = prefs.getString("profile_npk", "");

                        List<GlobalTypeEntity> listGB = new ArrayList<GlobalTypeEntity>();
                        GlobalTypeModelService modelService = new GlobalTypeModelService();
                        listGB = modelService.getAllData();

                        listServeGroup = new ArrayList<GlobalTypeEntity>();

                        // The type test ignores case, so "Project" and "PROJECT" also select the
                        // "5070" children from the stored global types.
                        if (selecteAssignment.getType().equalsIgnoreCase("project")) {

                            typeSelection = "5070";
                            listServeGroup = GlobalTypeUtil.getChildren(listGB, "5070");

                        } else {

                            typeSelection = "5071";
                            listServeGroup = GlobalTypeUtil.getChildren(listGB, "5071");

                        }

                        // The serve group dialog opens only when the chosen type has children;
                        // otherwise the selection ends silently.
                        if ( (listServeGroup != null) && (listServeGroup.size() > 0)) {

                            List<String> listData = new ArrayList();

                            for (GlobalTypeEntity gt :  listServeGroup) {
                                listData.add(gt.getName());
                            }

                            // Lists the serve group names; tapping one resolves it back to its
                            // entity and moves to ServedInFragment.
                            MaterialDialog.Builder serveGroupBuilder = new MaterialDialog.Builder(getActivity())
                                    .title("Serve Group")
                                    .titleColorRes(R.color.colorPrimary)
                                    .items(listData)
                                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                                    .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                            boolean isFoundSg = false;
                                            GlobalTypeEntity selectedGBEntity = new GlobalTypeEntity();

                                            // The dialog items were built from these same names,
                                            // so a lookup normally succeeds; with duplicate names
                                            // the first entity is taken.
                                            if ( (listServeGroup != null) && (listServeGroup.size() > 0)) {

                                                for (GlobalTypeEntity gt: listServeGroup) {

                                                    if (gt.getName().equalsIgnoreCase(""+text)) {
                                                        isFoundSg = true;
                                                        selectedGBEntity = gt;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (isFoundSg) {

                                                ChangeActivityService cai = new ChangeActivityService();
                                                ServedInFragment fragment = new ServedInFragment();
                                                // The assignment and serve group are handed to the
                                                // new fragment before it is swapped in, so it
                                                // already holds them when it is shown.
                                                fragment.showProjectData(selecteAssignment, selectedGBEntity);
                                                cai.changeFragment((AppCompatActivity) getActivity(), fragment);

                                            }

                                        }
                                    });

                            serveGroupBuilder.show();

                        }


                    }

                }
            }
        });

        textViewThereAreNo = (TextView) rootView.findViewById(R.id.there_are_no_assignment);

        mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarBanner);
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.orange),
                PorterDuff.Mode.LIGHTEN);

        linearLayoutFirst = (LinearLayout) rootView.findViewById(R.id.first_linear_layout);
        linearLayoutSecond = (LinearLayout) rootView.findViewById(R.id.second_linear_layout);

        o3Button = (AppCompatButton) rootView.findViewById(R.id.btn_serve_home_o3);

        // The O3 button appears only while not served on, per ChangeServedOnOffUI, and simply
        // switches to O3Fragment.
        o3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new O3Fragment());
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_served_in_out_in_home);
        assignmentCardBox = (CardView) rootView.findViewById(R.id.assignment_box);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_serve_in_home);

        // The add button starts a serve-in with no preselected assignment or group, unlike the
        // path through the spinner dialog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ServedInFragment fragment = new ServedInFragment();
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), fragment);

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and receives this fragment; rows arrive later through showList.
        mAdapter = new ServedInOutListAdapter(new ArrayList<ServedInOut>(), R.layout.recycleview_row_list_served_in_out, this);

        mRecyclerView.setAdapter(mAdapter);


        // Month names from resources are attached to spinner2 as an ArrayAdapter;
        // showListAssignment later calls setItems with assignment names when any are stored.
        String[] list = getResources().getStringArray(R.array.month);
        adapterSpinner = new ArrayAdapter<String>(this.getContext(),
                android.R.layout.simple_dropdown_item_1line, list);
        spinner2.setAdapter(adapterSpinner);

        // Requests page 0 of served in/out records, then draws the on/off state straight away from
        // preferences without waiting for the server.
        generateData(false, 0);
        showFirstHome();

        // With no cached serve id, the current serve-on status is fetched from the server through
        // showFirstData.
        String servedid = ContentSingleton.getInstance().getListServe().getId();

        if ( (servedid == null) || (servedid == "") || (servedid.isEmpty()) ) showFirstData();

        // Assignments are fetched only when the singleton cache is empty; the connection check
        // runs first, and the request carries the profile user id and npk.
        if (ContentSingleton.getInstance().getListAssignment().size() <= 0) {

            ConnectionUtil.checkConnection(getContext());

            AssignmentRequest request = new AssignmentRequest();
            String userid = prefs.getString("profile_username", "");
            String npk = prefs.getString("profile_npk", "");

            request.setNpk(npk);
            request.setUserId(userid);

            AssignmentService as = new AssignmentService((AppCompatActivity) getActivity(), this);
            as.getAssignmentAll(request);

        }

        showListAssignment();

        setOnClickListener();

        // The latest-configuration check runs only while the singleton's isDoneConnect flag is
        // false.
        if (!ContentSingleton.getInstance().isDoneConnect()) {
            ConfigurationService configurationService = new ConfigurationService((AppCompatActivity) getActivity(), this);
            configurationService.checkLatestConfiguration();
        }

        searchBanner();

        return rootView;

    }

    /**
     * Empties the list adapter, then asks ServeInOutService for the given page of records for the
     * logged-in profile. The isRefresh argument is not read.
     */
    public void generateData(boolean isRefresh, int page) {

        mAdapter.clearApplications();

        ViewServedInOutRequest request = new ViewServedInOutRequest();
        String userid = prefs.getString("profile_username", "");
        String npk = prefs.getString("profile_npk", "");
        request.setNpk(npk);
        request.setUserId(userid);
        request.setPage(page);

        ServeInOutService service = new ServeInOutService((AppCompatActivity) getActivity(), this);
        service.viewListServe(request);

    }

    public void showList(List<ServedInOut> list) {
        // Shows only the first record of the list, which must therefore hold at least one item. It
        // is appended to the adapter that generateData cleared, and then the on/off layout is
        // redrawn.
        mRecyclerView.setVisibility(View.VISIBLE);

        List<ServedInOut> result = new ArrayList<ServedInOut>();
        result.add(list.get(0));

        mAdapter.addData(result);
        mAdapter.notifyDataSetChanged();

        showFirstHome();

    }

    /**
     * Sends a request built from the profile user id and npk to AttendanceService.findServeOn.
     */
    public void showFirstData() {

        DefaultRequest request = new DefaultRequest();
        String userid = prefs.getString("profile_username", "");
        String npk = prefs.getString("profile_npk", "");
        request.setUserId(userid);
        request.setNpk(npk);

        AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), this);
        service.findServeOn(request);
    }

    /**
     * Opens ServedOutFragment with the given served-in record set on it before the switch.
     */
    public void viewDetailActivity(ServedInOut servedInOut) {

        ServedOutFragment fragmentPage = new ServedOutFragment();
        ChangeActivityService cai = new ChangeActivityService();

        fragmentPage.setSelectedServedIn(servedInOut);
        cai.changeFragment((AppCompatActivity) getActivity(), fragmentPage);
    }


    /**
     * Fills the banner. If the singleton has no cached events, it requests page 0 with 4 rows of
     * event type 7002 and shows the progress bar. Otherwise it redraws from the cache, and
     * showNewsEventSliderImage hides the progress bar again.
     */
    public void searchBanner() {

        if (ContentSingleton.getInstance().getListEvent().size() <= 0) {

            NewsEventService nes = new NewsEventService((AppCompatActivity) getActivity(), this);

            NewsEventRequest request = new NewsEventRequest();
            request.setEventType(7002);
            request.setPage(0);
            request.setRow(4);


            nes.getEvent(request);
            mProgressBar.setVisibility(View.VISIBLE);
            mDemoSlider.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            showNewsEventSliderImage(ContentSingleton.getInstance().getListEvent());
        }
    }

    /**
     * Reads the stored serve state, but all drawing is done by ChangeServedOnOffUI.
     */
    public void showFirstHome() {

        String patternDate = "EEE, dd MMM yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);

        boolean isServedOn = prefs.getBoolean("isServedOn", false);

        Long startTime = prefs.getLong("ServedOnStartTime", 0);
        Long endTime = prefs.getLong("ServedOffEndTime", 0);

        String onLocation = prefs.getString("ServedOnLocation", "-");
        String offLocation = prefs.getString("ServedOffLocation", "-");

        String servedid = prefs.getString("ServedId", "");

        ChangeServedOnOffUI();

    }

    /**
     * Attaches the serve off and serve on handlers. "isCheckedIn" is read once here and held in a
     * final local, so later changes to that preference affect serve off only after this method
     * runs again.
     */
    public void setOnClickListener() {

        final boolean isServedIn = prefs.getBoolean("isCheckedIn", false);

        servedOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While checked in, serve off is refused with two toasts and no dialog opens.
                if (isServedIn) {
                    Toast.makeText(getContext(), "Cannot Serve Off", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getContext(), "Serve Out first, before Serve off", Toast.LENGTH_SHORT).show();
                } else {

                    // With autoDismiss(false), each button callback must dismiss the dialog
                    // itself, which both callbacks do first.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                            .title("SERVE OFF")
                            .titleColorRes(R.color.colorPrimary)
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                            .content("Are your sure to serve off? ")
                            .positiveText(R.string.yes)
                            .positiveColor(ContextCompat.getColor(getContext(), R.color.orange))
                            .negativeColor(ContextCompat.getColor(getContext(), R.color.orange))
                            .negativeText(R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                    AttendanceService sios = new AttendanceService((AppCompatActivity) getActivity(), HomeServeAccessFragment.this);

                                    ServeOffRequest request = new ServeOffRequest();
                                    String userid = prefs.getString("profile_username", "");
                                    String npk = prefs.getString("profile_npk", "");
                                    // The serve to close is identified by the stored "ServedId",
                                    // which defaults to an empty string.
                                    String servedId = prefs.getString("ServedId", "");

                                    request.setId(servedId);
                                    request.setUserId(userid);
                                    request.setNpk(npk);

                                    // The off time is sent both as epoch milliseconds and as text
                                    // in the pattern day, short month, year, 24-hour time and
                                    // numeric zone offset, formatted in the device's default
                                    // locale and time zone.
                                    request.setServeOffTime(new Date().getTime());

                                    String patternDate = "dd MMM yyyy HH:mm:ss Z";
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
                                    String date = dateFormat.format(new Date());
                                    request.setServeOffTimeString(date);

                                    sios.serveOff(request);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).autoDismiss(false);

                    builder.show();

                }

            }
        });



        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirmation dialog for serving on; the request goes out only after "yes" and a
                // positive GPS check.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                        .title("SERVE ON")
                        .titleColorRes(R.color.colorPrimary)
                        .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                        .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                        .content("Are your sure to serve on? ")
                        .positiveText(R.string.yes)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.orange))
                        .negativeColor(ContextCompat.getColor(getContext(), R.color.orange))
                        .negativeText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                                // When MobileHardwareCheckingService reports GPS off, the dialog
                                // has already closed and nothing is sent from here.
                                if ( MobileHardwareCheckingService.checkGPSOnOff((AppCompatActivity) getActivity())) {

                                    AttendanceService sios = new AttendanceService((AppCompatActivity) getActivity(), HomeServeAccessFragment.this);

                                    ServeOnRequest request = new ServeOnRequest();
                                    String userid = prefs.getString("profile_username", "");
                                    String npk = prefs.getString("profile_npk", "");

                                    request.setUserid(userid);
                                    request.setNpk(npk);

                                    // time is copied from serveOnTime, so both fields carry the
                                    // same millisecond value.
                                    request.setServeOnTime(new Date().getTime());
                                    request.setTime(request.getServeOnTime());

                                    String patternDate = "dd MMM yyyy HH:mm:ss Z";
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
                                    String date = dateFormat.format(new Date());
                                    request.setServeOnTimeString(date);

                                    // The shift spinner's choice is not put in the request;
                                    // shifting is always sent empty.
                                    request.setShifting("");

                                    sios.serveOn(request);

                                }

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).autoDismiss(false);

                builder.show();

            }
        });

    }

    /**
     * Redraws the screen from preferences. The start date and time show only when
     * "ServedOnStartTime" is above 0. The served-on branch shows serve off, disables the shift
     * spinner and swaps to the second layout; the other branch does the reverse and shows the end
     * time. Duration and both locations are set in either case, with locations defaulting to "-".
     */
    public void ChangeServedOnOffUI() {

        boolean isServedOn = prefs.getBoolean("isServedOn", false);

        Long startTime = prefs.getLong("ServedOnStartTime", 0);
        Long endTime = prefs.getLong("ServedOffEndTime", 0);

        String onLocation = prefs.getString("ServedOnLocation", "-");
        String offLocation = prefs.getString("ServedOffLocation", "-");

        String patternTime = "dd MMM yy HH:mm";
        SimpleDateFormat timeFormat = new SimpleDateFormat(patternTime);

        String patternDate = "EEE, dd MMM yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);

        // A stored 0, the default when the key is missing, means no serve has started, so the date
        // and start time are blanked.
        if (startTime > 0) {
            counterDates.setText(dateFormat.format(new Date(startTime)));
            counterStartTime.setText(timeFormat.format(new Date(startTime)));
        } else {
            counterDates.setText("");
            counterStartTime.setText("");
        }

        if (isServedOn) {

            servedOffButton.setVisibility(View.VISIBLE);
            servedOnButton.setVisibility(View.GONE);
            shiftSpinner.setEnabled(false);

            // Inside the served-on layout, a checked-in user sees the record list, while someone
            // not checked in sees the add button and assignment box instead.
            boolean isCheckedIn = prefs.getBoolean("isCheckedIn", false);

            // The end time is cleared while served on, since the serve has not ended.
            counterEndTime.setText("");

            o3Button.setVisibility(View.GONE);

            linearLayoutFirst.setVisibility(View.GONE);
            linearLayoutSecond.setVisibility(View.VISIBLE);

            if (isCheckedIn) {
                mRecyclerView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                assignmentCardBox.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
                assignmentCardBox.setVisibility(View.VISIBLE);
            }

        } else {
            servedOffButton.setVisibility(View.GONE);
            servedOnButton.setVisibility(View.VISIBLE);
            shiftSpinner.setEnabled(true);

            // After serving off, the end time appears only when a positive "ServedOffEndTime" was
            // stored.
            if (endTime > 0) {
                counterEndTime.setText(timeFormat.format(new Date(endTime)));
            } else {
                counterEndTime.setText("");
            }

            o3Button.setVisibility(View.VISIBLE);
            linearLayoutFirst.setVisibility(View.VISIBLE);
            linearLayoutSecond.setVisibility(View.GONE);

        }

        // TimeService.counter receives the start time even when it is 0, so it also sets the
        // duration text when no serve has started.
        counterDuration.setText(TimeService.counter(startTime));
        serveOnLocation.setText(onLocation);
        serveOffLocation.setText(offLocation);


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each slide's id is the event id assigned in showNewsEventSliderImage. The labelled loop
     * stops at the first cached event whose id matches case-insensitively, and that event opens in
     * NewsAndEventDetailFragment. If none matches, nothing happens.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

        if (ContentSingleton.getInstance().getListEvent().size() > 0) {

            NewsEvent newsEvent = null;

            NEWS_EVENT:
            for (NewsEvent ne : ContentSingleton.getInstance().getListEvent()) {
                if (slider.getId().equalsIgnoreCase(ne.getId())) {
                    newsEvent = ne;
                    break NEWS_EVENT;
                }
            }

            if (newsEvent != null) {

                ChangeActivityService cai = new ChangeActivityService();
                NewsAndEventDetailFragment fragment = new NewsAndEventDetailFragment();
                fragment.setSelectedNewsEvent(newsEvent);
                cai.changeFragment((AppCompatActivity) getActivity(), fragment);
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the slider cycling that onStop halted.
        mDemoSlider.startAutoCycle();
    }

    @Override
    public void onStop() {
        // Cycling is stopped before the base onStop runs, and onStart restarts it.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Caches the list in the singleton, so later searchBanner calls reuse it instead of requesting
     * again, then rebuilds every slide.
     */
    public void showNewsEventSliderImage(List<NewsEvent> list) {

        ContentSingleton.getInstance().setListEvent(list);

        mDemoSlider.removeAllSliders();

        // Keyed by event id, so repeated ids produce a single slide. For ids A, B, A there are two
        // slides in the order A, B, and slide A shows the third event's text and image because put
        // replaces the value but keeps the first insertion position.
        LinkedHashMap<String, NewsEvent> listImage = new LinkedHashMap<String, NewsEvent>();

        for (NewsEvent news : list) {
            listImage.put(news.getId(), news);
        }

        for (String name : listImage.keySet()) {

            TextSliderView textSliderView = new TextSliderView(getContext());
            NewsEvent obj = (NewsEvent) listImage.get(name);
            // Each slide shows the header text over the image at the URL built by URLUtil from the
            // attachment path, scaled to fit. Its id is the event id, which onSliderClick uses to
            // find the event again.
            textSliderView
                    .description(obj.getHeadertext())
                    .image(URLUtil.getImageUrl(obj.getPathattachmentimage()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(HomeServeAccessFragment.this)
                    .setId(name);

            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays up for 4000 ms before auto-cycling to the next.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(HomeServeAccessFragment.this);

        // The progress bar is hidden only once the slides have been added.
        mProgressBar.setVisibility(View.GONE);
        mDemoSlider.setVisibility(View.VISIBLE);
    }

    /**
     * Fills spinner2 from the local assignment store. With n stored assignments the array holds n
     * + 1 entries, header first: for two named X and Y it is ["Select Assignment", X, Y], and a
     * becomes 1. With none stored, a stays 0, the spinner is hidden and the "there are no
     * assignment" text is shown instead.
     */
    public void showListAssignment() {

        Log.i("CHECK", "SHOW LIST ASSIGNMENT");

        AssignmentModelService service = new AssignmentModelService();
        List<Assignment> userRels = new ArrayList<Assignment>();

        userRels = service.getAllData();

        int a = 0;
        String[] data = new String[userRels.size() + 1];

        if (userRels != null && userRels.size() > 0) {
            a = 1;
            data[0] = "Select Assignment";

            // Names are shifted by one index so that position 0 keeps the header the selection
            // listener skips.
            for (int b = 0; b < userRels.size(); b++) {
                data[b + 1] = userRels.get(b).getName();
                Log.i("CHECK", "data[b+1]: " + data[b+1]);
            }
        }

        Log.i("CHECK", "SHOW USER RESL: " + userRels.size());
        Log.i("CHECK", "DATA: " + data.length);
        Log.i("CHECK", "a: " + a);

        if (a == 1) {

            Log.i("CHECK", "MASUK SINI");

            spinner2.setItems(data);
            spinner2.setVisibility(View.VISIBLE);
            textViewThereAreNo.setVisibility(View.GONE);

        } else {

            spinner2.setVisibility(View.GONE);
            textViewThereAreNo.setVisibility(View.VISIBLE);

        }

    }

}
