/*
 * Builds and submits a leave request form: it reads the stored employee profile, fills a
 * leave-type spinner from the local leave configuration filtered by gender, and shows the date
 * fields that the chosen type's flags call for. Picking a type loads its LeaveTypeDto into
 * leaveTypeDto2, which leaveconfiguration, doSomething, getendate and the save handler all read,
 * so a type must be chosen before they run. Dates travel through fields: the day list for quota
 * types, startHajj and endHajj for hajj types, and dateforstartdate for the rest. The save handler
 * turns them into request details and passes the request to AttendanceService.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.approval.AddLeaveDateListAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapterForAddHocEvent;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.LeaveLocationConfig;
import com.ralmefen.digi.iserveffi.entity.UnavailableDays;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveBalanceDTO;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.entity.dto.Vwleavebalance;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.Base64Util;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.LeaveRetrofitService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements both picker callbacks so the fragment can be handed to DatePickerDialog.newInstance;
 * each picker built here then installs its own OnDateSetListener, and the onDateSet and onTimeSet
 * overrides below keep no state. The lists and Calendar fields below are shared between the
 * asynchronous loads started in onViewCreated, the pickers and the save handler, so they can still
 * be empty or null when the user first touches the form.
 */
public class O3CreateRequestFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener,  DatePickerDialog.OnDateSetListener{
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private RecyclerView mRecyclerView;
    private AddLeaveDateListAdapter mAdapter;
    private FloatingActionButton fab;
    private Spinner requesttype;
    private TextView  leaveRequestRules;
    private TextView leaveRequestDate;
    private TextView leaveRequestName;
    private TextView txtduration;
    private TextView txtstartdate;
    private TextView txtEnddate;
    private TextView txtBalance;
    private TextView leaveRequestSPV;
    private TextView txtStartDatehajj;
    private TextView txtEndDatehajj;
    private TextView txtStartDatehajjDetail;
    private TextView txtEndDatehajjDetail;
    private TextView txtStartDatematernity;
    private TextView txtEndDatematernity;
    private TextView txtStartDatematernityDetail;
    private TextView txtEndDatematernityDetail;
    CardView cvLetterImage,cvOutOfServeDate;
    private View vwCity,vwDuration;;
    private View vwStartDate,vwEndaDate,vwBalance,vwRule,vwStartDatehajjDetail,vwEndDatehajjDetail,vwEndDatematernity,vwStartDatematernityDetail,vwEndDatematernityDetail;
    private View vwEndDatehajj;
    private LeaveLocationConfig selectedlocation;
    private EditText leaveRequestPM;
    /**
     * Picked leave days as unpadded d-M-yyyy strings, e.g. the fifth of March is 5-3-yyyy. The fab
     * picker keeps the list sorted by date, generateData mirrors it into mAdapter, and for
     * quota-deducting types the save handler turns each entry into one request detail. Every
     * spinner selection clears it.
     */
    private List<String> date = new ArrayList<>();
    private String leavetype;
    private FragmentPage activity;
    private AutoCompleteTextView autocomplete_projectmanager;
    private AutoCompleteTextView autocomplete_city;

    private ArrayAdapter<String> adapterpm;
    private ArrayAdapter<String> adaptercity;

    private ImageView imagePict;
    private TextView o3TimeFrom;
    private TextView o3TimeTo;
    private LinearLayout linearLayoutTimeFrom;
    private LinearLayout linearLayoutTimeTo;
    private LinearLayout LyCity;
    private LinearLayout LyEditTextDuration;
    private EditText edtDuration;
    private LinearLayout Lyduration;
    private LinearLayout LyBalance;
    private LinearLayout LyEndDate;
    private LinearLayout LyStartDate;
    private LinearLayout LyStartDatehajj;
    private LinearLayout LyEndDatehajj;
    private LinearLayout LyStartDatehajjDetail;
    private LinearLayout LyEndDatehajjDetail;
    private LinearLayout LyStartDatematernity;
    private LinearLayout LyEndDatematernity;
    private LinearLayout LyStartDatematerrnityDetail;
    private LinearLayout LyEndDatematernityDetail;
    private LinearLayout leaveRequestBalanceLayout;
    private LinearLayout leaveBalanceLayout;
    private LinearLayout ruleLayout;
    private LinearLayout remarkLayout;
    private TextView o3Reason;
    private TextView o3Remark;
    private Button o3SaveButton;
    private Button photo;
    /**
     * Entries of category O3_REASON_CATEGORY, appended by mappingGlobalType without clearing.
     */
    private List<GlobalTypeEntity> listReason = new ArrayList<>();

    private O3InsertRequest request = new O3InsertRequest();
    private boolean switchChecked = false;
    private SharedPreferences prefs;
    private List<VwEmployeeScheduleEntity> listSchedule = new ArrayList<>();
    /**
     * Request code for the camera intent; onActivityResult acts on a result only when it carries
     * this code.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    String employeeId;
    String userId;
    String supervisor;
    String namespv;
    /**
     * Whole days between the hajj start and end detail dates, set by dateprosesmin; e.g. details
     * on the 8th and the 22nd give 14.
     */
    private int allduration;
    /**
     * Start date as yyyy-MM-dd, written by the start-date picker; getendate sends it to the server
     * or adds days to it for Maternity, and the save handler stores it as the request's start
     * date.
     */
    private String dateforstartdate;
    /**
     * yyyy-MM-dd form of the picked hajj start; dateprosessum parses it back, and the save handler
     * sends it with the hajj end.
     */
    private String dateforstartdatehajj;
    /**
     * yyyy-MM-dd form of the picked hajj end, parsed back by dateprosesmin and sent by the save
     * handler.
     */
    private String dateforenddatehajj;
    private String dateforstartdatematernity;
    private String dateforenddatematernity;
    /**
     * startHajj and endHajj bound the hajj detail days the save handler creates: startHajj is the
     * picked start moved back two days by dateprosessum, endHajj the picked end moved forward two
     * days by dateprosesmin. Both sit at local midnight because they come from parsed yyyy-MM-dd
     * text, which keeps their difference a whole number of days. Picking a new hajj start sets
     * endHajj back to null.
     */
    private Calendar startHajj;
    private Calendar endHajj;
    private Calendar startMaternity;
    private Calendar endMaternity;
    /**
     * Picked hajj start, carrying the current time of day; the end picker opens only while it is
     * set and uses it as its minimum and as the base for its maximum. leaveconfiguration for quota
     * types and the None choice set it back to null.
     */
    private Calendar hajjTemp;
    private Calendar maternityTemp;
    private List<String> reason = new ArrayList<>();
    private List<String> reason_array = new ArrayList<>();
    /**
     * Configuration of the selected leave type, loaded from LeaveTypeSqlService by name when a
     * type other than None is chosen. It stays null until then; its flags decide which fields
     * leaveconfiguration shows, which duration is sent and how the save handler builds the
     * details.
     */
    private LeaveTypeDto leaveTypeDto2;
    private Switch switchTime;
    //unavailableDays
    Calendar[] evCal;
    /**
     * Unavailable days the pickers compare by exact millisecond; assigned only in
     * setUnavailableDaysCalendar, so the picker checks and the hajj end limit need that method to
     * have run.
     */
    List<UnavailableDays> unavailableDaysList;
    // jenis cuti
    List<GlobalTypeEntity>listType = new ArrayList<>();
    List<LeaveTypeDto> listtypeleave = new ArrayList<>();
    /**
     * Balance rows appended by getleavebalance; the type handler sums the rows whose leave type
     * equals the chosen type id. A type chosen before the balance response arrives finds no rows
     * and sums to 0.
     */
    List<Vwleavebalance> leavebalance = new ArrayList<>();
    String npk;
    String gender;
    String maritalStatus;
    /**
     * Spinner labels: None at position 0, then the filtered leave type names in the order
     * LeaveTypeSqlService returns them.
     */
    private List<String> typeleave = new ArrayList<>();
    String name;
    /**
     * Balance total for the chosen type, set only for type ids 1000 and 1001 and otherwise left as
     * it was; the save handler refuses a quota request with more days than this.
     */
    int leavebalance2;

