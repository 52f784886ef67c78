/*
 * Builds the screen for creating an accidental ad hoc assignment. The user picks a customer
 * company, one of that company's work locations, a date with start and end times, and a list of
 * employees. The save button then turns each employee into an AddHocAssignment and passes the
 * whole list to AttendanceService. The customer, work location and employee fields are
 * autocomplete boxes: their text watchers call Retrofit services on a new thread and refill their
 * adapters on the main thread. Choosing a work location triggers a second call for the location
 * mapping, whose coordinates and radius are stored and required at save time. The company,
 * employee list, date and times are also written to AddHocEventSingleton, which is read back when
 * the view is built and cleared by backAction.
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
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.AddEmployeeAutoCompleteListAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.MasterDataCompanyAutocompleteAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchEmployeeAdapterForAddHocEvent;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete.SearchWorklocationAdapter;
import com.ralmefen.digi.iserveffi.entity.VwMasterDataCompany;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.Mapping;
import com.ralmefen.digi.iserveffi.entity.dto.SearchWorklocationDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.dto.Worklocation;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.MappingLocationRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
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
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements both picker listener interfaces so the fragment can be passed to
 * DatePickerDialog.newInstance and TimePickerDialog.newInstance. Each dialog is then given an
 * anonymous listener that does the real work, which is why the overrides below are empty.
 */
