/*
 * Shows a scrolling, pull-to-refresh list of out-of-office requests, fetched ten rows at a time
 * for the employee whose profile is stored in shared preferences. onCreateView builds the list and
 * registers two listeners: the endless-scroll listener calls generateData(false, page) and the
 * refresh gesture calls generateData(true, 0). It then loads page 0 itself. generateData reads the
 * profile, builds an O3RequestDTO filtered on status "5071" and hands it to
 * AttendanceService.viewO3Request. setListData is the entry point that appends a delivered page
 * and stops the loading indicators, and viewDetail opens the detail page for one item.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestApprovalListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class O3RequestApprovalFragment extends FragmentPage {

    private SwipeRefreshLayout mSwipeRefreshLayout ;
    private RecyclerView mRecyclerView;
    private O3RequestApprovalListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SharedPreferences prefs;
    private List<ApprovalEntity> listData = new ArrayList<>();

    private ViewPager viewPager;
    private CardView mainCardView;

    /**
     * These are refilled from the stored profile on every generateData call; only userId and npk
     * are put into the request.
     */
    private String npk;
    private String name;
    private String employeeId;
    private String userId;
    private String supervisor;

    /**
     * Used only by viewDetail to swap the visible fragment.
     */
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * The constructor configures the page itself: a back arrow, the "Approval" title and a
     * HomeFragment as the back target.
     */
    public O3RequestApprovalFragment(){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LEAVE", "masukkkk tessssss");
        // prefs must be set before generateData runs at the end of this method, because
        // generateData reads the employee profile from it.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);

        View view = localInflater.inflate(R.layout.fragment_list_common, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.common_list_data);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new O3RequestApprovalListAdapter(new ArrayList<O3RequestDTO>(),R.layout.recycleview_row_list_o3_data,this);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling near the end asks for the listener's current page without a refresh, so the
        // new rows are appended below the existing ones.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                O3RequestApprovalFragment.this.generateData(false,current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The swipe spinner is switched on before the first load; only setListData or the failure
        // branch in generateData switches it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                O3RequestApprovalFragment.this.generateData(true,0);
            }
        });
        mProgressBar = (ProgressBar) view.findViewById(R.id.commonProgressbar);

        // The first load runs only after mProgressBar is assigned, because generateData changes
        // its visibility.
        generateData(false , 0);

        return view;
    }


    /**
     * Opens an O3ApprovalDetailFragment preloaded with the chosen item, using the hosting activity
     * as an AppCompatActivity.
     */
    public void viewDetail(O3RequestDTO item){
        O3ApprovalDetailFragment pages = new O3ApprovalDetailFragment();
        pages.setSelectedData(item);
        cai.changeFragment((AppCompatActivity) getActivity(),pages);
    }

    public void generateData(boolean refreshLayout , int page){
        Log.d("DEBUG", "GENERATE DATA SELESAI");
        // A refresh empties the adapter and resets the scroll listener so paging starts again from
        // page 0. It also hides the list and the bottom progress bar, leaving the swipe spinner as
        // the only indicator. A page load instead shows the bottom progress bar.
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Log.d("DEBUG", "GENERATE DATA 1");
        // If no profile is stored, the empty default cannot produce a usable template, so the code
        // ends up in the catch below.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();

        // If the stored employee profile cannot be read, the error is logged, the loading
        // indicators are switched off and no request is sent.
        try{
            MDEmployeeTemplate test = gson.fromJson(employeeData,MDEmployeeTemplate.class);
            npk = test.getNpk();
            name = test.getEmployeeName();
            employeeId = test.getEmployeeIdFromERP();
            userId = test.getEmployeeId();
            Log.d("JERI", "ok" + test.getDirectHead());
            supervisor = test.getDirectHead();
        } catch(Exception x){
            Log.e("DEBUG", "Cannot read employee data", x);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        AttendanceService server = new AttendanceService((AppCompatActivity) getActivity(), this);
        O3RequestDTO o3RequestDTO = new O3RequestDTO();
        // Each request asks for status "5071", 10 rows and the caller's page index. For example,
        // the scroll listener passing 2 asks for page 2 of 10 rows.
        o3RequestDTO.setStatus("5071");
        o3RequestDTO.setRow(10);
        o3RequestDTO.setPage(page);
        o3RequestDTO.setUserId(userId);
        o3RequestDTO.setNpk(npk);

        Log.d("DEBUG", "GENERATE DATA 3");
        server.viewO3Request(o3RequestDTO);
    }


    /**
     * This appends the given page to the adapter contents. Old rows are removed only by a refresh
     * in generateData.
     */
    public void setListData(List<O3RequestDTO> list){
        // Rows are added to what is already there and the whole list is redrawn. A refresh
        // followed by one page shows 10 rows, and a further scroll-triggered page brings it to 20.
        // The visibility calls then undo the GONE set by a refresh and stop both indicators.
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

}
