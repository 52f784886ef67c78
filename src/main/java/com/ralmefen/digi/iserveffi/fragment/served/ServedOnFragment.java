/*
 * Runs the clock-in screen. The user picks a serve group and activity, the screen finds the device
 * position, and it draws the scheduled work locations with their radius on a map; on save it
 * builds and submits a served-on attendance record. Choices and results are kept mostly in the
 * shared ServedOnSingleton. The spinners write serve group, activity and sales-stream ids into its
 * timesheet, setValidationConfiguration stores the matching validation row, and generateMaps with
 * calculateMaps set the selected location and the in-radius flag. searchMDSchedulePerUser then
 * fills the work-schedule spinner for that location, and serveOn reads all of this to fill the
 * record. generateMaps draws on googleMap, so it runs only once onMapReady has stored the map, and
 * backAction clears the singleton.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.AssignmentEntity;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.QRCodeJSON;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.Timesheet;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;
import com.ralmefen.digi.iserveffi.entity.bpi.VwAssignmentProjectManager;
import com.ralmefen.digi.iserveffi.entity.bpi.VwPipelineUserMapping;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.ViewWorkSchedulePerUsernew;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.Base64Util;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.common.GoogleLocationService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.retrofit.AssignmentModuleService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LocationMappingSQLService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnMapReadyCallback because onCreateView asks the embedded SupportMapFragment for its
 * map asynchronously, passing this fragment as the callback.
 */
public class ServedOnFragment extends FragmentPage implements OnMapReadyCallback {

    /**
     * Log tag used only by the onCreate log line.
     */
    private static final String TAG = "Log Disini...";
    /**
     * Request code sent with the camera intent; onActivityResult handles a result only when it
     * carries this same value.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private TextView npkTextView,
            nameTextView,
            qrCodeTextView,
            departmentTextView,
            servedOnDate,
            servedOnWorkSchedule,
            servedOnWorkLocation,
            servedOnProjectName,
            activityLabel, myValidationLocationStatus;
    private LinearLayout Linershift;
    private LinearLayout salesStreamTypeLinearLayout;
    private LinearLayout sellingStepLinearLayout;
    private LinearLayout assignmentLinearLayout;
    private CardView myValidationLocationStatusCardView;
    private ImageView imagePict;
    private Spinner spinnerServedOnServeGroup, spinnerServedOnType, spinnerServedOnProjectNumber, spinnerServedOnActivity, spinnerWorkSchedule, spinnerSalesStreamCategory, spinnerSalesstreamType,spinershift;
    private ImageView captureImage;
    private SharedPreferences prefs;
    /**
     * Last position delivered by GoogleLocationService in generateMaps. serveOn falls back to it
     * when the network provider has no last-known fix, and it stays null until a Google fix has
     * arrived.
     */
    private Location currentLocation;
    private GoogleMap googleMap;
    private Button button;
    private TextView myLocationExactAddress;
    private RecyclerView mRecyclerView;
    private List<String> reason = new ArrayList<>();
    /**
     * Employee parsed from preferences in onCreateView; showBCPanel does nothing while it is null,
     * and getProjectManager compares its npk with the project manager's.
     */
    MDEmployeeTemplate employeeTemplate;
    List<GlobalTypeEntity> listType = new ArrayList<>();
    private int showMaps = 0;
    /**
     * Distance in meters from the user to the currently selected work location. Zero means nothing
     * selected yet: generateMaps resets it to zero, calculateMaps uses zero as the not-yet-set
     * marker, and serveOn sends the final value with the record.
     */
    private float nearestDistance = 0;
    private List<AssignmentEntity> listAssignmentEntity = new ArrayList<>();
    private List<ServeGroupEntity> listServeGroupEntity = new ArrayList<>();
    private List<ActivityEntity> listActivityEntity = new ArrayList<>();
    private List<String> listActivityString = new ArrayList<>();
    private List<String> listSalesStreamCategory = new ArrayList<>();
    private List<String> listSalesStreamType = new ArrayList<>();
    private List<String> listAssignmentString = new ArrayList<>();
    private MDSchedulePerUser selectedMDSchedulePerUser = new MDSchedulePerUser();
    private TextView assignmentLabel, pmLabel, pmLayout, pmName;
    private LinearLayout linearLayoutAssignment,idshift;
    /**
     * Replaced with a fresh map at the start of every calculateMaps run, so locations from an
     * earlier serve group or activity do not carry over.
     */
    Map<String, MDSchedulePerUser> listLocations = new HashMap<>();
    private List<VwPipelineUserMapping> vwPipelineUserMappingList = new ArrayList<>();
    private boolean isServingOn = false;
    private Map<String,ViewWorkSchedulePerUsernew> listViewWorkSchedulePerUsernew = new HashMap<String, ViewWorkSchedulePerUsernew>();
    /**
     * Maps each work-schedule name to its schedule row for the selected location and today,
     * rebuilt by searchMDSchedulePerUser so a string picked in the spinner can be turned back into
     * its row.
     */
    private Map<String,MDSchedulePerUser> listViewWorkSchedulePerUsernew2 = new HashMap<>();
    /**
     * Schedule row chosen in the work-schedule spinner, the first row by default. serveOn copies
     * its shift id, site, start, end and break times into the record; until a schedule search
     * finds rows it is the empty row created here.
     */
    private MDSchedulePerUser selectedMDSchedulePerUser2 = new MDSchedulePerUser();

