/*
 * Shows the signed-in user's latest serve record in a read-only form, with a floating button that
 * opens either the serve-in or the serve-out screen. onCreateView binds the views, sets which
 * button is visible from the stored "isCheckedIn" flag, sorts global types from the local SQLite
 * service into category lists, and calls generateData. generateData sends a ViewServedInOutRequest
 * through ServeInOutService, which is handed this fragment. initializeForm fills the form from a
 * result list, writes a new "isCheckedIn" flag and sets the buttons again. It uses the view
 * fields, so it must run only after onCreateView, and it shares the "iServePreferences" store with
 * prefs.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.ServedInOut;
import com.ralmefen.digi.iserveffi.entity.request.ViewServedInOutRequest;
import com.ralmefen.digi.iserveffi.entity.response.ServedOutRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.ServeInOutService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServedViewDetailFragment extends FragmentPage implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    FloatingActionButton fab;
    FloatingActionButton fabServeOut;


    /**
     * Read from the singleton when the fragment is built, so a toggle must already be stored
     * there. onStart and onResume sync it.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<GlobalTypeEntity>();
    /**
     * mappingGlobalType only appends to these category lists while it replaces listGlobalType, so
     * a second call adds the same entries again.
     */
    private List<GlobalTypeEntity> listServeGroup = new ArrayList<GlobalTypeEntity>();
    private List<GlobalTypeEntity> listAssignment = new ArrayList<GlobalTypeEntity>();
    private List<GlobalTypeEntity> listResult = new ArrayList<GlobalTypeEntity>();
    private List<GlobalTypeEntity> listActivity = new ArrayList<GlobalTypeEntity>();
    private MaterialDialog.Builder serveGroupBuilder;
    private MaterialDialog.Builder assignmentBuilder;
    private MaterialDialog.Builder activitytBuilder;
    private MaterialDialog.Builder resultBuilder;

    private TextView servedOutDate;
    private TextView servedOutServeGroup;
    private TextView servedOutAssignment;
    private TextView servedOutActivity;
    private TextView servedOutFrom;
    private TextView servedOutTo;
    private TextView servedOutResult;
    private TextView servedOutLocation;
    private TextView servedOutLocation2;
    private EditText servedOutDescription;
    private EditText servedOutAchievement;
    private Button saveButton;
    private EditText servedOutAssignmentET;
    private ChangeActivityService cai;
    private ServedOutRequest request;
    private SharedPreferences prefs;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled by initializeForm with the first returned record, or by setSelectedServedIn. It is
     * handed to ServedOutFragment and stays null if neither has run.
     */
    private ServedInOut selectedServedIn;

    public ServedViewDetailFragment ()
    {
        super.setFragmentId(10015);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate with the application theme
        Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), R.style.AppTheme_iserve_application );
        LayoutInflater localInflater = inflater.cloneInContext( contextThemeWrapper );

        // The same store is reopened by name in initializeForm, so its commit there shows up
        // through this handle.
        prefs = getContext().getSharedPreferences("iServePreferences",
                Context.MODE_PRIVATE);


        View v = localInflater.inflate(R.layout.fragment_served_in_view_detail, container, false);

        servedOutDate = (TextView) v.findViewById(R.id.served_vd_create_date);
        // Abbreviated weekday, two-digit day, abbreviated month, four-digit year and 24-hour time,
        // in the device's default locale.
        String patternDate = "EEE, dd MMM yyyy HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
        // The header shows the time the view was built, not a time taken from the record.
        servedOutDate.setText(dateFormat.format(new Date()));
        servedOutServeGroup = (TextView) v.findViewById(R.id.served_vd_create_serve_group);
        servedOutAssignment = (TextView) v.findViewById(R.id.served_vd_create_assignment);
        servedOutActivity = (TextView) v.findViewById(R.id.served_vd_create_activity);
        servedOutFrom = (TextView) v.findViewById(R.id.served_vd_create_from);
        servedOutTo = (TextView) v.findViewById(R.id.served_vd_create_to);
        servedOutResult = (TextView) v.findViewById(R.id.served_vd_create_result);
        servedOutLocation = (TextView) v.findViewById(R.id.served_vd_location);
        servedOutLocation2 = (TextView) v.findViewById(R.id.served_vd_out_location);
        servedOutDescription = (EditText) v.findViewById(R.id.served_vd_create_description);
        servedOutAchievement = (EditText) v.findViewById(R.id.served_vd_create_achievement);
        servedOutAssignmentET= (EditText) v.findViewById(R.id.served_vd_create_assignment_edit_text);
        saveButton = (Button) v.findViewById(R.id.served_vd_create_button);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progressBarServedInViewDetail);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_served_in_view_detail);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner starts on and is turned off in initializeForm once data arrives.
        mSwipeRefreshLayout.setRefreshing(true);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads page 0 with refreshLayout true, so the progress bar
                        // stays hidden and only the swipe spinner shows.
                        generateData(true, 0);
                    }
                });

        // Whether the user has served on
        final boolean isSittedIn = prefs.getBoolean("isServedOn", false);

        fab = (FloatingActionButton) v.findViewById(R.id.fab_serve_in_two);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button));
        cai = new ChangeActivityService();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSittedIn is read once, when the view is built. If "isServedOn" changes later,
                // both buttons keep the old value until the view is built again.
                if(isSittedIn)
                {
                    ServedInFragment fr = new ServedInFragment();
                    cai.changeFragment((AppCompatActivity)
                            ServedViewDetailFragment.this.getActivity(),fr);


                }else {
                    // Both toasts are queued and show one after the other.
                    Toast.makeText(getContext(), "Cannot Serve In", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getContext(), "Serve On First, before Serve in", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fabServeOut = (FloatingActionButton) v.findViewById(R.id.fab_serve_out);
        fabServeOut.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button));
        fabServeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSittedIn)
                {
                    ServedOutFragment fr = new ServedOutFragment();
                    // May pass null if no record has been loaded yet.
                    fr.setSelectedServedIn(
                            selectedServedIn
                    );

                    cai.changeFragment((AppCompatActivity)
                            ServedViewDetailFragment.this.getActivity(),fr);


                }
                else
                {
                    Toast.makeText(getContext(), "Cannot Serve Out", Toast.LENGTH_SHORT).show();
                    Toast.makeText(getContext(), "Serve On First, before Serve out", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Check if user is already checked in
        // Determine which button will be show
        boolean isCheckedIn = prefs.getBoolean("isCheckedIn", false);
        // The first visibility comes from the stored flag and is worked out again in
        // initializeForm after loading. At any time exactly one of the two buttons shows.
        if(isCheckedIn)
        {
            fabServeOut.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }
        else
        {
            fabServeOut.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        }

        // Set On Click listener
        setOnClickListener();

        GlobalTypeModelService gtms = new GlobalTypeModelService();
        // Global types come from local storage and are sorted before the server request is sent.
        mappingGlobalType(gtms.getAllData());

        generateData(false, 0);
        return v;
    }

    /**
     * refreshLayout picks the loading cue: true for a swipe, where the spinner is already showing,
     * and false for the first load, which shows the progress bar. page is passed unchanged into
     * the request.
     */
    public void generateData(boolean refreshLayout, int page)
    {
        if(refreshLayout){
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        ViewServedInOutRequest request = new ViewServedInOutRequest();
        // Prepare data request.
        String userId = prefs.getString("profile_username", "");
        String npk = prefs.getString("profile_npk", "");
        request.setNpk(npk);
        request.setUserId(userId);
        request.setPage(page);

        // The service gets both the hosting activity and this fragment.
        ServeInOutService service = new ServeInOutService((AppCompatActivity)this.getActivity(),
                this
        );
        service.viewListServe(request);
    }

    /**
     * Only the first element is used. An empty list leaves the fields and selectedServedIn as they
     * were, and a null list throws at size().
     */
    public void initializeForm(List<ServedInOut> list)
    {
        if(list.size() > 0)
        {
            //redraw modified form data.
            selectedServedIn = list.get(0);
            request = new ServedOutRequest();


            //set data
            servedOutServeGroup.setText(selectedServedIn.getServeGroupName());
            servedOutAssignment.setText(selectedServedIn.getAssignmentName());
            servedOutActivity.setText(selectedServedIn.getActivityGroupName());


            servedOutLocation.setText(selectedServedIn.getCheckedInLocation());
            String patternDate = "EEE, dd MMM yyyy HH:mm";
            SimpleDateFormat dateFormat = new SimpleDateFormat(patternDate);
            // Start and end times are treated as epoch milliseconds.
            servedOutFrom.setText(dateFormat.format(new Date(selectedServedIn.getStartTime())));

            // An end time of zero or below counts as not yet ended, so the "to" field is blanked
            // instead of showing the epoch.
            if(selectedServedIn.getEndTime() <= 0)
                servedOutTo.setText("");
            else
                servedOutTo.setText(dateFormat.format(new Date(selectedServedIn.getEndTime())));

            servedOutResult.setText(selectedServedIn.getResultName());
            servedOutLocation2.setText(selectedServedIn.getCheckedOutLocation());
            // The description and achievement inputs are cleared each time a record is shown.
            servedOutDescription.setText("");
            servedOutAchievement.setText("");

        }
        // The loading cues stop even when the list is empty.
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Determine which button will be show
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("iServePreferences",
                Context.MODE_PRIVATE).edit();
        // No served record means the user is not checked in
        if(selectedServedIn == null
                || (selectedServedIn.getResultId()!= null
                && selectedServedIn.getResultId() != ""
                && !selectedServedIn.getResultId().isEmpty())){

            // The user counts as checked out when there is no record, or when the record has a
            // non-empty result id. A record with a null or empty result id counts as checked in.
            // For example, a null result id gives true, and any non-empty result id gives false.
            editor.putBoolean("isCheckedIn", false);

        }
        else
        {
            editor.putBoolean("isCheckedIn", true);

        }

        // commit writes at once, so the read through prefs just below already sees the new value.
        editor.commit();

        // Determine which button will be show
        boolean isCheckedIn = prefs.getBoolean("isCheckedIn", false);
        if(isCheckedIn)
        {
            fabServeOut.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
        }
        else
        {
            fabServeOut.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        }

    }

    private void setOnClickListener()
    {


    }
    /**
     * Keeps a full copy in listGlobalType and files entries whose category matches "SERVE_GROUP",
     * "ACTIVITY_CATEGORIES" or "RESULT_CATEGORIES", ignoring case. Other categories are kept only
     * in the full copy, and a null category throws.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list)
    {
        listGlobalType  = new ArrayList<GlobalTypeEntity>();
        if(list != null)
            listGlobalType.addAll(list);
        if(list != null && list.size() > 0)
        {
            for (GlobalTypeEntity gt:list) {
                if(gt.getCategory().equalsIgnoreCase("SERVE_GROUP"))
                    listServeGroup.add(gt);
                else if(gt.getCategory().equalsIgnoreCase("ACTIVITY_CATEGORIES"))
                    listActivity.add(gt);
                else if(gt.getCategory().equalsIgnoreCase("RESULT_CATEGORIES"))
                    listResult.add(gt);
            }
        }
    }

    @Override
    public void onStart() {
        // The toggle is synced before the superclass call so the drawer icon matches the drawer
        // state when the fragment shows.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        drawerToggle.syncState();
        super.onResume();
    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Values under 10 get a leading zero: 7 becomes "07" and 12 stays "12".
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+secondString+"s";

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based, so 0 is shown as 1.
        String date = "You picked the following date: "+dayOfMonth+"/"+(monthOfYear+1)+"/"+year;

    }

    /**
     * Lets a caller set the record before the view loads. initializeForm replaces it whenever it
     * gets a non-empty list.
     */
    public void setSelectedServedIn(ServedInOut selectedServedIn) {
        this.selectedServedIn = selectedServedIn;
    }
}