    public O3CreateRequestFragment(){

        // A fragment under construction is not yet attached, so getContext() returns null,
        // getString throws and the catch supplies the English title. The arrow-back mode and a new
        // O3RequestContainerFragment as back fragment are registered with FragmentPage here.
        super.setFragmentId(10005);
        try{
            super.setTitlePage(getContext().getString(R.string.create_leave_request));
        }catch (Exception e){
            super.setTitlePage("Create Leave Request");
        }
        super.setChangeToArrowBack(true);
        super.setBackFragment(new O3RequestContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads what the form reads once it is shown: the unavailable days the pickers check, and the
     * leave balances (leavebalance) save compares the picked dates with.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UnavailableDays unavailableDays = new UnavailableDays();
        // npk was read from preferences in onCreateView, which the framework runs before this
        // method, so both requests carry the employee's number.
        unavailableDays.setNpk(npk);
        // The service receives the fragment; the unavailable days arrive later through
        // setUnavailableDaysCalendar, which fills what the pickers read.
        new AttendanceService((AppCompatActivity) getActivity(), this).viewUnavailableDays(unavailableDays);
        // Starts the asynchronous balance load; the type handler reads its rows when a type with
        // id 1000 or 1001 is picked.
        getleavebalance(npk);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a cloned inflater on the wrapped context applies the wrapper's app
        // theme to the layout's views regardless of the activity's own theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_out_of_office,container,false);
        cvOutOfServeDate = (CardView) rootView.findViewById(R.id.cvOutOfServeDate);
        cvLetterImage =(CardView)rootView.findViewById(R.id.cvLetterImage);
        leaveRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        leaveRequestSPV= (TextView) rootView.findViewById(R.id.leaveRequestSPV);
        requesttype = (Spinner) rootView.findViewById(R.id.spinner_leave_request_type);
        leaveRequestBalanceLayout = (LinearLayout)rootView.findViewById(R.id.leave_request_balance_layout);
        leaveRequestDate = (TextView) rootView.findViewById(R.id.leaveRequestDate);
        leaveRequestRules = (TextView) rootView.findViewById(R.id.leaveRequestRules);
        txtduration = (TextView) rootView.findViewById(R.id.txtduration);
        vwEndaDate =(View)rootView.findViewById(R.id.vwEndaDate);
        LyEndDate = (LinearLayout)rootView.findViewById(R.id.LyEndDate);
        LyBalance = (LinearLayout)rootView.findViewById(R.id.LyBalance);
        vwRule=(View)rootView.findViewById(R.id.view_rule);
        ruleLayout=(LinearLayout) rootView.findViewById(R.id.rule_layout);
        vwBalance=(View)rootView.findViewById(R.id.vwBalance);
        leaveBalanceLayout=(LinearLayout) rootView.findViewById(R.id.leave_balance_layout);
        remarkLayout=(LinearLayout) rootView.findViewById(R.id.remark_layout);
        LyEditTextDuration = (LinearLayout) rootView.findViewById(R.id.LyEditTextDuration);
        edtDuration = (EditText)rootView.findViewById(R.id.edtDuration);
        txtstartdate = (TextView)rootView.findViewById(R.id.txtstardate);
        vwDuration = (View)rootView.findViewById(R.id.vwDuration);
        Lyduration = (LinearLayout)rootView.findViewById(R.id.LyDuration);
        vwCity = (View)rootView.findViewById(R.id.vwCity);
        LyCity = (LinearLayout)rootView.findViewById(R.id.LyCity);
        fab = (FloatingActionButton)rootView.findViewById(R.id.fab_leave_add_date);
        imagePict = (ImageView) rootView.findViewById(R.id.served_on_capture_image);
        txtEnddate = (TextView)rootView.findViewById(R.id.txtEnddate);
        vwStartDate = (View)rootView.findViewById(R.id.vwStartDate);
        LyStartDate = (LinearLayout)rootView.findViewById(R.id.LyStartDate);
        vwEndDatehajj = (View) rootView.findViewById(R.id.vwEndDatehajj);
        LyStartDatehajj = (LinearLayout) rootView.findViewById(R.id.LyStartDatehajj);
        LyEndDatehajj = (LinearLayout) rootView.findViewById(R.id.LyEndDatehajj);
        vwStartDatehajjDetail = (View) rootView.findViewById(R.id.vwStartDatehajjDetail);
        vwEndDatehajjDetail = (View) rootView.findViewById(R.id.vwEndDatehajjDetail);
        LyStartDatehajjDetail = (LinearLayout) rootView.findViewById(R.id.LyStartDatehajjDetail);
        LyEndDatehajjDetail = (LinearLayout) rootView.findViewById(R.id.LyEndDatehajjDetail);
        txtStartDatehajj = (TextView)rootView.findViewById(R.id.txtStartDatehajj);
        txtEndDatehajj = (TextView)rootView.findViewById(R.id.txtEndDatehajj);
        txtStartDatehajjDetail = (TextView)rootView.findViewById(R.id.txtStartDatehajjDetail);
        txtEndDatehajjDetail = (TextView)rootView.findViewById(R.id.txtEndDatehajjDetail);
        // The employee profile is JSON kept in preferences; an empty or unparsable value makes the
        // catch skip the assignments, leaving npk, gender and the other profile fields null.
        String dataEmployee = prefs.getString("employee_data_iserve", "");
        txtBalance = (TextView)rootView.findViewById(R.id.txtBalance);
        Gson gson = new Gson();
        try {
            MDEmployeeTemplate template = gson.fromJson(dataEmployee, MDEmployeeTemplate.class);
            npk = template.getNpk();
            name = template.getEmployeeName();
            employeeId = template.getEmployeeIdFromERP();
            userId = template.getEmployeeId();
            Log.d("LEAVE","GENDERRRR"+template.getGender());
            supervisor = template.getDirectHead();
            namespv = template.getDirectHeadName();
            gender = template.getGender();
            maritalStatus = template.getMaritalStatus();

        } catch (Exception e) {


        }

        //AUTOCOMPLETE
        final AutoCompleteTextView autoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_city);
        // The suggestion adapter receives the fragment and the field itself; setLocationConfigs in
        // the response handler gives it the LeaveLocationConfig objects that match its strings
        // position for position.
        adaptercity = new SearchEmployeeAdapterForAddHocEvent(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoComplete, this, 1);
        autoComplete.setAdapter(adaptercity);
        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d("DEBUG", "TOKEN: " + charSequence);
                int cursor = start;
                Log.d("DEBUG", "TOKEN cursor: " + cursor);
                if (cursor >= charSequence.length()) {
                    cursor = charSequence.length() - 1;
                }
                Log.d("DEBUG", "TOKEN cursor 2: " + cursor);
                // The token AutoCompleteUtil cuts from the text at the change position becomes the
                // city name of the search; a request goes out on every text change.
                String token = AutoCompleteUtil.getToken(charSequence, start);

                LeaveLocationConfig request = new LeaveLocationConfig();
                request.setCityname(token);

                Log.d("DEBUG", "TOKEN: " + token);
                // The base address comes from the ipServer preference with a built-in fallback,
                // and the port from GlobalType.PORT_MODULE_USER_MANAGEMENT, giving ip:port/ as the
                // service root.
                String ip = prefs.getString("ipServer", "http://leave-server.example");
                String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                Log.d("DEBUG", "TOKEN: " + url);

                ServiceFactory.createRetrofitService(LeaveRetrofitService.class, url)
                        .autocompletecity("000", "000", "000", request)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<LeaveLocationConfig>>() {

                            @Override
                            public JSONResponseList<LeaveLocationConfig> call(Throwable throwable) {
                                FirebaseCrash.report(throwable);
                                Log.e("ERROR", throwable.getMessage(), throwable);
                                JSONResponseList<LeaveLocationConfig> response = new JSONResponseList<LeaveLocationConfig>();
                                response.setStatus(false);
                                response.setResult(new ArrayList<LeaveLocationConfig>());
                                response.setDescription(throwable.getMessage());
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponseList<LeaveLocationConfig>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponseList<LeaveLocationConfig> response) {

                                Log.d("DEBUG", "AUTO COMPLETE: " + response.isStatus());
                                Log.d("DEBUG", "AUTO COMPLETE data: " + response.getResult().size());
                                List<String> suggest = new ArrayList<String>();
                                // Each suggestion reads cityid - cityname, in the order the server
                                // returned the cities.
                                if(response.getResult().size()>0){
                                    for (LeaveLocationConfig data : response.getResult()){
                                        suggest.add(data.getCityid()+" - "+data.getCityname());
                                    }
                                }

                                Log.d("DEBUG", "SUGGEST "+ suggest.size());
                                // Clearing first leaves only this response's cities; with several
                                // searches in flight, the last response to arrive decides the
                                // list.
                                adaptercity.clear();
                                adaptercity.addAll(suggest);
                                ((SearchEmployeeAdapterForAddHocEvent) adaptercity).setLocationConfigs(response.getResult());
                                adaptercity.notifyDataSetChanged();
                                // Re-running the layout and writing basicquota back to txtduration
                                // returns a duration raised by doSomething for an earlier city to
                                // the base quota until a city is chosen again. Both lines read
                                // leaveTypeDto2.
                                leaveconfiguration();
                                txtduration.setText(Integer.toString(leaveTypeDto2.getBasicquota()));
                                Log.d("DEBUG", "SUGGEST OKE");
                            }
                        });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hajj start picker: opens on today with the unavailable days highlighted. Its change
        // listener only works out the weekday name and, unlike the start-date and fab pickers,
        // never hides the OK button, so any day can be chosen.
        txtStartDatehajj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd= DatePickerDialog.newInstance(O3CreateRequestFragment.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                Date todayDate = new Date();
                todayDate.setTime(todayDate.getTime());
                Calendar dateNewStart = Calendar.getInstance();
                dateNewStart.setTime(todayDate);
                dpd.setThemeDark(false);
                dpd.setHighlightedDays(evCal);
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                dpd.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
                    @Override
                    public void onDateChanged() {

                        Button btn = (Button)(dpd.getView().findViewById(R.id.ok));

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        Date selected = new Date();
                        String dayOfTheWeek ="";
                        try {
                            selected.setTime(f.parse(String.valueOf(dpd.getSelectedDay().getDay())
                                    +"-"+ String.valueOf((dpd.getSelectedDay().getMonth()+1))+"-"
                                    +String.valueOf(dpd.getSelectedDay().getYear())).getTime());
                            dayOfTheWeek = sdf.format(selected);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });

                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear+1);
                        if(dayOfMonth<10){
                            day = "0"+dayOfMonth;
                        }
                        if(monthOfYear<9){
                            month = "0"+(monthOfYear+1);
                        }

                        // getInstance carries the current time of day and set only replaces the
                        // date fields, so hajjTemp keeps that time.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);

                        hajjTemp = cal;

                        SimpleDateFormat format1=new SimpleDateFormat("dd MMMM yyyy");
                        SimpleDateFormat  formatday= new SimpleDateFormat("d");
                        SimpleDateFormat  formatonth= new SimpleDateFormat("M");
                        SimpleDateFormat  formatyear= new SimpleDateFormat("yyyy");

                        SimpleDateFormat formatforenddate= new SimpleDateFormat("yyyy-MM-dd");
                        txtStartDatehajj.setText(format1.format(cal.getTime()));
                        // Stored as yyyy-MM-dd so dateprosessum can parse it back.
                        dateforstartdatehajj = formatforenddate.format(cal.getTime());

                        // For the type at spinner position 2 the day list is replaced by three
                        // consecutive days starting at the picked one; e.g. the 30th of a 31-day
                        // month gives the 30th, the 31st and the 1st of the next month. getTime
                        // returns a fresh Date on each call, so shifting d2 and d3 leaves d1
                        // unchanged.
                        if (requesttype.getSelectedItemPosition() == 2) {
                            date.clear();
                            Log.d("DEBUG", "on selected" + requesttype.getSelectedItemPosition());
                            Date d1 = cal.getTime();
                            Date d2 = cal.getTime();
                            Date d3 = cal.getTime();
                            d2.setTime(d2.getTime() + ((long) 1000 * 60 * 60 * 24));
                            // 2000*60*60*24 milliseconds is two days, so d3 is the day after d2.
                            d3.setTime(d3.getTime() + ((long) 2000 * 60 * 60 * 24));


                            date.add(formatday.format(d1)+"-"+formatonth.format(d1)+"-"+formatyear.format(d1));
                            date.add(formatday.format(d2)+"-"+formatonth.format(d2)+"-"+formatyear.format(d2));
                            date.add(formatday.format(d3)+"-"+formatonth.format(d3)+"-"+formatyear.format(d3));

                            leaveconfiguration();
                            generateData();
                        }