    /*--- Constructor ---*/
    public ServedOnFragment() {
        // Hands the page id, back-arrow mode, title and the page to return to, the home container,
        // to the FragmentPage base before any view exists.
        super.setFragmentId(10020);
        super.setChangeToArrowBack(true);

        super.setTitlePage("Clock In");
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Disini");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context baseContext = getActivity().getBaseContext();
        getActivity().getBaseContext();
        // The private iServePreferences file supplies the employee JSON read below; serveOn reads
        // the same key again when saving.
        prefs = baseContext.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // Inflates through a clone of the inflater bound to the app theme, so the layout's widgets
        // take that theme whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_served_on, container, false);

        // Gson returns null for an empty string, so with no stored employee the field stays null,
        // which the check below and showBCPanel guard against.
        employeeTemplate = gson.fromJson(prefs.getString("employee_data_iserve", ""), MDEmployeeTemplate.class);
        nameTextView = (TextView) rootView.findViewById(R.id.served_on_name);
        npkTextView = (TextView) rootView.findViewById(R.id.served_on_npk);
        departmentTextView = (TextView) rootView.findViewById(R.id.served_on_department);
        servedOnDate = (TextView) rootView.findViewById(R.id.served_on_date);
        servedOnWorkSchedule = (TextView) rootView.findViewById(R.id.served_on_work_schedule);
        servedOnWorkLocation = (TextView) rootView.findViewById(R.id.served_on_work_location);
        servedOnProjectName = (TextView) rootView.findViewById(R.id.served_on_project_name);
        activityLabel = (TextView) rootView.findViewById(R.id.served_on_activity_label);
        myValidationLocationStatus = (TextView) rootView.findViewById(R.id.served_on_validation_status);
        myValidationLocationStatusCardView = (CardView) rootView.findViewById(R.id.served_on_validation_status_card);
        myLocationExactAddress = (TextView) rootView.findViewById(R.id.served_on_my_location_address);
        sellingStepLinearLayout = (LinearLayout) rootView.findViewById(R.id.served_on_selling_step_layout);
        salesStreamTypeLinearLayout = (LinearLayout) rootView.findViewById(R.id.served_on_sales_stream_type_layout);
        spinnerServedOnServeGroup = (Spinner) rootView.findViewById(R.id.served_on_serve_group);
        spinnerServedOnActivity = (Spinner) rootView.findViewById(R.id.served_on_activity);
        spinnerSalesStreamCategory = (Spinner) rootView.findViewById(R.id.served_on_sales_stream_category);
        spinnerSalesstreamType = (Spinner) rootView.findViewById(R.id.served_on_sales_stream_type);
        spinnerWorkSchedule = (Spinner) rootView.findViewById(R.id.served_on_work_schedule_spinner);
        imagePict = (ImageView) rootView.findViewById(R.id.served_on_capture_image);
        button = (Button) rootView.findViewById(R.id.served_on_button_save);

        if (employeeTemplate != null) {
            nameTextView.setText(employeeTemplate.getEmployeeName());
            npkTextView.setText(employeeTemplate.getNpk());
            departmentTextView.setText(employeeTemplate.getDepartmentName());
        }
        // Display-only stamp of the current device time; serveOn takes its own timestamp when the
        // record is built.
        servedOnDate.setText(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        // Restores a photo already held by the singleton, so a recreated view still shows the
        // picture taken earlier in the same clock-in.
        if (ServedOnSingleton.getInstance().getPhoto() != null) {
            imagePict.setImageBitmap(ServedOnSingleton.getInstance().getPhoto());
        }

        // Serve groups and activities come from the tables the scheduling services fill; the
        // activity list follows the chosen serve group.
        listServeGroupEntity = ServeGroupEntity.listAll(ServeGroupEntity.class);
        // Names are added in the same order as listServeGroupEntity, so a spinner position indexes
        // straight into the entity list.
        List<String> serveGroupNames = new ArrayList<>();
        for (ServeGroupEntity group : listServeGroupEntity) {
            serveGroupNames.add(group.getName());
        }
        ArrayAdapter<String> serveGroupAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, serveGroupNames);
        serveGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerServedOnServeGroup.setAdapter(serveGroupAdapter);
        spinnerServedOnServeGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen group before the activity list is rebuilt, because showBCPanel
                // and setValidationConfiguration read the serve group id from the timesheet when
                // an activity is chosen.
                ServeGroupEntity group = listServeGroupEntity.get(position);
                ServedOnSingleton.getInstance().getTimesheet().setServeGroupId(group.getServeGroupId());
                ServedOnSingleton.getInstance().getTimesheet().setServeGroupName(group.getName());
                // Loads the whole activity table into listActivityEntity without filtering;
                // showBCPanel later searches this full list for selling-step and sales-stream
                // rows, which carry other group ids than the chosen one.
                listActivityEntity = ActivityEntity.listAll(ActivityEntity.class);
                // groupActivities and listActivityString are filled in the same order, so an
                // activity spinner position indexes groupActivities. A group with no matching
                // activities gives an empty spinner, and no activity is then stored.
                final List<ActivityEntity> groupActivities = new ArrayList<>();
                listActivityString = new ArrayList<>();
                for (ActivityEntity activityEntity : listActivityEntity) {
                    // Activities are matched to the group case-insensitively on the group id, so
                    // ids differing only in letter case still pair up.
                    if (group.getServeGroupId().equalsIgnoreCase(activityEntity.getServegroupid())) {
                        groupActivities.add(activityEntity);
                        listActivityString.add(activityEntity.getName());
                    }
                }
                ArrayAdapter<String> activityAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listActivityString);
                activityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerServedOnActivity.setAdapter(activityAdapter);
                spinnerServedOnActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ServedOnSingleton.getInstance().getTimesheet().setActivityGroupId(groupActivities.get(position).getActId());
                        ServedOnSingleton.getInstance().getTimesheet().setActivityGroupName(groupActivities.get(position).getName());
                        // Updates the sales-stream panel first, then reloads validation and
                        // redraws the map. The map step is skipped while googleMap is still null;
                        // onMapReady runs generateMaps itself once the map arrives.
                        showBCPanel();
                        if (googleMap != null) {
                            setValidationConfiguration();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The map fragment is declared inside this layout, so it is found through the child
        // fragment manager; getMapAsync later delivers the map to onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        mapFragment.getMapAsync(this);

        CardView imageCapture = (CardView) rootView.findViewById(R.id.served_on_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap in the
                // result extras, which is what onActivityResult reads.
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(ServedOnFragment.this, captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a full save attempt; serveOn itself checks position, map and
                // automatic time before building anything.
                serveOn();
            }
        });

