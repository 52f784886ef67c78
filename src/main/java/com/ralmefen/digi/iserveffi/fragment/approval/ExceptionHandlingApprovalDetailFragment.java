/*
 * Shows one attendance correction in detail and lets the viewer approve or reject it. A record
 * passed in through selectedAttendanceCorrection is kept in this fragment and copied to
 * AttendanceCorrectionSingleton. onCreateView fills the text fields from that record. Each button
 * sends AttendanceService an AttendanceCorrection with the record's id and a status code, plus the
 * npk read from shared preferences. setListData refills the list adapter and ends the loading and
 * refresh indicators.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.AttendanceCorrectionListAdapter;
import com.ralmefen.digi.iserveffi.entity.AttendanceCorrection;
import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class ExceptionHandlingApprovalDetailFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private AppCompatActivity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AttendanceCorrectionListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private CardView mainCardView;
    private TextView textViewName, textViewCustomerName, textViewWorkLocation, textViewShift, textViewReason,textViewserveon,textViewserveoff,textViewremark;
    private AppCompatButton Approval,Cancel;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private List<AttendanceCorrection> listData = new ArrayList<>();
    /**
     * Must be set through selectedAttendanceCorrection before onCreateView runs, because the view
     * code reads it without a null check.
     */
    private VwAttendanceCorrection selectedAttendanceCorrection;
    private ChangeActivityService cai = new ChangeActivityService();


    public ExceptionHandlingApprovalDetailFragment() {
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Detail Persetujuan");
        // Back leads to a new ApprovalContainerFragment, which opens on its first tab because its
        // currentItem starts at 0.
        super.setBackFragment(new ApprovalContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_approval_detail, container, false);

        textViewName = (TextView) rootView.findViewById(R.id.CorrectionName);
        textViewCustomerName = (TextView) rootView.findViewById(R.id.customerName);
        textViewWorkLocation = (TextView) rootView.findViewById(R.id.workLocation);
        textViewShift = (TextView) rootView.findViewById(R.id.shift);
        textViewReason = (TextView) rootView.findViewById(R.id.reason);
        textViewserveon = (TextView) rootView.findViewById(R.id.serveon);
        textViewserveoff = (TextView) rootView.findViewById(R.id.serveof);
        textViewremark = (TextView) rootView.findViewById(R.id.remark);

        textViewName.setText(selectedAttendanceCorrection.getName());
        textViewCustomerName.setText(selectedAttendanceCorrection.getCustomerName());
        textViewWorkLocation.setText(selectedAttendanceCorrection.getWorklocation());
        textViewShift.setText(selectedAttendanceCorrection.getShiftGroup());
        // Reason codes 8001 and 8002 are replaced with fixed labels, and any other reason is shown
        // as stored, so a reason of "X" shows "X"; getReason must not return null here.
        if(selectedAttendanceCorrection.getReason().equalsIgnoreCase("8001")){
            textViewReason.setText("HP hilang");
        }
        else if(selectedAttendanceCorrection.getReason().equalsIgnoreCase("8002")){
            textViewReason.setText("HP ketinggalan");
        }
        else
        textViewReason.setText(selectedAttendanceCorrection.getReason());
        textViewremark.setText(selectedAttendanceCorrection.getRemark());
        textViewserveon.setText(selectedAttendanceCorrection.getServeOn());
        textViewserveoff.setText(selectedAttendanceCorrection.getServeOff());

        // Each tap on either button creates a new service and request object and calls
        // ApporvalAttendanceCorrection again.
        Approval = (AppCompatButton) rootView.findViewById(R.id.ad_hoc_save_button);
        Cancel = (AppCompatButton) rootView.findViewById(R.id.ad_hoc_cancel_button);
        Approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The npk comes from the private iServePreferences file under the key profile_npk;
                // if the key is missing, an empty string is passed on.
                SharedPreferences settings = getActivity().getBaseContext().getSharedPreferences(
                        "iServePreferences", Context.MODE_PRIVATE);
                String profile_npk = settings.getString("profile_npk", "");
                Log.d("TESTER","npk"+profile_npk);

                // The service receives both the host activity and this fragment; getActivity is
                // cast to AppCompatActivity, so the host must be one.
                AttendanceService  attendanceService = new AttendanceService((AppCompatActivity) getActivity(),ExceptionHandlingApprovalDetailFragment.this);
                AttendanceCorrection  attendanceCorrection = new AttendanceCorrection();
                attendanceCorrection.setKoreksiid(selectedAttendanceCorrection.getId());
                // The Approval button sends status 9001; the Cancel handler below differs only in
                // sending 9002.
                attendanceCorrection.setStatus("9001");
                 attendanceService.ApporvalAttendanceCorrection(attendanceCorrection,profile_npk);
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TESTER","di klikkkk");
                SharedPreferences settings = getActivity().getBaseContext().getSharedPreferences(
                        "iServePreferences", Context.MODE_PRIVATE);
                String profile_npk = settings.getString("profile_npk", "");
                Log.d("TESTER","npk"+profile_npk);

                AttendanceService  attendanceService = new AttendanceService((AppCompatActivity) getActivity(),ExceptionHandlingApprovalDetailFragment.this);
                AttendanceCorrection  attendanceCorrection = new AttendanceCorrection();
                // Uses the same id as the approve path, so both buttons act on the record shown on
                // screen.
                attendanceCorrection.setKoreksiid(selectedAttendanceCorrection.getId());
                attendanceCorrection.setStatus("9002");
                attendanceService.ApporvalAttendanceCorrection(attendanceCorrection,profile_npk);
            }
        });



        return rootView;
    }

    /**
     * Clears the adapter before adding, so the list is replaced rather than appended to, then
     * shows the list and stops the swipe refresh and the progress bar.
     */
    public void setListData(List<VwAttendanceCorrection> listData){
        mAdapter.clearApplications();
        mAdapter.addData(listData);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Also stores the record in AttendanceCorrectionSingleton so other screens can read the same
     * selection; data must be non-null because its name is logged first.
     */
    public void selectedAttendanceCorrection(VwAttendanceCorrection data){
        Log.d("TESTER","masukkkk lempar selecteduk"+data.getName());
        selectedAttendanceCorrection = data;
        AttendanceCorrectionSingleton.getInstance().setSelectedAttendanceCorrection(selectedAttendanceCorrection);
    }
}
