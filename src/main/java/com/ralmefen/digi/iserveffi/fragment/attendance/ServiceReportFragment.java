/*
 * Shows the signed-in employee's unavailable days. After the view exists, the employee's npk is
 * read from the JSON stored in the "iServePreferences" shared preferences. It is sent to
 * AttendanceService together with this fragment. setUnavailableDaysCalendar takes the resulting
 * list and writes one line per day into the report text view. prefs is assigned in onCreateView,
 * and Android always runs onViewCreated after it, so prefs is set by the time it is read.
 */
package com.ralmefen.digi.iserveffi.fragment.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.UnavailableDays;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fetches the employee's unavailable days by npk, turns the answer into one Calendar per day and
 * lists those days.
 */
public class ServiceReportFragment extends FragmentPage {

    /**
     * Keeps the last non-null list given to setUnavailableDaysCalendar.
     */
    List<UnavailableDays> unavailableDaysList;
    /**
     * The same days as Calendars, in the order they arrived.
     */
    Calendar[] evCal;

    private SharedPreferences prefs;
    private String npk;

    public ServiceReportFragment() {
        super.setFragmentId(999999);
        // This second call overwrites the first, so the page id ends up as 10030.
        super.setFragmentId(10030);
        super.setChangeToArrowBack(true);
        super.setTitlePage("My Service Report");
        super.setBackFragment(new HomeFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_service_report, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception while parsing the stored employee JSON or reading its npk is swallowed.
        // The request below still goes out with whatever npk then holds.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try {
            MDEmployeeTemplate data = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            npk = data.getNpk();
        } catch (Exception e) {
        }

        // The cast requires the host activity to be an AppCompatActivity.
        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        UnavailableDays unavailableDays = new UnavailableDays();
        unavailableDays.setNpk(npk);
        attendanceService.viewUnavailableDays(unavailableDays);
    }

    /**
     * Each entry's getDates() is read as epoch milliseconds and turned into a Calendar in the
     * device's default time zone. Every day becomes one "dd-MM-yyyy" line ending in a newline, so
     * three entries give three lines and an empty list clears the text. A null list goes back
     * instead. getView() must still return the view when this runs.
     */
    public void setUnavailableDaysCalendar(List<UnavailableDays> data) {
        if (data != null) {
            this.unavailableDaysList = data;

            List<Calendar> listdt = new ArrayList<>();
            List<Long> unavailableDate = new ArrayList<>();
            for(UnavailableDays daysAvailable : data) {
                Calendar maxDate = Calendar.getInstance();
                // Epoch milliseconds become a Calendar in the default zone.
                maxDate.setTimeInMillis(daysAvailable.getDates());
                listdt.add(maxDate);

                unavailableDate.add(daysAvailable.getDates());
            }

            evCal = new Calendar[listdt.size()];
            listdt.toArray(evCal);

            String days = "";
            for (Calendar day : evCal) {
                // A new formatter is built for each day. The string grows by one day-month-year
                // line per entry.
                days += new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()) + "\n";
            }
            ((TextView) getView().findViewById(R.id.service_report_days)).setText(days);

        } else
            getActivity().onBackPressed();
    }


}