        return rootView;
    }

    /**
     * Lists pipelines in a single-choice dialog and, when one is picked, writes its id and name
     * into the timesheet assignment, then reloads validation and redraws the map. Each label is
     * the pipeline id and name on separate lines, plus the customer name in parentheses on a third
     * line when one is present. Labels are appended to the field listAssignmentString.
     */
    private void showMaterialDialogPipeline(final String serveGroupId, List<VwPipelineUserMapping> vwPipelineUserMappingLists) {

        for (VwPipelineUserMapping entity : vwPipelineUserMappingLists) {
                if (entity.getCustname() != null && !"".equalsIgnoreCase(entity.getCustname())) {
                    listAssignmentString.add(entity.getPipelineid() + "\n" + entity.getPipelinename() + "\n(" + entity.getCustname() + ")");
                } else {
                    listAssignmentString.add(entity.getPipelineid() + "\n" + entity.getPipelinename());
                }
        }
        // No dialog opens when there are no labels; itemsCallbackSingleChoice(2, ...) preselects
        // the third entry.
        if (listAssignmentString.size() > 0) {
            new MaterialDialog.Builder(getActivity()).title("Pipeline").items(listAssignmentString).itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            String tex2t = "";
                            if (vwPipelineUserMappingList.size() > 0) {
                                for (VwPipelineUserMapping entity : vwPipelineUserMappingList) {
                                    // The picked label contains the pipeline id, so testing the
                                    // label for each id finds the row; if several rows match, the
                                    // last one decides the timesheet fields.
                                    if (text.toString().toLowerCase().contains(entity.getPipelineid())) {
                                        tex2t = entity.getPipelineid() + "/" + entity.getPipelinename();
                                        ServedOnSingleton.getInstance().getTimesheet().setAssignmentId(entity.getPipelineid());
                                        ServedOnSingleton.getInstance().getTimesheet().setAssignmentName(entity.getPipelinename());
                                    }
                                }
                            }
                            servedOnProjectName.setText(tex2t);
                            setValidationConfiguration();
                            return false;
                        }
                    }
            ).show();

        }
    }

    /**
     * Switches the activity area between a plain activity list and the sales-stream form. An
     * employee whose customfield2 is BC, with serve group SL, gets the Category label and the
     * selling-step and sales-stream-type spinners; any other combination relabels to Activity and
     * hides both panels. Nothing changes when the employee record or its customfield2 is null.
     */
    private void showBCPanel() {

        if (employeeTemplate != null) {
            if (employeeTemplate.getCustomfield2() != null && employeeTemplate.getCustomfield2() != "") {
                if (employeeTemplate.getCustomfield2().equalsIgnoreCase("BC") && ServedOnSingleton.getInstance().getTimesheet().getServeGroupId().equalsIgnoreCase("SL")) {
                    activityLabel.setText("Category");
                    salesStreamTypeLinearLayout.setVisibility(View.VISIBLE);
                    sellingStepLinearLayout.setVisibility(View.VISIBLE);
                    listSalesStreamCategory = new ArrayList<>();
                    listSalesStreamType = new ArrayList<>();
                    // Category lists activity rows whose group id is SELLING_STEP_ID and type
                    // lists those with ACTIVITY_TYPE_SALESSTREAM, taken from the full table loaded
                    // by the serve-group listener. An empty table puts a single No data entry in
                    // each spinner; a table with rows but none of these groups leaves them empty.
                    if (listActivityEntity.size() > 0) {
                        for (ActivityEntity activityEntity : listActivityEntity) {
                            if (activityEntity.getServegroupid().equalsIgnoreCase("SELLING_STEP_ID")) {
                                listSalesStreamCategory.add(activityEntity.getName());
                            } else if (activityEntity.getServegroupid().equalsIgnoreCase("ACTIVITY_TYPE_SALESSTREAM")) {
                                listSalesStreamType.add(activityEntity.getName());
                            }
                        }
                    }else{
                        listSalesStreamCategory.add("No data");
                        listSalesStreamType.add("No data");
                    }
                    ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(getContext(),
                                                                                    android.R.layout.simple_spinner_item,
                                                                                    listSalesStreamCategory);

                    adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSalesStreamCategory.setAdapter(adapterCategory);
                    ArrayAdapter<String> adapterType = new ArrayAdapter<String>(getContext(),
                                                                                    android.R.layout.simple_spinner_item,
                                                                                    listSalesStreamType);

                    adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSalesstreamType.setAdapter(adapterType);

                    spinnerSalesStreamCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Finds the selling-step row by its displayed name and stores its id
                            // and name in the timesheet, which serveOn sends for BC employees. A
                            // No data entry matches no row, so nothing is stored, and duplicate
                            // names resolve to the last match.
                            if (listSalesStreamCategory.size() > 0) {
                                String cat = listSalesStreamCategory.get(position);
                                String serveGroupId = "SELLING_STEP_ID";
                                if (cat != null && cat != "") {


                                    for (ActivityEntity oke : listActivityEntity) {
                                        if (serveGroupId.equalsIgnoreCase(oke.getServegroupid())
                                                    && oke.getName().equalsIgnoreCase(cat)) {

                                            ServedOnSingleton.getInstance().getTimesheet().setSelling_step_id(oke.getActId());
                                            ServedOnSingleton.getInstance().getTimesheet().setSelling_step_name(oke.getName());



                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spinnerSalesstreamType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Same lookup for the sales-stream type, filling the type id and name
                            // that serveOn copies into the record for BC employees.
                            if (listSalesStreamType.size() > 0) {
                                String cat = listSalesStreamType.get(position);
                                String serveGroupId = "ACTIVITY_TYPE_SALESSTREAM";
                                if (cat != null && cat != "") {


                                    for (ActivityEntity oke : listActivityEntity) {
                                        if (serveGroupId.equalsIgnoreCase(oke.getServegroupid())
                                                    && oke.getName().equalsIgnoreCase(cat)) {
                                            ServedOnSingleton.getInstance().getTimesheet().setType_id(oke.getActId());
                                            ServedOnSingleton.getInstance().getTimesheet().setType_name(oke.getName());


                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }else{
                    activityLabel.setText("Activity");
                    salesStreamTypeLinearLayout.setVisibility(View.GONE);
                    sellingStepLinearLayout.setVisibility(View.GONE);
                }
            }

        }
    }
    /**
     * Looks up the location-validation rule for the current serve group and activity, stores the
     * first matching row in the singleton and then always redraws the map. Groups INT, SL and BD
     * match on group and activity alone; every other group also matches on the timesheet
     * assignment id and skips the lookup without one. When no row matches, the singleton keeps
     * whatever validation it held before.
     */
    private void setValidationConfiguration() {
        String serveGroupId = ServedOnSingleton.getInstance().getTimesheet().getServeGroupId();
        String activityGroupId = ServedOnSingleton.getInstance().getTimesheet().getActivityGroupId();
        if (activityGroupId != null || activityGroupId != null) {
            if (serveGroupId.equalsIgnoreCase("INT") || serveGroupId.equalsIgnoreCase("SL")
                    || serveGroupId.equalsIgnoreCase("BD")) {
                List<VwValidationLocationConfigurationEntity> list = VwValidationLocationConfigurationEntity.find(VwValidationLocationConfigurationEntity.class,
                        "SERVE_GROUP_ID = ? AND SERVE_ACTIVITY_ID = ?", serveGroupId,activityGroupId);
                if (list.size() > 0) {
                    VwValidationLocationConfigurationEntity selected = list.get(0);
                    ServedOnSingleton.getInstance().setValidation(selected);
                }
            } else {
                String assignmentNumber = ServedOnSingleton.getInstance().getTimesheet().getAssignmentId();
                if (assignmentNumber != null && assignmentNumber != "") {
                    Log.d("GENERATE_MAPS","activityGroupId: " + activityGroupId);
                    List<VwValidationLocationConfigurationEntity> listInternal = new ArrayList<>();
                    List<VwValidationLocationConfigurationEntity> list = VwValidationLocationConfigurationEntity.find(VwValidationLocationConfigurationEntity.class,
                            "SERVE_GROUP_ID = ? AND SERVE_ACTIVITY_ID = ? AND ASSIGNMENT_NUMBER = ?", serveGroupId,activityGroupId, assignmentNumber);


                    if (list.size() > 0) {
                        VwValidationLocationConfigurationEntity selected = list.get(0);
                        ServedOnSingleton.getInstance().setValidation(selected);

                    }

                }
            }

        }
        generateMaps();
    }

    /**
     * Checks the scanned QR code's site id against the stored user work-location mappings, with
     * selection 0 as the only handled case. Each mapping row holds JSON parsed as
     * VwUserWorklocationMapping; the first case-insensitive site id match is stored as the work
     * location and marks the code valid, while no match shows a toast and marks it invalid.
     */
    private void showData(int selection) {
        String profileNpk = prefs.getString("profile_npk", "");
        String profileThirdParty = prefs.getString("third_party_employee_id", "");
        String profileCompany = prefs.getString("profile_company_name", "-");
        String profileSite = prefs.getString("profile_site_name", "-");
        String profileCompanyId = prefs.getString("profile_company_id", "-");
        String profileSiteId = prefs.getString("profile_site_id", "-");
        String profileCustomerName = prefs.getString("profile_customer_name", "-");
        // A customer name stored as the literal text NULL is shown as a dash, like a missing one.
        if (profileCustomerName != null && !profileCustomerName.isEmpty()) {
            if (profileCustomerName.equalsIgnoreCase("NULL")) {
                profileCustomerName = "-";
            }
        }
        String profileCustomerID = prefs.getString("profile_customer_id", "-");
        LocationMappingSQLService.getLocationMapping(profileCompanyId, profileSiteId);
        if (selection == 0) {
            EmployeeScheduleSQLService employeeScheduleSQLService = new EmployeeScheduleSQLService();
            List<VwEmployeeScheduleEntity> list = new ArrayList<>();
            String custId = ServedOnSingleton.getInstance().getQrCodeObject().getCustomerid();
            String siteId = ServedOnSingleton.getInstance().getQrCodeObject().getSiteid();
            // A null or empty site id marks the QR code invalid without a toast; only a site id
            // that is present but unmatched shows one.
            if (siteId != null && siteId != "" && !siteId.isEmpty()) {
                List<MappingLocationEntity> mapLocation = LocationMappingSQLService.getAllData();
                boolean valid = false;
                Gson gson = new Gson();
                for (MappingLocationEntity entity : mapLocation) {
                    VwUserWorklocationMapping locMap = gson.fromJson(entity.getJson(), VwUserWorklocationMapping.class);
                    String compareSiteId = locMap.getSiteId();
                    Log.d("DEBUG", "siteIds: " + siteId);
                    Log.d("DEBUG", "compareSiteId: " + compareSiteId);
                    if (siteId.equalsIgnoreCase(compareSiteId)) {
                        valid = true;
                        ServedOnSingleton.getInstance().setWorklocation(locMap);
                        break;
                    }
                }

                if (valid == true) {
                    ServedOnSingleton.getInstance().setQrCodeValid(true);
                } else {
                    Toast.makeText(getContext(), "QR Code tidak valid", Toast.LENGTH_SHORT).show();
                    ServedOnSingleton.getInstance().setQrCodeValid(false);
                }
            } else {
                ServedOnSingleton.getInstance().setQrCodeValid(false);
            }
            if (list != null && list.size() > 0) {
                Calendar cal = Calendar.getInstance();
                String day = String.valueOf(cal.get(Calendar.DAY_OF_WEEK) - 1);
                VwEmployeeScheduleEntity selected = new VwEmployeeScheduleEntity();
                boolean today = false;
                Log.d("DEBUG", "Day: " + day);
                for (VwEmployeeScheduleEntity ves : list) {
                    if (ves.getOrderNo().equals(day)) {
                        today = true;
                    }
                    if (today) {
                        selected = ves;
                        break;
                    }
                }
                Gson gson = new Gson();
                String valued = gson.toJson(selected);
                Log.d("DEBUG", "valued: " + valued);
                ServedOnSingleton.getInstance().setSchedule(selected);

            }
        }

    }

    /**
     * Clears the shared clock-in state when leaving with back, so the next clock-in starts without
     * the earlier photo, choices, validation or selected location.
     */
    @Override
    public void backAction() {
        ServedOnSingleton.getInstance().clear();
    }

    /**
     * Acts only on successful results with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE. The thumbnail from
     * the data extra is passed with 160 by 160 to Base64Util.resize, and the result is kept in the
     * singleton, where serveOn encodes it, and shown in the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Bitmap resize = Base64Util.resize(bitmap, 160, 160);
                ServedOnSingleton.getInstance().setPhoto(resize);
                imagePict.setImageBitmap(resize);

            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for generateMaps, calculateMaps and serveOn's readiness check, turns on
        // the my-location layer and draws the first pass.
        this.googleMap = googleMap;

        googleMap.setMyLocationEnabled(true);
        // Returning true consumes the my-location button click, so instead of the map's default
        // camera move the validation is reloaded and the whole map redrawn.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                setValidationConfiguration();
                return true;
            }
        });
        generateMaps();

    }


    /**
     * Resets the selection state, then finds a position and passes it to calculateMaps under a
     * non-cancelable progress dialog. Sources in order: a Google fix when online, checked for mock
     * locations; the network provider's last-known fix when the Google fix is null or the device
     * is offline; otherwise a toast. Paths that stop here dismiss the dialog themselves, the
     * others leave that to calculateMaps.
     */
    private void generateMaps() {
        // Clears the earlier run's in-radius flag, markers, circles, selected location and nearest
        // distance first, so a run that finds no position leaves no stale choice for serveOn.
        ServedOnSingleton.getInstance().setInRadius(false);
        googleMap.clear();
        ServedOnSingleton.getInstance().setSelectedLocation(new MDSchedulePerUser());
        ServedOnSingleton.getInstance().setInRadius(false);
        nearestDistance = 0;
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity()).title("Load data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Calculate Location Distance")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
        LocationMappingSQLService.getAllData();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Last-known fix from the network provider only; it may be stale or null and serves as the
        // fallback below.
        @SuppressLint("MissingPermission") final Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        final MaterialDialog dialog = dialogBuilder.show();
        if (location != null) {
            if (ConnectionUtil.checkConnection(getContext())) {
                GoogleLocationService googleLocationService = new GoogleLocationService(getContext());
                Observable<Location> gpsLocation = googleLocationService.getLocation();
                // The lookup runs on a new thread with results back on the main thread for the UI;
                // onErrorReturn turns any failure into a null item, so errors arrive in onNext and
                // take the null branch instead of onError.
                gpsLocation.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, Location>() {
                    @Override
                    public Location call(Throwable throwable) {
                        return null;
                    }
                }).subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Location locationGoogle) {
                        if (locationGoogle != null) {
                            currentLocation = locationGoogle;
                            // From API 18 each fix reports its mock-provider flag; older versions
                            // read the system allow-mock-location setting, where any value other
                            // than 0 counts as mocked. A mocked fix closes the progress dialog and
                            // shows a non-cancelable warning instead of drawing, leaving the map
                            // cleared.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                boolean isFake = locationGoogle.isFromMockProvider();
                                if (isFake) {
                                    final MaterialDialog.Builder dialogbuilder = new MaterialDialog.Builder(getActivity());
                                    dialogbuilder.title(R.string.warning)
                                            .cancelable(false)
                                            .titleColorRes(R.color.color_text_header)
                                            .autoDismiss(false)
                                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.white))
                                            .contentColor(ContextCompat.getColor(getActivity(), R.color.color_text_dark))
                                            .content("Please disable any mock location app")
                                            .positiveText("Go to Setting")
                                            .positiveColor(ContextCompat.getColor(getActivity(), R.color.color_text_header))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // NEW_TASK together with CLEAR_TASK opens the
                                                    // developer settings screen in a fresh task.
                                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(i);
                                                }
                                            })
                                            .negativeText("Cancel serve on")
                                            .negativeColor(ContextCompat.getColor(getActivity(), R.color.color_text_header))
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // Cancelling leaves this page through the activity's
                                                    // back handling, which ends the clock-in attempt.
                                                    getActivity().onBackPressed();
                                                    dialogbuilder.autoDismiss(true);
                                                }
                                            });

                                    dialog.dismiss();
                                    dialogbuilder.show();
                                } else {
                                    calculateMaps(locationGoogle, dialog);
                                }


                            } else {
                                boolean isFake = !Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
                                if (isFake) {
                                    final MaterialDialog.Builder dialogbuilder = new MaterialDialog.Builder(getActivity());
                                    dialogbuilder.title(R.string.warning)
                                            .cancelable(false)
                                            .titleColorRes(R.color.color_text_header)
                                            .autoDismiss(false)
                                            .backgroundColor(ContextCompat.getColor(getActivity(), R.color.white))
                                            .contentColor(ContextCompat.getColor(getActivity(), R.color.color_text_dark))
                                            .content("Please disable any mock location app")
                                            .positiveText("Go to Setting")
                                            .positiveColor(ContextCompat.getColor(getActivity(), R.color.color_text_header))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(i);
                                                }
                                            })
                                            .negativeText("Cancel serve on")
                                            .negativeColor(ContextCompat.getColor(getActivity(), R.color.color_text_header))
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    getActivity().onBackPressed();
                                                    dialogbuilder.autoDismiss(true);
                                                }
                                            });

                                    dialog.dismiss();
                                    dialogbuilder.show();

                                } else {
                                    calculateMaps(locationGoogle, dialog);
                                }
                            }
                        } else {
                            // A null Google fix falls back to the last-known network fix, which
                            // this branch already knows is non-null.
                            calculateMaps(location, dialog);
                        }
                    }
                });
            } else {
                // Offline, the last-known network fix is used without any mock-location check.
                calculateMaps(location, dialog);
            }
        } else {
            // Without a last-known fix only a live Google fix can be used; offline, or a null
            // result, ends with a toast and the dialog closed, and calculateMaps does not run.
            if (ConnectionUtil.checkConnection(getContext())) {
                GoogleLocationService googleLocationService = new GoogleLocationService(getContext());
                Observable<Location> gpsLocation = googleLocationService.getLocation();
                gpsLocation.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, Location>() {
                    @Override
                    public Location call(Throwable throwable) {
                        return null;
                    }
                }).subscribe(new Subscriber<Location>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Location locationGoogle) {
                        if (locationGoogle != null) {
                            currentLocation = locationGoogle;
                            calculateMaps(locationGoogle, dialog);
                        } else {
                            Log.d("DEBUG", "LOCATION NULL: ");
                            Toast.makeText(getContext(), "Your location is not detected", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                Log.d("DEBUG", "LOCATION NULL: ");
                Toast.makeText(getContext(), "Your location is not detected", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }
    }

    /**
     * Reverse-geocodes the position for the address label, gathers the work locations allowed for
     * the current serve group, draws each with its radius and picks one as the selected location:
     * one whose circle contains the user wins and sets the in-radius flag, otherwise the nearest
     * outside one is kept. It then marks the user, centers the camera and loads that location's
     * schedules. With an empty serve group or activity nothing is drawn, but the dialog is still
     * dismissed.
     */
    private void calculateMaps(Location location, MaterialDialog dialog) {
        Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
        try {
            // Asks for one address; a null or empty result is thrown as IOException so it shares
            // the geocoder's own I/O failure path and its fallback text. Only the first address
            // line and the locality form the stored address, joined as line, city.
            List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                throw new IOException("No address found");
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();
            String alamat = address + ", " + city;
            ServedOnSingleton.getInstance().setAddress(alamat);
            myLocationExactAddress.setText(alamat);
        } catch (IOException e) {
            myLocationExactAddress.setText("Cannot found my location");
        }
        Gson gson = new Gson();

        // Loads every schedule row; the filters below decide which become map locations.
        List<MDSchedulePerUser> schedules = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
        listLocations = new HashMap<>();
        // listLocations holds the schedules the filters below take, keyed by work location id, and
        // later rows with the same id replace earlier ones, giving one marker and circle per location.
        Log.d("GENERATE_MAPS", "sebellum1 data" + gson.toJson(listLocations));
        String serveGroupId = ServedOnSingleton.getInstance().getTimesheet().getServeGroupId();
        String activityGroupId = ServedOnSingleton.getInstance().getTimesheet().getActivityGroupId();
        VwValidationLocationConfigurationEntity validation = ServedOnSingleton.getInstance().getValidation();
        Log.d("GENERATE_MAPS", "1");
        if (serveGroupId != null && serveGroupId != "") {
            Log.d("GENERATE_MAPS", "2");
            if (activityGroupId != null && activityGroupId != "") {
                Log.d("GENERATE_MAPS", "3");
                for (MDSchedulePerUser schedulePerUser : schedules) {
                    // Project groups PRJI and PRJO take type 10002 rows only when their assignment
                    // id equals the validation's assignment number, and also take rows of other
                    // types when the validation's validate-location flag is N. Every other group
                    // takes all rows whose type is not 10002.
                    if (serveGroupId.equalsIgnoreCase("PRJI") || serveGroupId.equalsIgnoreCase("PRJO")) {
                        if (schedulePerUser.getType().equalsIgnoreCase("10002")) {
                            if (validation.getAssignmentNumber() != null && validation.getAssignmentNumber() != "'") {
                                if (validation.getAssignmentNumber().equalsIgnoreCase(schedulePerUser.getAssignmentId())) {
                                    listLocations.put(schedulePerUser.getWorkLocationId(), schedulePerUser);

                                }
                            }
                        }
                        if (validation.getValidateLocation() != null && validation.getValidateLocation() != "") {
                            if (validation.getValidateLocation().equalsIgnoreCase("N")) {
                                if (!schedulePerUser.getType().equalsIgnoreCase("10002")) {
                                    listLocations.put(schedulePerUser.getWorkLocationId(), schedulePerUser);
                                }
                            }
                        }
                    } else {
                        if (!schedulePerUser.getType().equalsIgnoreCase("10002")) {
                            listLocations.put(schedulePerUser.getWorkLocationId(), schedulePerUser);
                        }
                    }
                }
                Log.d("GENERATE_MAPS", "4 LIST LOCATIONS: " + listLocations.size());
                if (listLocations != null) {
                    Log.d("GENERATE_MAPS", "5 ");
                    if (listLocations.size() > 0) {
                        Log.d("GENERATE_MAPS", "6 ");
                        for (Map.Entry<String, MDSchedulePerUser> entity : listLocations.entrySet()) {
                            // distanceBetween writes the distance in meters to element 0 and, for
                            // an array of length two or more, the initial bearing to element 1.
                            float[] distance = new float[2];
                            MDSchedulePerUser mapping = entity.getValue();
                            Log.d("GENERATE_MAPS", "7: " + mapping.getWorkLocationName());
                            markerFactory2(mapping.getLatitude(), mapping.getLongitude(), mapping.getWorkLocationName());
                            // Two circles go onto the map at the same center and radius; the first
                            // one's center and radius drive the distance test, and the second
                            // carries the translucent blue fill and stroke.
                            Circle circle = googleMap.addCircle(new CircleOptions().center(new LatLng(mapping.getLatitude(), mapping.getLongitude())).radius(mapping.getMaxRadius()));
                            Location.distanceBetween(location.getLatitude(), location.getLongitude(), circle.getCenter().latitude, circle.getCenter().longitude, distance);
                            CircleOptions circleOptions = new CircleOptions();
                            LatLng latLng = new LatLng(mapping.getLatitude(), mapping.getLongitude());
                            circleOptions.center(latLng);
                            circleOptions.radius(mapping.getMaxRadius());
                            // Alpha 40 out of 255 gives roughly 16 percent opacity, so the marker
                            // and map underneath stay visible.
                            circleOptions.fillColor(Color.argb(40, 0, 186, 255));
                            circleOptions.strokeColor(Color.argb(40, 0, 186, 255));
                            circleOptions.strokeWidth(3);
                            Circle circle2 = googleMap.addCircle(circleOptions);
                            Log.d("GENERATE_MAPS", "distance[0]: " + distance[0]);
                            Log.d("GENERATE_MAPS", "circle.getRadius()[0]: " + circle.getRadius());
                            Log.d("GENERATE_MAPS", "nearestDistance: " + nearestDistance);
                            // A distance equal to the radius counts as inside. Example: locations
                            // at 500 m and 300 m, both radius 100, then one at 50 m with radius
                            // 100. The first sets nearestDistance to 500 and is selected, the
                            // second is nearer so 300 replaces it, the third is inside, so it is
                            // selected, the flag is set and nearestDistance becomes 50. Once the
                            // flag is set, outside locations no longer change the choice but a
                            // later inside one does; HashMap iteration order decides which is
                            // later.
                            if (distance[0] > circle.getRadius()) {
                                Log.d("GENERATE_MAPS", "7.1");
                                if (!ServedOnSingleton.getInstance().isInRadius()) {
                                    Log.d("GENERATE_MAPS", "7.2");
                                    if (nearestDistance == 0) {
                                        Log.d("GENERATE_MAPS", "7.3");
                                        nearestDistance = distance[0];
                                        ServedOnSingleton.getInstance().setSelectedLocation(mapping);

                                    } else {
                                        Log.d("GENERATE_MAPS", "7.4");
                                        if (distance[0] < nearestDistance) {
                                            Log.d("GENERATE_MAPS", "7.5");
                                            nearestDistance = distance[0];
                                            ServedOnSingleton.getInstance().setSelectedLocation(mapping);

                                        }
                                    }
                                }
                                Log.d("GENERATE_MAPS", "IN RADIUS: FALSE: " + mapping.getWorkLocationName() + " : " + distance[0]);
                            } else {
                                Log.d("GENERATE_MAPS", "IN RADIUS: TRUE " + mapping.getWorkLocationName() + " : " + distance[0]);
                                ServedOnSingleton.getInstance().setSelectedLocation(mapping);
                                ServedOnSingleton.getInstance().setInRadius(true);
                                nearestDistance = distance[0];
                                servedOnWorkLocation.setText(mapping.getWorkLocationName());
                            }
                            // The status card is rewritten on every pass from the flag, which
                            // nothing in the loop clears, so after the loop it shows In Radius
                            // when any location was inside and Out of Radius otherwise.
                            if (ServedOnSingleton.getInstance().isInRadius()) {
                                Gson gs = new Gson();
                                Log.d("GENERATE_MAPS", "IN RADIUS: " + gs.toJson(mapping));
                                myValidationLocationStatus.setText("In Radius");
                                myValidationLocationStatusCardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                                isServingOn = true;
                            } else {
                                Gson gs = new Gson();
                                Log.d("GENERATE_MAPS", "NOT IN RADIUS: " + gs.toJson(mapping));
                                myValidationLocationStatus.setText("Out of Radius");
                                myValidationLocationStatusCardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_darker));
                                isServingOn = true;
                            }
                        }

                    } else {
                        // No allowed locations means out of radius, and the selected location
                        // stays the empty row set by generateMaps.
                        ServedOnSingleton.getInstance().setInRadius(false);
                        // tampilin out of radius
                        myValidationLocationStatus.setText("Out of Radius");
                        myValidationLocationStatusCardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_darker));
                        isServingOn = true;
                    }
                }
                Gson gs = new Gson();
                Log.d("GENERATE_MAPS", "IN SINGLETON: " + gs.toJson(ServedOnSingleton.getInstance().getSelectedLocation()));
                // The user's marker and the camera use the position passed in, which can be the
                // last-known network fix rather than a Google fix; zoom 17 shows a few streets
                // around it.
                markerFactory1(location.getLatitude(), location.getLongitude(), "My Location");

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the center of the map to location user
                        .zoom(17)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Loads today's schedules for the location just chosen, using the timesheet
                // assignment id when one is set.
                searchMDSchedulePerUser(ServedOnSingleton.getInstance().getSelectedLocation(), ServedOnSingleton.getInstance().getTimesheet().getAssignmentId());

            }

        }


        // This dismisses the progress dialog opened in generateMaps once a location was processed.
        dialog.dismiss();
    }

    /**
     * Fills the work-schedule spinner with today's schedule rows and preselects the first one.
     * With an assignment id it matches rows by day and the first nine characters of that id,
     * otherwise by the location's work location id and day. Rows are kept by schedule name so a
     * spinner pick maps back to its row in selectedMDSchedulePerUser2 for serveOn. Nothing changes
     * when the location has no work location id, and no matching rows shows Schedule not found.
     */
    private void searchMDSchedulePerUser(MDSchedulePerUser maps, String id) {
        Gson gson = new Gson();
        Calendar c = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7; subtracting one and then turning 0 into 7
        // gives Monday 1 through Sunday 7. A Wednesday (4) becomes 3, a Sunday (1) becomes 0 and
        // then 7. This is the ORDER_NO value the queries compare against.
        String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK) -1 );

        Log.d("SERVED_ON","SERVED_ON: " + day);
        Log.d("SERVED_ON","SERVED_ON: " + maps.getWorkLocationId());

        Log.d("JERI","DATA SHIFTT="+maps.getWorkScheduleName());


        if (day.equalsIgnoreCase("0")) {
            day = "7";
        }
        if (day.equalsIgnoreCase("1") || day.equalsIgnoreCase("2") || day.equalsIgnoreCase("3") || day.equalsIgnoreCase("4") || day.equalsIgnoreCase("5") || day.equalsIgnoreCase("6") || !day.equalsIgnoreCase("7")) {
        }
        String swlid = maps.getWorkLocationId();
        String swsid = maps.getWorkScheduleId();
        String sid = maps.getWorkScheduleId();
        List<String> listscheduleperuser = new ArrayList<>();
        Log.d("JERI", "IDDD ASSS: " + id);
        if (swlid != null && swlid != "") {


            List<MDSchedulePerUser> listMDSchedulePerUser = new ArrayList<>();

            String asiid = maps.getAssignmentId();
            if (id != null && id!= ""){
                String asubstring = id.substring(0,9);

                Log.d("JERI","ASISGMENT ID TIDAK NULL" + id);


                listMDSchedulePerUser = MDSchedulePerUser.find(MDSchedulePerUser.class, "ORDER_NO = ? AND ASSIGNMENT_ID = ?", day, asubstring);
                Log.d("JERI", "swlid: " + gson.toJson(listMDSchedulePerUser));
            }else{
                Log.d("JERI", "ASISGMENT null");
                listMDSchedulePerUser = MDSchedulePerUser.find(MDSchedulePerUser.class, "WORK_LOCATION_ID = ?  AND ORDER_NO = ?", swlid, day);
            }

            Map<String, ViewWorkSchedulePerUsernew> listViewWorkSchedulePerUsernewss = new HashMap<String, ViewWorkSchedulePerUsernew>();
            listViewWorkSchedulePerUsernew2 = new HashMap<String, MDSchedulePerUser>();

                if (listMDSchedulePerUser.size() > 0){
                for (MDSchedulePerUser sch : listMDSchedulePerUser){

                        // Two rows with the same schedule name each add a spinner entry but share
                        // the map's last row, so both entries select the same schedule.
                        listViewWorkSchedulePerUsernew2.put(sch.getWorkScheduleName(), sch);
                        Log.d("JERI","DATAAA WORK"+sch.getWorkScheduleName());
                        listscheduleperuser.add(sch.getWorkScheduleName());
                    }

                    ArrayAdapter<String> adapterscheduleperuser = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listscheduleperuser);
                    adapterscheduleperuser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                  // Preselects the first entry's row before any spinner callback, so serveOn has
                  // schedule times even if the user never opens the spinner.
                  MDSchedulePerUser oke3 = listViewWorkSchedulePerUsernew2.get(listscheduleperuser.get(0));
                  selectedMDSchedulePerUser2 = oke3;
                Log.d("JERI","ONSELCETED =>" + gson.toJson(oke3));

                    spinnerWorkSchedule.setAdapter(adapterscheduleperuser);
                    spinnerWorkSchedule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Recomputes today's number with the same Monday-1 mapping and turns
                            // it into a day name, e.g. 3 becomes Wednesday, then shows the name
                            // with the row's start and end time in parentheses, along with the
                            // row's work location name.
                            Calendar c = Calendar.getInstance();
                            String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK) -1 );
                             String dayName= "";


                            Log.d("JERI","ONSELCETED");
                            if (day.equalsIgnoreCase("0")){
                                day = "7";
                            }

                            if (day.equalsIgnoreCase("1")){
                                dayName = "Monday";
                            }else  if (day.equalsIgnoreCase("2")){
                                dayName = "Tuesday";
                            }else  if (day.equalsIgnoreCase("3")){
                                dayName = "Wednesday";
                            }else  if (day.equalsIgnoreCase("4")){
                                dayName = "Thursday";
                            }else  if (day.equalsIgnoreCase("5")){
                                dayName = "Friday";
                            }else  if (day.equalsIgnoreCase("6")){
                                dayName = "Saturday";
                            }else  if (day.equalsIgnoreCase("7")){
                                dayName = "Sunday";
                            }
                            MDSchedulePerUser oke4 = listViewWorkSchedulePerUsernew2.get(listscheduleperuser.get(position));
                            selectedMDSchedulePerUser2 = oke4;
                            Log.d("JERI","HASILL SELECTEDDDD" + gson.toJson(oke4));

                            servedOnWorkSchedule.setText(dayName + " (" + oke4.getStartTime()+" - " + oke4.getEndTime() + ")");
                            servedOnWorkLocation.setText(oke4.getWorkLocationName());


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
            }else{
                    servedOnWorkSchedule.setText("Schedule not found");
                }
        }


    }

    /**
     * Adds the user's own position marker with the boss32 icon; it needs googleMap to be set.
     */
    private void markerFactory1(Double latitude, Double longitude, String name) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(name);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    /**
     * Adds a work-location marker with the office32 icon, so work locations look different from
     * the user's marker.
     */
    private void markerFactory2(Double latitude, Double longitude, String name) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(name);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    /**
     * Map markers take a BitmapDescriptor, not a Drawable, so the drawable is painted at its
     * intrinsic size onto an ARGB_8888 bitmap through a canvas. setBounds has to come before draw,
     * otherwise the drawable paints into empty bounds.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Builds the served-on record from the device position, the employee in preferences, the
     * singleton's choices and the chosen schedule row, stores it and, when online, sends it
     * through AttendanceService. It stops with a message when no position is known, the map is not
     * ready or automatic time is off. Other exceptions while building end in a Clock in failed
     * toast, and a SecurityException from the location lookup is only logged.
     */
    private void serveOn() {
        try {

            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Prefers the network provider's last-known fix, else the last Google fix from
            // generateMaps; both may be null, which the check below reports as GPS not detected.
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = currentLocation;
            }

            String employeeData = prefs.getString("employee_data_iserve", "");
            Gson gson = new Gson();
            try {
                // Re-reads the employee into a local that shadows the field; a null result makes
                // getNpk throw, which ends in the Clock in failed toast.
                MDEmployeeTemplate employeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
                String npk = employeeTemplate.getNpk();
                String name = employeeTemplate.getEmployeeName();
                String employeeId = employeeTemplate.getEmployeeIdFromERP();
                String userid = employeeTemplate.getEmployeeId();
                String company = "";
                String companyID = "";
                String customerId = "";
                String customerName = "";

                if (location != null) {
                    Log.d("DEBUG", "alamat:" + location.getLatitude() + "," + location.getLongitude());
                    if (googleMap != null) {
                        Log.d("SERVE_ON", "1 KASS");
                        // Clock-in requires the device clock to be set automatically, as reported
                        // by TimeService; otherwise a dialog offers to open the date settings.
                        if (TimeService.checkAutomaticTime(getContext())) {
                            String locationName = "";
                            // Reverse geocoding runs only online; any failure leaves locationName
                            // empty. Here the address also includes the admin area, unlike the
                            // label in calculateMaps.
                            if (ConnectionUtil.checkConnection(getContext())) {
                                try {
                                    Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
                                    List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                    if (addresses == null || addresses.isEmpty()) {
                                        throw new IOException("No address found");
                                    }
                                    String address = addresses.get(0).getAddressLine(0);
                                    String city = addresses.get(0).getLocality();
                                    String state = addresses.get(0).getAdminArea();
                                    String country = addresses.get(0).getCountryName();
                                    String postalCode = addresses.get(0).getPostalCode();
                                    String knownName = addresses.get(0).getFeatureName();
                                    locationName = address + ", " + city + ", " + state;
                                } catch (IOException e) {
                                }
                            }
                            Log.d("SERVE_ON", "LAT: " + locationName);
                            Date date = new Date();
                            MDSchedulePerUser scheduleEntity2 = ServedOnSingleton.getInstance().getSelectedLocation();
                            // Same Monday-1 to Sunday-7 mapping as searchMDSchedulePerUser, so
                            // ORDER_NO matches the rows the spinner came from.
                            String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1 );
                            if (day.equalsIgnoreCase("0")) {
                                day = "7";
                            }
                            List<MDSchedulePerUser> mapLocation = new ArrayList<>();
                            try {
                                // If the query throws, a toast shows and the list stays empty;
                                // get(0) on an empty list then throws, ending in the Clock in
                                // failed toast, so a schedule row for the selected location and
                                // today must exist.
                                mapLocation = MDSchedulePerUser.find(MDSchedulePerUser.class, "WORK_LOCATION_ID = ? AND ORDER_NO = ?", scheduleEntity2.getWorkLocationId(), day);
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Saving..", Toast.LENGTH_SHORT).show();
                            }
                            MDSchedulePerUser user = mapLocation.get(0);
                            QRCodeJSON qrCode = ServedOnSingleton.getInstance().getQrCodeObject();
                            ServedEntity servedDTO = new ServedEntity();

                            // Only BC employees send the selling-step category and sales-stream
                            // type chosen in showBCPanel; for others these record fields stay
                            // unset.
                            if(employeeTemplate.getCustomfield2() != null && employeeTemplate.getCustomfield2() != "" && !employeeTemplate.getCustomfield2().isEmpty()){
                                if (employeeTemplate.getCustomfield2().equalsIgnoreCase("BC")) {
                                    servedDTO.setCategoryId(ServedOnSingleton.getInstance().getTimesheet().getSelling_step_id());
                                    servedDTO.setCategoryName(ServedOnSingleton.getInstance().getTimesheet().getSelling_step_name());
                                    servedDTO.setTypeId(ServedOnSingleton.getInstance().getTimesheet().getType_id());
                                    servedDTO.setTypeName(ServedOnSingleton.getInstance().getTimesheet().getType_name());
                                }
                            }

                            servedDTO.setCompanyId(companyID.equalsIgnoreCase("")?selectedMDSchedulePerUser2.getWorkScheduleName():companyID);
                            servedDTO.setCompanyName(company);
                            servedDTO.setCustomerId(customerId);
                            servedDTO.setCustomerName(customerName);
                            // Meters to the selected location as computed in calculateMaps, sent
                            // whether or not the user was inside its radius.
                            servedDTO.setNearestDistance(nearestDistance);
                            MDSchedulePerUser selectedLoc = ServedOnSingleton.getInstance().getSelectedLocation();
                            // The selected location goes out as a JSON object of five strings,
                            // work location id, name, latitude, longitude and radius, the numbers
                            // converted with String.valueOf.
                            Map<String, String> newHasmap = new HashMap<>();
                            newHasmap.put("worklocationid", selectedLoc.getWorkLocationId());
                            newHasmap.put("worklocationname", selectedLoc.getWorkLocationName());
                            newHasmap.put("latitude", String.valueOf(selectedLoc.getLatitude()));
                            newHasmap.put("longitude", String.valueOf(selectedLoc.getLongitude()));
                            newHasmap.put("radius", String.valueOf(selectedLoc.getMaxRadius()));
                            servedDTO.setNearestLocation(gson.toJson(newHasmap));
                            servedDTO.setEndBreakTime(selectedMDSchedulePerUser2.getBreakEndTime());
                            servedDTO.setEndTime(selectedMDSchedulePerUser2.getEndTime());

                            Log.d("SERVE_ON", "CARI PHOTO");
                            // The photo is sent as Base64 text; with no photo, or an encoding
                            // failure that is logged, the image and path are empty strings.
                            if (ServedOnSingleton.getInstance().getPhoto() != null) {
                                Log.d("DEBUG", "ADA PHOTO");
                                try {
                                    Bitmap photo = ServedOnSingleton.getInstance().getPhoto();
                                    String base64 = Base64Util.convertBitmapToBase64(photo);
                                    servedDTO.setImage(base64);
                                    servedDTO.setPath("");
                                } catch (Exception e) {
                                    Log.e("ERROR", "ER: " + e.getMessage(), e);
                                    servedDTO.setImage("");
                                    servedDTO.setPath("");
                                }
                            } else {
                                Log.d("SERVE_ON", "TIDAK ADA PHOTO");
                                servedDTO.setImage("");
                                servedDTO.setPath("");
                            }
                            servedDTO.setLocationName(locationName);
                            servedDTO.setName(name);
                            servedDTO.setNpk(npk);
                            servedDTO.setQrCodeId(qrCode.getDetailId());
                            SimpleDateFormat format1 = new SimpleDateFormat("yyMMddHHmmss");
                            // The served id is the npk followed by twelve digits, two each for
                            // year, month, day, hour, minute and second, so two saves by the same
                            // npk within one second get the same id.
                            servedDTO.setServedId(npk + format1.format(date));
                            servedDTO.setServeOnLatitude(location.getLatitude());
                            servedDTO.setServeOnLocation(locationName);
                            servedDTO.setServeOnLongitude(location.getLongitude());
                            servedDTO.setServeOnTime(date.getTime());
                            servedDTO.setServeOnTimeLong(date.getTime());
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            // Pattern Z gives the device's RFC 822 offset, such as +0700, sent
                            // alongside the time in milliseconds and the dd-MM-yyyy HH:mm text.
                            SimpleDateFormat timezone = new SimpleDateFormat("Z");
                            servedDTO.setServeOnTimeString(format2.format(date));
                            servedDTO.setTimezone(timezone.format(date));
                            Log.d("SERVE_ON", "TIMEZONE: " + servedDTO.getTimezone());
                            // Shift, site, start, end and break times come from the row chosen in
                            // the work-schedule spinner, not from the map's selected location.
                            servedDTO.setShiftId(selectedMDSchedulePerUser2.getWorkScheduleId());

                            servedDTO.setSiteId(selectedMDSchedulePerUser2.getWorkLocationId());
                            servedDTO.setStatus("SERVED_ON");
                            servedDTO.setSiteName(selectedMDSchedulePerUser2.getWorkLocationName());
                            servedDTO.setStartBreakTime(selectedMDSchedulePerUser2.getBreakStartTime());
                            servedDTO.setStartTime(selectedMDSchedulePerUser2.getStartTime());
                            servedDTO.setThirdPartyEmployeeId(employeeId);
                            // Serve group, activity and assignment come from the timesheet filled
                            // by the spinners and the pipeline dialog.
                            Timesheet time = ServedOnSingleton.getInstance().getTimesheet();
                            servedDTO.setServeGroupId(time.getServeGroupId());
                            servedDTO.setServeGroupName(time.getServeGroupName());
                            servedDTO.setActivityId(time.getActivityGroupId());
                            servedDTO.setActivityName(time.getActivityGroupName());
                            servedDTO.setUserId(employeeTemplate.getEmployeeId());
                            servedDTO.setAssignmentId(time.getAssignmentId());
                            servedDTO.setAssignmentName(time.getAssignmentName());
                            // Direct head npk and name come from the singleton, which
                            // getProjectManager fills in this class.
                            servedDTO.setDirectHead(ServedOnSingleton.getInstance().getDirectHeadNpk());
                            servedDTO.setDirectHeadName(ServedOnSingleton.getInstance().getDirectHeadName());
                            // The in-radius flag is recorded with the clock-in; being out of
                            // radius does not stop the save.
                            servedDTO.setInRadius(ServedOnSingleton.getInstance().isInRadius());
                            // save() runs before the connection check, so it is called whether or
                            // not the upload follows; only the online branch hands the record to
                            // AttendanceService, with true as the second argument.
                            servedDTO.save();
                            if (ConnectionUtil.checkConnection(getContext())) {
                                Log.d("SERVE_ON", "TIMEZONE: ONLINE");
                                AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), this);
                                service.servedOnOff(servedDTO, true);
                            } else {
                                Log.d("SERVE_ON", "TIMEZONE: OFFLINE");
                                Toast.makeText(getContext(), "error Connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            new MaterialDialog.Builder(getContext()).title("Warning")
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
                                    }).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Google maps not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "GPS system is not detected", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                Toast.makeText(getContext(), "Clock in failed", Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            Log.e("DEBUG", "errir:" + e.getMessage(), e);
        }
    }

    /**
     * Fetches the project manager for an assignment number and records them as direct head in the
     * singleton, which serveOn sends. A non-cancelable progress dialog stays up until a response
     * arrives; a network error becomes a failed response carrying the error message and an empty
     * list, so it is reported through the same toasts.
     */
    private void getProjectManager(String asssignmentNumber) {
        Log.d("GET_PM", "assignmentNumber: " + asssignmentNumber);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title("Get Project Manager Data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Please wait ... ")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true).show();
        AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, GlobalType.PORT_DEFAULT.intValue(), getActivity());
        VwAssignmentProjectManager pm = new VwAssignmentProjectManager();
        pm.setProjectNo(asssignmentNumber);
        final MaterialDialog finalDialog2 = dialog;
        service.getProjectManager("000", "000", "mobile", pm)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwAssignmentProjectManager>>() {


                    @Override

                    public JSONResponseList<VwAssignmentProjectManager> call(Throwable throwable) {
                        Log.d("GET_PM", throwable.getMessage(), throwable);
                        JSONResponseList<VwAssignmentProjectManager> response = new JSONResponseList<>();
                        response.setDescription(throwable.getMessage());
                        response.setStatus(false);
                        response.setResult(new ArrayList<VwAssignmentProjectManager>());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<VwAssignmentProjectManager>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONResponseList<VwAssignmentProjectManager> activityResponse) {
                        Log.d("GET_PM", "RESPONSE IN HERE");
                        finalDialog2.dismiss();
                        // A failed status shows a generic toast followed by the response
                        // description, which for network errors is the exception message.
                        if (activityResponse.isStatus()) {
                            if (activityResponse.getResult().size() > 0) {
                                VwAssignmentProjectManager projectManager = activityResponse.getResult().get(0);
                                // When the project manager is the employee themself, the
                                // employee's own direct head is used instead and the label reads
                                // Direct Head; any other manager fills the direct head fields
                                // directly.
                                if (!employeeTemplate.getNpk().equalsIgnoreCase(projectManager.getPmNPK())) {
                                    pmName.setText(projectManager.getPmName());
                                    ServedOnSingleton.getInstance().setDirectHeadName(projectManager.getPmName());
                                    ServedOnSingleton.getInstance().setDirectHeadNpk(projectManager.getPmNPK());
                                } else {
                                    pmLayout.setText("Direct Head");
                                    pmName.setText(employeeTemplate.getDirectHeadName());
                                    ServedOnSingleton.getInstance().setDirectHeadName(employeeTemplate.getDirectHeadName());
                                    ServedOnSingleton.getInstance().setDirectHeadNpk(employeeTemplate.getDirectHead());
                                }

                            } else {
                                Toast.makeText(getContext(), "There are no project manager data in this project number", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
                            Toast.makeText(getContext(), activityResponse.getDescription(), Toast.LENGTH_LONG).show();
                        }
                    }


                });

    }

    private void buttonServeEnable() {
        isServingOn = true;
    }

    public int logn(List<Integer> aa, int ii ){
        int high,low,modus=0;
        boolean hs=true;
        low =0;
        high = aa.size();
        while (hs ==true)
        {
            modus=(low+high)/2;
            if (modus<ii){
                low=modus+1;
            } else if(modus<ii) {
                high=modus-1;
            }else{
                hs=false;
            }
        }
        return modus;
    }
}
