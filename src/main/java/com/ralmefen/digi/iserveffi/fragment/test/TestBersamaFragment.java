/*
 * Builds a request form that shows the employee's profile from shared preferences and fills a
 * request-type spinner from locally stored global types. It lets the user collect distinct dates
 * with a date picker, then sends those dates with a remark through AttendanceService. The list of
 * date keys is the shared state: the picker callback adds to it, delete removes from it, and
 * generateData copies it into the RecyclerView adapter after each change. The save handler turns
 * each key into a full-day detail entry. onCreateView must run before generateData or delete,
 * because it creates the adapter they use.
 */
package com.ralmefen.digi.iserveffi.fragment.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.approval.AddLeaveDateListAdapter;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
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
import java.util.Locale;

public class TestBersamaFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Taken from the toolbar singleton when the fragment object is built, not when its view is
     * created.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private Switch switchTime;
    private LinearLayout linearLayoutTimeFrom;
    private TextView o3TimeFrom;
    private LinearLayout linearLayoutTimeTo;
    private TextView o3TimeTo;
    /**
     * Filled only by mappingGlobalType with entries whose category matches the reason category.
     */
    private List<GlobalTypeEntity> listReason = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * Created along with the fragment; the save handler builds a fresh O3RequestDTO instead.
     */
    private O3InsertRequest request = new O3InsertRequest();
    private TextView o3Reason;
    private TextView o3Remark;
    private Button o3SaveButton;
    /**
     * Default state for the time switch field.
     */
    private boolean switchChecked = false;
    private RecyclerView mRecyclerView;
    private AddLeaveDateListAdapter mAdapter;
    /**
     * Selected days as "day-month-year" keys built from unpadded numbers, for example "5-3-"
     * followed by the full year. The picker callback keeps the keys unique, so at most one entry
     * exists per calendar day.
     */
    private List<String> date = new ArrayList<>();
    /**
     * Spinner labels, kept in the same order as listType so a label can be matched back to its
     * entity by name.
     */
    private List<String> reason = new ArrayList<>();
    private TextView leaveRequestName;
    private TextView leaveRequestNPK;
    private TextView leaveRequestCompany;
    private TextView leaveRequestCustomer;
    private TextView leaveRequestSite;
    private Spinner requestType;

    /**
     * Global types of category "REQUEST_TYPE"; the save handler looks up the selected spinner
     * label here to find the type id.
     */
    List<GlobalTypeEntity> listType = new ArrayList<>();

    /**
     * Passes page id 1, the title, the back-arrow flag and HomeFragment as the back target to the
     * FragmentPage base.
     */
    public TestBersamaFragment() {
        super();
        super.setFragmentId(1);
        super.setTitlePage("TEST ");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating through a clone of the inflater bound to this themed context applies
        // AppTheme_iserve_application to the layout, whatever theme the activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // Profile values are stored in the private "iServePreferences" file; the save handler
        // reads from the same file again.
        prefs = getContext().getSharedPreferences("iServePreferences", getContext().MODE_PRIVATE);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        final View rootView = localInflater.inflate(R.layout.fragment_out_of_office, container, false);

        leaveRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        leaveRequestNPK = (TextView) rootView.findViewById(R.id.leave_request_balance_npk);
        leaveRequestCustomer = (TextView) rootView.findViewById(R.id.leave_request_balance_customer);
        leaveRequestSite = (TextView) rootView.findViewById(R.id.leave_request_balance_site);
        requestType = (Spinner) rootView.findViewById(R.id.spinner_leave_request_type);

        leaveRequestCompany = (TextView) rootView.findViewById(R.id.leave_request_balance_company);

        // Any missing key falls back to "" or "-", so the labels below never receive null.
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");
        String siteName = prefs.getString("profile_site_name", "-");
        String siteId = prefs.getString("profile_site_id", "-");
        String companyId = prefs.getString("profile_company_id", "-");
        String companyName = prefs.getString("profile_company_name", "-");
        String customerId = prefs.getString("profile_customer_id", "-");
        String customerName = prefs.getString("profile_customer_name", "-");
        String employeeId = prefs.getString("third_party_employee_id", "");

        GlobalTypeSQLService service1 = new GlobalTypeSQLService();

        // If the SQLite lookup throws, the error is logged and listType stays at its initial empty
        // list, so the spinner shows no items.
        try {
            listType = service1.getDataPerCategory("REQUEST_TYPE");
        } catch (Exception e) {
            Log.d("DEBUG", "ERROR: " + e.getMessage(), e);
        }
        Log.d("DEBUG", "LEAVE REQUEST FRAGE: " + listType.size());

        // Every branch leaves reason as a new list; it gets one label per type, in query order,
        // only when types exist.
        if (listType != null) {
            if (listType.size() > 0) {
                reason = new ArrayList<String>();
                for (GlobalTypeEntity ent : listType) {
                    reason.add(ent.getName());
                }
            } else {
                reason = new ArrayList<String>();
            }
        } else {
            reason = new ArrayList<String>();
        }



        /** setting spinner */
        ArrayAdapter<String> adapterSpinner =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, reason);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        requestType.setAdapter(adapterSpinner);
        // Preselects the first type; with an empty list the spinner has nothing to select.
        requestType.setSelection(0);
        leaveRequestName.setText(name);
        leaveRequestNPK.setText(npk);
        leaveRequestCompany.setText(companyName);
        leaveRequestCustomer.setText(customerName);
        leaveRequestSite.setText(siteName);

        o3Remark = (TextView) rootView.findViewById(R.id.o3_insert_remark);

        o3SaveButton = (Button) rootView.findViewById(R.id.o3_insert_save_button);

        /** recyclerview setting **/

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        // Vertical list, not reversed, so dates appear in the order they were added.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /** inisialisasi adapter recyclerview **/

        mAdapter = new AddLeaveDateListAdapter(new ArrayList<String>(), R.layout.recyclerview_for_template_one, TestBersamaFragment.this);
        mRecyclerView.setAdapter(mAdapter);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_leave_add_date);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button));

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The dialog opens on today's date.
                final Calendar now = Calendar.getInstance();
                final DatePickerDialog dpd = DatePickerDialog.newInstance(
                        TestBersamaFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setThemeDark(false);

                // This anonymous listener receives the picked date in place of the fragment's own
                // onDateSet, which was passed to newInstance above.
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The picker gives a zero-based month, so day 5 with month index 2 becomes
                        // the key "5-3-" plus the year.
                        month += 1;
                        if (date.size() > 0) {
                            String tanggal = day + "-" + month + "-" + year;

                            int isNew = 1;
                            // Compares the new key with every stored key, ignoring case, and stops
                            // at the first match; a match leaves the list unchanged and shows a
                            // toast.
                            for (String tgl : date) {
                                if (tgl.equalsIgnoreCase(tanggal)) {
                                    isNew = 0;
                                    break;
                                }
                            }

                            if (isNew == 1) {
                                date.add(day + "-" + month + "-" + year);
                            } else {
                                Toast.makeText(getContext(), "Tanggal pengajuan sudah ditambahkan", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            date.add(day + "-" + month + "-" + year);
                        }
                        // Runs on both paths, so the adapter is redrawn even when a duplicate was
                        // rejected.
                        generateData();
                        dpd.dismiss();
                    }
                });


                dpd.show(getActivity().getFragmentManager(), "datePicker");

            }
        });

        o3SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns the field's text into a String, so the remark is never null
                // here.
                String remark = String.valueOf(o3Remark.getText());
                // The checks run in a fixed order: at least one date, then a non-empty remark,
                // then connectivity. Only the first failed check shows its toast.
                if (date.size() > 0) {
                    if (remark != null && remark != "" && !remark.isEmpty()) {
                        if (ConnectionUtil.checkConnection(getContext())) {
                            AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), TestBersamaFragment.this);
                            O3RequestDTO o3 = new O3RequestDTO();

                            // Profile values are read again at click time, so the request uses
                            // whatever the preferences hold at that moment; "staff_id" supplies
                            // the user id.
                            String npk = prefs.getString("profile_npk", "");
                            String name = prefs.getString("profile_name", "");
                            String site = prefs.getString("profile_site_name", "-");
                            String company = prefs.getString("profile_company_name", "-");
                            String employeeId = prefs.getString("third_party_employee_id", "");
                            String siteId = prefs.getString("profile_site_id", "-");
                            String companyId = prefs.getString("profile_company_id", "-");
                            String userId = prefs.getString("staff_id", "-");
                            String customerId = prefs.getString("profile_customer_id", "-");
                            String customerName = prefs.getString("profile_customer_name", "-");

                            o3.setName(name);
                            o3.setCustomerId(customerId);
                            o3.setNpk(npk);
                            o3.setCustomerName(customerName);

                            o3.setCompanyId(companyId);
                            o3.setCompanyName(company);
                            o3.setSiteName(site);
                            o3.setSiteId(siteId);

                            String reqType = "";
                            // Uses the type id of the first entity whose name equals the selected
                            // label, ignoring case. If nothing matches, reqType stays "" and is
                            // sent as an empty type.
                            if (listType.size() > 0) {
                                for (GlobalTypeEntity ent : listType) {
                                    if (ent.getName().equalsIgnoreCase(requestType.getSelectedItem().toString())) {
                                        reqType = ent.getTypeId();
                                        break;
                                    }
                                }
                            }


                            // Uses the default locale and time zone. It reads the clock separately
                            // from the millisecond value set below.
                            SimpleDateFormat format3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss z");

                            String reqDateTxt = format3.format(new Date());

                            o3.setRequestDate(System.currentTimeMillis());
                            o3.setRequestDateString(reqDateTxt);
                            o3.setRemark(String.valueOf(o3Remark.getText()));
                            o3.setRequestType(reqType);
                            o3.setThirdEmployeeId(employeeId);
                            o3.setUserId(userId);

                            double lng = 0;
                            double lat = 0;
                            Geocoder geocoder = null;
                            // Location is optional: the coordinates and the address text are set
                            // only when a last known network location exists.
                            LocationManager mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            try {
                                Location location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                // no last known location: send the request without coordinates
                                if (location != null) {
                                    lng = location.getLongitude();
                                    lat = location.getLatitude();
                                    o3.setLatitude(location.getLatitude());
                                    o3.setLongitude(location.getLongitude());

                                    // Geocoding is tried only while connected. Any exception,
                                    // including an empty result list when reading index 0, is
                                    // caught, and the request location is left unset.
                                    if (ConnectionUtil.checkConnection(getContext())) {
                                        geocoder = new Geocoder(getContext(), Locale.getDefault());
                                        try {
                                            // Asks for at most one address for the coordinates and
                                            // joins its address line, locality and admin area with
                                            // ", ".
                                            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                                            String address = addresses.get(0).getAddressLine(0);
                                            String city = addresses.get(0).getLocality();
                                            String state = addresses.get(0).getAdminArea();
                                            String country = addresses.get(0).getCountryName();
                                            String postalCode = addresses.get(0).getPostalCode();
                                            String knownName = addresses.get(0).getFeatureName();

                                            String alamat = address + ", " + city + ", " + state;
                                            o3.setRequestLocation(alamat);

                                        } catch (Exception e) {

                                        }
                                    }
                                }


                            } catch (SecurityException e) {

                            }

                            /** kirim request ke IW **/
                            if (date.size() > 0) {
                                // format1 parses the stored keys; the single "M" and numeric day
                                // accept the unpadded values the picker callback writes. format2
                                // renders a two-digit day, short month name and two-digit year in
                                // the default locale.
                                SimpleDateFormat format1 = new SimpleDateFormat("dd-M-yyyy");
                                SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yy");
                                for (String idx : date) {

                                    // Each date key becomes its own detail entry, marked as a full
                                    // day with "Y".
                                    O3RequestDetailDTO dtel = new O3RequestDetailDTO();

                                    dtel.setFullDay("Y");

                                    Date time = null;
                                    try {
                                        // If a key cannot be parsed, the detail falls back to the
                                        // current time instead of dropping the date.
                                        time = format1.parse(idx);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        time = new Date();
                                    }

                                    dtel.setO3date(time.getTime());
                                    dtel.setO3DateText(format2.format(time));

                                    o3.getDetails().add(dtel);
                                }

                                // Sends a single request with one detail per stored date, in list
                                // order. The fragment itself is passed along with the DTO.
                                service.insertO3Request(o3, TestBersamaFragment.this);

                            }

                        } else {
                            // Both toasts are queued, so the offline notice is shown first and the
                            // request to check the connection follows.
                            Toast.makeText(getContext(), "Anda berada dalam mode offline", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getContext(), "Mohon cek koneksi anda", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Keterangan cuti/ijin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Tanggal cuti/ijin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Every view and listener above is bound to this root, which is handed back to the
        // fragment framework.
        return rootView;
    }

    /**
     * Rebuilds the adapter from the whole date list on every call, not by adding or removing
     * single items. Only the order of the date list matters; the adapter's previous contents are
     * discarded.
     */
    public void generateData() {
        mAdapter.clearApplications();
        mAdapter.addListData(date);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The String argument is a date key, not an index: List.remove(Object) drops the first equal
     * entry, then the list is redrawn. A key that is not present leaves the list unchanged.
     */
    public void delete(String position) {
        date.remove(position);
        generateData();
    }

    /**
     * Appends every entry whose category equals "O3_REASON_CATEGORY", ignoring case. A null or
     * empty list adds nothing, and calling it again with the same list appends the entries again.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (GlobalTypeEntity gt : list) {
                    if (gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY")) {
                        this.listReason.add(gt);
                    }
                }
            }
        }
    }

    /**
     * Zero-pads each field to two digits, so 9:05:00 becomes "09h05m00s" in the local message.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String time = "You picked the following time: " + hourString + "h" + minuteString + "m" + secondString + "s";
    }

    /**
     * The add button's dialog replaces this listener with its own, so dates picked there never
     * reach this method.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
    }
}
