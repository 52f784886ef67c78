/*
 * Builds the out-of-office request entry page: onCreateView inflates fragment_out_of_office with
 * the app theme and opens the shared preferences. An O3InsertRequest collects "HH:mm" from and to
 * times chosen in time-picker dialogs, which open only while switchChecked is false.
 * mappingGlobalType fills the reason list from global-type entries, and the shared drawer toggle
 * is resynced whenever the page starts or resumes.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class O3Fragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Taken from ToolbarSingleton when the fragment is constructed, so a toggle must already be
     * registered there by then.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private LinearLayout linearLayoutTimeFrom,linearLayoutTimeTo;
    private TextView o3TimeFrom,o3TimeTo;
    private Button o3SaveButton;
    private TextView o3Reason,o3Remark;
    private Switch switchTime;
    private List<GlobalTypeEntity> listReason = new ArrayList<>();
    /**
     * Collects the chosen from and to times as the picker listeners fire.
     */
    private O3InsertRequest request = new O3InsertRequest();
    /**
     * While false, tapping a time row opens a picker; while true, taps are ignored.
     */
    private boolean switchChecked = false;
    private SharedPreferences prefs;


    /**
     * Page id 10005, back-arrow toolbar, and back navigation to HomeFragment are fixed at
     * construction.
     */
    public O3Fragment() {
        this.setFragmentId(10005);
        this.setTitlePage("Pengajuan Cuti");
        this.setChangeToArrowBack(true);
        this.setBackFragment(new HomeFragment());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Opens the same preference file the approval detail page reads.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        View rootView = localInflater.inflate(R.layout.fragment_out_of_office, container, false);

        return rootView;
    }

    private void setOnClickListener() {
        o3SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opens a 24-hour picker seeded with the current hour and minute; the listener set next
        // handles the chosen time.
        linearLayoutTimeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!switchChecked) {
                    Calendar now = Calendar.getInstance();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            O3Fragment.this,
                            now.get(Calendar.HOUR_OF_DAY),
                            now.get(Calendar.MINUTE),
                            true
                    );
                    tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            // Zero-pads each part, so hour 9 and minute 5 give "09:05"; only hour
                            // and minute go into the stored value, matching enableSeconds(false).
                            String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                            String minuteString = minute < 10 ? "0" + minute : "" + minute;
                            String secondString = second < 10 ? "0" + second : "" + second;
                            String time = hourString + ":" + minuteString;
                            request.setFromTime(time);
                            o3TimeFrom.setText(time);
                        }
                    });
                    tpd.setThemeDark(false);
                    tpd.enableSeconds(false);
                    tpd.enableMinutes(true);
                    tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    tpd.setTitle("From");
                    // Shown through the activity's framework FragmentManager under the tag
                    // "timePicker".
                    tpd.show(getActivity().getFragmentManager(), "timePicker");
                }
            }
        });

        // Same flow as the From row, but the result goes to toTime and o3TimeTo; both pickers use
        // the same tag.
        linearLayoutTimeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!switchChecked) {
                    Calendar now = Calendar.getInstance();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            O3Fragment.this,
                            now.get(Calendar.HOUR_OF_DAY),
                            now.get(Calendar.MINUTE),
                            true
                    );
                    tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                            String minuteString = minute < 10 ? "0" + minute : "" + minute;
                            String secondString = second < 10 ? "0" + second : "" + second;
                            String time = hourString + ":" + minuteString;
                            request.setToTime(time);
                            o3TimeTo.setText(time);
                        }
                    });
                    tpd.setThemeDark(false);
                    tpd.enableSeconds(false);
                    tpd.enableMinutes(true);
                    tpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    tpd.setTitle("To");
                    tpd.show(getActivity().getFragmentManager(), "timePicker");
                }
            }
        });
    }

    /**
     * Keeps entries whose category equals O3_REASON_CATEGORY ignoring case; a null or empty list
     * changes nothing, and since listReason is never cleared, repeated calls append again.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> list) {
        if (list!= null && list.size() > 0) {
            for (GlobalTypeEntity gt: list) {
                if (gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY")) {
                    listReason.add(gt);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Resyncing here and in onResume keeps the toolbar icon matching the drawer's open or
        // closed state each time the page is shown.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        drawerToggle.syncState();
        super.onResume();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Zero-pads all three parts, so 7, 3 and 0 give "07h03m00s".
        String hourString = hourOfDay < 10 ? "0"+hourOfDay : ""+hourOfDay;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+secondString+"s";
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1: a value of 0 prints as month 1.
        String date = "You picked the following date: "+dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
    }

}
