/*
 * Builds the form for creating an ad hoc event assignment: a customer company chosen through a
 * server-backed autocomplete, an address picked on SelectLocationFragment, a date with start and
 * end times, and a list of employees added through a search dialog. All form state is kept in
 * AddHocEventSingleton. Handlers write to it before switching to the location screen, and
 * onCreateView reads it back when the view is rebuilt. Saving checks the customer, the address,
 * the date, that the employee list is not empty, and that there is a connection, then sends one
 * AddHocAssignment per employee through AttendanceService. backAction empties the singleton, and
 * actionForListAdapter removes one employee by position.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.AddEmployeeAutoCompleteListAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.MasterDataCompanyAutocompleteAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapterForAddHocEvent;
import com.ralmefen.digi.iserveffi.entity.VwMasterDataCompany;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is registered as the date and time listener when each picker is created. Each
 * dialog is then given its own anonymous listener, and this class's own onDateSet and onTimeSet
 * have empty bodies.
 */
public class CreateAdHocEventAssignmentFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener{

    private RecyclerView mRecyclerView;
    /**
     * Shows the employees in listData. Its contents are rebuilt as a whole by generateData.
     */
    private AddEmployeeAutoCompleteListAdapter mAdapter;

    /**
     * Employees chosen for the assignment, compared by id so the same person is not added twice.
     * At the end of onCreateView it is replaced by the list the singleton returns.
     */
    private List<VwUserProfiles> listData = new ArrayList<>();

    /**
     * Kept so that each new keystroke in the customer field can unsubscribe the company search
     * still in flight.
     */
    private Subscription companySearchSubscription;

    /**
     * Declared as ArrayAdapter<String>, but it holds a MasterDataCompanyAutocompleteAdapter. It is
     * cast back to read the selected company.
     */
    ArrayAdapter<String> adapterCustomer;
    /**
     * Stays null until the employee dialog opens for the first time. After that it is replaced by
     * a new SearchEmployeeAdapterForAddHocEvent on every opening.
     */
    ArrayAdapter<String> adapterEmployee;

