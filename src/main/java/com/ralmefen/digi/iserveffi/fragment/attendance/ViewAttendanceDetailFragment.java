/*
 * Shows one attendance record (a Monitor) as a set of text fields: customer, area, shift hours,
 * time in and out, and work location. The record must be passed through setSelectedData before the
 * view is created, because onCreateView reads selectedData once while filling the fields. Back
 * navigation returns to ViewAttendanceFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.attendance;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

public class ViewAttendanceDetailFragment extends FragmentPage {

    private ViewPager viewPager;
    private TextView viewAttendanceCustomer;
    private TextView viewAttendanceInstallation;
    private TextView viewAttendanceWorkTime;
    private TextView viewAttendanceEnterTime;
    private TextView viewAttendanceLeaveTime;
    private TextView viewAttendanceEnterLocation;
    private TextView viewAttendanceLeaveLocation;

    private CardView mainCardView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * Starts as an empty Monitor so that onCreateView has an object to read even when no record
     * was passed in. Passing null to setSelectedData would make onCreateView throw.
     */
    private Monitor selectedData = new Monitor();

    public ViewAttendanceDetailFragment() {
        // The page registers with fragment id 1.
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Detail Kehadiran");
        super.setBackFragment(new ViewAttendanceFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_view_attendance_detail, container, false);

        viewAttendanceCustomer = view.findViewById(R.id.viewAttendanceCustomer);
        viewAttendanceInstallation = view.findViewById(R.id.viewAttendanceInstallation);
        viewAttendanceWorkTime = view.findViewById(R.id.viewAttendanceWorkTime);
        viewAttendanceEnterTime = view.findViewById(R.id.viewAttendanceEnterTime);
        viewAttendanceLeaveTime = view.findViewById(R.id.viewAttendanceLeaveTime);
        viewAttendanceEnterLocation = view.findViewById(R.id.viewAttendanceEnterLocation);

        viewAttendanceCustomer.setText(selectedData.getCustomername());
        viewAttendanceInstallation.setText(selectedData.getAreaname());
        // Shift hours are joined as "start - end". Java string concatenation turns a missing value
        // into the text "null", for example "null - null".
        viewAttendanceWorkTime.setText(selectedData.getStarttime() + " - " + selectedData.getEndtime());
        // A missing time in shows "-". The time out below is handled the same way.
        if(selectedData.getTimein() != null)
            viewAttendanceEnterTime.setText(selectedData.getTimein());
        else
            viewAttendanceEnterTime.setText("-");
        if(selectedData.getTimeout() != null)
            viewAttendanceLeaveTime.setText(selectedData.getTimeout());
        else
            viewAttendanceLeaveTime.setText("-");
        // The enter location field shows the record's work location name.
        viewAttendanceEnterLocation.setText(selectedData.getWorklocationname());

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        return view;
    }

    /**
     * Replaces the record to display. It takes effect the next time onCreateView runs.
     */
    public void setSelectedData(Monitor data) {
        this.selectedData = data;
    }

}
