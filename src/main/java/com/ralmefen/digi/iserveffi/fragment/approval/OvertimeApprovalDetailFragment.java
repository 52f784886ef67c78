/*
 * Detail page that only inflates the overtime request layout with the app theme; back navigation
 * returns to ApprovalContainerFragment. generateData builds a one-entry list in place and passes
 * it straight to setListData, which replaces the adapter contents. Both methods use the adapter,
 * scroll listener, RecyclerView, swipe layout and progress bar fields, which onCreateView here
 * does not assign, so those fields must be non-null before either method is called.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.approval.ApprovalListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class OvertimeApprovalDetailFragment extends FragmentPage{

    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private ApprovalListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private List<ApprovalEntity> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Metadata is set before any view exists; unlike the list pages, back goes to a new
     * ApprovalContainerFragment.
     */
    public OvertimeApprovalDetailFragment(){
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Detail Persetujuan");
        super.setBackFragment(new ApprovalContainerFragment());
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
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Only inflates the layout; no views are looked up, so the list fields stay unset.
        View rootView = localInflater.inflate(R.layout.fragment_approval_overtime_request, container, false);

        return rootView;
    }

    /**
     * The data is built locally rather than requested, so setListData runs before this method
     * returns.
     */
    public void generateData(boolean refreshLayout, int page){
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // This local list shadows the field of the same name, so the field keeps its empty list.
        List<ApprovalEntity> listData = new ArrayList<>();
        ApprovalEntity approvalEntity = new ApprovalEntity();
        approvalEntity.setName("BUDI SANTOSO");
        approvalEntity.setNpk("1000000001");
        listData.add(approvalEntity);

        setListData(listData);

    }

    /**
     * Clearing before adding makes each call replace the shown rows; the list is then shown and
     * both loading indicators are turned off.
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
