/*
 * Shows a paged list of substitute-assignment requests, with pull-to-refresh, infinite scroll, a
 * button to create a new one and navigation to a detail page. Connectivity is checked when the
 * view is created. Without a connection a fallback layout is shown and none of the list fields are
 * set. generateData builds a request from values in shared preferences, using the page number from
 * the scroll listener, and passes it to AttendanceService. setListData appends a page of rows and
 * clears the loading indicators.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.AssignmentListAdapter;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class CreateAdHocSubstituteAssignmentListFragment extends FragmentPage {

    private CardView mainCardView;
    private AssignmentListAdapter mAdapter;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    /**
     * Kept as a field so a refresh can reset its page counting.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<O3RequestDTO> listData = new ArrayList<>();
    /**
     * Used by viewDetail to switch to the detail fragment.
     */
    private ChangeActivityService cai = new ChangeActivityService();

    public CreateAdHocSubstituteAssignmentListFragment() {
        super.setTitlePage("Tugas Pengganti");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new AssignmentContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        View v = null;
        // generateData and setListData rely on fields that are set only in this branch, so they
        // assume a connection existed when the view was created.
        if (ConnectionUtil.checkConnection(getContext())) {
            LayoutInflater localinflater = inflater.cloneInContext(contextThemeWrapper);
            v = localinflater.inflate(R.layout.fragment_o3_request_pending, container, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.list_news_event);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts empty and receives this fragment. Rows are added only through
            // setListData.
            mAdapter = new AssignmentListAdapter(new ArrayList<O3RequestDTO>(), R.layout.recycleview_row_list_o3_data, this);
            mRecyclerView.setAdapter(mAdapter);

            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The listener's page number is passed straight through as the request page.
                    // The first page, 0, is requested explicitly below.
                    generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_news);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The refresh spinner is turned on before the first load, and setListData turns it
            // off.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull restarts from page 0 with refreshLayout true, so existing rows are
                    // cleared first.
                    generateData(true, 0);
                }
            });

            mProgressBar = (ProgressBar) v.findViewById(R.id.progressBarNewsEvent);

            Button fab = (Button) v.findViewById(R.id.o3_create_o3_button);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(), new CreateAdHocSubstituteAssignmentFragment());
                }
            });
            // The initial load asks for page 0 without clearing anything.
            generateData(false, 0);
        } else {
            LayoutInflater localinflater = inflater.cloneInContext(contextThemeWrapper);
            v = localinflater.inflate(R.layout.fragment_two, container, false);
        }


        return v;
    }

    public void generateData(boolean refreshLayout, int page) {
        Log.d("DEBUG", "GENERATE DATA");
        // Clearing the rows and resetting the scroll listener restarts paging from scratch. The
        // list stays hidden until setListData shows it again, and the progress bar is hidden
        // because the swipe indicator already shows activity.
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("DEBUG", "GENERATE DATA 1");
        // Preferences are read on every call, so a profile change between loads is picked up by
        // the next request.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);

        String npk = prefs.getString("profile_npk", "");
        String nama = prefs.getString("profile_name", "");
        String partner_name = prefs.getString("profile_company_name", "-");
        String third_party_employee_id = prefs.getString("third_party_employee_id", "");
        String userid = prefs.getString("staff_id", "");
        String supervisor_id = prefs.getString("profile_supervisor_id", "");
        Log.d("DEV", "NPK " + npk);


        Log.d("DEV", "USER ID" + userid);
        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        O3RequestDTO requestDTO = new O3RequestDTO();
        requestDTO.setStatus("5075");
        // Five rows per page. Together with page this decides which slice is requested, and npk
        // and staff_id identify the user.
        requestDTO.setRow(5);
        requestDTO.setPage(page);
        requestDTO.setNpk(npk);
        requestDTO.setUserId(userid);
        Log.d("DEBUG", "GENERATE DATA 3");
        // No rows are added here. The visible list changes only when setListData is called with a
        // page.
        attendanceService.viewO3Requesttugaspengganti(requestDTO);

    }


    /**
     * Appends the given page to the visible rows. Old rows are removed only by a refresh in
     * generateData.
     */
    public void setListData(List<O3RequestDTO> list) {
        // Whichever path started the load, the list is made visible again and both the swipe
        // indicator and the progress bar are cleared.
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The selected request is given to the detail fragment before the switch, so it is already set
     * when that fragment is shown.
     */
    public void viewDetail(O3RequestDTO o3Request) {
        O3assignmentDetail detail = new O3assignmentDetail();
        detail.setSelectedData(o3Request);
        cai.changeFragment((AppCompatActivity) getActivity(), detail);
    }
}
