/*
 * Lists overtime requests for the logged-in user as supervisor, in a paged RecyclerView with
 * pull-to-refresh. onCreateView builds the list only when a connection is available, and then
 * starts loading page 0. generateData builds an Overtime query object from stored profile values
 * (staff_id as supervisor id, NPK, page index, ten rows, sorted by createdDate) and hands it to
 * OvertimeService. The FragmentPage callbacks take the results: doSomething appends a returned
 * List<Overtime> to the adapter and clears the loading indicators, and doSomething1 opens the
 * approval detail page for a single Overtime.
 */
package com.ralmefen.digi.iserveffi.fragment.overtime;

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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.overtime.OvertimeListAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.OvertimeService;

import java.util.ArrayList;
import java.util.List;

public class OvertimeRequestApprovalBySupervisor extends FragmentPage {
    private RecyclerView mRecyclerView;
    private OvertimeListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept as a field so a pull-to-refresh can reset its paging state.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ProgressBar mProgressBar;
    private List<O3RequestDTO> listData = new ArrayList<>();
    /**
     * Used by viewDetailNewAndEvent. doSomething1 builds its own instance instead.
     */
    private ChangeActivityService cai = new ChangeActivityService();
    private CardView mainCardView;
    private ViewPager viewPager;

    public OvertimeRequestApprovalBySupervisor(){
        super.setTitlePage("Persetujuan Lembur");
        super.setChangeToArrowBack(true);
        // Back navigation goes to the home container.
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        // Connectivity is checked once, when the view is built. When offline, a different layout
        // is inflated and none of the list fields are set, so generateData, which uses them, is
        // started only from the connected branch.
        if (ConnectionUtil.checkConnection(getContext())) {
            // clone the inflater using the ContextThemeWrapper
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            view = localInflater.inflate(R.layout.fragment_list_common, container, false);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.common_list_data);

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter starts empty, and rows arrive only through doSomething.
            mAdapter = new OvertimeListAdapter(new ArrayList<>(), R.layout.recycleview_row_add_hoc, this);
            mRecyclerView.setAdapter(mAdapter);
            // Each further page index that the scroll listener reports is requested without
            // clearing the adapter, so the new rows append to the ones already shown.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);


            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.common_swipe_container);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The swipe spinner is shown from the start and cleared only in doSomething, so it
            // also marks the first load.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull always restarts from page 0.
                    generateData(true, 0);
                }
            });

            mProgressBar = (ProgressBar) view.findViewById(R.id.commonProgressbar);
            Log.d("DEBUG", "GENERATE DATA FOR SELEASI");
            generateData(false, 0);
        } else {
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            view = localInflater.inflate(R.layout.fragment_two, container, false);
        }
        return view;
    }

    /**
     * Opens the news and event detail page for the given item through the shared
     * ChangeActivityService field.
     */
    public void viewDetailNewAndEvent(NewsEvent newsEvent){
        NewsAndEventDetailFragment page = new NewsAndEventDetailFragment();
        page.setSelectedNewsEvent(newsEvent);
        cai.changeFragment((AppCompatActivity) getActivity(), page);
    }

    public void generateData(boolean isRefresh, int current_page){
        Log.d("DEBUG", "GENERATE DATA SELESAI");
        // A refresh empties the adapter and resets the scroll listener so paging starts again from
        // the first page. The list stays hidden until doSomething shows it, and the progress bar
        // stays hidden because the swipe spinner is already showing. A first or load-more call
        // shows the progress bar instead.
        if(isRefresh){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("DEBUG", "GENERATE DATA 1");

        // Only npk and staff_id feed the query. The other reads discard their results.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        prefs.getString("profile_name", "");
        prefs.getString("profile_company_name", "-");
        prefs.getString("third_party_employee_id", "");
        String staffID = prefs.getString("staff_id", "");
        prefs.getString("profile_supervisor_id", "");
        Log.d("RIKO", "overtime Staff ID :" + staffID);
        OvertimeService overtimeService = new OvertimeService((AppCompatActivity) getActivity(), this);
        Overtime overtime = new Overtime();
        // The user's own staff_id is set as the supervisor id of the query object.
        overtime.setSupervisorId(staffID);
        overtime.setNpk(npk);
        overtime.setPage(current_page);
        // Ten rows per page, sorted by createdDate.
        overtime.setRow(10);
        overtime.setSort("createdDate");
        // The NPK travels both inside the query object and as a separate argument.
        overtimeService.getListOvertimeForApprovalByCustomer(overtime, npk);
    }

    @Override
    public void doSomething(Object object, int type) {
        // object must be a List<Overtime>. The cast is unchecked, so a wrong element type fails
        // only when the adapter reads it. Rows are appended, so pages build up until a refresh
        // clears them.
        List<Overtime> listO3Requests = (List<Overtime>) object;
        mAdapter.addData(listO3Requests);
        mAdapter.notifyDataSetChanged();
        // Undoes the hiding done by a refresh and stops both loading indicators, whichever one was
        // active.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void doSomething1(Object o, int type) {
        // o must be the chosen Overtime. It is handed to the approval detail fragment, which then
        // replaces this page through ChangeActivityService.
        Overtime listOvertime=(Overtime) o;

        ChangeActivityService cai =  new ChangeActivityService();

        OvertimeRequestApprovalDetailFragment overtimeRequestApprovalDetailFragment= new OvertimeRequestApprovalDetailFragment();
        overtimeRequestApprovalDetailFragment.setSelectedOvertime(listOvertime);
        cai.changeFragment((AppCompatActivity) getActivity(), overtimeRequestApprovalDetailFragment);
    }
}
