/*
 * Lets an employee fill in and submit an overtime request. Profile values from the
 * "iServePreferences" SharedPreferences fill the header. Picking a date looks up that weekday's
 * shift in the local schedule table and fetches the actual clock-in and clock-out times over
 * Retrofit into the shared actual field. Two time pickers set the overtime start and end, bound
 * each other through the hourStart/minuteStart fields and show the span between them. The save
 * button checks the inputs in a fixed order, builds an Overtime object and hands it to
 * OvertimeService, which is given this fragment so that doSomething can show a toast and go back.
 */
package com.ralmefen.digi.iserveffi.fragment.overtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Actualtime;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.OvertimeModuleService;
import com.ralmefen.digi.iserveffi.service.retrofit.OvertimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements both picker listener interfaces so the fragment can be passed as the callback to each
 * picker's newInstance; each picker also gets its own inline listener, and those inline listeners
 * hold the handling logic.
 */
public class OvertimeCreateRequestFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Taken from the toolbar singleton when the fragment is constructed, not when its view is
     * created.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    /**
     * Filled only by mappingGlobalType, which keeps entries whose category is O3_REASON_CATEGORY.
     */
    private List<GlobalTypeEntity> listReason = new ArrayList<>();
    private O3InsertRequest request = new O3InsertRequest();
    private TextView overtimeRequestName, overtimeRequestNPK, overtimeRequestCompany,
            overtimeRequestCustomer, overtimeRequestSite, totalOvertime, jam_lembur1, jam_lembur2, total_jam_lembur;
    private TextView overtimeStartTime, overtimeEndTime;
    private TextView o3Reason;
    private EditText o3Remark, picName;
    private TextView o3TimeFrom, o3TimeTo;
    private LinearLayout linearLayoutTimeFrom, linearLayoutTimeTo, leaveRequestBalanceLayout;
    private Button o3SaveButton;
    private Switch switchTime;
    private boolean switchChecked = false;
    private List<String> date = new ArrayList<>();
    private List<VwEmployeeScheduleEntity> listSchedule = new ArrayList<>();
    private List<String> reason = new ArrayList<>();
    /**
     * Date strings written by the date handler: startDate and datesend2 are dd-MM-yyyy,
     * varStartDate is yyyyMMdd, datesend is yyyy-MM-dd and date2 is MM-dd-yyyy. startTime and
     * endTime are HH:mm and come from the two time pickers.
     */
    private String startTime, endTime, startDate, endDate, varStartDate, varEndDate, datesend, date2, datesend2;
    private Spinner requestType;
    private SharedPreferences prefs;
    /**
     * Entries of category OVERTIME_PIC_REQUEST. Their names fill the spinner, and on save the
     * chosen name is matched back here to get its type id.
     */
    List<GlobalTypeEntity> listType = new ArrayList<>();
    /**
     * Holds the raw actual in and out strings from the last fetch. Save refuses to continue while
     * either one is null.
     */
    private Actualtime actual = new Actualtime();
    /**
     * Starts as a blank entity and is replaced only when a picked date's weekday matches a
     * schedule orderNo. Its shift code and times go into the saved request.
     */
    VwEmployeeScheduleEntity selectedSchedule = new VwEmployeeScheduleEntity();
    /**
     * Last values chosen in the start (1) and end (2) pickers. Each picker uses the other's values
     * as its bound.
     */
    int hourStart1, hourStart2, minuteStart1, minuteStart2, secondStart1, secondStart2;

    /**
     * Registers the page id, the title and the back arrow with FragmentPage. It also sets the
     * fragment that doSomething returns to after a save.
     */
    public OvertimeCreateRequestFragment(){
        super.setFragmentId(10005);
        super.setTitlePage("Pengajuan Lembur");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new OvertimeRequestContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the activity in the app theme so the cloned inflater styles every inflated view
        // with it.
        Context ctrct = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        LayoutInflater localInflater = inflater.cloneInContext(ctrct);
        View rootView = localInflater.inflate(R.layout.fragment_overtime_create_request, container, false);

        //Find view
        overtimeRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        overtimeRequestNPK = (TextView) rootView.findViewById(R.id.leave_request_balance_npk);
        overtimeRequestCustomer = (TextView) rootView.findViewById(R.id.leave_request_balance_customer);
        overtimeRequestSite = (TextView) rootView.findViewById(R.id.leave_request_balance_site);
        overtimeStartTime = (TextView) rootView.findViewById(R.id.overtime_date_start_time);
        overtimeEndTime = (TextView) rootView.findViewById(R.id.overtime_date_end_time);
        totalOvertime = (TextView) rootView.findViewById(R.id.overtime_total);
        jam_lembur1 = (TextView) rootView.findViewById(R.id.overtime_total2);
        jam_lembur2 = (TextView) rootView.findViewById(R.id.overtime_total4);
        total_jam_lembur = (TextView) rootView.findViewById(R.id.overtime_total3);

        // The date pick drives most of the form: it sets the date strings, picks the day's
        // schedule and starts the actual-time fetch.
        overtimeStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(OvertimeCreateRequestFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                java.util.Date todayDate = new java.util.Date();
                todayDate.setTime(todayDate.getTime());
                Calendar dateNewStart = Calendar.getInstance();

                dateNewStart.setTime(todayDate);

                // no dates after today
                dpd.setMaxDate(dateNewStart);

                dpd.setThemeDark(false);

                // Date handling happens in this listener; the fragment's own onDateSet only builds
                // a local string.
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

                        String dayVal = String.valueOf(day);
                        String monthVal = String.valueOf(month + 1);

                        // Zero-pads to two digits, so day 5 becomes "05".
                        if (day < 10)
                            dayVal = "0" + day;

                        // month is zero-based, so only indexes 0 to 8 need padding. Index 8
                        // (September) becomes "09", and index 9 becomes "10" unchanged.
                        if (month < 9)
                            monthVal = "0" + (month + 1);

                        // With day 5 and month index 2, startDate reads "05-03-" plus the year,
                        // while date2 puts the month first as "03-05-" plus the year.
                        startDate = dayVal + "-" + monthVal + "-" + year;
                        varStartDate = year + monthVal + dayVal;
                        datesend = year + "-" + monthVal + "-" + dayVal;
                        date2 = monthVal + "-" + dayVal + "-" + year;

                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);
                        // schedule order number: Monday = 1 ... Sunday = 7
                        String datetassa = String.valueOf(cal.get(Calendar.DAY_OF_WEEK)-1);
                        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1
                        // leaves Sunday at 0, which is moved to 7. Wednesday (4) gives "3" and
                        // Sunday (1) gives "7".
                        if(datetassa.equalsIgnoreCase("0")){
                            datetassa ="7";
                        }
                        // cal was set from the same year, month and day, so this equals month + 1
                        // and is padded by the same rule. That makes datesend2 the same text as
                        // startDate.
                        String monthsekarang = String.valueOf(cal.get(Calendar.MONTH)+1);
                        if(month<9){
                           monthsekarang = "0"+monthsekarang;
                        }

                        datesend2 = dayVal + "-" +monthsekarang + "-" + year;
                        // Shown in the default locale's short month form, for example "05 Mar"
                        // followed by a two-digit year.
                        SimpleDateFormat cm = new SimpleDateFormat("dd MMM yy");
                        overtimeStartTime.setText(cm.format(cal.getTime()));

                        // Reads the preferences again at pick time; staff falls back to "-" when
                        // no staff id is stored.
                        String seq = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("profile_npk", "");
                        String thrID = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("third_party_employee_id", "");
                        String staff = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("staff_id", "-");

                        // Schedules come from local SQLite storage, and the first row whose
                        // orderNo equals the weekday number wins. If none match, selectedSchedule
                        // and the shift label keep whatever an earlier pick set.
                        List<VwEmployeeScheduleEntity> oke = EmployeeScheduleSQLService.getSchedule(seq, thrID);
                        SimpleDateFormat sdf = new SimpleDateFormat("hhmm");
                        for(VwEmployeeScheduleEntity tes: oke){
                            if(tes.getOrderNo().equalsIgnoreCase(datetassa)){
                                selectedSchedule = tes;
                                overtimeEndTime.setText(tes.getModifiedStartTime()+"-"+tes.getModifiedEndTime());
                                break;
                            }
                        }


                        // The Retrofit service is pointed at the attendance module port.
                        OvertimeModuleService serviceactualtime = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, getActivity());
                        Actualtime requestactualtime = new Actualtime();
                        requestactualtime.setUserid(staff);
                        requestactualtime.setTanggal(datesend2);

                        // The request runs on a new thread and results come back on the main
                        // thread. onErrorReturn turns any failure into a status-false response
                        // carrying a fresh Actualtime, so failures also reach onNext instead of
                        // onError.
                        serviceactualtime.getactualtiem("000", "000", seq, requestactualtime)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponse<Actualtime>>() {
                                    @Override
                                    public JSONResponse<Actualtime> call(Throwable throwable) {
                                        JSONResponse<Actualtime> response = new JSONResponse<>();
                                        response.setStatus(false);
                                        response.setDescription(throwable.getMessage());
                                        response.setResult(new Actualtime());
                                        return response;
                                    }
                                })
                                .subscribe(new Subscriber<JSONResponse<Actualtime>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponse<Actualtime> response3) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyy-mm-dd hh:mm:ss");
                                        SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        SimpleDateFormat desiredhoursAndminute = new SimpleDateFormat("HH:mm");
                                        String timein = "";
                                        String timeout = "";
                                        // The raw strings are stored before parsing. The save
                                        // check therefore tests what the server returned, whether
                                        // or not it parsed.
                                        actual.setActualtimein(response3.getResult().getActualtimein());
                                        actual.setActualtimeout(response3.getResult().getActualtimeout());
                                        try{
                                            // Expects "yyyy-MM-dd HH:mm:ss" and keeps only
                                            // "HH:mm", so "...08:05:00" shows as "08:05". If the
                                            // out value fails to parse, its part stays empty and
                                            // the label reads like "08:05-".
                                            Date dateTimein = desiredFormat.parse(response3.getResult().getActualtimein());
                                            timein = desiredhoursAndminute.format(dateTimein);

                                            Date dateTimeout = desiredFormat.parse(response3.getResult().getActualtimeout());
                                            timeout = desiredhoursAndminute.format(dateTimeout);
                                        }catch (Exception e1){
                                            e1.printStackTrace();
                                        }

                                        totalOvertime.setText(timein + "-" + timeout);

                                    }
                                });

                    }
                });

                // Shown through the activity's framework fragment manager, which is what this
                // picker library's show takes.
                dpd.show(getActivity().getFragmentManager() , "datePicker");

            }
        });

        jam_lembur1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // The true flag opens the picker in 24-hour mode, matching the HH:mm strings built
                // below.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        OvertimeCreateRequestFragment.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setThemeDark(false);
                // When the end label no longer shows its "  --:--" placeholder, the end already
                // picked caps the start picker.
                if(!"  --:--".equalsIgnoreCase(jam_lembur2.getText().toString()))
                    tpd.setMaxTime(hourStart2, minuteStart2, secondStart2);

                tpd.setTitle("Jam Awal");
                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {

                        String hours = String.valueOf(hourOfDay);
                        String minutes = String.valueOf(minute);

                        // Stored so the end picker can use this time as its lower bound.
                        hourStart1 = hourOfDay;
                        minuteStart1 = minute;
                        secondStart1 = second;

                        if (hourOfDay < 10)
                            hours = "0" + hourOfDay;

                        if (minute < 10)
                            minutes = "0" + minute;

                        startTime = hours + ":" + minutes;
                        jam_lembur1.setText(startTime);


                        // Runs only when both times parse. Before an end time is picked, endTime
                        // is null, parse throws, and the exception is logged with the total label
                        // left as it was.
                        try{
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            Date date1 = format.parse(startTime);
                            Date date2 = format.parse(endTime);


                            Log.d("BUDI", "DATA222 time 1: "+ date1);
                            Log.d("BUDI", "DATA222 time2: "+ date2);

                            // Both strings parse onto the same base day, so the difference is just
                            // the clock gap in milliseconds.
                            long difference = date2.getTime() - date1.getTime();

                            // Splits the gap into days, hours and minutes, with days always 0 for
                            // times within one day. For 18:00 to 20:45 the gap is 9,900,000 ms,
                            // which gives hours1 = 2 and min = 45.
                            int days = (int) (difference / (1000*60*60*24));
                            int hours1 = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
                            int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours1)) / (1000*60);

                            if(hours1<0){
                                String r = hours + "24";

                            }
                            // A negative minute part comes only from an end before the start. The
                            // minutes are moved up by 60 and the fractional hour is added, then
                            // truncated toward zero.
                            if(min<0){
                                float menit = min/60.f;
                                min = min+60;
                                hours1 = (int) (hours1+menit);
                            }
                            String c = hours1+":"+min;
                            Log.d("BUDI", "DATA222 hasil: "+ c);

                            // Save treats an empty value in this label as "no overtime hours
                            // entered".
                            total_jam_lembur.setText(hours1+" jam "+ min +" menit");
                        }catch (Exception e) {
                            Log.d("BUDI", "DATA33: " + e);
                        }

                    }
                });
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });

        // Mirrors the start picker, but bounds from below and writes endTime.
        jam_lembur2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        OvertimeCreateRequestFragment.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setThemeDark(false);
                tpd.setTitle("Jam Selesai");
                // Once a start time has been chosen, it becomes the earliest end time the picker
                // allows.
                if(!"  --:--".equalsIgnoreCase(jam_lembur1.getText().toString()))
                    tpd.setMinTime(hourStart1, minuteStart1, secondStart1);
                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {

                        String hours = String.valueOf(hourOfDay);
                        String minutes = String.valueOf(minute);

                        hourStart2 = hourOfDay;
                        minuteStart2 = minute;
                        secondStart2 = second;

                        if (hourOfDay < 10)
                            hours = "0" + hourOfDay;

                        if (minute < 10)
                            minutes = "0" + minute;

                        endTime = hours + ":" + minutes;
                        jam_lembur2.setText(endTime);

                        // Same span calculation as the start handler. Here it is startTime that is
                        // still null if the start picker has not been used.
                        try{
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            Date date1 = format.parse(startTime);
                            Date date2 = format.parse(endTime);


                            Log.d("BUDI", "DATA222 time 1: "+ date1);
                            Log.d("BUDI", "DATA222 time2: "+ date2);

                            long difference = date2.getTime() - date1.getTime();

                            int days = (int) (difference / (1000*60*60*24));
                            int hours1 = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
                            int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours1)) / (1000*60);

                            if(hours1<0){
                                String r = hours + "24";

                            }
                            if(min<0){
                                float menit = min/60.f;
                                min = min+60;
                                hours1 = (int) (hours1+menit);
                            }
                            String c = hours1+":"+min;
                            Log.d("BUDI", "DATA222 hasil: "+ c);

                            total_jam_lembur.setText(hours1+" jam "+ min +" menit");
                        }catch (Exception e) {
                            Log.d("BUDI", "DATA33: " + e);
                        }

                        Log.d("BUDI", "DATA----- ");
                    }
                });

                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });

        //Set SPINNER
        requestType = (Spinner) rootView.findViewById(R.id.spinner_pic_type);

        leaveRequestBalanceLayout = (LinearLayout)rootView.findViewById(R.id.leave_request_balance_layout);

        overtimeRequestCompany = (TextView) rootView.findViewById(R.id.leave_request_balance_company);
        picName = (EditText) rootView.findViewById(R.id.pic_name);


        // Profile values are read once to fill the header labels.
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");
        String siteName = prefs.getString("profile_site_name", "-");
        String siteId = prefs.getString("profile_site_id", "-");
        String companyId = prefs.getString("profile_company_id", "-");
        String companyName = prefs.getString("profile_company_name", "-");
        String customerId = prefs.getString("profile_customer_id", "-");
        String customerName = prefs.getString("profile_customer_name", "-");
        String thrID = prefs.getString("third_party_employee_id", "");

        listSchedule = EmployeeScheduleSQLService.getSchedule(npk, thrID);
        //Set SPINNER PIC type
        GlobalTypeSQLService service1 = new GlobalTypeSQLService();
        // On a lookup failure the error is logged and listType stays the empty list set at field
        // initialisation.
        try {
            listType = service1.getDataPerCategory("OVERTIME_PIC_REQUEST");
        }catch (Exception e){
            Log.d("DEBUG", "ERROR: "+ e.getMessage(), e);
        }
        Log.d("DEBUG", "LEAVE REQUEST FRAGE: "+ listType.size());
        // Spinner labels follow listType order, and an empty list leaves the spinner with no
        // items.
        if(listType != null){
            if(listType.size()>0){
                for(GlobalTypeEntity ent : listType){
                    reason.add(ent.getName());
                }
            }
            else
                reason = new ArrayList<>();
        }
        else
            reason = new ArrayList<>();

        // The adapter is backed directly by the reason list built above.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                reason
        );
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requestType.setAdapter(adapterSpinner);
        requestType.setSelection(0);

        overtimeRequestName.setText(name);
        overtimeRequestNPK.setText(npk);
        overtimeRequestCompany.setText(companyName);
        overtimeRequestCustomer.setText(customerName);
        overtimeRequestSite.setText(siteName);

        o3Remark = (EditText) rootView.findViewById(R.id.o3_insert_remark);
        o3SaveButton = (Button) rootView.findViewById(R.id.o3_insert_save_button);
        // Checks run in this order and stop at the first failure with a toast: PIC name, date
        // label, actual in/out, total label, remark.
        o3SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equalsIgnoreCase(picName.getText().toString())){
                    Toast.makeText(getContext(), "Nama penanggung jawab tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }else if("".equalsIgnoreCase(overtimeStartTime.getText().toString())){
                    Toast.makeText(getContext(), "Tanggal lembur tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }else if(actual.getActualtimein()==null || actual.getActualtimeout() == null){
                    Toast.makeText(getContext(), "Aktual jam kerja tidak ada", Toast.LENGTH_SHORT).show();
                    return;
                }else if ("".equalsIgnoreCase(total_jam_lembur.getText().toString())) {
                    Toast.makeText(getContext(), "Masukkan aktual jam lembur", Toast.LENGTH_SHORT).show();
                    return;
                }else if("".equalsIgnoreCase(o3Remark.getText().toString())){
                    Toast.makeText(getContext(), "Keterangan lembur tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    return;
                }

                String remark = String.valueOf(o3Remark.getText());
                String nama_pic = String.valueOf(picName.getText());

                // Preferences are read again at click time, so the request carries the values
                // stored at the moment of saving.
                String username = prefs.getString("profile_username", "");
                String npk = prefs.getString("profile_npk", "");
                String name = prefs.getString("profile_name", "");
                String site = prefs.getString("profile_site_name", "-");
                String company = prefs.getString("profile_company_name", "-");
                String thrID = prefs.getString("third_party_employee_id", "");
                String siteId = prefs.getString("profile_site_id", "-");
                String companyId = prefs.getString("profile_company_id", "-");
                String staff = prefs.getString("staff_id", "-");
                String customerId = prefs.getString("profile_customer_id", "-");
                String customerName = prefs.getString("profile_customer_name", "-");
                String supervisor = prefs.getString("profile_supervisor_id", "-");

                Overtime overtime = new Overtime();
                overtime.setCompanyName(company);
                overtime.setCompanyId(companyId);
                overtime.setCustomerId(customerId);
                overtime.setCustomerName(customerName);
                overtime.setUserId(staff);
                overtime.setThirdPartyEmployeeId(thrID);
                overtime.setNpk(npk);
                overtime.setRequesterRemark(remark);
                overtime.setWorklocationName(site);
                overtime.setWorklocationId(siteId);
                overtime.setSupervisorId(supervisor);

                String typeName = "", type ="";
                // An empty spinner has no selected item, which gives an empty type name.
                typeName = requestType.getSelectedItem() == null ? "" : String.valueOf(requestType.getSelectedItem().toString());

                Log.d("BUDI", "O3 CREATEE "+supervisor);
                // The first entry whose name matches case-insensitively supplies the type id. With
                // no match, type stays "".
                if(reason.size()>0) {
                    for (GlobalTypeEntity gt : listType) {
                        if (gt.getName().equalsIgnoreCase(typeName)) {
                            type = gt.getTypeId();
                            break;
                        }
                    }
                }

                // These come from the date pick. Without a matching schedule they are the blank
                // entity's values.
                overtime.setShiftId(selectedSchedule.getShiftDailyCode());
                overtime.setStartTime(selectedSchedule.getModifiedStartTime());
                overtime.setEndTime(selectedSchedule.getModifiedEndTime());

                overtime.setPicType(type);
                overtime.setPicName(nama_pic);
                overtime.setSupervisorId(supervisor);

                // date2 is month-first, so both strings look like "03-05-" plus the year and "
                // 18:00".
                overtime.setOvertimeStartTime(date2 +" "+startTime);
                overtime.setOvertimeEndTime(date2+" "+endTime);
                overtime.setOvertimeDateText(startDate);

                SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                // The actual strings are already known to be non-null, so only malformed text can
                // fail here. A failure leaves both actual-work fields unset.
                try{
                    Date datetimein;
                    datetimein = desiredFormat.parse(actual.getActualtimein());
                    long timein = datetimein.getTime();
                    Date dateTimeout = desiredFormat.parse(actual.getActualtimeout());
                    long timeout = dateTimeout.getTime();

                    overtime.setActualstartworktime(timein);
                    overtime.setActualendworktime(timeout);
                }catch (ParseException e1){
                    e1.printStackTrace();

                }

                Log.d("BUDI", "MASUKKK DATEEEE selesai"+overtime.getActualstartworktime());

                String start = date2 +" "+startTime, end = date2+" "+endTime;
                Date startDate=null;
                Date endDate=null;
                try {
                    startDate = sdf.parse(start);
                    endDate = sdf.parse(end);
                    // TimeService.timeDiffer2 supplies the total. Any parse or computation failure
                    // stores "0:0:0" instead.
                    overtime.setTotalWorkhour(TimeService.timeDiffer2(startDate, endDate));
                } catch (Exception e) {
                    overtime.setTotalWorkhour("0:0:0");
                }

                overtime.setStatus("6011");

                String ip;
                ip = prefs.getString("ipServer", "http://server.example");
                String URL_MODULE_INTEGRATION = ip + ":" + GlobalType.PORT_MODULE_INTEGRATION + "/";
                try {
                    // The service gets the activity and this fragment, which it can call back
                    // through doSomething. Exceptions while building or sending are only logged.
                    OvertimeService service = new OvertimeService(((AppCompatActivity)getActivity()), OvertimeCreateRequestFragment.this);
                    service.insertOvertime(overtime, username);
                } catch (Exception e) {
                    Log.d("DEBUG", "EROORRR: "+ e);
                }
            }
        });

        return rootView;
        }

    /**
     * Appends matching entries without clearing first, so calling it twice adds the same entries
     * again. A null or empty list changes nothing.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> listReason) {
            if (listReason != null && listReason.size() > 0) {
                for (GlobalTypeEntity gt : listReason) {
                    if (gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY"))
                        this.listReason.add(gt);
                }
            }
        }

        /**
         * Zero-pads each part into a local message string, so 9 hours reads "09h".
         */
        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
            String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String minuteString = minute < 10 ? "0" + minute : "" + minute;
            String secondString = second < 10 ? "0" + second : "" + second;
            String time = "You picked the following time: " + hourString + "h" + minuteString + "m" + secondString + "s";
        }

        /**
         * Builds a local message without padding and with the month shifted to one-based, so day 5
         * of month index 2 reads "5/3/" plus the year.
         */
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            String dateText = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        }

    /**
     * Ignores both arguments. It switches to the back fragment set in the constructor, then shows
     * the saved toast.
     */
    @Override
    public void doSomething(Object object, int FLAG) {
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment(((AppCompatActivity)getActivity()), super.getBackFragment());
        Toast.makeText(getContext(), "Data berhasil disimpan" , Toast.LENGTH_SHORT).show();
    }
}