                        // A new start invalidates the old end, so the end texts and endHajj are
                        // cleared and the end must be picked again.
                        txtEndDatehajj.setText("");
                        txtEndDatehajjDetail.setText("");
                        endHajj = null;


                        leaveconfiguration();
                        // Moves the start back two days into startHajj and shows it in the start
                        // detail field; e.g. picking the 10th stores the 8th.
                        dateprosessum(dateforstartdatehajj,2);
                    }
                });

                dpd.show(O3CreateRequestFragment.this.getActivity().getFragmentManager(), "datePicker");
            }
        });
        // Hajj end picker: refused with a toast until a start is picked. It opens on the start,
        // allows no day before it, and allows at most 39 days after it plus one more day for each
        // listed unavailable day counted inside that window.
        txtEndDatehajj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hajjTemp != null){

                    Calendar now = hajjTemp;
                    DatePickerDialog dpd= DatePickerDialog.newInstance(O3CreateRequestFragment.this,
                            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                    Date todayDate = new Date();
                    todayDate.setTime(todayDate.getTime());
                    Calendar dateNewStart = Calendar.getInstance();
                    dateNewStart.setTime(todayDate);

                    Calendar maxCal = Calendar.getInstance();
                    maxCal.setTime(hajjTemp.getTime());
                    // E.g. a start on the 1st of a 31-day month puts maxCal on the 9th of the
                    // following month.
                    maxCal.add(Calendar.DAY_OF_MONTH, 39);
                    Calendar tempCal = Calendar.getInstance();

                    //count unavailable
                    Date duration = new Date();

                    Date date1 = hajjTemp.getTime();

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);

                    int countt = 0;
                    SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                    Calendar calen = Calendar.getInstance();
                    calen.setTime(date1);

                    // Counting reads unavailableDaysList, so setUnavailableDaysCalendar must have
                    // run; an empty list skips the walk and the limit stays start plus 39.
                    int evcallist = unavailableDaysList.size();
                    int no = 0;
                    // Walks calen a day at a time from the start until maxCal. Each day is rebuilt
                    // through a throwaway picker and parsed back to local midnight, then compared
                    // with every listed day; a match adds one to countt and moves to the next day.
                    // E.g. three listed days inside the window make the limit start plus 42.
                    while (evcallist > 0 && calen.before(maxCal)) {
                        for(UnavailableDays days : unavailableDaysList) {
                            DatePickerDialog dpd1 = DatePickerDialog.newInstance(O3CreateRequestFragment.this,
                                    calen.get(Calendar.YEAR), calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH));

                            Date date = new Date();
                            try {
                                date.setTime(f.parse(String.valueOf(dpd1.getSelectedDay().getDay())
                                        + "-" + String.valueOf((dpd1.getSelectedDay().getMonth() + 1)) + "-"
                                        + String.valueOf(dpd1.getSelectedDay().getYear())).getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Equality is by exact milliseconds, so a listed day counts only when
                            // it is stored as local midnight of that day.
                            if (days.getDates() == date.getTime()) {
                                countt++;
                                calen.add(Calendar.DATE, 1);
                                no = 0;
                            } else {
                                // no counts the entries compared since calen last moved; once it
                                // reaches the list size after a miss, every entry has been tried
                                // against this day and calen moves on.
                                if (evcallist == no) {
                                    calen.add(Calendar.DATE, 1);
                                    no = 0;
                                    break;

                                }
                            }
                            no++;
                        }
                    }

                    // The latest allowed day is maxCal moved forward by countt days.
                    tempCal.setTime(maxCal.getTime());
                    tempCal.add(Calendar.DAY_OF_MONTH,countt);
                    dpd.setMinDate(hajjTemp);
                    dpd.setMaxDate(tempCal);
                    dpd.setThemeDark(false);
                    dpd.setHighlightedDays(evCal);

                    dpd.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
                        @Override
                        public void onDateChanged() {

                            Button btn = (Button)(dpd.getView().findViewById(R.id.ok));

                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                            Date selected = new Date();
                            String dayOfTheWeek ="";
                            try {
                                selected.setTime(f.parse(String.valueOf(dpd.getSelectedDay().getDay())
                                        +"-"+ String.valueOf((dpd.getSelectedDay().getMonth()+1))+"-"
                                        +String.valueOf(dpd.getSelectedDay().getYear())).getTime());
                                dayOfTheWeek = sdf.format(selected);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);

                            SimpleDateFormat format1=new SimpleDateFormat("dd MMMM yyyy");
                            SimpleDateFormat formatforenddate= new SimpleDateFormat("yyyy-MM-dd");

                            Log.i("TES","format end date masuk"+formatforenddate);
                            txtEndDatehajj.setText(format1.format(cal.getTime()));
                            dateforenddatehajj = formatforenddate.format(cal.getTime());
                            // dateprosesmin moves the end two days forward into endHajj, shows it
                            // and sets allduration; e.g. a start detail on the 8th and a picked
                            // end on the 20th give an end detail on the 22nd and 14 days.
                            dateprosesmin(dateforenddatehajj,2);
                        }
                    });
                    dpd.show(O3CreateRequestFragment.this.getActivity().getFragmentManager(), "datePicker");
                }else{
                    Toast.makeText(getContext(),"Please enter start date first",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Start-date picker for single-start types: on a listed unavailable day its change
        // listener hides the OK button and shows that day's description as title, and on Saturday
        // or Sunday it hides the button as well.
        txtstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd= DatePickerDialog.newInstance(O3CreateRequestFragment.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                Date todayDate = new Date();
                todayDate.setTime(todayDate.getTime());
                Calendar dateNewStart = Calendar.getInstance();
                dateNewStart.setTime(todayDate);
                dpd.setThemeDark(false);
                dpd.setHighlightedDays(evCal);
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");


                dpd.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
                    @Override
                    public void onDateChanged() {

                        Button btn = (Button)(dpd.getView().findViewById(R.id.ok));

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        Date selected = new Date();
                        String dayOfTheWeek ="";
                        try {
                            // The picked day is parsed to local midnight so it can be compared by
                            // exact milliseconds with the listed days. The weekday text comes from
                            // EEEE in the default locale, so the weekend test matches only where
                            // that locale names days in English.
                            selected.setTime(f.parse(String.valueOf(dpd.getSelectedDay().getDay())
                                    +"-"+ String.valueOf((dpd.getSelectedDay().getMonth()+1))+"-"
                                    +String.valueOf(dpd.getSelectedDay().getYear())).getTime());
                            dayOfTheWeek = sdf.format(selected);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        int index = 0;
                        boolean isUnavailable = false;

                        // Both branches of the month test run the same millisecond comparison; the
                        // first match sets the title from the entry at the same index and stops
                        // the scan.
                        for(UnavailableDays obj: unavailableDaysList){
                            if(dpd.getSelectedDay().getMonth()>9){

                                if(obj.getDates()== selected.getTime()){

                                    dpd.setTitle(unavailableDaysList.get(index).getDescription());
                                    isUnavailable = true;

                                    btn.setVisibility(View.INVISIBLE);
                                    break;
                                }
                            }else{
                                if(obj.getDates() == selected.getTime()){

                                    dpd.setTitle(unavailableDaysList.get(index).getDescription());
                                    btn.setVisibility(View.INVISIBLE);
                                    isUnavailable = true;

                                    break;
                                }
                            }
                            index++;
                        }

                        // With no match the title is cleared, so a description from an earlier
                        // unavailable day does not linger; the OK button then depends only on the
                        // weekend test.
                        if(!isUnavailable){

                            dpd.setTitle(null);
                            if(dayOfTheWeek.equalsIgnoreCase("Saturday") || dayOfTheWeek.equalsIgnoreCase("Sunday")){
                                btn.setVisibility(View.INVISIBLE);
                            }else{
                                btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String day = String.valueOf(dayOfMonth);
                        String month = String.valueOf(monthOfYear+1);
                        if(dayOfMonth<10){
                            day = "0"+dayOfMonth;
                        }
                        if(monthOfYear<9){
                            month = "0"+(monthOfYear+1);
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);

                        final SimpleDateFormat formatyear = new SimpleDateFormat("yyyy");
                        final SimpleDateFormat formatdate = new SimpleDateFormat("dd MMMM yyyy");
                        final SimpleDateFormat formatdateday= new SimpleDateFormat("d");
                        final SimpleDateFormat formatmonth= new SimpleDateFormat("M");
                        final SimpleDateFormat formatdatedash = new SimpleDateFormat("dd-MM-yyyy");
                        final SimpleDateFormat formatforenddate= new SimpleDateFormat("yyyy-MM-dd");

                        // The visible text is dd-MM-yyyy, which the save handler parses back for
                        // the single-detail case, while the yyyy-MM-dd copy is what getendate
                        // sends.
                        txtstartdate.setText(formatdatedash.format(cal.getTime()));
                        dateforstartdate = formatforenddate.format(cal.getTime());
                        // getendate fills txtEnddate: computed locally for Maternity, asked from
                        // the server for the other types.
                        getendate(dateforstartdate);
                    }
                });
                dpd.show(O3CreateRequestFragment.this.getActivity().getFragmentManager(), "datePicker");
            }
        });
        edtDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the first schedule row is used later, giving the quota and hajj details the same
        // start time, end time and shift.
        listSchedule = EmployeeScheduleSQLService.getSchedule(npk, employeeId);
        List<LeaveTypeDto> listTypeJenisCuti = new ArrayList<>();
        String genderCode;

        // A gender of Female selects code L and any other value M; that code together with A
        // filters the leave types read from the local store.
        if(gender.equalsIgnoreCase("Female")){
            genderCode = "L";
            listTypeJenisCuti = LeaveTypeSqlService.getleaveConfigurationidfilter("A", genderCode);
        }else{
            genderCode ="M";
            listTypeJenisCuti = LeaveTypeSqlService.getleaveConfigurationidfilter("A", genderCode);
        }

        // None sits at position 0, ahead of the filtered types, so spinner position n is index n-1
        // of listTypeJenisCuti.
        typeleave.add("None");

        for(LeaveTypeDto leaveTypeItem: listTypeJenisCuti ){
            typeleave.add(leaveTypeItem.getName());
        }


        String[] temp = getResources().getStringArray(R.array.reason_array);

        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, typeleave);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        Log.d("LEAVE","DATA"+gson.toJson(typeleave));
        requesttype.setAdapter(adapterSpinner);
        // Once laid out, a Spinner reports its initial selection to the listener, so the None
        // branch runs and sets the starting visibility.
        requesttype.setSelection(0);

        requesttype.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Every selection clears the picked start and end, the duration and the
                        // day list before the new type's fields are set up.
                        txtstartdate.setText("");
                        txtEnddate.setText("");

                        edtDuration.setText("");
                        date.clear();
                        generateData();
                        // None hides the date, duration, city, balance, letter image and hajj
                        // fields, clears the hajj start and texts, and leaves the rules visible.
                        if(requesttype.getSelectedItem().toString().equalsIgnoreCase("None")) {
                            vwCity.setVisibility(View.GONE);
                            LyCity.setVisibility(View.GONE);
                            vwDuration.setVisibility(View.GONE);
                            Lyduration.setVisibility((View.GONE));
                            vwStartDate.setVisibility(View.GONE);
                            LyStartDate.setVisibility((View.GONE));
                            vwEndaDate.setVisibility(View.GONE);
                            LyEndDate.setVisibility((View.GONE));
                            cvLetterImage.setVisibility(View.GONE);
                            txtBalance.setVisibility((View.GONE));
                            edtDuration.setVisibility((View.GONE));
                            leaveRequestRules.setVisibility(View.VISIBLE);
                            LyEditTextDuration.setVisibility(View.GONE);
                            edtDuration.setVisibility(View.GONE);
                            vwBalance.setVisibility(View.GONE);
                            leaveBalanceLayout.setVisibility(View.GONE);
                            vwRule.setVisibility(View.VISIBLE);
                            ruleLayout.setVisibility(View.VISIBLE);
                            cvOutOfServeDate.setVisibility(View.GONE);
                            fab.setVisibility(View.GONE);
                            hajjTemp = null;

                            txtStartDatehajj.setText("");
                            txtStartDatehajjDetail.setText("");
                            txtEndDatehajj.setText("");
                            txtEndDatehajjDetail.setText("");
                            vwEndDatehajj.setVisibility(View.GONE);
                            vwStartDatehajjDetail.setVisibility(View.GONE);
                            vwEndDatehajjDetail.setVisibility(View.GONE);
                            LyStartDatehajj.setVisibility(View.GONE);
                            LyEndDatehajj.setVisibility(View.GONE);
                            LyStartDatehajjDetail.setVisibility(View.GONE);
                            LyEndDatehajjDetail.setVisibility(View.GONE);

                        }else if((requesttype.getSelectedItem().toString().equalsIgnoreCase("Annual Leave"))||(requesttype.getSelectedItem().toString().equalsIgnoreCase("5 Years Leave"))){
                            try{
                                LeaveBalanceDTO requestDTO = new LeaveBalanceDTO();
                                String dataEmployee = prefs.getString("employee_data_iserve", "");
                                String npknya;
                                Gson gson = new Gson();
                                try {
                                    MDEmployeeTemplate template = gson.fromJson(dataEmployee, MDEmployeeTemplate.class);
                                    requestDTO.setNpk(template.getNpk());
                                    npknya = template.getNpk();
                                } catch (Exception e) {
                                    npknya = "";

                                }
                                String lasttoken = "tomas";
                                // Built from GlobalType.PORT_DEFAULT and the activity, unlike the
                                // calls that build ip:port/ from preferences.
                                AttendanceModuleService service = ServiceFactory.createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_DEFAULT,getActivity());
                                service.viewLeaveBalance("000","000",lasttoken,requestDTO)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Func1<Throwable, JSONResponseList<LeaveBalanceDTO>>() {

                                            @Override
                                            public JSONResponseList<LeaveBalanceDTO> call(Throwable throwable) {
                                                Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);
                                                JSONResponseList<LeaveBalanceDTO> responseList = new JSONResponseList<LeaveBalanceDTO>();
                                                responseList.setStatus(false);
                                                responseList.setDescription(throwable.getMessage());
                                                responseList.setResult(new ArrayList<LeaveBalanceDTO>());
                                                return responseList;
                                            }
                                        })
                                        .subscribe(new Subscriber<JSONResponseList<LeaveBalanceDTO>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }


                                            @Override
                                            public void onNext(JSONResponseList<LeaveBalanceDTO> responseList) {
                                                String dataCuti = "";
                                                boolean temp = true;
                                                for(LeaveBalanceDTO leaveBalanceDTO : responseList.getResult()) {
                                                    // Rows are matched by type name, ignoring case;
                                                    // several rows with the same name are all tested and
                                                    // any one below 1 blocks the type.
                                                    if (requesttype.getSelectedItem().toString().equalsIgnoreCase(leaveBalanceDTO.getName()) ) {
                                                        if(Integer.valueOf(leaveBalanceDTO.getBalanceInIserve())<1)
                                                            temp = false;

                                                    }
                                                }

                                                if(!temp) {
                                                    Toast.makeText(getContext(), "Your " + dataCuti + " balance for ", Toast.LENGTH_SHORT).show();
                                                    // Selecting position 0 runs the listener again with
                                                    // None, which hides the fields and clears the dates.
                                                    requesttype.setSelection(0);
                                                }else{

                                                    fab.setVisibility(View.VISIBLE);
                                                    vwBalance.setVisibility(View.VISIBLE);
                                                    leaveBalanceLayout.setVisibility(View.VISIBLE);
                                                    remarkLayout.setVisibility(View.VISIBLE);
                                                    vwBalance.setVisibility(View.VISIBLE);
                                                    vwRule.setVisibility(View.VISIBLE);
                                                    ruleLayout.setVisibility(View.VISIBLE);
                                                    cvOutOfServeDate.setVisibility(View.VISIBLE);
                                                    String namekode = requesttype.getSelectedItem().toString();
                                                    String kodeid = parent.getItemAtPosition(position).toString();
                                                    autoComplete.setText("");
                                                    // The first configuration row with this name becomes
                                                    // leaveTypeDto2; its basicquota is the shown
                                                    // duration and its description the rules text.
                                                    List<LeaveTypeDto> find = LeaveTypeSqlService.getleaveConfiguration(namekode);
                                                    leaveTypeDto2 = find.get(0);
                                                    txtduration.setText(Integer.toString(leaveTypeDto2.getBasicquota()));

                                                    leavetype = leaveTypeDto2.getLeavecutiid();
                                                    leaveRequestRules.setText(leaveTypeDto2.getDescription());

                                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                    // For type ids 1000 and 1001 the balance rows of
                                                    // that id are summed into leavebalance2 and listed
                                                    // one per line as balance- Valid dd-MM-yyyy, the end
                                                    // deduction date being milliseconds held in a
                                                    // string; e.g. rows of 5 and 3 give 8 and two lines.
                                                    if(leaveTypeDto2.getLeavecutiid().equalsIgnoreCase("1000")||leaveTypeDto2.getLeavecutiid().equalsIgnoreCase("1001")) {
                                                        int res = 0;
                                                        String date ="";
                                                        for(Vwleavebalance balance : leavebalance)
                                                        {
                                                            if(leaveTypeDto2.getLeavecutiid().equalsIgnoreCase(balance.getLeaveType())){
                                                                res += Integer.parseInt(balance.getBalanceInIserve());
                                                                date = date + Integer.parseInt(balance.getBalanceInIserve())+"- Valid "
                                                                        +sdf.format(Long.valueOf(balance.getEndDeductionDate()))+"\n";
                                                            }
                                                        }
                                                        leavebalance2 = res;
                                                        txtBalance.setText(date);


                                                    }

                                                    // Runs only after leaveTypeDto2 is set, since
                                                    // leaveconfiguration reads its flags.
                                                    leaveconfiguration();

                                                }

                                            }
                                        });
                            }catch (Exception e ){
                                Log.e("ERROR",e.getMessage(),e);
                            }

                        }else{
                            // Other types need no server balance check, so the same setup runs at
                            // once: fab, balance, remark, rules and date card are shown, then
                            // leaveTypeDto2 is loaded by name.
                            fab.setVisibility(View.VISIBLE);
                            vwBalance.setVisibility(View.VISIBLE);
                            leaveBalanceLayout.setVisibility(View.VISIBLE);
                            remarkLayout.setVisibility(View.VISIBLE);
                            vwBalance.setVisibility(View.VISIBLE);
                            vwRule.setVisibility(View.VISIBLE);
                            ruleLayout.setVisibility(View.VISIBLE);
                            cvOutOfServeDate.setVisibility(View.VISIBLE);
                            String namekode = requesttype.getSelectedItem().toString();
                            String kodeid = parent.getItemAtPosition(position).toString();
                            autoComplete.setText("");
                            List<LeaveTypeDto> find = LeaveTypeSqlService.getleaveConfiguration(namekode);
                            leaveTypeDto2 = find.get(0);
                            txtduration.setText(Integer.toString(leaveTypeDto2.getBasicquota()));
                            leavetype = leaveTypeDto2.getLeavecutiid();
                            leaveRequestRules.setText(leaveTypeDto2.getDescription());

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            // Same balance summing as in the checked branch: rows whose leave type
                            // equals the chosen id add to leavebalance2 and to the balance text.
                            if(leaveTypeDto2.getLeavecutiid().equalsIgnoreCase("1000")||leaveTypeDto2.getLeavecutiid().equalsIgnoreCase("1001")) {
                                Log.d("LEAVE","TESSSS============");
                                int res = 0;
                                String date ="";
                                for(Vwleavebalance balance : leavebalance)
                                {
                                    Log.d("LEAVE","OK FORRRRRRRRR");
                                    if(leaveTypeDto2.getLeavecutiid().equalsIgnoreCase(balance.getLeaveType())){
                                        res += Integer.parseInt(balance.getBalanceInIserve());
                                        date = date + Integer.parseInt(balance.getBalanceInIserve())+"- Valid "
                                                +sdf.format(Long.valueOf(balance.getEndDeductionDate()))+"\n";
                                        Log.d("LEAVE","TOTALLLLLL BU"+res);
                                    }
                                }
                                leavebalance2 = res;
                                txtBalance.setText(date);


                            }

                            // Decides the final visibility from the loaded type's flags,
                            // overriding part of what was just shown.
                            leaveconfiguration();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        // The header shows npk - name, supervisor id - supervisor name, and today's date as
        // dd-MM-yyyy.
        leaveRequestName.setText(npk+" - "+name);
        leaveRequestSPV.setText(supervisor+" - "+namespv);
        Date now = new Date();
        SimpleDateFormat format1= new SimpleDateFormat("dd-MM-yyyy");
        leaveRequestDate.setText(format1.format(now));


        o3Remark = (TextView)rootView.findViewById(R.id.o3_insert_remark);
        o3SaveButton = (Button)rootView.findViewById(R.id.o3_insert_save_button);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list adapter starts empty and receives the fragment; generateData refills it from
        // the day list.
        mAdapter = new AddLeaveDateListAdapter(new ArrayList<>(),R.layout.recyclerview_for_template_one,O3CreateRequestFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.color_button));
        // Adds a leave day for quota types with the same availability rule as the start-date
        // picker; the day is stored unpadded as d-M-yyyy so it matches the entries made by the
        // hajj start picker.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd= DatePickerDialog.newInstance(O3CreateRequestFragment.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                dpd.setThemeDark(false);
                dpd.setHighlightedDays(evCal);

                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                dpd.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
                    @Override
                    public void onDateChanged() {

                        Button btn = (Button)(dpd.getView().findViewById(R.id.ok));

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        Date selected = new Date();
                        String dayOfTheWeek ="";
                        try {
                            selected.setTime(f.parse(String.valueOf(dpd.getSelectedDay().getDay())
                                    +"-"+ String.valueOf((dpd.getSelectedDay().getMonth()+1))+"-"
                                    +String.valueOf(dpd.getSelectedDay().getYear())).getTime());
                            dayOfTheWeek = sdf.format(selected);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        int index = 0;
                        boolean isUnavailable = false;

                        for(UnavailableDays obj: unavailableDaysList){
                            if(dpd.getSelectedDay().getMonth()>9){

                                if(obj.getDates()== selected.getTime()){

                                    dpd.setTitle(unavailableDaysList.get(index).getDescription());
                                    isUnavailable = true;

                                    btn.setVisibility(View.INVISIBLE);
                                    break;
                                }
                            }else{
                                if(obj.getDates() == selected.getTime()){

                                    dpd.setTitle(unavailableDaysList.get(index).getDescription());
                                    btn.setVisibility(View.INVISIBLE);
                                    isUnavailable = true;

                                    break;
                                }
                            }
                            index++;
                        }

                        if(!isUnavailable){

                            dpd.setTitle(null);
                            if(dayOfTheWeek.equalsIgnoreCase("Saturday") || dayOfTheWeek.equalsIgnoreCase("Sunday")){
                                btn.setVisibility(View.INVISIBLE);
                            }else{
                                btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        int month = monthOfYear + 1;
                        // A day equal to an entry already listed is refused with a toast; a new
                        // day is appended and the whole list re-sorted.
                        if(date.size() > 0){
                            int isNew = 1;
                            String tanggal =dayOfMonth + "-" + month + "-" + year;

                            for(String tgl : date){
                                if(tgl.equalsIgnoreCase(tanggal)){
                                    isNew = 0;
                                    break;
                                }
                            }

                            if(isNew==1){
                                date.add(dayOfMonth + "-" + month + "-" + year);
                                // Sorting parses each entry rather than comparing text, since text
                                // order would put 10-4 before 3-4; e.g. adding 3-4 to 1-4 and 10-4
                                // of the same year gives 1-4, 3-4, 10-4. An entry that does not
                                // parse throws IllegalArgumentException out of the sort.
                                Collections.sort(date, new Comparator<String>() {
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                                    @Override
                                    public int compare(String o1, String o2) {
                                        try {
                                            return f.parse(o1).compareTo(f.parse(o2));
                                        } catch (ParseException e) {
                                            throw new IllegalArgumentException(e);
                                        }
                                    }
                                });
                            }else{
                                Toast.makeText(getContext(), "Request Date has already been added", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            date.add(dayOfMonth + "-" + month + "-" + year);
                        }

                        // The list is redrawn after each pick, whether or not the day was added.
                        generateData();
                        dpd.dismiss();
                    }
                });
                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        CardView imageCapture = (CardView)rootView.findViewById(R.id.served_on_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output location the camera app returns a small bitmap in the extra
                // named data, which onActivityResult reads; startActivityFromFragment routes the
                // result back to this fragment.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(O3CreateRequestFragment.this,intent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });


        o3SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot send twice; every refusal below re-enables
                // it, and after the hand-off noDouble is the public way to re-enable it.
                o3SaveButton.setEnabled(false);

                String remark = String.valueOf(o3Remark.getText());
                String startDate = String.valueOf(txtstartdate.getText());
                String startDatehajj = String.valueOf(txtStartDatehajj.getText());
                String endDatehaji = String.valueOf(txtEndDatehajj.getText());

                // Checks run in order: remarkLayout visible, which the type handler sets for types
                // other than None, then some date picked, a non-empty remark and a network
                // connection; each failure shows its own toast.
                if(remarkLayout.getVisibility() == View.VISIBLE ) {
                    // String.valueOf never yields null here, so isEmpty decides whether a field
                    // counts as filled; any one of the day list or the three date texts is enough
                    // to pass.
                    if (date.size() > 0 || (startDate != null && startDate != "" && !startDate.isEmpty()) ||
                            (startDatehajj != null && startDatehajj != "" && !startDatehajj.isEmpty()) ||
                            (endDatehaji != null && endDatehaji != "" && !endDatehaji.isEmpty())) {
                        if (remark != null && remark != "" && !remark.isEmpty()) {
                            if (ConnectionUtil.checkConnection(getContext())) {

                                AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), O3CreateRequestFragment.this);
                                O3RequestDTO o3 = new O3RequestDTO();
                                String dataEmployee = prefs.getString("employee_data_iserve", "");
                                Gson gson = new Gson();
                                try {

                                    // The profile is parsed again rather than reusing the fields,
                                    // and these locals shadow them. Any exception from here to the
                                    // hand-off reaches the catch below, which shows a failure
                                    // toast and re-enables the button.
                                    MDEmployeeTemplate template = gson.fromJson(dataEmployee, MDEmployeeTemplate.class);
                                    String npk = template.getNpk();
                                    String name = template.getEmployeeName();
                                    String employeeId = template.getEmployeeIdFromERP();
                                    String userId = template.getEmployeeId();
                                    String supervisor = template.getDirectHead();
                                    String request = requesttype.getSelectedItem().toString();
                                    String supervisornama = template.getDirectHeadName();
                                    String company = "";
                                    String site = "";
                                    String customerId = "";
                                    String customerName = "";

                                    // A photo stored by onActivityResult goes out as Base64; no
                                    // photo or a failed conversion sends an empty string.
                                    if (O3Singleton.getInstance().getPhoto() != null) {
                                        Log.d("DANU", "ADA PHOTO");
                                        try {
                                            String base64 = Base64Util.convertBitmapToBase64(O3Singleton.getInstance().getPhoto());
                                            o3.setImage(base64);
                                        } catch (Exception e) {
                                            Log.e("DANU", "ER: " + e.getMessage(), e);
                                            o3.setImage("");
                                        }
                                    } else {
                                        Log.d("DANU", "TIDAK ADA PHOTO");
                                        o3.setImage("");
                                    }


                                    o3.setName(name);
                                    o3.setCustomerId(customerId);
                                    Log.d("DANU", "PERMINTAAN MELATI " + customerId);
                                    o3.setNpk(npk);
                                    Log.d("DANU", "PERMINTAAN MELATI, NPK: " + npk);
                                    o3.setCustomerName(customerName);
                                    o3.setCompanyId("");
                                    o3.setCompanyName(company);
                                    o3.setSupervisorId(supervisor);
                                    o3.setRequestName(request);
                                    Log.d("DANU", "REQUEST TIPE NAME: " + request);
                                    o3.setSupervisorName(supervisornama);
                                    Log.d("DANU", "REQUEST SUPERVISOR NAME: " + supervisornama);

                                    // Unlimited types send the typed duration, the others the
                                    // shown quota text.
                                    if(leaveTypeDto2.getIsunlimeted().equals(true)){
                                        o3.setDuration(String.valueOf(edtDuration.getText()).toString());
                                    }else{
                                        o3.setDuration(String.valueOf(txtduration.getText()).toString());
                                    }

                                    Log.d("DANU", "SITEID " + String.valueOf(o3.getDuration()));
                                    o3.setSiteName(site);
                                    o3.setSiteId("");
                                    String typeid = "";
                                    // typeid becomes the id of the listType entry whose name
                                    // matches the chosen type, or stays empty when none matches.
                                    if (listType.size() > 0) {
                                        for (GlobalTypeEntity ent : listType) {
                                            if (ent.getName().equalsIgnoreCase(requesttype.getSelectedItem().toString())) {
                                                typeid = ent.getTypeId();
                                                break;
                                            }
                                        }
                                    }

                                    final SimpleDateFormat format3 = new SimpleDateFormat("yyyyMMddHHmmss");
                                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    final SimpleDateFormat format1 = new SimpleDateFormat("yyMMddHHmmss");
                                    final SimpleDateFormat format5 = new SimpleDateFormat(" yyyy-MM-dd 'T' HH:mm:ss'Z'");
                                    Date requestTime = new Date();
                                    // The request carries its creation time both as milliseconds
                                    // and as yyyyMMddHHmmss text.
                                    o3.setRequestDate(System.currentTimeMillis());
                                    o3.setRequestDateString(format3.format(new Date()));
                                    o3.setRemark(String.valueOf(o3Remark.getText()));
                                    o3.setRequestType(leaveTypeDto2.getLeavecutiid());
                                    Log.d("LEAVE","TYPE CUTI"+ o3.getRequestType());
                                    o3.setThirdEmployeeId(employeeId);
                                    o3.setUserId(userId);
                                    o3.setStardateleave(dateforstartdate);
                                    Log.d("LEAVE","START DATEEE OK"+ o3.getStardateleave());
                                    // The request id is npk followed by the local time in the
                                    // format5 pattern, which begins with a space and has literal T
                                    // and Z, so the id contains spaces.
                                    o3.setO3RequestId(npk + "" + format5.format(requestTime));
                                    final SimpleDateFormat format2 = new SimpleDateFormat("dd-M-yyyy");
                                    SimpleDateFormat format4 = new SimpleDateFormat("yyyyMMddHHmmss");
                                    // Quota types need leavebalance2 to cover the number of days;
                                    // e.g. a balance of 2 with 3 days picked shows a toast with
                                    // the balance, re-enables the button and stops. Each day
                                    // becomes one full-day detail with the first schedule row's
                                    // times and shift, and an unparsable entry falls back to the
                                    // current time.
                                    if (leaveTypeDto2.getIsdeductquota().equals(true)) {
                                        int t = leavebalance2;
                                        if(t >= date.size()) {
                                            for (String idx : date) {
                                                O3RequestDetailDTO dtel = new O3RequestDetailDTO();
                                                dtel.setFullDay("Y");
                                                Date time;
                                                try {
                                                    time = format2.parse(idx);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    time = new Date();
                                                }

                                                if (listSchedule.size() > 0) {
                                                    VwEmployeeScheduleEntity entity = listSchedule.get(0);
                                                    dtel.setStartTime(entity.getModifiedStartTime());
                                                    dtel.setEndTime(entity.getModifiedEndTime());
                                                    dtel.setShiftId(entity.getShiftDailyCode());
                                                }
                                                dtel.setO3date(time.getTime());
                                                // Detail text here is yyyyMMddHHmmss, while the hajj
                                                // branch writes dd-M-yyyy.
                                                dtel.setO3DateText(format4.format(time));
                                                o3.getDetails().add(dtel);
                                            }
                                        }else{
                                            Toast.makeText(getContext(), "Leave Balance" + t, Toast.LENGTH_SHORT).show();
                                            o3SaveButton.setEnabled(true);
                                            return;
                                        }
                                    } else if(leaveTypeDto2.getIshajj().equals(true)){

                                        o3.setStartdatehajj(dateforstartdatehajj);
                                        o3.setEnddatehajj(dateforenddatehajj);
                                        long daydiff = TimeUnit.MILLISECONDS.toDays(endHajj.getTimeInMillis() - startHajj.getTimeInMillis());
                                        for(int i =0; i <= daydiff;i++) {
                                            O3RequestDetailDTO dtel = new O3RequestDetailDTO();
                                            dtel.setFullDay("Y");
                                            Calendar c = Calendar.getInstance();
                                            c.setTime(startHajj.getTime());
                                            // A day of year past its range is carried into the
                                            // next year by the lenient Calendar, so a span across
                                            // the year end still counts forward.
                                            c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)+i);

                                            Date time = c.getTime();
                                            String timeString = format2.format(time);
                                            if (listSchedule.size() > 0) {
                                                VwEmployeeScheduleEntity entity = listSchedule.get(0);
                                                dtel.setStartTime(entity.getModifiedStartTime());
                                                dtel.setEndTime(entity.getModifiedEndTime());
                                                dtel.setShiftId(entity.getShiftDailyCode());
                                            }
                                            dtel.setO3date(time.getTime());
                                            dtel.setO3DateText(timeString);
                                            o3.getDetails().add(dtel);
                                        }
                                    }else {

                                        O3RequestDetailDTO dtel = new O3RequestDetailDTO();
                                        dtel.setFullDay("Y");
                                        Date time;
                                        String timeString = "";

                                        try {

                                            time = format2.parse(String.valueOf((txtstartdate.getText())));
                                            timeString = format2.format(time);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            time = new Date();
                                        }
                                        dtel.setO3date(time.getTime());
                                        dtel.setO3DateText(timeString);
                                        o3.getDetails().add(dtel);
                                    }
                                    // Hands the request and the fragment to AttendanceService; the
                                    // save button stays disabled until noDouble is called.
                                    service.insertO3Request(o3, O3CreateRequestFragment.this);
                                } catch (Exception e) {
                                    Log.e("ERROR", "insert leave request", e);
                                    Toast.makeText(getContext(), "Leave request could not be sent", Toast.LENGTH_SHORT).show();
                                    o3SaveButton.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(getContext(), R.string.you_are_in_offline_mode, Toast.LENGTH_SHORT).show();
                                Toast.makeText(getContext(), R.string.please_check_your_connection, Toast.LENGTH_SHORT).show();
                                o3SaveButton.setEnabled(true);
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.leave_remark_cant_be_empty, Toast.LENGTH_SHORT).show();
                            o3SaveButton.setEnabled(true);
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.leave_date_cant_be_empty, Toast.LENGTH_SHORT).show();
                        o3SaveButton.setEnabled(true);
                    }
                }else{
                    Toast.makeText(getContext(), R.string.choose_type_leave, Toast.LENGTH_SHORT).show();
                    o3SaveButton.setEnabled(true);
                }
            }
        });

        return rootView;
    }

    /**
     * Replaces the adapter's rows with the current day list and redraws; callers change the list
     * first and then call this.
     */
    public void generateData(){

        mAdapter.clearApplications();
        mAdapter.addListData(date);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posts npk to the balance service at ip:port/ and appends the returned rows to leavebalance
     * without clearing; a failed call becomes an empty response and appends nothing.
     */
    public void getleavebalance(String npk ){
        Log.d("LEAVE", "TESSSSSSSSSS GET LEAVE BALANCEEEE");
        Vwleavebalance request = new Vwleavebalance();
        request.setNpk(npk);
        String ip = prefs.getString("ipServer", "http://leave-server.example");
        String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
        Log.d("LEAVE", "TOKEN======: " + request.getNpk());
        ServiceFactory.createRetrofitService(AttendanceModuleService.class, url)
                .leavebalance("000", "000", "000", request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<Vwleavebalance>>() {

                    @Override
                    public JSONResponseList<Vwleavebalance> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", throwable.getMessage(), throwable);
                        JSONResponseList<Vwleavebalance> response = new JSONResponseList<Vwleavebalance>();
                        response.setStatus(false);
                        response.setResult(new ArrayList<Vwleavebalance>());
                        response.setDescription(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<Vwleavebalance>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<Vwleavebalance> response) {

                        Log.d("LEAVE", "TESSSSSSSSSS GET LEAVE BALANCEEEE=="+response.getResult().size());
                        leavebalance.addAll(response.getResult());

                    }


                });

    }
    /**
     * Chooses the visible fields from leaveTypeDto2's flags, tested in this order: deduct quota,
     * hajj, unlimited, jabodetabek and lebih500km both at most zero, and otherwise a
     * location-based type. It needs leaveTypeDto2 set; the first case also clears hajjTemp and the
     * hajj texts.
     */
    public void leaveconfiguration(){
        // Quota types show the balance, rules and the day card with its list; start, end,
        // duration, city and hajj rows are hidden.
        if (leaveTypeDto2.getIsdeductquota().equals(true)){
            Log.d("Leave","mantappp");
            cvOutOfServeDate.setVisibility(View.VISIBLE);
            edtDuration.setVisibility((View.VISIBLE));
            leaveRequestRules.setVisibility(View.VISIBLE);
            txtBalance.setVisibility((View.VISIBLE));
            vwCity.setVisibility(View.GONE);
            LyCity.setVisibility(View.GONE);
            vwDuration.setVisibility(View.GONE);
            Lyduration.setVisibility((View.GONE));
            vwStartDate.setVisibility(View.GONE);
            LyStartDate.setVisibility((View.GONE));
            vwEndaDate.setVisibility(View.GONE);
            LyEndDate.setVisibility((View.GONE));
            cvLetterImage.setVisibility(View.GONE);
            LyBalance.setVisibility(View.VISIBLE);
            LyEditTextDuration.setVisibility(View.GONE);
            edtDuration.setVisibility(View.GONE);
            hajjTemp = null;

            txtStartDatehajj.setText("");
            txtStartDatehajjDetail.setText("");
            txtEndDatehajj.setText("");
            txtEndDatehajjDetail.setText("");
            vwEndDatehajj.setVisibility(View.GONE);
            vwStartDatehajjDetail.setVisibility(View.GONE);
            vwEndDatehajjDetail.setVisibility(View.GONE);
            LyStartDatehajj.setVisibility(View.GONE);
            LyEndDatehajj.setVisibility(View.GONE);
            LyStartDatehajjDetail.setVisibility(View.GONE);
            LyEndDatehajjDetail.setVisibility(View.GONE);
        }else if(leaveTypeDto2.getIshajj().equals(true)){
            Log.d("Leave","Hajiiii");
            leaveRequestRules.setVisibility(View.VISIBLE);
            cvOutOfServeDate.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            vwCity.setVisibility(View.GONE);
            LyCity.setVisibility(View.GONE);
            vwDuration.setVisibility(View.GONE);
            Lyduration.setVisibility((View.GONE));
            vwStartDate.setVisibility(View.GONE);
            LyStartDate.setVisibility((View.GONE));
            vwEndaDate.setVisibility(View.GONE);
            LyEndDate.setVisibility((View.GONE));
            cvLetterImage.setVisibility(View.GONE);
            LyBalance.setVisibility(View.GONE);
            LyEditTextDuration.setVisibility(View.GONE);
            edtDuration.setVisibility(View.GONE);
            vwEndDatehajj.setVisibility(View.VISIBLE);
            vwStartDatehajjDetail.setVisibility(View.VISIBLE);
            vwEndDatehajjDetail.setVisibility(View.VISIBLE);
            LyStartDatehajj.setVisibility(View.VISIBLE);
            LyEndDatehajj.setVisibility(View.VISIBLE);
            LyStartDatehajjDetail.setVisibility(View.VISIBLE);
            LyEndDatehajjDetail.setVisibility(View.VISIBLE);
        }else if(leaveTypeDto2.getIsunlimeted()){
            leaveRequestRules.setVisibility(View.VISIBLE);
            cvOutOfServeDate.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            vwCity.setVisibility(View.GONE);
            LyCity.setVisibility(View.GONE);
            vwDuration.setVisibility(View.GONE);
            Lyduration.setVisibility((View.GONE));
            vwStartDate.setVisibility(View.GONE);
            LyStartDate.setVisibility((View.VISIBLE));
            vwEndaDate.setVisibility(View.VISIBLE);
            LyEndDate.setVisibility((View.VISIBLE));
            cvLetterImage.setVisibility(View.VISIBLE);
            LyBalance.setVisibility(View.GONE);
            LyEditTextDuration.setVisibility(View.VISIBLE);
            edtDuration.setVisibility(View.VISIBLE);
            vwEndDatehajj.setVisibility(View.GONE);
            vwStartDatehajjDetail.setVisibility(View.GONE);
            vwEndDatehajjDetail.setVisibility(View.GONE);
            LyStartDatehajj.setVisibility(View.GONE);
            LyEndDatehajj.setVisibility(View.GONE);
            LyStartDatehajjDetail.setVisibility(View.GONE);
            LyEndDatehajjDetail.setVisibility(View.GONE);
        }else if(leaveTypeDto2.getJabodetabek() <= 0 && leaveTypeDto2.getLebih500km() <= 0){
            leaveRequestRules.setVisibility(View.VISIBLE);
            cvOutOfServeDate.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            vwCity.setVisibility(View.GONE);
            LyCity.setVisibility(View.GONE);
            vwDuration.setVisibility(View.VISIBLE);
            Lyduration.setVisibility((View.VISIBLE));
            vwStartDate.setVisibility(View.VISIBLE);
            LyStartDate.setVisibility((View.VISIBLE));
            vwEndaDate.setVisibility(View.VISIBLE);
            LyEndDate.setVisibility((View.VISIBLE));
            cvLetterImage.setVisibility(View.GONE);
            LyBalance.setVisibility(View.GONE);
            LyEditTextDuration.setVisibility(View.GONE);
            edtDuration.setVisibility(View.GONE);
            vwEndDatehajj.setVisibility(View.GONE);
            vwStartDatehajjDetail.setVisibility(View.GONE);
            vwEndDatehajjDetail.setVisibility(View.GONE);
            LyStartDatehajj.setVisibility(View.GONE);
            LyEndDatehajj.setVisibility(View.GONE);
            LyStartDatehajjDetail.setVisibility(View.GONE);
            LyEndDatehajjDetail.setVisibility(View.GONE);

            // A nonzero lebih500km brings the city field back so a location can be picked.
            if(leaveTypeDto2.getLebih500km()!= 0){
                //add kota
                Log.d("LEAVE","get lebih 500 != 0");

                vwCity.setVisibility(View.VISIBLE);
                LyCity.setVisibility(View.VISIBLE);

                Log.d("LEAVE","else kota null");
            }
            else{
                // A basic quota of 90 keeps the end date shown and the city hidden.
                if(leaveTypeDto2.getBasicquota()==90){
                    //add end date
                    vwEndaDate.setVisibility(View.VISIBLE);
                    LyEndDate.setVisibility(View.VISIBLE);
                    //tidak add kota
                    vwCity.setVisibility(View.GONE);
                    LyCity.setVisibility(View.GONE);
                }else{
                    vwCity.setVisibility(View.GONE);
                    LyCity.setVisibility(View.GONE);

                    Log.d("LEAVE","GET 500 ! noll");
                    if(String.valueOf(txtstartdate).toString().equalsIgnoreCase("")){
                        Log.d("LEAVE","OK MKANTP");
                        vwCity.setVisibility(View.GONE);
                        LyCity.setVisibility(View.GONE);
                        vwEndaDate.setVisibility(View.GONE);
                        LyEndDate.setVisibility(View.GONE);
                        cvLetterImage.setVisibility(View.GONE);

                    }else{
                        Log.d("LEAVE","OK MKANTP elses");

                    }
                }



            }
        }else {
            // Types with extra days for a location show the city field along with duration, start
            // and end, so doSomething can add those days once a city is picked.
            leaveRequestRules.setVisibility(View.VISIBLE);
            cvOutOfServeDate.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            vwCity.setVisibility(View.VISIBLE);
            LyCity.setVisibility(View.VISIBLE);
            vwDuration.setVisibility(View.VISIBLE);
            Lyduration.setVisibility((View.VISIBLE));
            vwStartDate.setVisibility(View.VISIBLE);
            LyStartDate.setVisibility((View.VISIBLE));
            vwEndaDate.setVisibility(View.VISIBLE);
            LyEndDate.setVisibility((View.VISIBLE));
            cvLetterImage.setVisibility(View.GONE);
            LyBalance.setVisibility(View.GONE);
            LyEditTextDuration.setVisibility(View.GONE);
            edtDuration.setVisibility(View.GONE);
            vwEndDatehajj.setVisibility(View.GONE);
            vwStartDatehajjDetail.setVisibility(View.GONE);
            vwEndDatehajjDetail.setVisibility(View.GONE);
            LyStartDatehajj.setVisibility(View.GONE);
            LyEndDatehajj.setVisibility(View.GONE);
            LyStartDatehajjDetail.setVisibility(View.GONE);
            LyEndDatehajjDetail.setVisibility(View.GONE);
        }
    }
    /**
     * Parses a yyyy-MM-dd date to local midnight, moves it back by duration days, stores it as
     * startHajj and shows it as yyyy-MM-dd. The lenient Calendar carries a day of year below 1
     * into the previous year, so the 1st of January minus 2 becomes the 30th of December before
     * it. A parse failure leaves startHajj unchanged.
     */
    public void dateprosessum(String date,final int duration){

        SimpleDateFormat dataparser= new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2=new SimpleDateFormat("dd MMMM yyyy");

        try{
            Log.d("Leave","start proses end date"+dateforstartdate);
            Date stardate= dataparser.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime (stardate);
            c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)-duration);
            startHajj = c;

            Date prosesEnddate = c.getTime();
            String newformatdate = dataparser.format(prosesEnddate);
            txtStartDatehajjDetail.setText(newformatdate);

        }catch (ParseException e){
            e.printStackTrace();
            Log.d("Leave","error parses");
        }
    }
    /**
     * Forward counterpart of dateprosessum: parses the yyyy-MM-dd end, adds duration days into
     * endHajj and shows it, then sets allduration to the whole days between the start detail text
     * and the new end. It relies on the start detail text being yyyy-MM-dd, as dateprosessum
     * writes it.
     */
    public void dateprosesmin(String date,final int duration) {

        SimpleDateFormat dataparser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("dd MMMM yyyy");

        try {
            Log.d("Leave", "start proses end date" + dateforstartdate);
            Date stardate = dataparser.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(stardate);
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + duration);
            endHajj = c;

            Date prosesEnddate = c.getTime();
            String newformatdate = dataparser.format(prosesEnddate);
            txtEndDatehajjDetail.setText(newformatdate);

            Log.d("Leave","tessss"+dataparser.parse(String.valueOf(txtStartDatehajjDetail.getText())));
            // E.g. a start detail on the 8th and an end detail on the 22nd give 14.
            long days =getUnitBetweenDates(dataparser.parse(String.valueOf(txtStartDatehajjDetail.getText())),dataparser.parse(newformatdate),TimeUnit.DAYS);
            allduration = (int) days;

            Log.d("Leave","tes"+ days);
        } catch (ParseException e){
            e.printStackTrace();
            Log.d("Leave","error parses");
        }
    }
    /**
     * Computes the end as start plus basicquota minus 1 plus the two extra day counts, counting
     * the start as the first day; e.g. a start on the 10th with basicquota 3 and no extras ends on
     * the 12th. It needs leaveTypeDto2 set and a dd-MM-yyyy start; the result is shown as
     * dd-MM-yyyy.
     */
    public void enddatecount (final String startdate, String duration,int jabodetabec,int lebih500){
        Log.d("LEAVE","PROSESSS HITUNGGGG");
        final SimpleDateFormat dataparser = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat format2=new SimpleDateFormat("dd MMMM yyyy");
        try{
            Log.d("Leave","start proses end date"+startdate);
            Date stardate2= dataparser.parse(startdate);
            Calendar c = Calendar.getInstance();
            c.setTime (stardate2);
            c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)+leaveTypeDto2.getBasicquota()-1+jabodetabec+lebih500);
            Date prosesEnddate = c.getTime();
            String newformatdate = dataparser.format(prosesEnddate);
            txtEnddate.setText(newformatdate);
        }catch (ParseException e){
            e.printStackTrace();
            Log.d("Leave","error parses");
        }
    }

    /**
     * Like enddatecount but the length comes from the duration text: the end is start plus
     * duration minus 1, e.g. 5 from the 10th gives the 14th. A non-numeric duration throws
     * NumberFormatException, which the ParseException catch does not take.
     */
    public void enddatecountunlimeted (final String startdate, String duration){
        Log.d("LEAVE","PROSESSS HITUNGGGG");
        final SimpleDateFormat dataparser = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat format2=new SimpleDateFormat("dd MMMM yyyy");

        try{
            Log.d("Leave","start proses end date"+startdate);
            Date stardate2= dataparser.parse(startdate);
            Calendar c = Calendar.getInstance();
            c.setTime (stardate2);
            c.set(Calendar.DAY_OF_YEAR,c.get(Calendar.DAY_OF_YEAR)+Integer.parseInt(duration)-1);

            Date prosesEnddate = c.getTime();
            String newformatdate = dataparser.format(prosesEnddate);
            txtEnddate.setText(newformatdate);

        }catch (ParseException e){
            e.printStackTrace();
            Log.d("Leave","error parses");
        }
    }



    /**
     * Difference of end minus start expressed in unit and truncated toward zero by
     * TimeUnit.convert; e.g. 36 hours give 1 day, and an end before the start gives a negative
     * count.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit)
    {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff,TimeUnit.MILLISECONDS);
    }

    /**
     * Removes the first entry equal to the given text, doing nothing when none matches, then
     * redraws the list.
     */
    public void delete(String tesString){

        date.remove(tesString);
        generateData();

    }

    /**
     * Appends entries of category O3_REASON_CATEGORY to listReason; null or empty input adds
     * nothing, and repeated calls keep earlier entries.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> lst){

        if(lst != null && lst.size() > 0){
            for(GlobalTypeEntity gt : lst){
                if(gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY")){
                    listReason.add(gt);
                }
            }
        }
    }

    /**
     * Acts only on a successful result for CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: the bitmap from
     * the data extra is passed to Base64Util.resize with 160 and 160, kept in O3Singleton for the
     * save handler and shown in imagePict.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Bitmap bitmap = (Bitmap)data.getExtras().get("data");
                Bitmap b = Base64Util.resize(bitmap, 160, 160);
                O3Singleton.getInstance().setPhoto(b);
                imagePict.setImageBitmap(b);
            }
        }
    }

    /**
     * Builds zero-padded text such as 09h05m00s from 9, 5 and 0, held in a local only.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,int second) {
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+secondString+"s";

    }

    /**
     * Needed because the fragment is passed to newInstance as the listener; each picker here
     * installs its own OnDateSetListener afterwards, and that listener handles the picked date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    }

    public void countLeave(Date first, Date last){

    }

    /**
     * Applies a picked city, so object must be a LeaveLocationConfig. With base quota c, a city
     * marked IsJabodetabek Y keeps c, one marked IsMt50km Y gets jabodetabek + c + lebih500km, and
     * any other gets jabodetabek + c; e.g. c 2, jabodetabek 1 and lebih500km 3 give 2, 6 or 3.
     * When a start date is already set, getendate then recomputes the end from the new duration.
     */
    public void doSomething(Object object, int type){
        txtduration.setText(Integer.toString(leaveTypeDto2.getBasicquota()));
        Log.d("DEBUG", "DO SOMETHING: " + leaveTypeDto2.getBasicquota());
        LeaveLocationConfig location = (LeaveLocationConfig)object;
        selectedlocation=location;
        // txtduration was reset to basicquota on the line above, so c is the base quota and
        // repeated picks never accumulate extra days.
        int c = Integer.parseInt(String.valueOf(txtduration.getText()).toString());
        if(String.valueOf(txtstartdate.getText()).toString().equalsIgnoreCase("")){
            Log.d("Leave","tes 123445");
            Gson gson = new Gson();
            String data=gson.toJson(selectedlocation);
            if (selectedlocation.getIsJabodetabek().equalsIgnoreCase("Y")){
                Log.d("Leave","tes 1");
                String r = Integer.toString(c);
                txtduration.setText(r);
            }else if (selectedlocation.getIsMt50km().equalsIgnoreCase("Y")){
                Log.d("Leave","tes 2");
                String r = Integer.toString(leaveTypeDto2.getJabodetabek()+c+leaveTypeDto2.getLebih500km());
                txtduration.setText(r);
            }else {
                String r = Integer.toString(leaveTypeDto2.getJabodetabek()+c);
                txtduration.setText(r);
            }

        }else if(selectedlocation != null){

            if (selectedlocation.getIsJabodetabek().equalsIgnoreCase("Y")){
                String r = Integer.toString(c);
                txtduration.setText(r);
                getendate(txtstartdate.getText().toString());
            }else if (selectedlocation.getIsMt50km().equalsIgnoreCase("Y")){
                String r = Integer.toString(leaveTypeDto2.getJabodetabek()+c+leaveTypeDto2.getLebih500km());
                txtduration.setText(r);
                getendate(txtstartdate.getText().toString());
            }else{
                String r = Integer.toString(leaveTypeDto2.getJabodetabek()+c);
                txtduration.setText(r);
                getendate(txtstartdate.getText().toString());
            }


        }else{
            // With a start date but no location, enddatecount computes the end with no extra days.
            enddatecount(String.valueOf(txtstartdate.getText()).toString(),String.valueOf(txtduration).toString(),0,0);
        }
    }


    /**
     * Casts object to MDEmployeeTemplate and logs type; the cast throws ClassCastException for any
     * other object.
     */
    public void doSomething1(Object object, int type){
        Log.d("DEBUG", "DO SOMETHING: " + type);
        MDEmployeeTemplate template = (MDEmployeeTemplate) object;
    }

    /**
     * Re-enables the save button that the save handler disabled before handing the request to
     * AttendanceService.
     */
    public void noDouble() {
        o3SaveButton.setEnabled(true);
    }

    /**
     * Fills txtEnddate for the chosen type; an empty start text returns at once. The start text is
     * tested only for emptiness, and the date actually used is dateforstartdate, so that field
     * must already hold the yyyy-MM-dd start.
     */
    public void getendate( final String startdate){

        if(!startdate.isEmpty()) {

            final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            final SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
            String ip = prefs.getString("ipServer", "http://leave-server.example");
            String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
            Log.d("DEBUG", "TOKEN: " + url);

            O3RequestDTO requestDTO = new O3RequestDTO();
            requestDTO.setStardateleave(dateforstartdate);
            Log.d("DANU", "COBA START DATE Maternity" +dateforstartdate);
            Log.d("DANU", "LOG Maternity" +requesttype.getSelectedItem().toString());
            // Maternity, matched by type name, is computed locally as start plus 99 days and shown
            // as dd-MM-yyyy; an unparsable start leaves convertDate at the current time, so the
            // end becomes 99 days from now.
            if(requesttype.getSelectedItem().toString().equalsIgnoreCase("Maternity")){
                String dateString = requestDTO.getStardateleave();
                Log.d("DANU","STARTDATE MATERNITY"+dateString);
                // start date is stored as yyyy-MM-dd
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                Date convertDate = new Date();
                try {
                    convertDate  = dateFormat.parse(dateString);

                } catch (ParseException e) {
                }

                Calendar c = Calendar.getInstance();
                c.setTime (convertDate);
                c.add(Calendar.DATE,99);

                Log.d("DANU","DURASI"+ c);

                convertDate = c.getTime();
                String strDate = dateFormat1.format(convertDate);
                txtEnddate.setText(strDate);
                Log.d("DANU","END DATE2435464"+ strDate);
                requestDTO.setStardateleave(dateforstartdate);

            }else{
                // Other types ask the server: the request carries the yyyy-MM-dd start and the
                // duration, the typed one for unlimited types and the shown quota otherwise.
                if(leaveTypeDto2.getIsunlimeted().equals(true)){
                    requestDTO.setDuration(String.valueOf(edtDuration.getText()).toString());
                }else{
                    requestDTO.setDuration(String.valueOf(txtduration.getText()).toString());
                }
                Log.d("DANU", "STARD DATE=>:" + String.valueOf(edtDuration.getText()).toString());
                Log.d("DANU", "DURATION=>:" + String.valueOf(txtduration.getText()).toString());
                LeaveRetrofitService service = ServiceFactory.createRetrofitService(LeaveRetrofitService.class, url);
                Gson gson = new Gson();
                String jsonData = gson.toJson(requestDTO);
                Log.d("DANU", "JSONNNNNNNN" + jsonData);

                service.getenddateleave("000", "000", "000", requestDTO)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {

                            @Override
                            public JSONResponse<String> call(Throwable throwable) {
                                Log.e("ERROR", throwable.getMessage(), throwable);
                                JSONResponse<String> response = new JSONResponse<String>();
                                response.setStatus(false);
                                response.setDescription(throwable.getMessage());
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponse<String>>() {
                            @Override
                            public void onCompleted() {
                                Log.d("DANU", "END DATE COMPLETED =>");

                            }

                            @Override
                            public void onError(Throwable e) {

                                Log.d("DANU", "END DATE ERROR =>" + e.getMessage());
                            }

                            @Override
                            public void onNext(JSONResponse<String> response) {
                                Gson gson = new Gson();
                                Log.d("DANU", "END DATE  =>" + gson.toJson(response.getResult()));

                                try {

                                    // The server's yyyy-MM-dd result is parsed to local midnight
                                    // and shown in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern, e.g.
                                    // a result for the 5th shows that day followed by
                                    // T00:00:00.000Z, unlike the dd-MM-yyyy text of the Maternity
                                    // path.
                                    Date enddatedate = format3.parse(response.getResult());
                                    String endate = format2.format(enddatedate);
                                    Log.d("DANU", " FORMAT  END DATE  =>" + response.getResult());
                                    txtEnddate.setText(endate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

        }
    }

    /**
     * Receives the unavailable days: a non-null list becomes unavailableDaysList and evCal, one
     * Calendar per entry in list order, for the pickers to highlight and check; a null list calls
     * the activity's onBackPressed instead and leaves both fields as they were.
     */
    public void setUnavailableDaysCalendar(List<UnavailableDays> unavailableDaysListSet){
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        if(unavailableDaysListSet !=null) {
            unavailableDaysList = unavailableDaysListSet;
            List<Calendar> listdt = new ArrayList<>();
            List<Long> unavailableDate = new ArrayList<>();

            for (UnavailableDays unavailableDays : unavailableDaysList) {
                Calendar unvCal = Calendar.getInstance();
                unvCal.setTimeInMillis(unavailableDays.getDates());
                listdt.add(unvCal);
                unavailableDate.add(unavailableDays.getDates());
            }

            evCal = new Calendar[listdt.size()];

            listdt.toArray(evCal);
        }else{
            getActivity().onBackPressed();

        }
    }
}
