/*
 * Lists O3 requests with status 5072 for the signed-in user, ten per page, with pull-to-refresh
 * and load-more on scroll. generateData builds an O3RequestDTO from stored preferences and hands
 * it with this fragment to AttendanceService.viewO3Request. setListData appends a batch and stops
 * both loading indicators. A refresh clears the adapter and resets the scroll listener before
 * asking for page 0 again, while load-more asks for the next page without clearing. doSomething
 * opens the detail page for a given request.
 */
package com.ralmefen.digi.iserveffi.fragment.monitor;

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
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDetailFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class UnattendedMonitorFragment extends FragmentPage {

    //UI Component

    private ProgressBar mProgressBar;
    private CardView mainCardView;
    private ViewPager viewPager;

    private RecyclerView mRecyclerView;
    private O3RequestListAdapter mAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //variable

    private List<O3RequestDTO> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();


    public UnattendedMonitorFragment() {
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
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        View rootView;

        if (ConnectionUtil.checkConnection(getContext()) == true) {
            rootView = inflater.cloneInContext(contextThemeWrapper)
                    .inflate(R.layout.fragment_list_common, container, false);


            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new O3RequestListAdapter(new ArrayList<>(), R.layout.recycleview_row_list_o3_data, this);
            mRecyclerView.setAdapter(mAdapter);


            // The page number the listener reports becomes the pagination argument, with refresh
            // off so the rows already shown are kept.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false, current_page);
                }
            };

            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            /**
             * initial SwipeRefresh layout
             */
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The swipe spinner starts visible for the first load; setListData turns it off.
            mSwipeRefreshLayout.setRefreshing(true);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull goes through the refresh branch of generateData, clearing existing
                    // rows before asking for page 0.
                    generateData(true, 0);
                }
            });

            // Must be found before the generateData call below, whose non-refresh branch makes it
            // visible.
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);
            Log.d("DEBUG", "GENERATE DATA FOR SELESAI");
            generateData(false, 0);

        } else {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }
        return rootView;
    }

    public void viewDetailNewAndEvent(NewsEvent breakingNews) {
        // Hands a new detail page for the given news item to ChangeActivityService for display.
        NewsAndEventDetailFragment newsAndEventDetailFragment = new NewsAndEventDetailFragment();
        newsAndEventDetailFragment.setSelectedNewsEvent(breakingNews);
        cai.changeFragment((AppCompatActivity) getActivity(), newsAndEventDetailFragment);
    }

    /**
     * Opens the detail page of the request tapped in the list.
     */
    @Override
    public void doSomething(Object object, int id) {
        O3RequestDetailFragment nedf = new O3RequestDetailFragment();
        // The object must be an O3RequestDTO, or the cast throws ClassCastException.
        nedf.setSelectedData((O3RequestDTO) object);
        cai.changeFragment((AppCompatActivity) getActivity(), nedf);
    }

    public void generateData(boolean refreshLayout, int pagination) {
        Log.d("DEBUG", "GENERATE DATA SELESAI");

        if (refreshLayout == true) {
            mAdapter.clearApplications();
            // The scroll listener is reset together with the adapter so that its state starts over
            // with the emptied list.
            endlessRecyclerOnScrollListener.reset();
            // On refresh the list is hidden and the progress bar stays off, since the swipe
            // spinner already shows loading; setListData shows the list again.
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

        } else {
            // The first load and load-more show the progress bar instead.
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Log.d("DEBUG", "GENERATE DATA 1");

        // Values come from the private iServePreferences store, and missing keys give empty
        // strings.
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");
        String emergencyNumber = prefs.getString("profile_company_name", "-");
        String thirdNpk = prefs.getString("third_party_employee_id", "");

        AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
        O3RequestDTO requestDTO = new O3RequestDTO();

        // Each call sends the same status value and ten rows of the given page, scoped to the
        // user's NPK and third-party employee id.
        requestDTO.setStatus("5072");
        requestDTO.setRow(10);
        requestDTO.setPage(pagination);
        requestDTO.setThirdEmployeeId(thirdNpk);
        requestDTO.setNpk(npk);
        Log.d("DEBUG", "GENERATE DATA 3");

        attendanceService.viewO3Request(requestDTO);

    }


    public void setListData(List<O3RequestDTO> list) {
        // Appends rather than replaces, so pages accumulate; a refresh relies on generateData
        // having cleared the adapter first.
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