public class CreateAdHocAccidentalAssignmentFragment extends FragmentPage  implements
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Declared as plain ArrayAdapter, but the code casts it to
     * MasterDataCompanyAutocompleteAdapter to read the selected company. It must keep holding that
     * subclass or those casts throw ClassCastException.
     */
    private ArrayAdapter<String> adapterCustomer;
    /**
     * Cast to SearchWorklocationAdapter wherever the selected Worklocation or the full result list
     * is needed, so it must stay that subclass.
     */
    private ArrayAdapter<String> adapterWorklocation;
    /**
     * Stays null until the employee dialog is first opened, and is replaced by a new
     * SearchEmployeeAdapterForAddHocEvent each time the dialog opens.
     */
    private ArrayAdapter<String> adapterEmployee;
    /**
     * Shows the employees chosen so far; generateData fills it from listData.
     */
    private RecyclerView mRecyclerView;
    /**
     * Gets its rows from listData through generateData; it is never filled directly from a network
     * response.
     */
    private AddEmployeeAutoCompleteListAdapter mAdapter;

    /**
     * Set only by a successful mapping response and used to build the coordinate label. Save reads
     * the coordinates from mapping instead.
     */
    private double latitude;

    /**
     * Stays null until a mapping response arrives with status true and a non-empty id. It is reset
     * to null whenever the customer text changes. Save stops with a toast while it is null, so a
     * customer and a configured work location must both be chosen before saving.
     */
    private Mapping mapping;

    /**
     * Set together with latitude from the same mapping response and only shown in the coordinate
     * label.
     */
    private double longitude;
    /**
     * Holds the chosen employees in the order they were added. The dialog rejects an id already
     * present, and the list is handed to the singleton after every add or remove.
     */
    private List<VwUserProfiles> listData = new ArrayList<>();
    /**
     * Holds the company search in flight. onTextChanged unsubscribes it before starting a new one,
     * so a slower, older response cannot overwrite newer suggestions.
     */
    private Subscription companySearchSubscription;

    /**
     * Configures the page through the FragmentPage setters: fragment id, back-arrow mode, title,
     * and AssignmentMenuFragment as the page to return to on back.
     */
    public CreateAdHocAccidentalAssignmentFragment() {
        super.setFragmentId(10021);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Accidental");
        super.setBackFragment(new AssignmentMenuFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the themed layout and wires every control: two autocomplete watchers, the employee
     * list and its add button, the date and time picker chain, and the save button. It finishes
     * with generateData so employees already in listData appear in the list straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // Cloning the inflater with the theme wrapper makes every view in this layout use
        // AppTheme_iserve_application, whatever theme the host activity has.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_create_ad_hoc_accidental_assignment, container, false);

        final TextView addressTextView = (TextView) rootView.findViewById(R.id.worklocation_address);
        final TextView latLongTextView = (TextView) rootView.findViewById(R.id.worklocation_lat_long);

        final AutoCompleteTextView autoCompleteWorklocation = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_worklocation);


        // The adapter starts with no suggestions and is given the text view itself. Suggestions
        // only arrive through the search in onTextChanged below.
        adapterWorklocation = new SearchWorklocationAdapter(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoCompleteWorklocation);
        autoCompleteWorklocation.setAdapter(adapterWorklocation);
        autoCompleteWorklocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("DEBUG", "WORKLOCATION: " + s);
                int curss = start;
                Log.d("DEBUG", "WORKLOCATION cursor: " + curss);
                // Keeps the index inside the text. For example, start 5 on a five-character text
                // becomes 4; on empty text the index becomes -1.
                if (curss>= s.length()) {
                    curss = s.length() - 1;
                }
                Log.d("DEBUG", "WORKLOCATION cursor 2: " + curss);
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("DEBUG", "WORKLOCATION: " + token);


                // Builds the base URL from the server address saved under "ipServer" in the
                // "iServePreferences" preferences. It appends a colon, the integration module port
                // and a trailing slash, so Retrofit can resolve relative paths against it.
                String ipServerFinal = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://app-server.example");
                ipServerFinal += ":" + GlobalType.PORT_MODULE_INTEGRATION + "/";
                Log.d("DEBUG", "WORKLOCATION: " + ipServerFinal);

                // Work locations are searched within one company, so the id of the currently
                // selected customer goes into the request below.
                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).getSelected();
                Log.d("DEBUG", "WORKLOCATION COMPANY 1: ");
                if (company != null) {
                    Log.d("DEBUG", "WORKLOCATION COMPANY 2: ");
                    if (company.getCompanyId() != "" && company.getCompanyId() != null) {
                        Log.d("DEBUG", "WORKLOCATION COMPANY 3: ");
                        MasterDataManagementService userManagementService = ServiceFactory.createRetrofitService(MasterDataManagementService.class, ipServerFinal);
                        SearchWorklocationDTO dto = new SearchWorklocationDTO();
                        dto.setCompanyId(company.getCompanyId());
                        dto.setWorklocationName(token);
                        userManagementService.searchWorklocation("000", "000", "000", dto)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponseList<Worklocation>>() {
                                    @Override
                                    public JSONResponseList<Worklocation> call(Throwable throwable) {
                                        Log.d("DEBUG", "ERROR WORKLOCATION: " + throwable.getMessage(), throwable);

                                        JSONResponseList<Worklocation> response = new JSONResponseList<>();
                                        response.setStatus(false);
                                        response.setDescription("");
                                        response.setResult(new ArrayList<Worklocation>());

                                        return response;
                                    }
                                })
                                .subscribe(new Subscriber<JSONResponseList<Worklocation>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(JSONResponseList<Worklocation> response) {

                                        // Builds the display strings from getWorklocatioName in
                                        // the same order as the Worklocation list handed to
                                        // setListWorklocation, so the text shown and the objects
                                        // behind it line up.
                                        List<String> suggest = new ArrayList<>();
                                        if(response.getResult().size() > 0){
                                            for(Worklocation data : response.getResult()){
                                                suggest.add(data.getWorklocatioName());
                                            }
                                        }
                                        Log.d("DEBUG", "SUGGEST WORKLOCATION" + suggest.size());
                                        // Clearing first replaces the old suggestions completely;
                                        // with an empty result the list ends up empty.
                                        adapterWorklocation.clear();
                                        adapterWorklocation.addAll(suggest);
                                        ((SearchWorklocationAdapter) adapterWorklocation).setListWorklocation(response.getResult());
                                        adapterWorklocation.notifyDataSetChanged();
                                        Log.d("DEBUG", "SUGGEST OKE WORKLOCATION");
                                    }
                                });
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                Worklocation worklocation = ((SearchWorklocationAdapter) adapterWorklocation).getSelectedWorklocation();

                if (worklocation != null) {
                    if (worklocation.getWorklocationCode() != null && worklocation.getWorklocationCode() != "") {
                        addressTextView.setText(worklocation.getWorklocation_address());
                        // setting mapping
                        Log.d("DEBUG", "WORKLOCATION LAT LONG 1: ");

                        // The mapping lookup goes to the assignment module port, not the
                        // integration port used for the searches.
                        String ipServerFinal = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://app-server.example");
                        ipServerFinal += ":" + GlobalType.PORT_MODULE_ASSIGNMENT + "/";
                        Log.d("DEBUG", "LAT LONG: " + ipServerFinal);

                        AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, ipServerFinal);

                        // Identifies the location by customer and site: the selected company id
                        // becomes the customer id, and the work location code becomes the site id.
                        MappingLocationRequest request = new MappingLocationRequest();

                        VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).getSelected();
                        Log.d("DEBUG", "DEBG COMPANY ID: " + company.getCompanyId());
                        Log.d("DEBUG", "DEBG worklocation.getWorklocationCode(): " + worklocation.getWorklocationCode());

                        request.setCustomerId(company.getCompanyId());
                        request.setSiteId(worklocation.getWorklocationCode());

                        Log.d("DEBUG", "WORKLOCATION LAT LONG 2: ");

                        service.getCompanyMappingLocation("000", "000", "000",request)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Func1<Throwable, JSONResponse<Mapping>>() {
                                    @Override
                                    public JSONResponse<Mapping> call(Throwable throwable) {
                                        Log.d("DEBUG", "ERROROR");
                                        Log.e("ERROR", "LAT LONG ERROR: " + throwable.getMessage(), throwable);
                                        JSONResponse<Mapping> response = new JSONResponse<Mapping>();
                                        response.setResult(new Mapping());
                                        response.setDescription(throwable.getMessage());
                                        response.setStatus(false);
                                        return response;
                                    }
                                }).subscribe(new Subscriber<JSONResponse<Mapping>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(JSONResponse<Mapping> response) {
                                Log.d("DEBUG", "response.isStatus(): " + response.isStatus());
                                if (response.isStatus()) {
                                    Log.d("DEBUG", "response.isStatus(): " + response.isStatus());
                                    if (response.getResult() != null) {
                                        Log.d("DEBUG", "response.isStatus(): " + response.getResult().getId());
                                        if (response.getResult().getId() != null && response.getResult().getId() != "") {
                                            latitude = response.getResult().getLotitude();
                                            longitude = response.getResult().getLongitude();
                                            // Shows the pair joined by a comma and a space; for
                                            // example, latitude -6.2 and longitude 106.8 give
                                            // "-6.2, 106.8".
                                            latLongTextView.setText(latitude + ", " + longitude);
                                            mapping = response.getResult();


                                        } else {
                                            latLongTextView.setText("-");
                                            Toast.makeText(getContext(), "Latitude dan longitude belum terkonfigurasi untuk lokasi kerja ini", Toast.LENGTH_SHORT).show();
                                            Log.d("DEBUG", "LAT LONG: tidak ditemukan di server 3");

                                        }
                                    } else {
                                        latLongTextView.setText("-");
                                        Log.d("DEBUG", "LAT LONG: tidak ditemukan di server 2");
                                        Toast.makeText(getContext(), "Latitude dan longitude belum terkonfigurasi untuk lokasi kerja ini", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    latLongTextView.setText("-");
                                    Log.d("DEBUG", "LAT LONG: tidak ditemukan di server 1: " + response.getDescription());
                                    Toast.makeText(getContext(), "Latitude dan longitude belum terkonfigurasi untuk lokasi kerja ini", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // end mapping
                    } else {
                        addressTextView.setText("-");

                    }

                }
            }
        });


        // The customer box is set up after the work location box, but both watchers only run on
        // later edits, so each can reach the other's adapter.
        AutoCompleteTextView autoCompleteCompany = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_customer);
        adapterCustomer =
                new MasterDataCompanyAutocompleteAdapter(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoCompleteCompany);
        autoCompleteCompany.setAdapter(adapterCustomer);
        // Prefills the customer name from the singleton, which must already hold a company because
        // getCompanyName is called on it directly. The watcher is added only after this setText,
        // so the prefill starts no search and does not clear the work location fields.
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
                if (cursor >= s.length()) {
                    cursor = s.length() - 1;
                }
                Log.d("DEBUG", "COMPANY cursor 2: " + cursor);
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("DEBUG", "COMPANY: " + token);


                String ipServerFinal = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://app-server.example");
                ipServerFinal += ":" + GlobalType.PORT_MODULE_INTEGRATION + "/";
                Log.d("DEBUG", "COMPANY: " + ipServerFinal);

                MasterDataManagementService userManagementService = ServiceFactory.createRetrofitService(MasterDataManagementService.class, ipServerFinal);
                // The earlier search is cancelled, so only the response for the latest text fills
                // the suggestions.
                if (companySearchSubscription != null) {
                    companySearchSubscription.unsubscribe();
                }
                // A failure becomes a response with status true and an empty list, so the
                // suggestions simply empty out. The cancellable subscription is kept in
                // companySearchSubscription.
                companySearchSubscription = userManagementService.searchCompany("000", "000", "000", token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<VwMasterDataCompany>>() {
                            @Override
                            public JSONResponseList<VwMasterDataCompany> call(Throwable throwable) {
                                Log.d("DEBUG", "T: " + throwable.getMessage(), throwable);
                                JSONResponseList<VwMasterDataCompany> response = new JSONResponseList<VwMasterDataCompany>();
                                response.setStatus(true);
                                response.setResult(new ArrayList<VwMasterDataCompany>());
                                return response;
                            }
                        }).subscribe(new Subscriber<JSONResponseList<VwMasterDataCompany>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<VwMasterDataCompany> response) {

                        Log.d("DEBUG", "AUTO COMPLETE COMPANY: " + response.isStatus());
                        Log.d("DEBUG", "AUTO COMPLETE data COMPANY: " + response.getResult().size());

                        List<String> suggest = new ArrayList<>();
                        if (response.getResult().size() > 0) {
                            for (VwMasterDataCompany data : response.getResult()) {
                                suggest.add(data.getCompanyName());
                            }
                        }

                        Log.d("DEBUG", "SUGGEST COMPANY" + suggest.size());
                        // Replaces the name list, then passes the full VwMasterDataCompany list in
                        // the same order so the adapter can map a chosen name back to its company.
                        adapterCustomer.clear();
                        adapterCustomer.addAll(suggest);
                        ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).setData(response.getResult());

                        adapterCustomer.notifyDataSetChanged();


                        Log.d("DEBUG", "SUGGEST OKE COMPANY");
                    }
                });
            }
            @Override
            public void afterTextChanged(Editable s) {
                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).getSelected();
                if (company != null && company.getCompanyName() != null && company.getCompanyName() != "") {
                    AddHocEventSingleton.getInstance().setMasterDataCompany(company);

                }

                autoCompleteWorklocation.setText("");
                addressTextView.setText("");
                latLongTextView.setText("-");
                // Because mapping goes back to null, save refuses until a location of the new
                // customer is chosen and its mapping loads.
                mapping = null;
                ((SearchWorklocationAdapter) adapterWorklocation).setSelectedWorklocation(null);

            }
        });

        // recyclerfor empatoyee;




        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        // Lays the chosen employees out as a vertical, non-reversed list.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list and receives the fragment itself; actionForListAdapter takes a
        // row position as its Object argument.
        mAdapter = new AddEmployeeAutoCompleteListAdapter(
                new ArrayList<VwUserProfiles>(),R.layout.recyclerview_for_template_one_with_autocomplete,this);

        mRecyclerView.setAdapter(mAdapter);


        FloatingActionButton myFab = (FloatingActionButton) rootView.findViewById(R.id.fab_leave_add_employee);
        // Saves the currently selected customer to the singleton, then opens a dialog with an
        // employee autocomplete. Pressing its positive button adds the chosen employee to listData
        // unless that employee is already there.
        myFab.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {


            VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).getSelected();
            if (company != null && company.getCompanyName() != null && company.getCompanyName() != "") {
                AddHocEventSingleton.getInstance().setMasterDataCompany(company);

            }


                    MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                            .title("Cari Pegawai")
                            .titleColor(ContextCompat.getColor(getContext(), R.color.color_button))
                            .customView(R.layout.fragment_add_employee, true)
                            .positiveText("SIMPAN")
                            .positiveColor(ContextCompat.getColor(getContext(),R.color.color_button))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                  // The instanceof test is also false while adapterEmployee is
                                  // still null, so pressing the button with no search done adds
                                  // nothing.
                                  if(adapterEmployee instanceof  SearchEmployeeAdapterForAddHocEvent){
                                      VwUserProfiles profiles = ((SearchEmployeeAdapterForAddHocEvent) adapterEmployee).getProfiles();
                                      // Only a profile with a non-empty id can be added, because
                                      // duplicates are detected by id.
                                      if(profiles != null && profiles.getId() != null && profiles.getId() != ""){

                                          boolean insert = true;
                                          // Duplicate check by id, ignoring case: an existing
                                          // "AB12" blocks adding "ab12", and the toast is shown
                                          // instead.
                                          if(listData.size() > 0){
                                              for(VwUserProfiles prof : listData){
                                                  if(prof.getId().equalsIgnoreCase(profiles.getId())){
                                                      insert = false;
                                                      break;
                                                  }
                                              }
                                          }

                                          if(insert == true){
                                              // insert data
                                              Log.d("DEBUG","DATA: " + profiles.getName());
                                              // Adds the profile, hands the list to the singleton,
                                              // then rebuilds the rows so the new employee shows
                                              // up at the end.
                                              listData.add(profiles);
                                              AddHocEventSingleton.getInstance().setListUser(listData);

                                              generateData();
                                          }else{
                                              Toast.makeText(
                                                      getContext(),
                                                      "Data pegawai sudah ditambahkan",
                                                      Toast.LENGTH_SHORT).show();

                                          }


                                      }

                                  }
                                }
                            })
                            .show();

                    // The custom view exists only after show() has built the dialog, so the
                    // autocomplete is looked up afterwards. The new adapter replaces the previous
                    // dialog's one, and onPositive reads the selection from this latest adapter.
                    AutoCompleteTextView autoComplete = (AutoCompleteTextView) dialog.getCustomView().findViewById(R.id.autocomplete_employee);

                    adapterEmployee =
                            new SearchEmployeeAdapterForAddHocEvent(getContext(), R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoComplete);

                    autoComplete.setAdapter(adapterEmployee);

                    // The preferences object is fetched once per dialog; the server address itself
                    // is read from it again on every keystroke.
                    SharedPreferences prefs3 = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                    autoComplete.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Log.d("DEBUG","TOKEN: "+s);
                            int cursors = start;
                            Log.d("DEBUG","TOKEN cursor: "+cursors);
                            if (cursors >= s.length()) {
                                cursors = s.length() - 1;
                            }
                            Log.d("DEBUG","TOKEN cursor 2: "+cursors);
                            String token = AutoCompleteUtil.getToken(s, start);
                            Log.d("DEBUG","TOKEN: "+token);


                            String ipServerFinal = prefs3.getString("ipServer", "http://app-server.example");
                            ipServerFinal += ":" + GlobalType.PORT_MODULE_USER_MANAGEMENT + "/";
                            Log.d("DEBUG","TOKEN: "+ipServerFinal);

                            UserManagementService userManagementService = ServiceFactory.createRetrofitService(UserManagementService.class, ipServerFinal);
                            userManagementService.searchEmployee("000", "000", "000", token)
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
                                    }).subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(JSONResponseList<VwUserProfiles> response) {

                                    Log.d("DEBUG","AUTO COMPLETE: "+response.isStatus());
                                    Log.d("DEBUG","AUTO COMPLETE data: "+response.getResult().size());

                                    List<String> suggest = new ArrayList<>();
                                    if(response.getResult().size() > 0){
                                        for(VwUserProfiles data : response.getResult()){
                                            // Each suggestion is the username and the name joined
                                            // by " - ". The profiles are passed to setProfiles in
                                            // the same order, so the chosen line maps back to its
                                            // profile.
                                            suggest.add(data.getUsername()+" - " + data.getName());
                                        }
                                    }

                                    Log.d("DEBUG","SUGGEST " + suggest.size());
                                    adapterEmployee.clear();
                                    adapterEmployee.addAll(suggest);
                                    ((SearchEmployeeAdapterForAddHocEvent) adapterEmployee).setProfiles(response.getResult());

                                    adapterEmployee.notifyDataSetChanged();
                                    Log.d("DEBUG","SUGGEST OKE");


                                }
                            });

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                }


            });