    /**
     * Configures the page through FragmentPage: its id, a back arrow, the title, and
     * AssignmentMenuFragment as the screen that back leads to.
     */
    public CreateAdHocEventAssignmentFragment() {
        super.setFragmentId(10021);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Event");
        super.setBackFragment(new AssignmentMenuFragment() );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with this wrapper inflates the layout under
        // R.style.AppTheme_iserve_application, whatever the hosting activity's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_create_ad_hoc_event_assignment, container, false);

        // Declared final because both location click handlers read its current text. It is
        // prefilled with the detail text saved before the last trip to the location screen.
        final EditText location2 = rootView.findViewById(R.id.add_hoc_event_location_text_2);
        location2.setText(AddHocEventSingleton.getInstance().getAddressDetail());

        TextView location1 = rootView.findViewById(R.id.add_hoc_event_location_text_1);
        location1.setText(AddHocEventSingleton.getInstance().getAddress());

        // Before switching to the location screen, the typed detail text is saved to the
        // singleton. Without this it would be lost, because this view is rebuilt from the
        // singleton when the user comes back.
        location1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHocEventSingleton.getInstance().setAddressDetail( String.valueOf(location2.getText()));
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new SelectLocationFragment());
            }
        });

        TextView ubah = rootView.findViewById(R.id.add_hoc_event_location_text_ubah);
        // Unlike the address line's handler, this one also saves the employee list and the
        // selected company before leaving, so both are restored afterwards.
        ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHocEventSingleton.getInstance().setAddressDetail( String.valueOf(location2.getText()));
                AddHocEventSingleton.getInstance().setListUser(listData);
                // A company is stored only when it has a non-empty name, so an empty selection
                // never overwrites a company saved earlier.
                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter)adapterCustomer).getSelected();
                if( company != null && company.getCompanyName() != null && !company.getCompanyName().isEmpty())
                    AddHocEventSingleton.getInstance().setMasterDataCompany( company);

                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new SelectLocationFragment());
            }
        });
        AutoCompleteTextView autoCompleteCompany = rootView.findViewById(R.id.autocomplete_customer);
        // Starts with no suggestions. Each search response refills it with company names and the
        // matching records.
        this.adapterCustomer = new MasterDataCompanyAutocompleteAdapter( getContext(), R.layout.recycleview_row_autocomplete, new ArrayList(), autoCompleteCompany);
        autoCompleteCompany.setAdapter((ArrayAdapter)adapterCustomer);
        // Restores the saved company name. The watcher is added only after this call, so restoring
        // the text does not start a search. The call expects getMasterDataCompany() to return an
        // object, even if its name is empty.
        autoCompleteCompany.setText(AddHocEventSingleton.getInstance().getMasterDataCompany().getCompanyName());
        autoCompleteCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("DEBUG", "COMPANY: " + s);
                int cursor = start;
                Log.d("DEBUG", "COMPANY cursor: " + cursor);
                if (cursor >= s.length())
                    cursor = s.length() - 1;

                Log.d("DEBUG", "COMPANY cursor 2: " + cursor);
                // The search term is the token that AutoCompleteUtil.getToken takes from the text
                // at the position where the change began.
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("DEBUG", "COMPANY: " + token);

                // The server base is read from the ipServer preference on every keystroke, with a
                // fixed default when the key is missing. The URL is built as that value, a colon,
                // the integration module port, and a trailing slash.
                SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                        "iServePreferences", Context.MODE_PRIVATE);
                String ip = prefs.getString("ipServer", "http://server.example");
                String url = ip + ":" + GlobalType.PORT_MODULE_INTEGRATION + "/";
                Log.d("DEBUG", "COMPANY: " + url);
                // Every keystroke starts a new request on its own thread, and the result is
                // delivered on the main thread. The earlier request is cancelled first, so only
                // the response for the latest text fills the suggestions.
                if (companySearchSubscription != null)
                    companySearchSubscription.unsubscribe();
                companySearchSubscription = ServiceFactory.createRetrofitService(MasterDataManagementService.class, url)
                        .searchCompany( "000", "000", "000", token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<VwMasterDataCompany>>() {
                            @Override
                            public JSONResponseList<VwMasterDataCompany> call(Throwable throwable) {
                                // A failed request is turned into a successful, empty result, so
                                // onNext clears the suggestions instead of the stream ending with
                                // an error.
                                Log.d("DEBUG", "T: " + throwable.getMessage(), throwable);
                                JSONResponseList<VwMasterDataCompany> responseList = new JSONResponseList<>();
                                responseList.setStatus(true);
                                responseList.setResult(new ArrayList<VwMasterDataCompany>());
                                return responseList;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponseList<VwMasterDataCompany>>() {
                            @Override
                            public void onCompleted() {
                            }

                            // Request failures never arrive here, because onErrorReturn upstream
                            // has already replaced them with an empty response.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(JSONResponseList<VwMasterDataCompany> response) {
                                Log.d("DEBUG", "AUTO COMPLETE COMPANY: " + response.isStatus());
                                Log.d("DEBUG", "AUTO COMPLETE data COMPANY: " + response.getResult().size());
                                // Name strings are built from the result in its own order. setData
                                // below receives the same list, so entry i of the dropdown and
                                // record i describe the same company.
                                List<String> suggest = new ArrayList();
                                if (response.getResult().size() > 0) {
                                    for (VwMasterDataCompany data : response.getResult())
                                        suggest.add(data.getCompanyName());
                                }

                                Log.d("DEBUG", "SUGGEST COMPANY" + suggest.size());
                                // Clearing first makes each response replace the previous
                                // suggestions rather than add to them.
                                CreateAdHocEventAssignmentFragment.this.adapterCustomer.clear();
                                CreateAdHocEventAssignmentFragment.this.adapterCustomer.addAll(suggest);
                                ((MasterDataCompanyAutocompleteAdapter)CreateAdHocEventAssignmentFragment.this.adapterCustomer).setData(response.getResult());
                                CreateAdHocEventAssignmentFragment.this.adapterCustomer.notifyDataSetChanged();

                                Log.d("DEBUG", "SUGGEST OKE COMPANY");
                            }
                        });

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every change of text, whatever company the adapter reports as selected is
                // written to the singleton, provided it has a name. This way a selection reaches
                // the singleton without a separate item click listener.
                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter)adapterCustomer).getSelected();
                if( company != null && company.getCompanyName() != null && !company.getCompanyName().isEmpty())
                    AddHocEventSingleton.getInstance().setMasterDataCompany( company);

            }
        });

        // Vertical list of the chosen employees. Its rows come from listData through generateData.
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty and is filled by generateData at the end of onCreateView. The fragment
        // itself is passed to the adapter.
        mAdapter = new AddEmployeeAutoCompleteListAdapter(new ArrayList(), R.layout.recyclerview_for_template_one_with_autocomplete, this);
        mRecyclerView.setAdapter(mAdapter);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_leave_add_employee);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current company selection is saved before the dialog opens, the same way as
                // in the other handlers.
                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter)adapterCustomer).getSelected();
                if( company != null && company.getCompanyName() != null && !company.getCompanyName().isEmpty())
                    AddHocEventSingleton.getInstance().setMasterDataCompany( company);

                // Employee search dialog. Its custom layout holds the autocomplete field, and the
                // positive button adds the chosen employee.
                MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                        .title("Cari Pegawai")
                        .titleColor(ContextCompat.getColor(getContext(), R.color.color_button))
                        .customView(R.layout.fragment_add_employee, true)
                        .positiveText("SIMPAN").positiveColor(ContextCompat.getColor(getContext(), R.color.color_button))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The instanceof test also rules out null, which adapterEmployee
                                // is until the dialog has been set up at least once.
                                if( adapterEmployee instanceof SearchEmployeeAdapterForAddHocEvent) {
                                    VwUserProfiles profiles = ((SearchEmployeeAdapterForAddHocEvent)adapterEmployee).getProfiles();
                                    // Only a profile with a non-empty id is accepted. Ids are
                                    // compared ignoring case, so with "ab12" already listed,
                                    // picking "AB12" sets insert to false and shows a toast
                                    // instead.
                                    if( profiles != null && profiles.getId() != null && !profiles.getId().isEmpty()) {
                                        boolean insert = true;
                                        if( listData.size() > 0) {
                                            for (VwUserProfiles prof : listData)
                                                if (prof.getId().equalsIgnoreCase(profiles.getId()))
                                                    insert = false;
                                        }

                                        if( insert) {
                                            Log.d("DEBUG", "DATA: "+ profiles.getName());
                                            listData.add(profiles);
                                            // The singleton is updated right away, so the new
                                            // employee survives a switch to the location screen.
                                            AddHocEventSingleton.getInstance().setListUser(listData);
                                            generateData();
                                        } else
                                            Toast.makeText(getContext(), "Data pegawai sudah ditambahkan", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        })
                        .show();
                // The field is looked up only after show(), once the custom view exists. A fresh
                // adapter is attached on every opening, and the positive button reads from that
                // adapter.
                final AutoCompleteTextView autoComplete = dialog.getCustomView().findViewById(R.id.autocomplete_employee);
                adapterEmployee = new SearchEmployeeAdapterForAddHocEvent( getContext(), R.layout.recycleview_row_autocomplete, new ArrayList(), autoComplete);
                autoComplete.setAdapter((ArrayAdapter)adapterEmployee);
                // Preferences are fetched once per dialog opening. The ipServer value is still
                // read again on every keystroke.
                final SharedPreferences prefs = getContext().getSharedPreferences(
                        "iServePreferences", Context.MODE_PRIVATE);
                autoComplete.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Log.d("DEBUG", "TOKEN: " + s);
                        int cursor = start;
                        Log.d("DEBUG", "TOKEN cursor: " + cursor);
                        if (cursor >= s.length())
                            cursor = s.length() - 1;

                        Log.d("DEBUG", "TOKEN cursor 2: " + cursor);
                        String token = AutoCompleteUtil.getToken(s, start);
                        Log.d("DEBUG", "TOKEN: " + token);


                        String ip = prefs.getString("ipServer", "http://server.example");
                        // Same URL shape as the company search, but using the user management
                        // module port.
                        String url = ip + ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                        Log.d("DEBUG", "TOKEN: " + url);
                        ServiceFactory.createRetrofitService(UserManagementService.class, url)
                                .searchEmployee( "000", "000", "000", token)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                                    @Override
                                    public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                                        // A failure becomes an empty result with status false.
                                        // onNext only logs the status, so it ends up with an empty
                                        // suggestion list, just as if nothing matched.
                                        Log.e("ERROR", throwable.getMessage(), throwable);
                                        JSONResponseList<VwUserProfiles> response = new JSONResponseList<>();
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
                                        Log.d("DEBUG", "AUTO COMPLETE: " + response.isStatus());
                                        Log.d("DEBUG", "AUTO COMPLETE data: " + response.getResult().size());
                                        // Each suggestion reads as the username, a space, a
                                        // hyphen, a space, and the name. setProfiles receives the
                                        // records in the same order.
                                        List<String> suggest = new ArrayList();
                                        if (response.getResult().size() > 0) {
                                            for (VwUserProfiles data : response.getResult())
                                                suggest.add(data.getUsername() + " - " + data.getName());
                                        }

                                        Log.d("DEBUG", "SUGGEST " + suggest.size());
                                        adapterEmployee.clear();
                                        adapterEmployee.addAll(suggest);
                                        ((SearchEmployeeAdapterForAddHocEvent)adapterEmployee).setProfiles(response.getResult());
                                        adapterEmployee.notifyDataSetChanged();

                                        Log.d("DEBUG", "SUGGEST OKE");
                                    }
                                });

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

            }
        });

        // The label shows "-" until a date is stored. After that it shows the date, a space, and
        // start-end, using the stored forms as they are.
        String textTime = "-";
        if( AddHocEventSingleton.getInstance().getDate() != null && !AddHocEventSingleton.getInstance().getDate().isEmpty()) {
            textTime = AddHocEventSingleton.getInstance().getDate() + " "+
                    AddHocEventSingleton.getInstance().getStartTime() + "-" + AddHocEventSingleton.getInstance().getEndTime();
        }

        final TextView workTime = rootView.findViewById(R.id.spinner_add_hoc_event_time);
        workTime.setText(textTime);
        // Picks the date first, then the start time, then the end time
        workTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker opens on today's date.
                Calendar now = Calendar.getInstance();
                final DatePickerDialog dpd = DatePickerDialog.newInstance(
                        CreateAdHocEventAssignmentFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added. Day 5 with month
                        // index 2 gives 5-3-year, with no zero padding.
                        int month = monthOfYear + 1;
                        String date = dayOfMonth + "-" + month + "-" + year;
                        AddHocEventSingleton.getInstance().setDate(date);

                        final Calendar now = Calendar.getInstance();
                        // The start time picker is in 24-hour mode and starts at the current hour
                        // and minute.
                        final TimePickerDialog tpd = TimePickerDialog.newInstance(
                                CreateAdHocEventAssignmentFragment.this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                true
                        );
                        tpd.setThemeDark(false);
                        tpd.setTitle("Jam mulai");
                        tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                // Hour and minute are padded to two digits each, so 8 and 5 are
                                // stored as 08:05.
                                String jam = "" + hourOfDay;
                                if (hourOfDay < 10) {
                                    jam = "0" + hourOfDay;
                                }
                                String menit = "" + minute;
                                if (minute < 10) {
                                    menit = "0" + minute;
                                }
                                AddHocEventSingleton.getInstance().setStartTime( jam+":"+menit);

                                // The end time picker is created only after a start time is set.
                                // It starts from the same time captured when the date was chosen.
                                final TimePickerDialog tpd = TimePickerDialog.newInstance(
                                        CreateAdHocEventAssignmentFragment.this,
                                        now.get(Calendar.HOUR_OF_DAY),
                                        now.get(Calendar.MINUTE),
                                        true
                                );
                                tpd.setThemeDark(false);
                                tpd.setTitle("Jam Berakhir");
                                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                        String jam = "" + hourOfDay;
                                        if (hourOfDay < 10) {
                                            jam = "0" + hourOfDay;
                                        }
                                        String menit = "" + minute;
                                        if (minute < 10) {
                                            menit = "0" + minute;
                                        }
                                        AddHocEventSingleton.getInstance().setEndTime( jam+":"+menit);
                                        // The stored date still has the unpadded d-M-yyyy form
                                        // from the date step. format2 parses it, format builds the
                                        // label in the default locale, and format3 stores it again
                                        // as dd-MM-yyyy: 5-3-year becomes 05-03-year. If parsing
                                        // fails, the stored date is left as it was, and the label
                                        // shows only the times after a leading space.
                                        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy");
                                        SimpleDateFormat format2 = new SimpleDateFormat("dd-M-yyyy");
                                        SimpleDateFormat format3 = new SimpleDateFormat("dd-MM-yyyy");
                                        String date = "";
                                        try {
                                            String tanggal = AddHocEventSingleton.getInstance().getDate();
                                            date = format.format(format2.parse(tanggal));

                                            String tanggalFormat3 = format3.format(format2.parse(tanggal));
                                            AddHocEventSingleton.getInstance().setDate(tanggalFormat3);
                                        } catch (Exception e){

                                        }

                                        String text = date +" "+
                                                AddHocEventSingleton.getInstance().getStartTime() + "-" + AddHocEventSingleton.getInstance().getEndTime();
                                        workTime.setText(text);
                                    }
                                });
                                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                            }
                        });
                        // The start time picker is shown before the date picker is dismissed, so
                        // the chain continues without a gap.
                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                        dpd.dismiss();
                    }
                });
                // The date picker is shown through the activity's fragment manager under a fixed
                // tag.
                dpd.show(getActivity().getFragmentManager(), "datePicker");

            }
        });

        Button button = rootView.findViewById(R.id.ad_hoc_save_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is read from the singleton, not from the views. What counts is what
                // the handlers above have stored.
                String customer = AddHocEventSingleton.getInstance().getMasterDataCompany().getCompanyName();
                String customerId = AddHocEventSingleton.getInstance().getMasterDataCompany().getCompanyId();
                String location1 = AddHocEventSingleton.getInstance().getAddress();
                String location2 = AddHocEventSingleton.getInstance().getAddressDetail();
                double lat = AddHocEventSingleton.getInstance().getLatitude();
                double longitude = AddHocEventSingleton.getInstance().getLongitude();
                String workTime = AddHocEventSingleton.getInstance().getDate();

                // The checks run in a fixed order: customer name, address, date, employee list,
                // then connection. Only the first one that fails shows its toast, and the request
                // is sent only if all of them pass.
                if( customer != null && !customer.isEmpty()) {
                    if( location1 != null && !location1.isEmpty()) {
                        if (workTime != null && !workTime.isEmpty()) {
                            if( listData.size() > 0) {
                                if( ConnectionUtil.checkConnection(getContext())) {
                                    List<AddHocAssignment> listAddHoc = new ArrayList<>();
                                    SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                                            "iServePreferences", Context.MODE_PRIVATE);
                                    // The requester is taken from the profile_npk preference. It
                                    // is an empty string when the key is missing.
                                    String requester = prefs.getString("profile_npk", "");
                                    // One assignment is built per employee. The date, times,
                                    // address, customer and coordinates are the same on every
                                    // entry. The company fields come from each employee's own
                                    // profile.
                                    for (VwUserProfiles prof : listData) {
                                        AddHocAssignment assignment = new AddHocAssignment();
                                        assignment.setCompanyName(prof.getCompanyName());
                                        assignment.setCompanyId(prof.getCompanyId());
                                        assignment.setEndTime(AddHocEventSingleton.getInstance().getEndTime());
                                        assignment.setStartTime(AddHocEventSingleton.getInstance().getStartTime());
                                        String date = AddHocEventSingleton.getInstance().getDate();
                                        assignment.setAssignmentDateString(date);
                                        // The date is parsed as dd-MM-yyyy to epoch milliseconds
                                        // at midnight in the default time zone. If parsing fails,
                                        // the catch stores 0 instead of stopping the save.
                                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                        try {
                                            Date assignmentDate = format.parse(date);
                                            assignment.setAssignmentDate(assignmentDate.getTime());
                                        } catch (Exception e) {
                                            assignment.setAssignmentDate(0L);
                                        }
                                        // The stored address and its detail text are joined with
                                        // one space.
                                        assignment.setAddress(location1 + " " + location2);
                                        assignment.setCustomerName(customer);
                                        assignment.setCustomerId(customerId);
                                        assignment.setLongitude( longitude);
                                        assignment.setType("6004");
                                        assignment.setRadius("100");
                                        assignment.setLatitude( lat);
                                        assignment.setThirdPartyEmployeeId(prof.getThirdEmployeeId());
                                        assignment.setEmployeeId(prof.getEmployeeId());
                                        assignment.setUserId(prof.getId());
                                        // The assignee is the employee id, the same value as
                                        // setEmployeeId above.
                                        assignment.setAssignee(prof.getEmployeeId());
                                        listAddHoc.add(assignment);
                                    }

                                    // The whole list is sent in a single call together with the
                                    // requester. The fragment is handed to the service as well.
                                    AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), CreateAdHocEventAssignmentFragment.this);
                                    service.insertAddHocAssignment(listAddHoc, requester);
                                } else
                                    Toast.makeText(getContext(), "Tidak ada koneksi untuk melakukan transaksi", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getContext(), "Daftar pegawai tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getContext(), "Waktu kerja tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getContext(), "Alamat tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "Pelanggan tidak boleh kosong", Toast.LENGTH_SHORT).show();

            }
        });

        // Employees chosen before a trip to the location screen come back from the singleton.
        listData = AddHocEventSingleton.getInstance().getListUser();
        // Fills the list from the restored employees, so a rebuilt view shows the people chosen
        // before leaving.
        generateData();
        return rootView;
    }

    /**
     * Redraws the whole list: the adapter is cleared, the current listData is added back in order,
     * and the adapter is notified.
     */
    public void generateData(){
        mAdapter.clearApplications();
        mAdapter.addActivity(listData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Not used for the date: the picker above is given its own listener, which stores the date and
     * opens the time pickers.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Not used for the times: both time pickers are given their own listeners, which store the
     * values and update the label.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }

    /**
     * The singleton is emptied after the base back navigation, so the next visit to this screen
     * starts with an empty form.
     */
    @Override
    public void backAction() {
        super.backAction();
        AddHocEventSingleton.getInstance().clear();
    }

    /**
     * The object is unboxed to an int, so remove(int) deletes by index rather than by value. An
     * index outside the list throws IndexOutOfBoundsException. The list is redrawn and the
     * shortened list is stored back in the singleton.
     */
    @Override
    public void actionForListAdapter(Object object) {
        int position = (Integer)object;
        listData.remove( position);
        generateData();
        AddHocEventSingleton.getInstance().setListUser( listData);
    }
}
