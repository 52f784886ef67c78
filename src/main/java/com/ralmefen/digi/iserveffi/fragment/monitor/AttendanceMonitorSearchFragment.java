/*
 * Builds the service monitoring search form and turns it into a paged monitor request. The date
 * field starts at today's date and is rewritten by a date picker. The search button then calls
 * generateData, which reads the stored profile preferences and the form fields, splits the chosen
 * date into day, month and year strings, and passes a Monitor request with this fragment to
 * AttendanceService.viewMonitor. When ConnectionUtil reports no connection, only an alternative
 * layout is inflated. In that case no listeners or fields are set up, and the search button that
 * leads to generateData exists only on the connected branch whose views that method uses.
 */
package com.ralmefen.digi.iserveffi.fragment.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AttendanceMonitorSearchFragment extends FragmentPage implements DatePickerDialog.OnDateSetListener {


    private ViewPager viewPager;
    private ChangeActivityService cai = new ChangeActivityService();

    EditText editNPK;
    EditText editName;
    TextView editDate;

    private ProgressBar mProgressBar;
    int viewCount = 0;


    public AttendanceMonitorSearchFragment() {
        super.setTitlePage("Service Monitoring");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        View rootView;
        if (ConnectionUtil.checkConnection(getContext()) == true) {

            inflater = inflater.cloneInContext(contextThemeWrapper);
            rootView = inflater.inflate(R.layout.fragment_attendance_monitor_search, container, false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);
            // Hidden until a search starts; generateData makes it visible.
            mProgressBar.setVisibility(View.GONE);

            Spinner spinnerDepartment = (Spinner) rootView.findViewById(R.id.spinner_department);
            // Spinner Drop down elements
            String[] list = getResources().getStringArray(R.array.enable_next_release);
            ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);

            // Drop down layout style - list view with radio button
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinnerDepartment.setAdapter(adapterSpinner);
            // The department is fixed to the first entry of the string array and the spinner is
            // disabled; generateData never reads it, so it has no effect on the request.
            spinnerDepartment.setSelection(0);
            spinnerDepartment.setEnabled(false);


            editNPK = (EditText) rootView.findViewById(R.id.editNPK);
            editName = (EditText) rootView.findViewById(R.id.editName);
            editDate = (TextView) rootView.findViewById(R.id.editDate);
            // This display pattern must match the one generateData parses with; otherwise parsing
            // fails and the request falls back to the current date.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
            Date aada = new Date();
            editDate.setText(formatter.format(aada));
            editNPK.setText("");
            editName.setText("");


            ImageView calendarIcon = (ImageView) rootView.findViewById(R.id.calendarIcon);
            ImageView spinnerDepartmentIcon = (ImageView) rootView.findViewById(R.id.spinnerTypeIcon);

            editDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens on today's date each time, not on the date currently shown
                    // in the field.
                    Calendar now = Calendar.getInstance();
                    com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                            AttendanceMonitorSearchFragment.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );

                    dpd.setThemeDark(false);
                    // This anonymous listener is what writes the picked date back to the field;
                    // the fragment's own onDateSet body is empty.
                    dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            String dayEmpty = String.valueOf(dayOfMonth);
                            String monthEmpty = String.valueOf(monthOfYear);

                            if (dayOfMonth < 10){
                                dayEmpty = "0" + dayOfMonth;
                            }

                            if (monthOfYear < 10){
                                monthEmpty = "0" + monthOfYear;
                            }


                            Calendar cal = Calendar.getInstance();
                            // monthOfYear is zero-based like Calendar's own month field, which is
                            // also what was passed to newInstance, so month index 2 formats as Mar
                            // in an English locale.
                            cal.set(year, monthOfYear, dayOfMonth);

                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yy");
                            editDate.setText(dateFormatter.format(cal.getTime()));
                        }
                    });

                    dpd.show(getActivity().getFragmentManager(), "datePicker");

                }


            });


            calendarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the date field's click handler, so the icon and the field open the
                    // same picker.
                    editDate.performClick();
                }
            });

            spinnerDepartmentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            final Button searchButton = (Button) rootView.findViewById(R.id.search_button);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Starts the search at page 0 and then disables the button, so one tap sends
                    // one request.
                    generateData(true,0);

                    searchButton.setEnabled(false);
                }
            });

        } else {
            inflater = inflater.cloneInContext(contextThemeWrapper);
            rootView = inflater.inflate(R.layout.fragment_two, container, false);
        }
        return rootView;
    }


    public void generateData(boolean refreshLayout, int pagination){

        mProgressBar.setVisibility(View.VISIBLE);


        // Values come from the private iServePreferences store, and a missing key yields an empty
        // string. staff_id becomes the request's supervisor id.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");
        String emergencyNumber = prefs.getString("profile_company_name", "-");
        String thirdNpk = prefs.getString("third_party_employee_id", "");
        String staff_id = prefs.getString("staff_id", "");
        String dataEmployee = prefs.getString("employee_data_iserve","");

        String npkFilter = editNPK.getText().toString();

        Gson gson = new Gson();
        MDEmployeeTemplate employee = null;

        // A missing or malformed employee JSON string is swallowed and leaves employee null.
        try {
            employee = gson.fromJson(dataEmployee, MDEmployeeTemplate.class);
        }catch (Exception e){

        }

        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        Monitor requestDTO = new Monitor();

        String dateFilter = editDate.getText().toString();
        String workLocationFilter = editName.getText().toString();

        SimpleDateFormat df = new SimpleDateFormat("d");
        SimpleDateFormat df2 = new SimpleDateFormat("M");
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
        Date aa = new Date();

        // Reads back the text shown in the date field. If it cannot be parsed, aa keeps the
        // current date assigned just above.
        try{
            aa = formatter.parse(dateFilter);
        }catch (Exception e){

        }

        // The parts are not zero-padded: a field showing 05 Mar with any year gives day 5 and
        // month 3, which is one-based here, unlike the picker's zero-based month, plus a
        // four-digit year.
        String tanggal = df.format(aa);
        String bulan = df2.format(aa);
        String tahun = df3.format(aa);

        requestDTO.setTanggal(tanggal);
        requestDTO.setReportmonth(bulan);
        requestDTO.setReportyear(tahun);


        requestDTO.setSupervisorid(staff_id);
        // Asks for ten rows of the given page, sorted ascending by id.
        requestDTO.setRow(10);
        requestDTO.setPage(pagination);
        requestDTO.setSortBy("asc");
        requestDTO.setSortName("id");
        // The NPK field filters by employee id, and the name field is sent as the work location
        // name. Untouched fields go as empty strings, since onCreateView clears them.
        requestDTO.setEmployeeid(npkFilter);
        requestDTO.setWorklocationname(workLocationFilter);


        attendanceService.viewMonitor(requestDTO);


    }



    /**
     * Required by the listener interface. Date picks are handled by the anonymous listener
     * attached in onCreateView instead.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }
}
