/*
 * Lists the logged-in employee's finished overtime requests in a RecyclerView that grows page by
 * page as the user scrolls and resets on swipe-to-refresh. generateData builds an Overtime filter
 * from saved profile values and asks OvertimeService for ten rows sorted by createdDate.
 * doSomething appends the returned rows and hides the loading indicators, and doSomething1 opens
 * OvertimeListDetail for one request. Without a connection an offline layout is shown and none of
 * the list views are set up. generateData and doSomething therefore depend on the connected branch
 * of onCreateView having run.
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

public class OvertimeRequestDoneFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private CardView mainCardView;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private OvertimeListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager viewPager;
    private ProgressBar mProgressBar;

    private List<O3RequestDTO> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();


    /**
     * Back navigation goes to a new HomeContainerFragment.
     */
    public OvertimeRequestDoneFragment() {
        super.setTitlePage("Pengajuan Cuti/Ijin");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=null;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // Connectivity is checked only once, when the view is built; with no connection the
        // offline layout fragment_two is returned instead.
        if (ConnectionUtil.checkConnection(getContext())) {
            // Clone the inflater using the ContextThemeWrapper
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

            // Inflate with cloned inflater:
            rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // specify an adapter
            mAdapter = new OvertimeListAdapter(new ArrayList<Overtime>(), R.layout.recycleview_row_add_hoc, this);
            mRecyclerView.setAdapter(mAdapter);

            // As scrolling nears the end, the listener asks for the next page, and generateData
            // adds it without clearing the rows already shown.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false, current_page);
                }

            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The spinner is shown at once for the first load and cleared in doSomething.
            mSwipeRefreshLayout.setRefreshing(true);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh starts again at page 0 and clears the current rows first.
                    generateData(true, 0);
                }
            });

            mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);
            Log.d("DEBUG", "GENERATE DATA FOR SELEASI");
            // The first load fetches page 0 without clearing, so the progress bar shows alongside
            // the swipe spinner.
            generateData(false, 0);
        }else{
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }

        return rootView;
    }

    @Override
    public void doSomething(Object object, int type){
        // Unchecked cast: the object must be a List of Overtime. Rows are appended rather than
        // replaced, so earlier pages stay until a refresh clears them.
        List<Overtime> list = (List<Overtime>) object;
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);


    }

    @Override
    public void doSomething1(Object object, int type){
        // The object must be an Overtime or the cast throws; the detail fragment receives it
        // before the switch.
        ChangeActivityService cai = new ChangeActivityService();
        OvertimeListDetail fragment = new OvertimeListDetail();
        fragment.setSelectedovertime( (Overtime) object);
        cai.changeFragment((AppCompatActivity) getActivity(), fragment);
    }
    /**
     * Uses the shared cai field to open the news detail page for the given item.
     */
    public void viewDetailNewAndEvent(NewsEvent newsEvent){
        NewsAndEventDetailFragment newsAndEventDetailFragment = new NewsAndEventDetailFragment();
        newsAndEventDetailFragment.setSelectedNewsEvent(newsEvent);
        cai.changeFragment((AppCompatActivity) getActivity(), newsAndEventDetailFragment);
    }

    public void generateData(boolean refreshLayout, int page) {
        Log.d("DEBUG", "GENERATE DATA SELESAI") ;

        // A refresh empties the adapter and resets the scroll listener's paging so loading begins
        // again. The list stays hidden until new data arrives, and the progress bar stays off
        // because the swipe spinner is already showing. A normal load shows the progress bar
        // instead.
        if(refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

        }else{
            mProgressBar.setVisibility(View.VISIBLE);

        }
        Log.d("DEBUG", "GENERATE DATA 1") ;
        // Missing keys default to empty strings, except the company name, which defaults to a
        // dash.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        String npk = prefs.getString("profile_npk", "");
        String profileName = prefs.getString("profile_name", "");
        String profileCompany = prefs.getString("profile_company_name", "-");
        String employeeId = prefs.getString("third_party_employee_id", "");
        String supervisor = prefs.getString("staff_roles", "");
        OvertimeService overtimeService = new OvertimeService((AppCompatActivity) getActivity(), this);

        // The supervisor id comes from the staff_roles preference and the other text fields go out
        // as empty strings. The page number comes from the caller: 0 for the first load and for a
        // refresh, otherwise the scroll listener's count.
        Overtime  request = new Overtime();
        request.setStatus("");
        request.setUserId("");
        request.setNpk(npk);
        request.setThirdPartyEmployeeId(employeeId);
        request.setSupervisorId(supervisor);
        request.setWorklocationName("");
        request.setCustomerName("");
        request.setCustomerId("");
        request.setWorklocationId("");
        request.setRequesterName("");
        request.setPage(page);
        request.setRow(10);
        request.setSort("createdDate");
        overtimeService.getListOvertimeDoneEmployee(request, npk);
    }

}
