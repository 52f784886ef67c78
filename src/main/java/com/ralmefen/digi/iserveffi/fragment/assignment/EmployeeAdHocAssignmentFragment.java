/*
 * Shows the user's ad hoc assignments that are not yet accepted as a paged list, with
 * pull-to-refresh and loading as the user scrolls. onCreateView sets up the list and starts the
 * first load. generateData sends one page request through AttendanceService, which is given this
 * fragment and returns the rows by calling setListData, which appends them. viewdetail opens the
 * accept/reject detail screen for the chosen item.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddhocAssignmentAdapter;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdHocAssignmentFragment extends FragmentPage{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private ViewAddhocAssignmentAdapter mAdapter;
    private ViewPager viewPager;
    private List<ViewAddHocAssignment> listData = new ArrayList<>();
     private ChangeActivityService cai= new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;


    /**
     * Same page settings as the accepted list: id 1, back arrow, title, and HomeFragment as the
     * back target.
     */
    public EmployeeAdHocAssignmentFragment(){
        super();
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
        Log.d("ADHOC", "TUGAS KHUSUS belum di terima");
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty, receives the fragment, and grows only through setListData.
        mAdapter = new ViewAddhocAssignmentAdapter(new ArrayList<ViewAddHocAssignment>(), R.layout.recycleview_row_add_hoc,this);
        mRecyclerView.setAdapter(mAdapter);

        // The listener's page count goes straight into the request; reset() on refresh makes it
        // start over.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner is on until the first setListData call clears it.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0 and clears the shown rows first.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);
        // Placed after mProgressBar is assigned, because generateData sets its visibility.
        generateData(false, 0);
        return rootView;
    }
    /**
     * Always opens EmployeeAdHocAssignmentViewDetailFragment. The item is set on it before
     * navigation because that fragment reads it in onCreateView. The cast requires an
     * AppCompatActivity host.
     */
    public void viewdetail (ViewAddHocAssignment viewAddHocAssignment){
        Log.d("ADHOC", "masuk viewdetaillllll "+ viewAddHocAssignment.getTugaskhususid());
        EmployeeAdHocAssignmentViewDetailFragment detail = new EmployeeAdHocAssignmentViewDetailFragment();
        detail.setSelecteddata(viewAddHocAssignment);
        cai.changeFragment((AppCompatActivity) getActivity(), detail);


    }
    /**
     * Starts the request without waiting for it; the rows come back later through setListData. In
     * refresh mode it empties the adapter, resets the page counter and hides the list and the
     * bottom progress bar; in append mode it shows the progress bar.
     */
    public void generateData(final boolean refreshLayout,final int page){
        Log.d("DEBUG", "GENERATE DATA SELESAI");


        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("DEBUG", "GENERATE DATA 1");

        // Mode 0 is Context.MODE_PRIVATE; only the profile number is used below, as the request's
        // user id.
        SharedPreferences sh1 = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", 0);
        final String npk = sh1.getString("profile_npk", "");
        final String namew = sh1.getString("profile_name", "");
        final String position = sh1.getString("profile_company_name", "-");
        final String thirdpartyempid= sh1.getString("third_party_employee_id", "");
        final String staffid= sh1.getString("staff_id", "");

        // the service delivers the result back through setListData
        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);

        // not yet accepted assignments, 5 rows per page
        ViewAddHocAssignment request = new ViewAddHocAssignment();
        request.setUserId(npk);
        request.setStatus("6001");
        request.setRow(5);
        // The page comes from the caller: 0 for the first load and refreshes, the listener's count
        // otherwise.
        request.setPage(page);

        // No result is returned here; the service, which holds this fragment, delivers the rows.
        attendanceService.ListAdhocListApproval(request, "adhoc");


    }

    /**
     * Appends the rows to the adapter rather than replacing them, then shows the list and stops
     * both loading indicators.
     */
    public void setListData(List<ViewAddHocAssignment> list){
      Log.d("ADHOC","LISTTT"+list.size());

        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }



}
