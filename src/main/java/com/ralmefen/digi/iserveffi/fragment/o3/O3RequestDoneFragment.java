/*
 * Shows a pull-to-refresh, endlessly scrolling list of out-of-office requests for one fixed status
 * code, for the employee stored in shared preferences. onCreateView builds the list only when a
 * connection is present. It wires scroll paging and swipe refresh to generateData and starts the
 * first load at page 0. generateData reads the employee JSON, fills an O3RequestDTO and hands it
 * to AttendanceService. setListData appends a batch and hides both loading indicators, and
 * viewDetail opens a tapped request in O3RequestDetailFragment.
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
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestListAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class O3RequestDoneFragment extends FragmentPage {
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

    //parse value from employee_data_iserve
    String npk;
    /**
     * npk, name, employeeId, userId and supervisor are refilled from the stored employee JSON on
     * every generateData call. If parsing fails they keep their earlier values, which are null
     * before the first success.
     */
    String name;
    String employeeId;
    String userId;
    String supervisor;

    public O3RequestDoneFragment() {
        // Title and back arrow are set in the constructor, before any context is attached, so the
        // title is a fixed literal.
        super.setTitlePage("Pengajuan Cuti/Ijin");
        super.setChangeToArrowBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a clone of the inflater bound to this theme wrapper applies the app
        // theme to the layout whatever the host activity uses. Offline, a different layout is
        // inflated and none of the list fields are set, so generateData and setListData must not
        // run in that case.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        prefs = getContext().getSharedPreferences("iServePreferences", 0);

        View rootView;
        if (ConnectionUtil.checkConnection(getContext())) {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_list_common, container, false);
            this.mRecyclerView = rootView.findViewById(R.id.common_list_data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            this.mRecyclerView.setLayoutManager(linearLayoutManager);
            this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            this.mAdapter = new O3RequestListAdapter(new ArrayList<>(), R.layout.recycleview_row_list_o3_data, this);
            this.mRecyclerView.setAdapter(mAdapter);
            this.endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Scrolling near the end loads the page number the listener supplies without
                    // clearing rows, so the new results are appended.
                    generateData(false, current_page);
                }
            };
            this.mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            this.mSwipeRefreshLayout = rootView.findViewById(R.id.common_swipe_container);
            this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The swipe spinner starts on because the first load begins right away; setListData
            // switches it off.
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

            this.mProgressBar = rootView.findViewById(R.id.commonProgressbar);

            //load data
            this.generateData(false, 0);
        } else {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }

        return rootView;
    }

    public void viewDetailNewAndEvent(NewsEvent selectedData) {
        NewsAndEventDetailFragment nedf = new NewsAndEventDetailFragment();
        nedf.setSelectedNewsEvent(selectedData);
        cai.changeFragment((AppCompatActivity) getActivity(), nedf);
    }


    // ================= end custom view area ====================//

    //dipakai untuk handling recyclerview custom
    public void generateData(boolean refreshLayout, int page) {
        Log.d("DEBUG", "GENERATE DATA SELESAI");

        // On refresh the adapter is emptied and the scroll listener reset, and the list stays
        // hidden until setListData shows it. The progress bar is hidden because the swipe spinner
        // is already visible. For a first load or a next page, the progress bar is shown instead.
        if (refreshLayout) {
            this.mAdapter.clearApplications();
            this.endlessRecyclerOnScrollListener.reset();
            this.mRecyclerView.setVisibility(View.GONE);
            this.mProgressBar.setVisibility(View.GONE);
        } else {
            this.mProgressBar.setVisibility(View.VISIBLE);
        }
        Log.d("DEBUG", "GENERATE DATA 1");

        // An empty or unparsable value ends in the empty catch, and the request then goes out with
        // whatever npk and employeeId were set before.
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
        // Fixed status code and 10 rows per page; page is 0 for the first load and for a refresh,
        // otherwise the listener's number.
        o3RequestDTO.setStatus("5072");
        o3RequestDTO.setRow(10);
        o3RequestDTO.setPage(page);

        // This list is filtered by the ERP employee id and npk, not by supervisor or user id.
        o3RequestDTO.setThirdEmployeeId(employeeId);
        o3RequestDTO.setNpk(npk);
        Log.d("DEBUG", "GENERATE DATA 3");
        gson.toJson(o3RequestDTO);
        // Rows do not come back from this call; they are delivered through setListData, which
        // nothing in this class calls itself.
        attendanceService.viewO3LeaveRequestdone(o3RequestDTO);
    }

    /**
     * Appends rather than replaces, so pages accumulate until a refresh clears them. It then shows
     * the list and stops both indicators, which ends either loading state.
     */
    public void setListData(List<O3RequestDTO> newDataArray) {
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
