/*
 * Shows the home dashboard for the signed-in employee and routes taps to other screens.
 * onCreateView builds the profile card from the employee JSON and profile values in the
 * "iServePreferences" file, shows how many offline requests are still queued, and wires each card
 * and button to a fragment change through ChangeActivityService. showServeInfo asks the attendance
 * service for the employee's active serve-on record and switches between the attendance panel and
 * the serve-on panel. It also keeps servedEntity for the serve-off flow, posts a reminder
 * notification and sets the "isServedOn" flag. The image slider is filled on the first resume of
 * each new view, and its auto cycling stops in onStop and restarts on later resumes.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.adapter.DynamicGridRecyclerViewDTO;
import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabLayout;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.common.DynamicGridRVAdapter;
import com.ralmefen.digi.iserveffi.entity.BeaconDevice;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ServiceReportFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ViewAttendanceFragment;
import com.ralmefen.digi.iserveffi.fragment.offline.OfflineContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.MyWorklocationContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOffFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOnFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.ConfigurationService;
import com.ralmefen.digi.iserveffi.service.retrofit.BPIIntegrationModuleService;
import com.ralmefen.digi.iserveffi.service.retrofit.BPIIntegrationService;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventModuleService;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The slider and page-change listener methods this class implements do nothing; the sliders below
 * register their own anonymous listeners. State shared across methods lives in the fields: the
 * views found in onCreateView, the parsed employee, and the active serve record.
 */