// Rebuilds the work time label from the singleton when a date is stored: the stored date string, a
// space, then start and end time joined by "-". Otherwise the label shows "-".
String textTime = "-";
        if(AddHocEventSingleton.getInstance().getDate() != null && AddHocEventSingleton.getInstance().getDate() != ""){
            textTime = AddHocEventSingleton.getInstance().getDate() + " " + AddHocEventSingleton.getInstance().getStartTime() +"-"+ AddHocEventSingleton.getInstance().getEndTime();
        }




        final TextView workTime = (TextView) rootView.findViewById(R.id.spinner_add_hoc_event_time);
        workTime.setText(textTime);
        workTime.setOnClickListener(new View.OnClickListener() {
            // Opens a chain of three pickers: date, then start time, then end time. Each step
            // writes its value to the singleton, and only the last step updates the label.
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        CreateAdHocAccidentalAssignmentFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so it is raised by one. Day 5 with
                        // month index 2 is stored unpadded as "5-3-" followed by the year.
                        int a = monthOfYear;
                        a++;
                        String date = dayOfMonth + "-" + a + "-" + year;
                         AddHocEventSingleton.getInstance().setDate(date);

                        Calendar now = Calendar.getInstance();
                        // The start-time picker uses 24-hour mode and starts at the current time;
                        // it opens as soon as a date is chosen.
                        TimePickerDialog tpd = TimePickerDialog.newInstance(
                                CreateAdHocAccidentalAssignmentFragment.this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                true
                        );

                        tpd.setThemeDark(false);
                        tpd.setTitle("Jam mulai");
                        tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                                String jam = hourOfDay + "";
                                // Pads single digits so times always have two-digit parts: 8 hours
                                // and 5 minutes become "08:05".
                                if (hourOfDay < 10) {
                                    jam = "0" + hourOfDay;
                                }

                                String menit = minute + "";
                                if (minute < 10) {
                                    menit = "0" + minute;
                                }

                               AddHocEventSingleton.getInstance().setStartTime(jam+ ":"+menit);

                                // The end-time picker starts from the same time captured when the
                                // date was chosen, not the chosen start time.
                                TimePickerDialog tpd = TimePickerDialog.newInstance(
                                        CreateAdHocAccidentalAssignmentFragment.this,
                                        now.get(Calendar.HOUR_OF_DAY),
                                        now.get(Calendar.MINUTE),
                                        true
                                );

                                tpd.setThemeDark(false);
                                tpd.setTitle("Jam Berakhir");
                                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                                        String jam =  hourOfDay +"";
                                        // Same zero padding as the start time, giving the "HH:mm"
                                        // end time.
                                        if (hourOfDay < 10) {
                                            jam = "0" + hourOfDay;
                                        }

                                        String menit = minute + "";
                                        if (minute < 10) {
                                            menit = "0" + minute;
                                        }

                                        AddHocEventSingleton.getInstance().setEndTime(jam+ ":"+menit);


                                        // Parses the stored date with "dd-M-yyyy"; when parsing,
                                        // SimpleDateFormat accepts one-digit days and months for
                                        // these numeric fields. It then formats a display date
                                        // such as weekday, day, month name and year in the default
                                        // locale. It also rewrites the stored date as
                                        // "dd-MM-yyyy", so "5-3-" plus a year becomes "05-03-"
                                        // plus that year.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy");
                                        SimpleDateFormat formater = new SimpleDateFormat("dd-M-yyyy");
                                        SimpleDateFormat formater2 = new SimpleDateFormat("dd-MM-yyyy");
                                        String tanggal = "";

                                        try{
                                             String rawDate = AddHocEventSingleton.getInstance().getDate();
                                             tanggal = dateFormat.format(formater.parse(rawDate));

                                            String dateStart = AddHocEventSingleton.getInstance().getDate();
                                            dateStart = formater2.format(formater.parse(dateStart));
                                            // The zero-padded form is what the save button later
                                            // parses with "dd-MM-yyyy" to fill the assignment
                                            // date.
                                            AddHocEventSingleton.getInstance().setDate(dateStart);


                                        }catch (Exception e){

                                        }


                                       String text = tanggal +" "+AddHocEventSingleton.getInstance().getStartTime() +"-"+AddHocEventSingleton.getInstance().getEndTime() ;
                                        workTime.setText(text);

                                    }
                                });
                                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
                            }
                        });

                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");


                        // The date dialog is dismissed only after the start-time picker has been
                        // shown.
                        dpd.dismiss();
                    }
                });



                dpd.show(getActivity().getFragmentManager(), "datePicker");

            }
        });

        Button button = (Button) rootView.findViewById(R.id.ad_hoc_save_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VwMasterDataCompany company = ((MasterDataCompanyAutocompleteAdapter) adapterCustomer).getSelected();
                Worklocation worklocation = ((SearchWorklocationAdapter) adapterWorklocation).getSelectedWorklocation();

                // The customer name and id come from the singleton, which the customer watcher and
                // the add button update whenever a company is selected.
                String customer = AddHocEventSingleton.getInstance().getMasterDataCompany().getCompanyName();
                String customerId = AddHocEventSingleton.getInstance().getMasterDataCompany().getCompanyId();
                // Location and address are null when no work location is selected; the location
                // check below then rejects the save.
                String location = worklocation != null ? worklocation.getWorklocatioName() : null;
                String address = worklocation != null ? worklocation.getWorklocation_address() : null;
                String workTime = AddHocEventSingleton.getInstance().getDate();



                if(customer != null && customer != ""){
                    if(location != null && location != ""){
                        if(workTime != null && workTime != ""){
                            if(listData.size() > 0){

                                if (ConnectionUtil.checkConnection(getContext())) {
                                    //proses
                                    if (mapping == null) {
                                        Toast.makeText(
                                                getContext(),
                                                "Latitude dan longitude belum terkonfigurasi untuk lokasi kerja ini",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    List<AddHocAssignment> listAddHoc = new ArrayList<>();

                                    SharedPreferences prefs3 = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                                    // The requester is the "profile_npk" preference, or an empty
                                    // string when none is stored.
                                    String requester = prefs3.getString("profile_npk", "");
                                    // Each employee in listData becomes one assignment. The
                                    // company fields come from the employee's own profile, while
                                    // customer, location, date, times, coordinates and radius are
                                    // the same for every entry.
                                    for(VwUserProfiles prof : listData){
                                        AddHocAssignment assignment = new AddHocAssignment();
                                        assignment.setCompanyName(prof.getCompanyName());
                                        assignment.setCompanyId(prof.getCompanyId());

                                        assignment.setEndTime(AddHocEventSingleton.getInstance().getEndTime());
                                        assignment.setStartTime(AddHocEventSingleton.getInstance().getStartTime());
                                        String date = AddHocEventSingleton.getInstance().getDate();
                                        assignment.setAssignmentDateString(date);
                                        // Converts the "dd-MM-yyyy" date to milliseconds at local
                                        // midnight in the device's time zone. A date that cannot
                                        // be parsed is sent as 0 and still carries its string
                                        // form.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        try{
                                            assignment.setAssignmentDate(sdf.parse(date).getTime());

                                        }catch (Exception e){
                                            assignment.setAssignmentDate(0L);
                                        }
                                        assignment.setCustomerName(customer);
                                        assignment.setCustomerId(customerId);
                                        assignment.setWorklocationId(worklocation.getWorklocationCode());
                                        assignment.setWorklocationName(worklocation.getWorklocatioName());
                                        assignment.setAddress(worklocation.getWorklocation_address());
                                        assignment.setLongitude(mapping.getLongitude());
                                        assignment.setType("6006");
                                        // The radius is sent as the string form of the mapping's
                                        // maxradius value.
                                        assignment.setRadius(String.valueOf(mapping.getMaxradius()));
                                        assignment.setLatitude(mapping.getLotitude());
                                        assignment.setThirdPartyEmployeeId(prof.getThirdEmployeeId());
                                        assignment.setEmployeeId(prof.getEmployeeId());
                                        assignment.setUserId(prof.getId());
                                        // The assignee is the employee id taken from the same
                                        // profile.
                                        assignment.setAssignee(prof.getEmployeeId());


                                        listAddHoc.add(assignment);
                                    }

                                    // The request is sent through AttendanceService, built with
                                    // the hosting activity and this fragment; the save itself and
                                    // any reply handling happen there.
                                    AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), CreateAdHocAccidentalAssignmentFragment.this);
                                    service.insertAddHocAssignment(listAddHoc,requester);


                                    // proses end
                                }else{
                                    // tidak ada koneksi
                                    Toast.makeText(
                                            getContext(),
                                            "Tidak ada koneksi untuk melakukan transaksi",
                                            Toast.LENGTH_SHORT).show();
                                }



                            }else{
                                Toast.makeText(
                                        getContext(),
                                        "Daftar pegawai tidak boleh kosong",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(
                                    getContext(),
                                    "Waktu kerja tidak boleh kosong",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(
                                getContext(),
                                "Lokasi kerja tidak boleh kosong",
                                Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(
                            getContext(),
                            "Pelanggan tidak boleh kosong",
                            Toast.LENGTH_SHORT).show();
                }



            }
        });



        generateData();
        return rootView;
    }




    /**
     * Rebuilds the list rows from listData: clear the adapter, add the list, notify. It runs when
     * the view is created, after an employee is added and after one is removed.
     */
    public void generateData() {

        mAdapter.clearApplications();
        mAdapter.addActivity(listData);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Left empty because the date picker gets its own anonymous listener when it is shown.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Left empty because each time picker gets its own anonymous listener.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }

    @Override
    public void backAction() {
        super.backAction();
        AddHocEventSingleton.getInstance().clear();
    }

    @Override
    public void actionForListAdapter(Object object) {
        int position = (int) object;
        listData.remove(position);
        // Rebuilds the rows and hands the shortened list to the singleton, keeping both in step
        // with the screen.
        generateData();
        AddHocEventSingleton.getInstance().setListUser(listData);
    }
}
