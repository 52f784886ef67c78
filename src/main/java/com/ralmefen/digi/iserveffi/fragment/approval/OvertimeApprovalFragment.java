/*
 * Shows the overtime approval list with pull-to-refresh and scroll paging, both of which call
 * generateData. onCreateView themes and inflates the shared list layout, wires the RecyclerView,
 * adapter, scroll listener, swipe layout and progress bar, and then loads the first page.
 * generateData does not make a request: it builds a one-entry list locally and hands it at once to
 * setListData, which replaces the adapter contents and turns off the loading indicators. The
 * fields used by both methods are assigned in onCreateView, so it must run first.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.approval.ApprovalOvertimeListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class OvertimeApprovalFragment extends FragmentPage{

    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private ApprovalOvertimeListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private List<ApprovalEntity> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Sets the page metadata before any view exists: back arrow, title, and a new HomeFragment as
     * the back destination.
     */
    public OvertimeApprovalFragment(){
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
        // The cloned inflater applies the app theme to every view in this layout.
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);


        // set up the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and is given this fragment as its owner.
        mAdapter = new ApprovalOvertimeListAdapter(new ArrayList<ApprovalEntity>(), R.layout.recycleview_row_list_overtime_approval, this);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling near the end calls generateData with refreshLayout false; since generateData
        // replaces the list, each extra page shows the same single row instead of adding more.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The spinner is turned on here; setListData, which runs during the first load below,
        // turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the adapter and resets paging through the refresh branch, then
                // reloads.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // Runs after mProgressBar is assigned, because generateData sets its visibility.
        generateData(false, 0);

        return rootView;
    }

    public void generateData(boolean refreshLayout, int page){
        // On refresh the rows are cleared and paging reset, and the list and progress bar are
        // hidden while the swipe spinner shows; otherwise the progress bar is shown.
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // This local list shadows the field of the same name, which is left unchanged.
        List<ApprovalEntity> listData = new ArrayList<>();
        ApprovalEntity approvalEntity = new ApprovalEntity();
        approvalEntity.setName("RINA MAHARANI");
        approvalEntity.setNpk("10001");
        listData.add(approvalEntity);

        // Called directly because the data is built here, so the indicators are turned off before
        // generateData returns.
        setListData(listData);

    }

    /**
     * Clears then adds, so the adapter always holds just the list passed in, then shows the list
     * and stops both loading indicators.
     */
    public void setListData(List<ApprovalEntity> listData){
        mAdapter.clearApplications();
        mAdapter.addData(listData);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
