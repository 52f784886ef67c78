/*
 * Builds and submits a substitute assignment. In the assignment, one employee (slot 1) is replaced
 * by another (slot 2) on a chosen date. Every keystroke in either autocomplete field runs an
 * employee search and refills that field's suggestions. When a profile reaches doSomething, the
 * code stores it for its slot, fetches that employee's schedule, then fetches the location mapping
 * of the first schedule row's site, and fills the slot's labels. The save button checks the date,
 * payment type and both chosen employees, then asks for confirmation. It builds one
 * AddHocAssignment from slot 1's first schedule row and mapping plus slot 2's identity, and hands
 * it to AttendanceService, so saving depends on slot 1's lookups having finished.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.AddEmployeeAutoCompleteListAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapterForAddHocEvent;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeSchedule;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.Mapping;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.MappingLocationRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.retrofit.AssignmentModuleService;
import com.ralmefen.digi.iserveffi.service.retrofit.MasterDataManagementService;
import com.ralmefen.digi.iserveffi.service.retrofit.UserManagementService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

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
 * A page of the app's FragmentPage navigation that also acts as a picker listener. Its own picker
 * callbacks stay empty because the date picker it opens gets a separate listener.
 */
public class CreateAdHocSubstituteAssignmentFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private ArrayAdapter<String> adapterCustomer;
    private RecyclerView mRecyclerView;
    private AddEmployeeAutoCompleteListAdapter mAdapter;
    private List<VwUserProfiles> listData = new ArrayList<>();

    /**
     * Suggestion adapter for slot 1. Each search response clears and refills it, and it is cast to
     * SearchEmployeeAdapterForAddHocEvent so the matching profiles can be attached.
     */
    private ArrayAdapter<String> adapterEmployee;
    private ArrayAdapter<String> adapterWorklocation;

    /**
     * Slot 1's detail labels. They are written only when both the schedule lookup and the mapping
     * lookup for slot 1 succeed, and otherwise keep their previous text.
     */
    private TextView employeeCustomer;
    private TextView employeeWorklocation;
    private TextView employeeLatLong;
    private TextView employeeShift;

    private double latitude;
    private double longitude;

    /**
     * The assignment date in dd-MM-yyyy form after a successful parse. onCreateView sets it to
     * today, the date picker overwrites it, and save parses it back with the same pattern.
     */
    private String selectedDate = "";

    /**
     * Location mapping of slot 1's site. It starts empty, is replaced only by a successful mapping
     * lookup, and is reset only when slot 1's schedule lookup fails or returns no rows. Its
     * coordinates and maxradius go into the saved assignment.
     */
    private Mapping employeeWorklocationMapping = new Mapping();

    /**
     * Configures the page before display: its id, a back arrow, the title, and
     * AssignmentContainerFragment as the page to return to.
     */
    public CreateAdHocSubstituteAssignmentFragment() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Pengganti");
        super.setBackFragment(new AssignmentContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Suggestion adapter for slot 2, the substitute. It is filled the same way as adapterEmployee.
     */
    private ArrayAdapter<String> adapterEmployeeSubstitute;

    private TextView employeeCustomerSubstitute;
    private TextView employeeWorklocationSubstitute;
    private TextView employeeLatLongSubstitute;
    private TextView employeeShiftSubstitute;

    /**
     * Location mapping of slot 2's site. It only feeds slot 2's coordinate label; save takes all
     * location data from slot 1's mapping.
     */
    private Mapping employeeSubstituteWorklocationMapping = new Mapping();

    /**
     * Each list holds the rows from the last schedule search for its slot. It is empty until a
     * search returns rows, and again after a search that fails or returns none.
     */
    private List<VwEmployeeSchedule> employeeSchedule = new ArrayList<>();
    /**
     * Save reads only the first row of employeeSchedule. The substitute's list is used only to
     * fill slot 2's labels.
     */
    private List<VwEmployeeSchedule> employeeSubstituteSchedule = new ArrayList<>();

    /**
     * Replaced wholesale in doSomething. Save refuses to proceed while the id of either profile is
     * null or empty, so both must be chosen through the suggestions first.
     */
    private VwUserProfiles employeeUser = new VwUserProfiles();
    private VwUserProfiles employeeSubstitute = new VwUserProfiles();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Wrapping the activity with the app theme and cloning the inflater makes every view in
        // this layout use that theme, whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_create_ad_hoc_substitute_assignment, container, false);

        final AutoCompleteTextView autoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_employee_substitute_1);
        // Starts with an empty suggestion list. The adapter gets this fragment and slot 1, and
        // doSomething treats type 1 as the employee being replaced.
        adapterEmployee = new SearchEmployeeAdapterForAddHocEvent(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoComplete, this, 1);
        autoComplete.setAdapter(adapterEmployee);

        employeeCustomer = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_customer);
        employeeWorklocation = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_worklocation);
        employeeLatLong = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_lat_long);
        employeeShift = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_shift);

        // The preferences object is fetched once, but ipServer is read on every keystroke, so a
        // changed server setting applies to the next search.
        final SharedPreferences prefs = getContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("DEBUG" , "TOKEN: " + s);
                int cursor = start;
                Log.d("DEBUG", "TOKEN cursor: " + cursor);
                if (cursor >= s.length()) {
                    cursor = s.length() -1;
                }
                Log.d("DEBUG" , "TOKEN cursor 2: " + cursor);
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("DEBUG" , "TOKEN: " + token);
                String ip = prefs.getString("ipServer", "http://server.example");
                String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                Log.d("DEBUG" , "TOKEN: " + url);
                // The request runs on a new thread and is observed on the main thread, because
                // onNext changes an adapter bound to a view. onErrorReturn turns any request
                // failure into an empty, false-status response, so a failed search still reaches
                // onNext and clears the suggestions.
                ServiceFactory.createRetrofitService(UserManagementService.class, url)
                        .searchEmployee("000", "000", "000", token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                            @Override
                            public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                                Log.e("ERROR", throwable.getMessage(), throwable);
                                JSONResponseList<VwUserProfiles> response = new JSONResponseList<VwUserProfiles>();
                                response.setResult(new ArrayList<VwUserProfiles>());
                                response.setStatus(false);
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Errors from the request never arrive here, because onErrorReturn
                            // above replaces them with a normal response.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponseList<VwUserProfiles> response) {
                                Log.d("DEBUG" , "AUTO COMPLETE: " + response.isStatus());
                                Log.d("DEBUG" , "AUTO COMPLETE data: " + response.getResult().size());
                                // Each suggestion reads username, " - ", name, for example "E123 -
                                // Sample Name", in the same order as the result list.
                                List<String> suggest = new ArrayList<>();
                                // The status flag is not checked; a false-status response carries
                                // an empty list and so yields no suggestions.
                                if(response.getResult().size() > 0) {
                                    for(VwUserProfiles data : response.getResult()) {
                                        suggest.add(data.getUsername() + " - " + data.getName());
                                    }
                                }

                                Log.d("DEBUG" , "SUGGEST " + suggest.size());
                                // The adapter's strings and setProfiles get the same result list
                                // in the same order, so position i in the suggestions matches
                                // profile i.
                                adapterEmployee.clear();
                                adapterEmployee.addAll(suggest);
                                SearchEmployeeAdapterForAddHocEvent adapters = (SearchEmployeeAdapterForAddHocEvent) adapterEmployee;
                                adapters.setProfiles(response.getResult());
                                adapterEmployee.notifyDataSetChanged();
                                Log.d("DEBUG" , "SUGGEST OKE");
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final AutoCompleteTextView autoCompleteSubstitute = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_employee_substitute_changed);
        adapterEmployeeSubstitute = new SearchEmployeeAdapterForAddHocEvent(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoCompleteSubstitute, this, 2);
        autoCompleteSubstitute.setAdapter(adapterEmployeeSubstitute);
        // Mirrors slot 1's watcher, but the search results go into the substitute's adapter (slot
        // 2).
        autoCompleteSubstitute.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("DEBUG" , "TOKEN: " + s);
                int cursor = start;
                Log.d("DEBUG", "TOKEN cursor: " + cursor);
                if (cursor >= s.length()) {
                    cursor = s.length() -1;
                }
                Log.d("DEBUG" , "TOKEN cursor 2: " + cursor);
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("DEBUG" , "TOKEN: " + token);
                String ip = prefs.getString("ipServer", "http://server.example");
                String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                Log.d("DEBUG" , "TOKEN: " + url);
                ServiceFactory.createRetrofitService(UserManagementService.class, url)
                        .searchEmployee("000", "000", "000", token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                            @Override
                            public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                                Log.e("ERROR", throwable.getMessage(), throwable);
                                JSONResponseList<VwUserProfiles> response = new JSONResponseList<VwUserProfiles>();
                                response.setResult(new ArrayList<VwUserProfiles>());
                                response.setStatus(false);
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponseList<VwUserProfiles> response) {
                                Log.d("DEBUG" , "AUTO COMPLETE: " + response.isStatus());
                                Log.d("DEBUG" , "AUTO COMPLETE data: " + response.getResult().size());
                                List<String> suggest = new ArrayList<>();
                                if(response.getResult().size() > 0) {
                                    for(VwUserProfiles data : response.getResult()) {
                                        suggest.add(data.getUsername() + " - " + data.getName());
                                    }
                                }

                                Log.d("DEBUG" , "SUGGEST " + suggest.size());
                                // Same refill sequence as slot 1, applied to the substitute
                                // adapter.
                                adapterEmployeeSubstitute.clear();
                                adapterEmployeeSubstitute.addAll(suggest);
                                SearchEmployeeAdapterForAddHocEvent adapters = (SearchEmployeeAdapterForAddHocEvent) adapterEmployeeSubstitute;
                                adapters.setProfiles(response.getResult());
                                adapterEmployeeSubstitute.notifyDataSetChanged();
                                Log.d("DEBUG" , "SUGGEST OKE");
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        employeeCustomerSubstitute = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_customer_changed);
        employeeWorklocationSubstitute = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_worklocation_changed);
        employeeLatLongSubstitute = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_lat_long_changed);
        employeeShiftSubstitute = (TextView) rootView.findViewById(R.id.ad_hoc_subsitute_shift_changed);

        final EditText remark = (EditText) rootView.findViewById(R.id.assignment_remark);

        // A clickable label that shows the chosen date in "E, dd MMM yyyy" form and opens the date
        // picker.
        final TextView workTime = (TextView) rootView.findViewById(R.id.spinner_add_hoc_event_time);

        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy");
        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy");
        // On a formatting failure the label shows "None" and selectedDate keeps its empty value,
        // which the save check rejects.
        try {
            workTime.setText(format.format(new Date()));
            selectedDate = format2.format(new Date());
        }catch (Exception er) {
            workTime.setText("None");
        }

        workTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date. The fragment passed here as listener is
                // overridden by setOnDateSetListener below, which is why the fragment's own
                // onDateSet is empty.
                final DatePickerDialog dpd = DatePickerDialog.newInstance(
                        CreateAdHocSubstituteAssignmentFragment.this,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, as in Calendar. For example, monthOfYear 2
                        // and dayOfMonth 5 build "5-3-" plus the year.
                        int a = monthOfYear + 1;
                        String date = dayOfMonth + "-" + (a) + "-" + year;
                        selectedDate = date;
                        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy");
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-M-yyyy");
                        SimpleDateFormat format3 = new SimpleDateFormat("dd-MM-yyyy");
                        // Reparsing normalizes the date. dd-M-yyyy reads "5-3-" plus the year, the
                        // label shows it in long form, and selectedDate becomes "05-03-" plus the
                        // year, the zero-padded form that save parses.
                        try {
                            workTime.setText(format.format(format2.parse(date)));
                            selectedDate = format3.format(format2.parse(date));
                        }catch (Exception er) {
                            workTime.setText(date);
                            selectedDate = date;
                        }
                        // The singleton receives the unpadded d-M-yyyy string, not the normalized
                        // selectedDate. backAction clears it again.
                        AddHocEventSingleton.getInstance().setDate(date);
                        dpd.dismiss();
                    }
                });
                // The picker is shown through the activity's platform FragmentManager, not the
                // support one, which is the manager type this dialog's show accepts.
                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        // Payment types come from a string array resource, and the first entry is preselected.
        // Save rejects a selected entry whose text is "none" in any letter case.
        String[] listPayment = getResources().getStringArray(R.array.payment_type);
        final Spinner spinnerPayment = (Spinner) rootView.findViewById(R.id.spinner_add_hoc_payment_type);
        ArrayAdapter<String> adapterPayment = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, listPayment);
        adapterPayment.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayment.setAdapter(adapterPayment);
        spinnerPayment.setSelection(0);

        Button button = (Button) rootView.findViewById(R.id.ad_hoc_save_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are read at click time, so they reflect the form as it is when save
                // is pressed.
                final String paymentType = spinnerPayment.getSelectedItem().toString();
                final String remarkText = String.valueOf(remark.getText());

                // Checked in order: date, payment type, replaced employee, substitute. The first
                // check that fails shows its toast, and nothing is sent.
                if(selectedDate == null || selectedDate == "" || selectedDate.equalsIgnoreCase("none")) {
                    Toast.makeText(getContext(), "Tanggal tugas tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (paymentType == null || paymentType == "" || paymentType.equalsIgnoreCase("none")) {
                    Toast.makeText(getContext(), "Tipe pembayaran tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if(employeeUser.getId() == null || employeeUser.getId() == "") {
                    Toast.makeText(getContext(), "Pegawai yang akan digantikan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else if (employeeSubstitute.getId() == null || employeeSubstitute.getId() == "") {
                    Toast.makeText(getContext(), "Pegawai pengganti tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing is built or sent unless the user confirms with the positive button.
                    new MaterialDialog.Builder(getContext())
                            .title("Menyimpan data tugas khusus")
                            .titleColorRes(R.color.colorPrimary)
                            .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getContext(), R.color.color_text_dark))
                            .content("Apakah anda ingin menyimpan data tugas khusus?")
                            .positiveColor(ContextCompat.getColor(getContext(), R.color.color_button))
                            .negativeColor(ContextCompat.getColor(getContext(), R.color.color_button))
                            .positiveText("YA")
                            .negativeText("TIDAK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // The requester is the logged-in user's stored profile_npk, or
                                    // an empty string if none is stored.
                                    SharedPreferences pref = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                                    String requester = pref.getString("profile_npk", "");

                                    final List<AddHocAssignment> listAddHoc = new ArrayList<>();
                                    AddHocAssignment assignment = new AddHocAssignment();
                                    // The origin fields come from the replaced employee, while the
                                    // company comes from the substitute.
                                    assignment.setOrginEmployeeId(employeeUser.getEmployeeId());
                                    assignment.setOriginUserId(employeeUser.getId());
                                    assignment.setOriginThirdPartyEmployeeId(employeeUser.getThirdEmployeeId());

                                    assignment.setCompanyName(employeeSubstitute.getCompanyName());
                                    assignment.setCompanyId(employeeSubstitute.getCompanyId());

                                    assignment.setAssignmentDateString(selectedDate);

                                    // The date becomes epoch milliseconds at midnight of that day
                                    // in the device's default time zone. If parsing fails, 0 is
                                    // stored.
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                    try {
                                        assignment.setAssignmentDate(format.parse(selectedDate).getTime());
                                    }catch (Exception et) {
                                        assignment.setAssignmentDate(0L);
                                    }

                                    // Slot 1's schedule is empty if no profile was chosen, if its
                                    // lookup failed or returned no rows, or if it has not returned
                                    // yet. In that case save stops with a toast and sends nothing.
                                    if (employeeSchedule.isEmpty()) {
                                        Toast.makeText(getContext(), "Jadwal pegawai yang akan digantikan tidak ditemukan", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Only the first schedule row is used; it supplies the shift
                                    // times and code, the customer, and the site.
                                    VwEmployeeSchedule employee = employeeSchedule.get(0);
                                    assignment.setEndTime(employee.getEndTime());
                                    assignment.setStartTime(employee.getStartTime());
                                    assignment.setShiftId(employee.getShiftDailyCode());

                                    assignment.setCustomerName(employee.getCustomerName());
                                    assignment.setCustomerId(employee.getCustomerCode());
                                    assignment.setWorklocationId(employee.getWorklocationCode());
                                    assignment.setWorklocationName(employee.getWorklocationName());
                                    assignment.setAddress(employee.getWorklocationAddress());

                                    // The coordinates and radius come from slot 1's mapping, which
                                    // stays an empty Mapping when no mapping lookup for slot 1 has
                                    // succeeded.
                                    assignment.setLatitude(employeeWorklocationMapping.getLotitude());
                                    assignment.setLongitude(employeeWorklocationMapping.getLongitude());
                                    assignment.setType("6005");

                                    assignment.setPaymentType(paymentType);
                                    assignment.setRemark(remarkText);
                                    // The radius is sent as the string form of maxradius.
                                    assignment.setRadius(String.valueOf(employeeWorklocationMapping.getMaxradius()));

                                    // The substitute becomes the assignee; its employeeId is set
                                    // as both employeeId and assignee.
                                    assignment.setThirdPartyEmployeeId(employeeSubstitute.getThirdEmployeeId());
                                    assignment.setEmployeeId(employeeSubstitute.getEmployeeId());
                                    assignment.setUserId(employeeSubstitute.getId());
                                    assignment.setAssignee(employeeSubstitute.getEmployeeId());

                                    // A one-element list is sent, together with the requester,
                                    // through AttendanceService, which gets the hosting activity
                                    // and this fragment.
                                    listAddHoc.add(assignment);
                                    AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), CreateAdHocSubstituteAssignmentFragment.this);
                                    service.insertAddHocAssignment(listAddHoc, requester);
                                }

                            }).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Left empty because the date picker opened in onCreateView reports through its own listener.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Left empty; this code opens no time picker.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }

    /**
     * After the base back navigation, the shared date in AddHocEventSingleton is cleared so it
     * does not carry over to the next visit.
     */
    @Override
    public void backAction() {
        super.backAction();
        AddHocEventSingleton.getInstance().clear();
    }

    @Override
    public void doSomething(Object object, final int type) {
        Log.d("DEBUG" , "DO SOMETHING: " + type);
        // The object must be a VwUserProfiles; any other type throws ClassCastException here.
        VwUserProfiles userProfiles = (VwUserProfiles) object;
        // type 1 is the employee being replaced, any other type the substitute
        if(type == 1) {
            employeeUser = userProfiles;
        } else {
            employeeSubstitute = userProfiles;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title("Mengambil data pegawai")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Mohon untuk menunggu...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);

        SharedPreferences pref = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String ip = pref.getString("ipServer", "http://server.example");
        // The schedule search goes to the integration port on the same server as the other
        // requests.
        String url = ip + ":" + GlobalType.PORT_MODULE_INTEGRATION + "/";
        Log.d("DEBUG", "COMPANY: " + url);
        final MasterDataManagementService service = ServiceFactory.createRetrofitService(
                MasterDataManagementService.class, url);

        VwEmployeeSchedule dto = new VwEmployeeSchedule();
        Log.d("DEBUG", "userProfiles.getThirdEmployeeId(): " + userProfiles.getThirdEmployeeId());
        Log.d("DEBUG", "userProfiles.getEmployeeId(): " + userProfiles.getEmployeeId());
        // The schedule query takes the profile's third-party employee id as employeeId and the
        // profile's employeeId as npk.
        dto.setEmployeeId(userProfiles.getThirdEmployeeId());
        dto.setNpk(userProfiles.getEmployeeId());

        // The dialog is shown before the request is subscribed, so it is visible for the whole
        // lookup.
        final MaterialDialog dialog = builder.show();
        service.searchEmployeeSchedule(dto)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwEmployeeSchedule>>() {
                    @Override
                    public JSONResponseList<VwEmployeeSchedule> call(Throwable throwable) {
                        Log.d("DEBUG", "T: " + throwable.getMessage(), throwable);
                        JSONResponseList<VwEmployeeSchedule> response = new JSONResponseList<VwEmployeeSchedule>();
                        response.setStatus(false);
                        response.setResult(new ArrayList<VwEmployeeSchedule>());
                        response.setDescription(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<VwEmployeeSchedule>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final JSONResponseList<VwEmployeeSchedule> response) {
                        Log.d("DEBUG", "REPONSE STATUS for search schedule: " + response.isStatus());
                        Log.d("DEBUG", "REPONSE STATUS for data: " + response.getResult().size());
                        // Only a true status with at least one row updates this slot's schedule.
                        // Otherwise the slot's schedule and mapping are emptied, while its labels
                        // keep their text.
                        if(response.isStatus() && response.getResult().size() > 0) {
                            // The first row picks the site for the mapping lookup, and the whole
                            // result list is stored for the slot.
                            final VwEmployeeSchedule employee = response.getResult().get(0);
                            if(type == 1 ) {
                                employeeSchedule = response.getResult();
                            } else {
                                employeeSubstituteSchedule = response.getResult();
                            }

                            Log.d("DEBUG", "SEARCH WORKLOCATION LAT LONG 1: ");
                            // The mapping lookup uses the assignment-module port.
                            String url2 = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE)
                                    .getString("ipServer", "http://server.example") + ":" + GlobalType.PORT_MODULE_ASSIGNMENT + "/";
                            AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, url2);

                            MappingLocationRequest mappingLocationRequest = new MappingLocationRequest();
                            mappingLocationRequest.setCustomerId(employee.getCustomerCode());
                            mappingLocationRequest.setSiteId(employee.getWorklocationCode());
                            Log.d("DEBUG", "SEARCH WORKLOCATION LAT LONG 2: " + url2);
                            // The mapping is looked up by the site code of the first schedule row
                            // only.
                            service.getCompanyMappingLocationBySite(
                                    "000",
                                    "000",
                                    "000",
                                    employee.getWorklocationCode()
                            )
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .onErrorReturn(new Func1<Throwable, JSONResponseList<Mapping>>() {
                                        @Override
                                        public JSONResponseList<Mapping> call(Throwable throwable) {
                                            Log.d("DEBUG", "ERROROR");
                                            Log.e("ERROR", "LAT LONG ERROR: " + throwable.getMessage(), throwable);
                                            JSONResponseList<Mapping> response = new JSONResponseList<Mapping>();
                                            response.setResult(new ArrayList<Mapping>());
                                            response.setDescription(throwable.getMessage());
                                            response.setStatus(false);
                                            return response;
                                        }
                                    })
                                    .subscribe(new Subscriber<JSONResponseList<Mapping>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(JSONResponseList<Mapping> responseList) {
                                            Log.d("DEBUG", "SEARCH WORKLOCATION LAT LONG 123: ");
                                            Log.d("DEBUG", "responseList: " + responseList.isStatus());
                                            Log.d("DEBUG", "responseList: " + responseList.getResult().size());
                                            // The slot's mapping and labels change only when the
                                            // lookup succeeds with rows. The first mapping row is
                                            // taken, and the dialog is dismissed whatever the
                                            // outcome.
                                            if (responseList.isStatus() && responseList.getResult().size() > 0) {
                                                Mapping maps = responseList.getResult().get(0);
                                                if(type == 1 ) {
                                                    employeeWorklocationMapping = maps;
                                                    // The stored schedule list is the same result list
                                                    // stored above, so its first row is the row whose
                                                    // site was looked up.
                                                    VwEmployeeSchedule employee = employeeSchedule.get(0);
                                                    employeeCustomer.setText(employee.getCustomerName());
                                                    employeeWorklocation.setText(employee.getWorklocationName() + "\n" + employee.getWorklocationAddress());
                                                    // The shift label reads as the shift code, a space,
                                                    // the start time, a dash and the end time.
                                                    employeeShift.setText(employee.getShiftDailyCode() + " " + employee.getModifiedStartTime() + "-" +employee.getModifiedEndTime());
                                                    // The coordinates are shown as latitude, comma and
                                                    // space, then longitude, taken from the stored
                                                    // mapping.
                                                    employeeLatLong.setText(employeeWorklocationMapping.getLotitude() + ", " + employeeWorklocationMapping.getLongitude());

                                                } else {
                                                    employeeSubstituteWorklocationMapping = maps;
                                                    VwEmployeeSchedule schedule = employeeSubstituteSchedule.get(0);
                                                    employeeCustomerSubstitute.setText(schedule.getCustomerName());
                                                    employeeWorklocationSubstitute.setText(schedule.getWorklocationName() + "\n" + schedule.getWorklocationAddress());
                                                    employeeShiftSubstitute.setText(schedule.getShiftDailyCode() + " " + schedule.getModifiedStartTime() + "-" +employee.getModifiedEndTime());
                                                    employeeLatLongSubstitute.setText(employeeSubstituteWorklocationMapping.getLotitude() + ", " + employeeSubstituteWorklocationMapping.getLongitude());
                                                }

                                            }
                                            // Closes the progress dialog opened in doSomething
                                            // once the mapping lookup has answered.
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            // A failed or empty schedule lookup resets the slot's schedule and
                            // mapping. For slot 1, that makes the next save stop at the
                            // empty-schedule check.
                            if(type == 1) {
                                employeeSchedule = new ArrayList<>();
                                employeeWorklocationMapping = new Mapping();
                            } else {
                                employeeSubstituteSchedule = new ArrayList<>();
                                employeeSubstituteWorklocationMapping = new Mapping();
                            }
                            dialog.dismiss();
                        }

                    }
                });
    }
}
