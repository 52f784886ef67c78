/*
 * Displays a paged list of O3RequestDTO records, requested with a fixed status value and ten rows
 * per page, with pull-to-refresh and scroll paging that both go through generateData. generateData
 * parses the employee profile stored as JSON in shared preferences with Gson, keeps the npk, name
 * and ids in fields, and sends a filled O3RequestDTO through
 * AttendanceService.viewO3ApprovalRequestdone together with this fragment. setListData appends
 * what it is given, so later pages add to the list while a refresh empties the adapter first.
 * prefs is set at the start of onCreateView and must be set before generateData reads it.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3ListApprovalDoneAdapter;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3ApprovalDetailFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class O3RequestApprovalDoneFragment extends FragmentPage {

    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private O3ListApprovalDoneAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * These hold the values from the last profile that parsed without error; a failed parse leaves
     * them as they were, which is null on a first load.
     */
    private String npk, name, userId, employeeId,supervisor;
    private SharedPreferences prefs;

    public O3RequestApprovalDoneFragment(){
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Approval");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned first because generateData, called near the end of this method, reads it.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        // Inflate the layout for this fragment
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);

        // set up the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and receives this fragment as its owner.
        mAdapter = new O3ListApprovalDoneAdapter(new ArrayList<O3RequestDTO>(), R.layout.recycleview_row_list_o3_data, this);
        mRecyclerView.setAdapter(mAdapter);

        // The page number from the listener goes into generateData and from there into the
        // request's page field.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };

        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The swipe spinner stays on until setListData turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends page 0 with refresh on, which clears the adapter and resets the
                // paging listener.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // First load with page 0; the adapter is not cleared, so it relies on having started
        // empty.
        generateData(false, 0);

        return rootView;
    }

    /**
     * Hands the chosen record to a new O3ApprovalDetailFragment and switches to it through
     * ChangeActivityService.
     */
    public void viewDetail2(O3RequestDTO data){
        O3ApprovalDetailFragment o3ApprovalDetailFragment = new O3ApprovalDetailFragment();
        o3ApprovalDetailFragment.setSelectedData(data);
        cai.changeFragment((AppCompatActivity) getActivity(), o3ApprovalDetailFragment);
    }

    public void generateData(boolean refreshLayout, int page){
        Log.d("DEBUG", "GENERATE DATA SELESAI");
        // Refresh clears rows and resets paging; the list and progress bar are hidden because the
        // swipe spinner already shows progress. Otherwise the progress bar marks a page load.
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("DEBUG", "GENERATE DATA 1");
        // With no stored profile the default "" makes Gson return null, so the first getter throws
        // and the catch below keeps the old field values.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try{
            MDEmployeeTemplate employee = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            this.npk = employee.getNpk();
            this.name = employee.getEmployeeName();
            this.employeeId = employee.getEmployeeIdFromERP();
            this.userId = employee.getEmployeeId();
            Log.d("DEVA", "ok"+employee.getDirectHead());

            this.supervisor = employee.getDirectHead();
        }catch (Exception e){
            // missing or malformed employee data leaves the previous values
        }
        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        O3RequestDTO dto =new O3RequestDTO();
        dto.setStatus("5071");
        // Ten rows per request, at the page passed in: 0 for the first load and for a refresh, the
        // listener's value when scrolling.
        dto.setRow(10);
        dto.setPage(page);

        // These come from the parsed profile and are null if no profile has ever parsed.
        dto.setUserId(userId);
        dto.setNpk(npk);

        Log.d("DEBUG", "GENERATE DATA 3");
        attendanceService.viewO3ApprovalRequestdone(dto);


    }

    /**
     * No clear here, so rows are appended: a first load of 10 rows followed by one scroll page of
     * 10 shows 20, and only the refresh path in generateData empties the list.
     */
    public void setListData(List<O3RequestDTO> listData){
        mAdapter.addData(listData);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
