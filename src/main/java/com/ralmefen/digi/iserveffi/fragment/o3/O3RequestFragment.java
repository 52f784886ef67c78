/*
 * Lists the signed-in employee's out-of-office requests for one fixed status code, five per page,
 * with pull-to-refresh, endless scrolling and a button that opens O3CreateRequestFragment.
 * onCreateView builds the list only when a connection is present and starts the first load at page
 * 0. Scrolling and swiping both call generateData, which reads the employee JSON from shared
 * preferences, fills an O3RequestDTO and passes it to AttendanceService. setListData appends each
 * batch and clears the loading indicators, and viewDetail opens a selected request in
 * O3RequestDetailFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestListAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class O3RequestFragment extends FragmentPage {
    private List<O3RequestDTO> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    //view element pada layout default
    private CardView mainCardView;

    // ============ CUSTOM VIEW AREA ===================//
    //view element pada layout custom
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private O3RequestListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SharedPreferences prefs;

    /**
     * These five fields are refilled from the stored employee JSON on every generateData call. If
     * parsing fails they keep their earlier values, null before the first success, and those
     * values go into the request.
     */
    private String npk;
    private String name;
    private String employeeId;
    private String userId;
    private String supervisor;

    public O3RequestFragment() {
        // no context is attached yet here, so the fallback title is used when lookup fails
        try {
            super.setTitlePage(getContext().getString(R.string.leave_request_detail));
        } catch (Exception e) {
            super.setTitlePage("Leave Request Detail");
        }
        super.setChangeToArrowBack(true);
        // Back navigation leads to a HomeFragment instance that is created as soon as this
        // fragment is constructed.
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with this theme wrapper applies the app theme to the inflated
        // layout whatever the host activity uses. Offline, a different layout is inflated and the
        // list fields stay null, so generateData and setListData must not run in that case.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        prefs = getContext().getSharedPreferences("iServePreferences", 0);

        View rootView;
        if (ConnectionUtil.checkConnection(getContext())) {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_o3_request_pending, container, false);

            // ============ CUSTOM VIEW AREA ===================//
            this.mRecyclerView = rootView.findViewById(R.id.list_news_event);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            this.mRecyclerView.setLayoutManager(linearLayoutManager);
            this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            this.mAdapter = new O3RequestListAdapter(new ArrayList<>(), R.layout.recycleview_row_list_o3_data, this);
            this.mRecyclerView.setAdapter(mAdapter);
            this.endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Loads the page number the listener supplies without clearing rows, so
                    // results are appended below the existing ones.
                    generateData(false, current_page);
                }
            };
            this.mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            this.mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container_news);
            this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The spinner starts on because the first load begins right away; setListData turns it
            // off.
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull restarts at page 0 and passes true so old rows and the
                            // listener's paging state are dropped first.
                            generateData(true, 0);
                        }
                    }
            );

            this.mProgressBar = rootView.findViewById(R.id.progressBarNewsEvent);

            // Each tap creates a fresh O3CreateRequestFragment and switches to it.
            Button fab = rootView.findViewById(R.id.o3_create_o3_button);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(), new O3CreateRequestFragment());
                }
            });
            //load data
            this.generateData(false, 0);
        } else {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }

        return rootView;
    }

    /**
     * Opens the news-and-event detail screen for the given item through the shared
     * ChangeActivityService.
     */
    public void viewDetailNewAndEvent(NewsEvent selectedData) {
        NewsAndEventDetailFragment nedf = new NewsAndEventDetailFragment();
        nedf.setSelectedNewsEvent(selectedData);
        cai.changeFragment((AppCompatActivity) getActivity(), nedf);
    }

    // ================= end custom view area ====================//
    public void generateData(boolean refreshLayout, int page) {
        // On refresh the adapter is emptied and the scroll listener reset, and the list is hidden
        // until setListData shows it again. The progress bar is hidden then because the swipe
        // spinner is already visible. For a first load or a next page, only the progress bar is
        // shown.
        Log.d("DEBUG", "GENERATE DATA");

        if (refreshLayout) {
            this.mAdapter.clearApplications();
            this.endlessRecyclerOnScrollListener.reset();
            this.mRecyclerView.setVisibility(View.GONE);
            this.mProgressBar.setVisibility(View.GONE);
        } else {
            this.mProgressBar.setVisibility(View.VISIBLE);
        }
        Log.d("DEBUG", "GENERATE DATA 1");

        // An empty or unparsable stored value ends in the empty catch, so the request still goes
        // out with whatever supervisor, npk and userId were set before.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();

        // parse employee data from json; failures are ignored
        try {
            MDEmployeeTemplate mdet = gson.fromJson(employeeData, MDEmployeeTemplate.class);

            this.npk = mdet.getNpk();
            this.name = mdet.getEmployeeName();
            this.employeeId = mdet.getEmployeeIdFromERP();
            this.userId = mdet.getEmployeeId();
            Log.d("DEVLOG", "ok" + mdet.getDirectHead());
            this.supervisor = mdet.getDirectHead();
        } catch (Exception e) {
        }

        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        O3RequestDTO o3RequestDTO = new O3RequestDTO();
        // Fixed status code and 5 rows per page; page is 0 for the first load and for a refresh,
        // otherwise the number from the scroll listener.
        o3RequestDTO.setStatus("5071");
        o3RequestDTO.setRow(5);
        o3RequestDTO.setPage(page);
        // Filtered by supervisor id, npk and the plain employee id; the ERP id parsed into
        // employeeId is not sent.
        o3RequestDTO.setSupervisorId(supervisor);
        o3RequestDTO.setNpk(npk);
        o3RequestDTO.setUserId(userId);

        Log.d("DEBUG", "GENERATE DATA 3");
        // Rows do not come back from this call; they reach the list only through setListData,
        // which nothing in this class calls itself.
        attendanceService.viewO3Request(o3RequestDTO);
    }

    /**
     * Each batch is appended to the adapter contents. Old rows are removed only by a refresh in
     * generateData.
     */
    public void setListData(List<O3RequestDTO> newDataArray) {
        // After appending, notifyDataSetChanged redraws every row. The list is then shown again
        // and both loading indicators are turned off, which ends either the refresh or the
        // page-load state.
        this.mAdapter.addData(newDataArray);
        this.mAdapter.notifyDataSetChanged();

        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Passes the selected DTO to a new O3RequestDetailFragment and switches to it through the
     * shared ChangeActivityService.
     */
    public void viewDetail(O3RequestDTO selectedData) {
        O3RequestDetailFragment nedf = new O3RequestDetailFragment();
        nedf.setSelectedData(selectedData);
        cai.changeFragment((AppCompatActivity) getActivity(), nedf);
    }
// ================= end custom view area ====================//
}
