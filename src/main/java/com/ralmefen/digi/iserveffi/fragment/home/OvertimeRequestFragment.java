/*
 * Builds an overtime entry form whose layout is inflated under the app theme, with four spinners
 * filled from string-array resources and clickable date and time rows that open Material picker
 * dialogs. The fragment is itself the date and time callback, but the date row and the start-time
 * row swap in their own anonymous listeners, and the start-time listener opens a second "end"
 * picker as soon as a start time is set. mappingGlobalType keeps only reason-category entities in
 * a list the fragment owns. The drawer toggle fetched from ToolbarSingleton is resynced each time
 * the fragment starts or resumes.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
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

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OvertimeRequestFragment extends FragmentPage implements
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener{

    /**
     * Read from the singleton once, when the fragment is constructed, so the singleton must
     * already hold the toggle by then; onStart and onResume dereference it.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private Switch switchTime;
    private TextView o3Reason, o3Remark;
    private Button o3SaveButton;
    private LinearLayout linearLayoutDate, linearLayoutTimeFrom, linearLayoutTimeTo;
    private TextView o3TimeFrom, o3TimeTo, overtimeDate;

    /**
     * Filled only by mappingGlobalType and never cleared, so each new fragment instance starts
     * with an empty list.
     */
    private List<GlobalTypeEntity> listReason = new ArrayList<>();

    private SharedPreferences prefs;

    private O3InsertRequest request = new O3InsertRequest();
    private boolean switchChecked = false;

    /**
     * Registers this page with FragmentPage: its id, its title, the arrow-back icon and a fresh
     * HomeFragment as the back target, created anew for each instance.
     */
    public OvertimeRequestFragment(){
        super.setFragmentId(10005);
        super.setTitlePage("Pengajuan Lembur");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Wrapping the activity makes every view created by the cloned inflater below take its
        // attributes from AppTheme_iserve_application, whatever theme the host activity uses.
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // Opened in private mode under the same "iServePreferences" name that
        // ScheduleFragment.generateData reads.
        prefs =getContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // inflate the layout using the cloned inflater, not default inflater
        View rootView = localInflater.inflate(R.layout.fragment_overtime_request, container, false);

        o3Remark = (TextView) rootView.findViewById(R.id.overtime_insert_remark);
        o3SaveButton = (Button) rootView.findViewById(R.id.overtime_insert_save_button);

        linearLayoutDate = (LinearLayout) rootView.findViewById(R.id.overtime_time_date_layout);
        linearLayoutTimeFrom = (LinearLayout) rootView.findViewById(R.id.overtime_time_from_layout);
        linearLayoutTimeTo = (LinearLayout) rootView.findViewById(R.id.overtime_time_to_layout);
        o3TimeFrom = (TextView) rootView.findViewById(R.id.overtime_time_from);
        o3TimeTo = (TextView) rootView.findViewById(R.id.overtime_time_to);
        overtimeDate = (TextView) rootView.findViewById(R.id.overtime_date);

        // Must run after the findViewById calls above, because it dereferences o3SaveButton and
        // the three row layouts; called any earlier, it would throw a NullPointerException.
        setOnClickListener();

       Spinner spinnerSGSchedule = (Spinner) rootView.findViewById(R.id.spinner_assignment_shift);
       String[] list = getResources().getStringArray(R.array.month);
       String[] listSchedule = getResources().getStringArray(R.array.shift);
        String[] listType = getResources().getStringArray(R.array.assignment_type);
        // This local array shadows the listReason field of the same name, so the field is touched
        // only by mappingGlobalType.
        String[] listReason = getResources().getStringArray(R.array.reason);
        String[] listPayment = getResources().getStringArray(R.array.payment_type);
        String[] listCustomer = getResources().getStringArray(R.array.customer);
        String[] listSite = getResources().getStringArray(R.array.site);
        // Each spinner is built the same way: a platform simple_spinner_item adapter over one
        // resource array, the dropdown layout for the open list, and position 0 selected so the
        // first array entry shows.
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, listSchedule);
        adapterSpinner.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerSGSchedule.setAdapter(adapterSpinner);
        spinnerSGSchedule.setSelection(0);

        Spinner spinnerCustomer = (Spinner) rootView.findViewById(R.id.spinner_assignment_customer);
        ArrayAdapter<String> adapterSpinner6 = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, listCustomer);
        adapterSpinner6.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerCustomer.setAdapter(adapterSpinner6);
        spinnerCustomer.setSelection(0);

        Spinner spinnerSite = (Spinner) rootView.findViewById(R.id.spinner_assignment_site);
        ArrayAdapter<String> adapterSpinner7 = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, listSite);
        adapterSpinner7.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerSite.setAdapter(adapterSpinner7);
        spinnerSite.setSelection(0);

        Spinner spinnerType = (Spinner) rootView.findViewById(R.id.spinner_assignment_type);
        ArrayAdapter<String> adapterSpinner8 = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, listType);
        adapterSpinner8.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapterSpinner8);
        spinnerType.setSelection(0);

       return rootView;
   }

    /**
     * Attaches a handler to the save button and to each of the three clickable rows. Each picker
     * opens at the current date or time, read when the row is tapped.
     */
    private void setOnClickListener(){
        o3SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linearLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The fragment is passed as the callback here, but the setOnDateSetListener call
                // below replaces it, so a chosen date goes to the anonymous listener rather than
                // to onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        OvertimeRequestFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.setThemeDark(false);

                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    }
                });

                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        linearLayoutTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final because the nested listener at the end-time step reads it again
                // after the first dialog closes.
                final Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        OvertimeRequestFragment.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setThemeDark(false);
                tpd.setTitle("Jam mulai");
                // Replacing the callback chains the dialogs: picking a start time triggers this
                // listener, which then opens the end-time picker.
                tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                        // Built from the same Calendar captured at the first tap, so it opens at
                        // that earlier clock time and not at the start time just picked.
                        final TimePickerDialog tpd = TimePickerDialog.newInstance(
                                OvertimeRequestFragment.this,
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                true
                        );
                        tpd.setThemeDark(false);
                        tpd.setTitle("Jam Berakhir");
                        tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

                            }
                        });
                        // Shown from inside the first dialog's callback, so it appears only after
                        // a start time has been set; cancelling the first dialog never opens it.
                        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

                    }
                });
                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

            }
        });

        linearLayoutTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // No replacement listener is set, so the time picked here arrives at this
                // fragment's own onTimeSet.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        OvertimeRequestFragment.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );

                tpd.setThemeDark(false);
                tpd.setTitle("Jam Berakhir");

                tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");

            }
        });
     }

    /**
     * Appends every entity whose category equals "O3_REASON_CATEGORY" in any letter case. A null
     * or empty list is ignored. Nothing is removed first, so a second call with the same data adds
     * duplicates.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list){
         if (list != null && list.size() > 0){
             for (GlobalTypeEntity gt : list){
                 // An entity whose getCategory returns null throws a NullPointerException here,
                 // and the loop stops partway through the list.
                 if (gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY")){
                     listReason.add(gt);
                 }
             }
         }
     }

    @Override
    public void onStart(){
        // Syncing before the superclass call keeps the toggle icon matched to the drawer state
        // whenever the fragment becomes visible again, including on a return from another screen.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume(){
        drawerToggle.syncState();
        super.onResume();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Values under 10 get a leading zero, so hour 7, minute 5, second 0 build "07h05m00s".
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String time = "You picked the following time: "
                + hourString + "h" + minuteString + "m" + secondString + "s";
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so monthOfYear 2 prints as 3; the day is not padded,
        // so day 5 prints as "5".
        String date = "You picked the following date: " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
    }

}