public class HomeFragment extends FragmentPage implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };


    /**
     * Pulling this layout reruns showServeInfo, so the serve panels can be refreshed without
     * recreating the view.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SlidingTabLayout tabs;
    private ViewPager viewPager;
    AutoCompleteTextView autoCompleteTextView;
    int count = 0;
    /**
     * Found again on every onCreateView, so a recreated view gets a new slider object that
     * onResume can tell apart from bannerSlider.
     */
    private SliderLayout mDemoSlider;
    /**
     * Remembers the slider instance that generateNews1 last filled. onResume compares references,
     * so each slider is filled once and later resumes only restart cycling.
     */
    private SliderLayout bannerSlider;
    /**
     * Assigned when showServeInfo posts the serve-off reminder.
     */
    NotificationManager notificationmanager;
    private RecyclerView mRecyclerView;
    /**
     * Holds a single row DTO with three menu items. The fragment is handed to the adapter, and
     * setDynamicMenuListener maps the item ids 2, 7 and 9 to screens.
     */
    private DynamicGridRVAdapter mAdapter;
    private MaterialDialog dialogServedOn;

    /**
     * Set at the start of onCreateView and read later inside showServeInfo's response callback and
     * its catch. onCreateView must therefore have run before a response arrives, which holds
     * because showServeInfo is first called from it.
     */
    private SharedPreferences prefs;

    /**
     * Hidden both at the end of onCreateView and after every showServeInfo response.
     */
    ProgressBar serveProgressBar;

    /**
     * Filled from the active serve record: serve group, activity, assignment, serve-on time and
     * location, plus the shift text.
     */
    TextView someoneProject, someoneProject2, someoneProject3, someoneTimeIn, someoneTimeInLocation, newServedOnButton, projectShift;

    /**
     * attendancePanel and serveOnLayout are switched as a pair: when one is VISIBLE the other is
     * GONE. projectShiftLayout is shown only when the record carries a non-empty company id.
     */
    private LinearLayout projectShiftLayout, attendancePanel, serveOnLayout;

    /**
     * Parsed from the "employee_data_iserve" JSON. showServeInfo reads its npk and generateNews
     * reads its employee id, so both depend on a successful parse.
     */
    private MDEmployeeTemplate selectedEmployee;

    /**
     * The active serve record, rebuilt by showServeInfo or searchData. It is handed to
     * ServedOffFragment on serve off and stays null until one of those callbacks finds an active
     * record.
     */
    private ServedEntity servedEntity;

    /**
     * Registers the page with FragmentPage: id 10001, no back arrow in the toolbar, title "Home".
     */
    public HomeFragment() {
        super.setFragmentId(10001);
        super.setChangeToArrowBack(false);
        super.setTitlePage("Home");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole dashboard synchronously. It finishes by starting the asynchronous serve
     * lookup and, at most, a configuration check. The slider itself is left for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every read and write in this class uses this same private preferences file.
        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_home);

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // Tints the shared toolbar's network icon: button color when a connection is present,
        // orange when offline. The icon is null before the toolbar has set it, so the tint is
        // skipped then.
        ImageView main = ToolbarSingleton.getInstance().getNetworkMain();
        if (main != null) {
            if (ConnectionUtil.checkConnection(getContext())) {
                main.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_button));
                main.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_button));
            } else {
                main.setColorFilter(ContextCompat.getColor(getContext(), R.color.orange));
            }
        }

        TextView homeName = (TextView) rootView.findViewById(R.id.home_dashboard_name);
        TextView homeSite = (TextView) rootView.findViewById(R.id.home_dashboard_site);
        TextView unSync = (TextView) rootView.findViewById(R.id.text_view_dashboard_unsync_data);

        serveProgressBar = (ProgressBar) rootView.findViewById(R.id.serveProgressBar);
        someoneProject = (TextView) rootView.findViewById(R.id.someone_project);
        someoneProject2 = (TextView) rootView.findViewById(R.id.someone_project2);
        someoneProject3 = (TextView) rootView.findViewById(R.id.someone_project3);

        projectShiftLayout = (LinearLayout) rootView.findViewById(R.id.project_shift_layout);
        projectShift = (TextView) rootView.findViewById(R.id.project_shift_text);

        someoneTimeIn = (TextView) rootView.findViewById(R.id.someone_time_in);
        someoneTimeInLocation = (TextView) rootView.findViewById(R.id.someone_timein_location);
        final CardView dashboardSync = (CardView) rootView.findViewById(R.id.dashboardUnsync);

        attendancePanel = (LinearLayout) rootView.findViewById(R.id.attendance_serve_on_panel);

        TextView someoneName = (TextView) rootView.findViewById(R.id.someone_name);
        TextView someoneNPK = (TextView) rootView.findViewById(R.id.someone_npk);
        TextView someoneDepartment = (TextView) rootView.findViewById(R.id.someone_department);
        TextView someonePosition = (TextView) rootView.findViewById(R.id.someone_position);

        // With nothing stored, the empty default parses to null in Gson. The first getter then
        // throws into the catch, which leaves the profile views and picture unset.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try {
            MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            selectedEmployee = mdEmployeeTemplate;
            someoneName.setText(mdEmployeeTemplate.getEmployeename());
            someoneNPK.setText(mdEmployeeTemplate.getNpk());
            someoneDepartment.setText(mdEmployeeTemplate.getDepartmentName());
            someonePosition.setText(mdEmployeeTemplate.getPositionName());

            ImageView profilesPicture = (ImageView) rootView.findViewById(R.id.profile_picture);

            // The picture URL is the server base, a colon, the configuration module port, and
            // "/download/profpict/" followed by the npk and ".png.1". For npk "12345" it ends in
            // "/download/profpict/12345.png.1".
            String ip = prefs.getString("ipServer", "http://server.example");


            String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/download/profpict/" + mdEmployeeTemplate.getNpk() + ".png.1";
            // Picasso shows profile_icon while loading and again on failure. fit() scales the
            // image to the view's measured size, and the context tag groups the request with
            // others started from the same context.
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.profile_icon)
                    .error(R.drawable.profile_icon)
                    .fit()
                    .tag(getContext())
                    .into(profilesPicture);
        } catch (Exception e) {
            // A parse or binding failure is logged only; the rest of the screen is still built.
            Log.e("ERROR", e.getMessage(), e);
        }

        // The ad hoc card opens the employee ad hoc assignment container.
        CardView dashboardAddHoc = (CardView) rootView.findViewById(R.id.dashboardAdHoc);
        dashboardAddHoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new EmployeeAdHocAssignmentContainerFragment());
            }
        });

        // This local reads the same preferences file. From here to the end of onCreateView,
        // "prefs" refers to it and not to the field.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.multiAutoCompleteTextView1);

        mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);

        // The unsync card opens the offline container, where the queued requests counted below are
        // listed.
        dashboardSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new OfflineContainerFragment());
            }
        });

        // Set to "0" first, so the count still shows zero if the offline query below throws.
        unSync.setText("0");
        // The npk and name default to empty strings and the site to "-". With name "A" and npk
        // "77" the header reads "A/77", and with nothing stored it reads "/".
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");
        String site = prefs.getString("profile_company_name", "-");
        String employee_id = prefs.getString("third_party_employee_id", "");
        String supervisor_id = prefs.getString("profile_supervisor_id", "-");

        try {
            // Loads every queued offline request from local storage and shows the count. When the
            // queue isn't empty, only the first entry's JSON is logged.
            List<OfflinePendingRequest> listOffline = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
            unSync.setText(String.valueOf(listOffline.size()));

            if (listOffline.size() > 0) {
                OfflinePendingRequest offlinePendingRequest = listOffline.get(0);
                Log.d("DEBUG", "JSON CAK: " + offlinePendingRequest.getJson());
            }

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }

        homeName.setText(name + "/" + npk);
        homeSite.setText(site);

        Button servedOnButton = (Button) rootView.findViewById(R.id.btn_serve_on);
        LinearLayout servedOffButton = (LinearLayout) rootView.findViewById(R.id.serve_off_button_panel);

        CardView view = (CardView) rootView.findViewById(R.id.assignment_data);

        // The calendar icon opens ScheduleFragment.
        ImageView calendar = (ImageView) rootView.findViewById(R.id.calendar_dashboard);
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ScheduleFragment());
            }
        });

        serveOnLayout = (LinearLayout) rootView.findViewById(R.id.served_on_button_panel);

        // This text button goes through serveOnPermitted, which first requires automatic device
        // time. The servedOnButton below opens ServedOnFragment directly.
        newServedOnButton = (TextView) rootView.findViewById(R.id.textView10);
        newServedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                serveOnPermitted();

            }
        });

        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ServedOnFragment());
            }
        });

        // Serving off also requires automatic device time. Otherwise a warning offers the system
        // date settings.
        servedOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeService.checkAutomaticTime(getContext())) {
                    new MaterialDialog.Builder(getContext())
                            .title("Serve Off")
                            .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                            .content("Are you sure to serve off?")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                // "Yes" passes whatever servedEntity holds at that moment, which
                                // is null if no active record has been loaded yet.
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ChangeActivityService cai = new ChangeActivityService();
                                    ServedOffFragment servedOffFragment = new ServedOffFragment();
                                    servedOffFragment.setServedEntity(servedEntity);
                                    Log.d("HomeFragment", "ABC" + new Gson().toJson(servedEntity));
                                    cai.changeFragment((AppCompatActivity) getActivity(), servedOffFragment);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // The positive button starts the system date settings with request code 0.
                    MaterialDialog.Builder expiation = new MaterialDialog.Builder(getContext())
                            .title("Warning")
                            .titleColorRes(R.color.color_text_header)
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getContext(), R.color.color_text_dark))
                            .content(R.string.make_sure_time_set_automatic)
                            .positiveText("Time Settings")
                            .positiveColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                                }
                            });
                    expiation.show();
                }

            }
        });

        SharedPreferences prefs1 = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        // Starts in the "not served on" state. showServeInfo flips the panels only when the server
        // returns an active record.
        attendancePanel.setVisibility(View.GONE);
        serveOnLayout.setVisibility(View.VISIBLE);
        showServeInfo();

        // The spinner is cleared right away, not when the response arrives. Below API 18 a pull
        // does not reload anything.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            showServeInfo();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // The progress bar hides here immediately, before showServeInfo's response, and again in
        // its callback.
        serveProgressBar.setVisibility(View.GONE);
        newServedOnButton.setVisibility(View.VISIBLE);


        // Nested scrolling is turned off so the list moves with the surrounding scroll container.
        // hasFixedSize(false) keeps the list re-measuring when its contents change.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_menu_iserve_home);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty. The menu is added below as one row DTO holding three items.
        mAdapter = new DynamicGridRVAdapter(new ArrayList<DynamicGridRecyclerViewDTO>(), R.layout.recycleview_row_dyamic_grid_rv_home, this);
        mRecyclerView.setAdapter(mAdapter);


        List<DynamicGridRecyclerViewDTO> listAllMenu = new ArrayList<>();

        DynamicGridRecyclerViewDTO serve = new DynamicGridRecyclerViewDTO();
        // Each item carries an id, an icon, a label and a color resource. The ids 2, 7 and 9 are
        // what setDynamicMenuListener switches on.
        serve.getMenu().add(new DynamicMenuItem(2, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_my_attendance), "Attendance History", R.color.green_darker, 0));
        serve.getMenu().add(new DynamicMenuItem(7, ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_24dp), "Work Location", R.color.colorAccent, 0));
        serve.getMenu().add(new DynamicMenuItem(9, ContextCompat.getDrawable(getContext(), R.drawable.ic_additional_attendance), "Additional Attendance", R.color.color_transparent, 0));


        listAllMenu.add(serve);

        // Clearing before adding means repeated calls replace the menu instead of appending to it.
        mAdapter.clearApplications();
        mAdapter.addNews(listAllMenu);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

        // The configuration check runs only while ContentSingleton reports isDoneConnect as false,
        // and it is given the activity and this fragment.
        if (!ContentSingleton.getInstance().isDoneConnect()) {
            ConfigurationService configurationService = new ConfigurationService((AppCompatActivity) getActivity(), this);
            configurationService.checkLatestConfiguration();
        }

        return rootView;
    }

    /**
     * Reads the stored employee and, only when a connection is present, asks the attendance
     * service for an active serve-on by npk. Offline, the panels keep their current state. The
     * surrounding catch covers only this setup, because the response callback runs later on the
     * main thread, outside it.
     */
    public void showServeInfo() {

        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try {
            MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            selectedEmployee = mdEmployeeTemplate;
            if (ConnectionUtil.checkConnection(getContext())) {

                AttendanceModuleService attendanceModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());
                ServeEntityDTO mdServeRequestAll = new ServeEntityDTO();
                mdServeRequestAll.setNpk(selectedEmployee.getNpk());
                // The request runs on a new thread and its result arrives on the main thread.
                // onErrorReturn turns any failure into a response with status false, an empty
                // result and the error message. Failures therefore reach onNext and end in the
                // serve-on panel, not in the empty onError.
                attendanceModuleService.findActiveServeOn("000", "000", "000", mdServeRequestAll).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                            @Override
                            public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {
                                JSONResponseList<ServeEntityDTO> responseList = new JSONResponseList<ServeEntityDTO>();
                                responseList.setResult(new ArrayList<ServeEntityDTO>());
                                responseList.setStatus(false);
                                responseList.setDescription(throwable.getMessage());
                                return responseList;
                            }
                        }).subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<ServeEntityDTO> mdServeRequestJSONResponseList) {
                        boolean isServeOn = prefs.getBoolean("isServedOn", false);

                        Log.d("HomeFragment", "RESPONSE" + new Gson().toJson(mdServeRequestJSONResponseList));

                        // There are three outcomes. Status true with records takes the first
                        // record as the active serve. Status true with no records shows "-" and
                        // the serve-on panel. Status false, including converted errors, shows the
                        // serve-on panel and leaves the time fields unchanged.
                        if (mdServeRequestJSONResponseList.isStatus()) {
                            if (mdServeRequestJSONResponseList.getResult().size() > 0) {
                                ServeEntityDTO data = mdServeRequestJSONResponseList.getResult().get(0);

                                // A fresh entity is built from the first record. Top-level fields
                                // come from the record itself, and the serve group, activity,
                                // assignment, result and type fields come from its timesheet.
                                // Unlike searchData, nothing is saved to local storage here.
                                servedEntity = new ServedEntity();
                                servedEntity.setServedId(data.getServedId());
                                servedEntity.setServeOnTime(data.getServeOnTime());
                                servedEntity.setServeOffTime(data.getServeOffTime());
                                servedEntity.setServeOnTimeString(data.getServeOnTimeString());
                                servedEntity.setServeOffTimeString(data.getServeOffTimeString());
                                servedEntity.setServeOnTimeString(data.getServeOnTimeString());
                                servedEntity.setServeOffTimeString(data.getServeOffTimeString());
                                servedEntity.setNearestDistance(data.getNearestDistance());
                                servedEntity.setDirectHead(data.getDirectHead());
                                servedEntity.setDirectHeadName(data.getDirectHeadName());
                                servedEntity.setNpk(data.getNpk());
                                servedEntity.setUserId(data.getUserId());
                                servedEntity.setName(data.getName());
                                servedEntity.setThirdPartyEmployeeId(data.getThirdPartyEmployeeId());
                                servedEntity.setShiftId(data.getShiftId());
                                servedEntity.setSiteId(data.getSiteId());
                                servedEntity.setStartTime(data.getStartTime());
                                servedEntity.setEndTime(data.getEndTime());
                                servedEntity.setStartBreakTime(data.getStartBreakTime());
                                servedEntity.setEndBreakTime(data.getEndBreakTime());
                                servedEntity.setQrCodeId(data.getQrCodeId());
                                servedEntity.setCompanyName(data.getId());
                                servedEntity.setSiteName(data.getSiteName());
                                servedEntity.setLocationName(data.getId());
                                servedEntity.setServeOnLocation(data.getServeOnLocation());
                                servedEntity.setServeOnLatitude(data.getServeOnLatitude());
                                servedEntity.setServeOffLocation(data.getServeOffLocation());
                                servedEntity.setServeOffLatitude(data.getServeOffLatitude());
                                servedEntity.setDescription(data.getDescription());
                                servedEntity.setStatus(data.getStatus());
                                servedEntity.setTimezone(data.getTimezone());
                                servedEntity.setTotalHours(data.getTotalHours());
                                servedEntity.setWorklocationName(data.getSiteName());
                                servedEntity.setNearestLocation(data.getNearestLocation());

                                servedEntity.setServeGroupId(data.getTimeSheets().getServe_group_id());
                                servedEntity.setServeGroupName(data.getTimeSheets().getServe_group_name());
                                servedEntity.setActivityId(data.getTimeSheets().getActivity_id());
                                servedEntity.setActivityName(data.getTimeSheets().getActivity_name());
                                servedEntity.setAssignmentName(data.getTimeSheets().getAssignmentName());
                                servedEntity.setAssignmentId(data.getTimeSheets().getAssignment_id());
                                servedEntity.setResultId(data.getTimeSheets().getResult_id());
                                servedEntity.setResultName(data.getTimeSheets().getResult_name());
                                servedEntity.setAchievement(data.getTimeSheets().getAchievement());
                                servedEntity.setDescriptionTimesheet(data.getTimeSheets().getDescription());
                                servedEntity.setCategoryId(data.getTimeSheets().getSelling_step_id());
                                servedEntity.setCategoryName(data.getTimeSheets().getSelling_step_name());

                                servedEntity.setCompanyId(data.getCompanyId());
                                servedEntity.setTypeId(data.getTimeSheets().getType_id());
                                servedEntity.setTypeName(data.getTimeSheets().getType_name());
                                servedEntity.setNextActivityDate(data.getTimeSheets().getNext_activity_date());
                                servedEntity.setNextActivityDescription(data.getTimeSheets().getNext_activity_description());

                                // An active record switches the dashboard to the attendance panel
                                // and hides the serve-on button panel.
                                attendancePanel.setVisibility(View.VISIBLE);
                                serveOnLayout.setVisibility(View.GONE);

                                someoneProject.setText(servedEntity.getServeGroupName());
                                someoneProject2.setText(servedEntity.getActivityName());

                                // Both branches show the assignment id and name joined by a space.
                                // For id 12 and name "Survey" that is "12 Survey", and a null id
                                // or name prints as "null".
                                if (!servedEntity.getServeGroupName().equalsIgnoreCase("")) {
                                    List<MDSchedulePerUser> listSchedule = new ArrayList<>();
                                    listSchedule = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
                                    someoneProject3.setText(servedEntity.getAssignmentId() + " " + servedEntity.getAssignmentName());
                                } else {
                                    someoneProject3.setText(servedEntity.getAssignmentId() + " " + servedEntity.getAssignmentName());
                                }

                                // The shift row appears only for a non-null, non-empty company id,
                                // which is also its text.
                                if (servedEntity.getCompanyId() != null && !servedEntity.getCompanyId().equalsIgnoreCase("")) {
                                    projectShiftLayout.setVisibility(View.VISIBLE);
                                    projectShift.setText(servedEntity.getCompanyId());
                                } else {
                                    projectShiftLayout.setVisibility(View.GONE);
                                }

                                someoneTimeIn.setText(servedEntity.getServeOnTimeString());
                                someoneTimeInLocation.setText(servedEntity.getServeOnLocation());

                                // Posts a reminder whose custom layout has a serve-off button. The
                                // button opens HomeActivity with tag "from_notification" and the
                                // serve record as JSON. Request code 0 with FLAG_UPDATE_CURRENT
                                // and notification id 0 mean each refresh updates the same pending
                                // intent and replaces the same notification instead of stacking
                                // new ones.
                                try {
                                    String message = getString(R.string.dont_forget_serve_off);

                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    intent.putExtra("tag", "from_notification");
                                    intent.putExtra("data", new Gson().toJson(servedEntity));
                                    PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    RemoteViews contentView = new RemoteViews(getActivity().getPackageName(), R.layout.notification_serev_template);
                                    contentView.setOnClickPendingIntent(R.id.notification_serve_off, pIntent);
                                    notificationmanager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationmanager.notify(0, new NotificationCompat.Builder(getActivity()).setSmallIcon(R.drawable.iserve_logo_white).setContentText(message).setContent(contentView).build());

                                    SharedPreferences prefs = getContext().getSharedPreferences(
                                            "iServePreferences", Context.MODE_PRIVATE);
                                    // Marks a serve as active. commit() writes synchronously
                                    // before the method continues. An exception anywhere in this
                                    // block, including the intent setup above it, is dropped, and
                                    // the catch then writes the flag.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("isServedOn", true);
                                    editor.commit();
                                } catch (Exception e) {
                                    // In this catch, prefs is the field set in onCreateView,
                                    // because the local of the same name exists only inside the
                                    // try.
                                    prefs.edit().putBoolean("isServedOn", true).commit();
                                }


                            } else {

                                // When the server reports no active serve, the time-in fields are
                                // cleared to "-" and the serve-on controls are shown.
                                someoneTimeIn.setText("-");
                                someoneTimeInLocation.setText("-");

                                attendancePanel.setVisibility(View.GONE);
                                serveOnLayout.setVisibility(View.VISIBLE);

                                newServedOnButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            attendancePanel.setVisibility(View.GONE);
                            serveOnLayout.setVisibility(View.VISIBLE);

                            newServedOnButton.setVisibility(View.VISIBLE);

                        }
                        // Reached on every response path, so the progress bar never stays visible
                        // after a reply.
                        serveProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * generateNews1 runs on the first resume of each created slider view; a later resume restarts
     * the auto cycling that onStop stops.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The references differ on the first resume after each onCreateView, for example null
        // against the newly found slider. They are equal on later resumes of the same view.
        if (bannerSlider != mDemoSlider) {
            bannerSlider = mDemoSlider;
            generateNews1();
        } else {
            mDemoSlider.startAutoCycle();
        }

    }

    /**
     * Fills the slider from a fixed map of one caption to one image URL. It adds slides without
     * removing earlier ones, so it relies on onResume calling it once per slider instance.
     */
    public void generateNews1() {

        HashMap<String, String> url_maps = new HashMap<>();
        url_maps.put("Welcome to Acme", "https://drive.google.com/uc?id=1e8zORU0QQiSZtWRaqxawiWf1EqYOTvAk");

        // Each map entry becomes one slide: the key is its caption, id and "extra" bundle value,
        // and the value is its image. A failed load shows noimagefound.
        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .error(R.drawable.noimagefound)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {


                        }
                    })
                    .setId(name);

            //add your extra information
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        // Default page transformer, indicator centred at the bottom, and a caption animation.
        // setDuration(4000) sets the auto-cycle interval to 4000 ms.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDemoSlider.setVisibility(View.VISIBLE);

    }

    /**
     * Requests banner items for the employee's id: five rows sorted by "createddate". It reads
     * selectedEmployee directly, so the employee must already have been parsed. Errors are sent to
     * crash reporting and turned into an empty, failed response.
     */
    public void generateNews() {

        NewsEventModuleService newsEventModuleService = ServiceFactory.createRetrofitService(NewsEventModuleService.class, GlobalType.PORT_MODULE_NEWS_EVENT, getActivity());

        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        VwNewsEvent vwNewsEvent = new VwNewsEvent();
        vwNewsEvent.setUserid(selectedEmployee.getEmployeeId());
        vwNewsEvent.setAccesstype("7011");
        vwNewsEvent.setRow(5);
        vwNewsEvent.setSort("createddate");

        newsEventModuleService.listNewsEventForBanner("000", "000", selectedEmployee.getEmployeeId(), vwNewsEvent).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwNewsEvent>>() {
                    @Override
                    public JSONResponseList<VwNewsEvent> call(Throwable throwable) {

                        FirebaseCrash.report(throwable);
                        JSONResponseList<VwNewsEvent> response = new JSONResponseList<VwNewsEvent>();
                        response.setResult(new ArrayList<VwNewsEvent>());
                        response.setStatus(false);
                        response.setDescription(throwable.getMessage());

                        return response;
                    }
                }).subscribe(new Subscriber<JSONResponseList<VwNewsEvent>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<VwNewsEvent> newsEventResponse) {

                HashMap<String, String> url_maps = new HashMap<String, String>();
                String ip = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://server.example");

                // Only events with a non-empty image path become slides. The map is keyed by
                // header text, so two events with the same header keep only the later URL, and
                // slide order follows HashMap iteration, not server order.
                if (newsEventResponse.getResult().size() > 0) {
                    for (VwNewsEvent event : newsEventResponse.getResult()) {
                        if (event.getPathattachmentimage() != null && !event.getPathattachmentimage().isEmpty()) {
                            // The URL is the server base, the default port,
                            // "/download/image/event/", the image path, a dot and the current time
                            // in milliseconds. For path "a1" that is
                            // ".../download/image/event/a1.1700000000000", which differs on every
                            // load.
                            String url = ip + ":" + GlobalType.PORT_DEFAULT + "/download/image/event/" + event.getPathattachmentimage() + "." + System.currentTimeMillis();
                            url_maps.put(event.getHeadertext(), url);
                        }
                    }
                }

                // With no usable events, one fallback banner is added on top of the slides already
                // shown. With at least one event, existing slides are removed first, so the slider
                // shows only the new events.
                if (url_maps.size() <= 0) {
                    url_maps.put("Welcome to iServe", "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/sigap_image_banner.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                } else {
                    mDemoSlider.removeAllSliders();
                }

                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(getContext());
                    textSliderView
                            .description(name)
                            .image(url_maps.get(name))
                            .error(R.drawable.noimagefound)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {


                                }
                            })
                            .setId(name);

                    //add your extra information
                    textSliderView.getBundle()
                            .putString("extra", name);

                    // Slides are built here exactly as in generateNews1, and the slider is
                    // configured the same way, including the 4000 ms interval.
                    mDemoSlider.addSlider(textSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                mDemoSlider.setDuration(4000);
                mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mDemoSlider.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Stops auto cycling while the fragment is hidden. onResume restarts it when the slider has
     * already been filled.
     */
    @Override
    public void onStop() {
        super.onStop();
        mDemoSlider.stopAutoCycle();
    }

    /**
     * The fragment's own slider-click and page-change callbacks take no action.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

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
     * Lists every serve for the given user id and looks for records whose serve-on date is today.
     * A record that is still open is taken as the active serve: the panels are filled, a
     * ServedEntity is saved locally, and "isServedOn" is set. The loop stops at the first such
     * record.
     */
    public void searchData(ServeEntityDTO newTag) {
        // The employee JSON is read now, before the request, and parsed only when an open record
        // for today is found.
        String employeeData = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE).getString("employee_data_iserve", "");

        AttendanceModuleService attendanceModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());

        ServeEntityDTO serveEntityDTO = newTag;

        attendanceModuleService.viewAllServeByUserId("000", "000", serveEntityDTO.getUserId(), serveEntityDTO).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                    @Override
                    public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {

                        JSONResponseList<ServeEntityDTO> responseList = new JSONResponseList<ServeEntityDTO>();
                        responseList.setResult(new ArrayList<ServeEntityDTO>());
                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());

                        return responseList;
                    }
                }).subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<ServeEntityDTO> responseList) {

                if (responseList.isStatus()) {

                    Date dateNow = new Date();
                    // Dates are compared as "dd MMM yyyy" strings in the device's default locale
                    // and time zone. Two records of the same calendar day match whatever their
                    // time of day.
                    SimpleDateFormat mdFormat = new SimpleDateFormat("dd MMM yyyy");

                    for (ServeEntityDTO data : responseList.getResult()) {
                        // getServeOnTime must hold epoch milliseconds as a numeric string. A
                        // non-numeric value makes Long.valueOf throw inside onNext, and the
                        // failure then goes to the empty onError.
                        if (mdFormat.format(dateNow).equalsIgnoreCase(mdFormat.format(Long.valueOf(data.getServeOnTime())))) {
                            // A record from today with a serve-off time is finished, so serve-on
                            // is offered again. Records from other days do the same in the else
                            // branch, and each later record overrides the panels set by an earlier
                            // one. For [yesterday open, today closed] the loop ends with the
                            // serve-on panel visible.
                            if (data.getServeOffTimeString() != null) {
                                attendancePanel.setVisibility(View.GONE);
                                serveOnLayout.setVisibility(View.VISIBLE);
                            } else {
                                attendancePanel.setVisibility(View.VISIBLE);
                                serveOnLayout.setVisibility(View.GONE);

                                someoneProject.setText(data.getTimeSheets().getServe_group_name());
                                someoneProject2.setText(data.getTimeSheets().getActivity_name());
                                someoneProject3.setText(data.getTimeSheets().getAssignment_id() + " " +data.getTimeSheets().getAssignmentName());

                                someoneTimeIn.setText(data.getServeOnTimeString());
                                someoneTimeInLocation.setText(data.getServeOnLocation());

                                Gson gson = new Gson();
                                MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);

                                ServedEntity servedDTO = new ServedEntity();

                                // The type id and name are copied only when the employee's
                                // customfield2 equals "BC", ignoring case. Null or empty values
                                // skip the copy.
                                if (mdEmployeeTemplate.getCustomfield2() != null && mdEmployeeTemplate.getCustomfield2() != "" && !mdEmployeeTemplate.getCustomfield2().isEmpty() && mdEmployeeTemplate.getCustomfield2().equalsIgnoreCase("BC")) {
                                    servedDTO.setTypeId(data.getTimeSheets().getType_id());
                                    servedDTO.setTypeName(data.getTimeSheets().getType_name());
                                }

                                servedDTO.setNearestDistance(data.getNearestDistance());
                                servedDTO.setNearestLocation(data.getNearestLocation());

                                servedDTO.setEndBreakTime(data.getEndBreakTime());
                                servedDTO.setEndTime(data.getEndTime());
                                servedDTO.setLocationName(data.getLocationName());
                                servedDTO.setName(data.getName());
                                servedDTO.setNpk(data.getNpk());
                                servedDTO.setServeOnLatitude(data.getServeOnLatitude());
                                // The serve-on location is taken from the record's location name,
                                // not from its serve-on location field.
                                servedDTO.setServeOnLocation(data.getLocationName());
                                servedDTO.setServeOnLongitude(data.getServeOnLongitude());
                                servedDTO.setServeOnTime(data.getServeOnTime());
                                servedDTO.setServeOnTimeLong(data.getServeOnTimeLong());
                                servedDTO.setServeOnTimeString(data.getServeOnTimeString());
                                servedDTO.setTimezone(data.getTimezone());
                                servedDTO.setShiftId(data.getShiftId());
                                servedDTO.setSiteId(data.getSiteId());
                                // Records reaching this point have no serve-off time, so the
                                // status is set to the literal "SERVED_ON".
                                servedDTO.setStatus("SERVED_ON");
                                servedDTO.setSiteName(data.getSiteName());
                                servedDTO.setStartBreakTime(data.getStartBreakTime());
                                servedDTO.setStartTime(data.getStartTime());
                                servedDTO.setThirdPartyEmployeeId(data.getThirdPartyEmployeeId());
                                servedDTO.setServeGroupId(data.getTimeSheets().getServe_group_id());
                                servedDTO.setServeGroupName(data.getTimeSheets().getServe_group_name());
                                servedDTO.setActivityId(data.getTimeSheets().getActivity_id());
                                servedDTO.setActivityName(data.getTimeSheets().getActivity_name());
                                servedDTO.setUserId(data.getUserId());
                                servedDTO.setAssignmentId(data.getTimeSheets().getAssignment_id());
                                servedDTO.setAssignmentName(data.getTimeSheets().getAssignmentName());
                                servedDTO.setDirectHead(data.getDirectHead());
                                servedDTO.setDirectHeadName(data.getDirectHeadName());

                                // inRadius becomes true only for "Y", ignoring case. Any other
                                // value leaves it false.
                                Boolean inRadius = false;
                                if (data.getInRadius().equalsIgnoreCase("Y")) {
                                    inRadius = true;
                                }

                                servedDTO.setInRadius(inRadius);
                                // After saving, servedEntity becomes the first ServedEntity in
                                // local storage. That is the one just saved only when none was
                                // stored before.
                                servedDTO.save();

                                List<ServedEntity> listServedEntity = ServedEntity.listAll(ServedEntity.class);
                                servedEntity = listServedEntity.get(0);

                                SharedPreferences prefs = getContext().getSharedPreferences(
                                        "iServePreferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("isServedOn", true);
                                editor.commit();

                                // Returning here ignores the remaining records once an open serve
                                // for today is found.
                                return;
                            }

                        } else {
                            attendancePanel.setVisibility(View.GONE);
                            serveOnLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed status shows the server's description. For converted errors this is
                    // the throwable message.
                    Toast.makeText(getContext(), responseList.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the beacon device list. Errors map to a null response, and onNext shows "Success"
     * only for a non-null one.
     */
    public void getBeaconDeviceList(){

        BPIIntegrationModuleService bpiIntegrationModuleService = ServiceFactory.createRetrofitService(BPIIntegrationModuleService.class, GlobalType.PORT_DEFAULT, getActivity());

        bpiIntegrationModuleService.getBeaconDevice()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<BeaconDevice>>() {
                    @Override
                    public JSONResponseList<BeaconDevice> call(Throwable throwable) {
                        return null;
                    }
                }).subscribe(new Subscriber<JSONResponseList<BeaconDevice>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<BeaconDevice> beaconDeviceJSONResponseList) {
                if (beaconDeviceJSONResponseList != null) {
                    Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Hands the version check to BPIIntegrationService, which is given the activity and this
     * fragment.
     */
    private void checkMobileVersion() {

        BPIIntegrationService bpiIntegrationService = new BPIIntegrationService(
                ((AppCompatActivity) (getActivity())), this);
        bpiIntegrationService.getMobileVersion();
    }

    /** The menu row opens what the same ids open in MenuFragment. */
    @Override
    public void setDynamicMenuListener(DynamicMenuItem menu) {
        // Any id other than 2, 7 or 9 does nothing.
        ChangeActivityService cai = new ChangeActivityService();
        if (menu.getMenuId() == 2) {
            cai.changeFragment((AppCompatActivity) getActivity(), new ViewAttendanceFragment());
        } else if (menu.getMenuId() == 7) {
            cai.changeFragment((AppCompatActivity) getActivity(), new MyWorklocationContainerFragment());
        } else if (menu.getMenuId() == 9) {
            cai.changeFragment((AppCompatActivity) getActivity(), new ServiceReportFragment());
        }
    }

    /**
     * Opens ServedOnFragment only when TimeService reports automatic device time. Otherwise it
     * shows the warning dialog with a button into the system date settings, as the serve-off path
     * does.
     */
    public void serveOnPermitted(){
        if (TimeService.checkAutomaticTime(getContext())) {
            ChangeActivityService cai = new ChangeActivityService();
            cai.changeFragment((AppCompatActivity) getActivity(), new ServedOnFragment());
        } else {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.warning)
                    .titleColorRes(R.color.color_text_header)
                    .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                    .contentColor(ContextCompat.getColor(getContext(), R.color.color_text_dark))
                    .content(R.string.make_sure_time_set_automatic)
                    .positiveText("Time Settings")
                    .positiveColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    })
                    .show();
        }
    }

}
