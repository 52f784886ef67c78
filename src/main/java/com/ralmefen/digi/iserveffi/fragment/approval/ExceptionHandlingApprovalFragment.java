/*
 * Shows a scrollable list of attendance-correction records filtered by the signed-in staff id as
 * supervisor, with pull-to-refresh and scroll paging that both go through generateData.
 * generateData reads the staff id from the private "iServePreferences" store, puts it on a
 * VwAttendanceCorrection filter and passes it to an AttendanceService built with this fragment.
 * The request's result is not returned to generateData; setListData is the public method that
 * takes a result list and updates the screen. onCreateView must run before either method, because
 * both use the adapter, scroll listener, RecyclerView and ProgressBar it assigns.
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.AttendanceCorrectionListAdapter;
import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class ExceptionHandlingApprovalFragment extends FragmentPage{

    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private AttendanceCorrectionListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private List<VwAttendanceCorrection> listData = new ArrayList<>();
    private VwAttendanceCorrection selectedAttendanceCorrection;
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Sets the FragmentPage metadata before any view exists: the toolbar shows a back arrow and
     * the page title, and back navigation goes to a new HomeFragment.
     */
    public ExceptionHandlingApprovalFragment(){
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Persetujuan");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // Cloning the inflater with the themed context makes every view in this layout use the app
        // theme, whatever theme the hosting activity has.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);

        // set up the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and is given this fragment, so it holds a reference back to the
        // page that owns it.
        mAdapter = new AttendanceCorrectionListAdapter(new ArrayList<VwAttendanceCorrection>(), R.layout.recycleview_row_list_exception_handling_approval, this);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling near the end calls generateData with refreshLayout false, so the list is kept
        // and the progress bar is shown instead of the swipe spinner.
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
                // A pull gives page 0 and true, which clears the adapter and resets the paging
                // listener before loading again.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // First load; this runs after mProgressBar is assigned because generateData sets its
        // visibility.
        generateData(false, 0);

        return rootView;
    }

    /**
     * Builds a new detail fragment, hands it the chosen record, then swaps it in through
     * ChangeActivityService on the hosting activity.
     */
    public void viewDetailAttendanceCorrection(VwAttendanceCorrection data){
        ExceptionHandlingApprovalDetailFragment exceptionHandlingApprovalDetailFragment = new ExceptionHandlingApprovalDetailFragment();
        exceptionHandlingApprovalDetailFragment.selectedAttendanceCorrection(data);
        cai.changeFragment((AppCompatActivity) getActivity(), exceptionHandlingApprovalDetailFragment);
    }

    public void generateData(boolean refreshLayout, int page){
        // On refresh the old rows are cleared and the scroll listener reset so paging starts over;
        // the list and progress bar are hidden because the swipe spinner already shows progress.
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Missing keys read as empty strings, so a missing staff id gives an empty supervisor id
        // on the filter.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        Log.d("DEVA", "npk"+npk);
        String id = prefs.getString("staff_id", "");
        AttendanceService as = new AttendanceService((AppCompatActivity) getActivity(), this);
        VwAttendanceCorrection vw = new VwAttendanceCorrection();
        vw.setSupervisorid(id);
        List<VwAttendanceCorrection> data = new ArrayList<>() ;
        // The request uses the filter built above.
        as.ListAttendanceCorrection (vw, "deva");
    }

    /**
     * Clearing before adding makes each call replace the shown rows rather than append to them,
     * then the list is shown and both loading indicators are turned off.
     */
    public void setListData(List<VwAttendanceCorrection> listData){
        mAdapter.clearApplications();
        mAdapter.addData(listData);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
