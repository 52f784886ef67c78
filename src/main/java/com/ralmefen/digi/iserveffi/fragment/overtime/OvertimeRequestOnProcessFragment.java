/*
 * Shows a paged, pull-to-refresh list of overtime requests for the signed-in employee, and lets
 * the user open a request or start a new one. onCreateView builds the list only when a connection
 * is available, then calls generateData. generateData reads the profile from the
 * "iServePreferences" store and asks OvertimeService for one page of 10 entries. doSomething
 * appends each delivered page and hides the loading indicators, and the endless-scroll listener
 * asks for further pages as the user scrolls. Pull-to-refresh clears the adapter and resets paging
 * before asking for page 0 again.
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
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.overtime.OvertimeListAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventDetailFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.OvertimeService;

import java.util.ArrayList;
import java.util.List;

public class OvertimeRequestOnProcessFragment extends FragmentPage {
    private ViewPager viewPager;
    private List<Overtime> listData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OvertimeListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ProgressBar mProgressBar;
    private CardView mainCardView;
    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Gives FragmentPage the page title, the back-arrow mode and HomeContainerFragment as the back
     * target before any view exists.
     */
    public OvertimeRequestOnProcessFragment() {
        super.setTitlePage("Pengajuan Lembur");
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

        // Inflating through a ContextThemeWrapper applies AppTheme_iserve_application to this
        // layout, whatever theme the hosting activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView;
        // The list views, adapter and listeners are only assigned in this branch, so generateData
        // and doSomething depend on it having run. When offline, only the fragment_two layout is
        // shown and no request is made.
        if(ConnectionUtil.checkConnection(getContext())) {
            rootView = localInflater.inflate(R.layout.fragment_overtime_request_pending, container, false);
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_news_event);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts empty and keeps every page added later, because doSomething
            // appends rather than replaces.
            mAdapter = new OvertimeListAdapter(new ArrayList<Overtime>(), R.layout.recycleview_row_add_hoc, this);
            mRecyclerView.setAdapter(mAdapter);

            // When scrolling nears the end, the listener passes its page counter here, and
            // generateData(false, page) fetches that page and appends it with the progress bar
            // shown.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(final int current_page) {
                    generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_news);
// Setup refresh listener which triggers new data loading
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            // The spinner is on during the first load and stays on until doSomething turns it off.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh asks for page 0 with refreshLayout set, which first empties the
                    // adapter and resets the scroll listener's page counter.
                    generateData(true, 0);
                }
            });

            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarNewsEvent);
            Button fab = (Button) rootView.findViewById(R.id.o3_create_o3_button);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(), new OvertimeCreateRequestFragment());
                }
            });

            generateData(false, 0);
        } else {
            rootView = localInflater.inflate(R.layout.fragment_two, container, false);
        }

        return rootView;
    }

    public void viewDetailNewAndEvent(NewsEvent news) {
        NewsAndEventDetailFragment detail = new NewsAndEventDetailFragment();
        detail.setSelectedNewsEvent(news);
        cai.changeFragment((AppCompatActivity) getActivity(), detail);
    }

    /**
     * Requests one page of overtime data. With refreshLayout true it clears the list and the
     * paging state first; with false it keeps the existing rows and shows the progress bar while
     * the next page loads.
     */
    public void generateData(boolean refreshLayout, final int page) {
        Log.d("DEBUG", "GENERATE DATA");

        // Showing refresh animation before making http call
        if (refreshLayout) {
            // Clearing the adapter and resetting the listener together keeps later onLoadMore page
            // numbers in step with an empty list. The list and progress bar stay hidden while the
            // swipe spinner shows progress, and doSomething makes the list visible again.
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("DEBUG", "GENERATE DATA 1");
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        // Missing keys fall back to empty strings, so an unset profile sends empty identifiers
        // rather than failing here.
        String npk = prefs.getString("profile_npk", "");
        String profileName = prefs.getString("profile_name", "");
        String companyName = prefs.getString("profile_company_name", "-");
        String thirdpartyId = prefs.getString("third_party_employee_id", "");

        String staff_id = prefs.getString("staff_roles", "");

        Log.d("ARLO", "generateData: "+thirdpartyId);
        OvertimeService ns = new OvertimeService((AppCompatActivity) this.getActivity(), this);

        // Only npk, the third-party employee id and the staff_roles value, sent as supervisor id,
        // filter the query; the other filters go out empty. Each call asks for 10 rows of the
        // given page, sorted by createdDate.
        Overtime post = new Overtime();
        post.setStatus("");
        post.setUserId("");
        post.setNpk(npk);
        post.setThirdPartyEmployeeId(thirdpartyId);
        post.setSupervisorId(staff_id);
        post.setWorklocationName("");
        post.setCustomerName("");
        post.setCustomerId("");
        post.setWorklocationId("");
        post.setRequesterName("");
        post.setPage(page);
        post.setRow(10);
        post.setSort("createdDate");

        // The service was given this fragment as its callback target, so rows are handled in
        // doSomething and not returned here.
        ns.getListOvertimeProgressEmployee(post, npk);

    }

    /**
     * Casts the object to a list of Overtime without checking, appends it, then shows the list and
     * turns off both the spinner and the progress bar, ending whichever loading state generateData
     * set.
     */
    @Override
    public void doSomething(Object object, int type) {
        List<Overtime> data = (List<Overtime>) object;



        mAdapter.addData(data);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);

    }

    /**
     * Replaces this screen with OvertimeListDetail for the Overtime passed in.
     */
    @Override
    public void doSomething1(Object object, int type) {

        ChangeActivityService cai = new ChangeActivityService();
        OvertimeListDetail fragment = new OvertimeListDetail();
        fragment.setSelectedovertime((Overtime) object);
        cai.changeFragment((AppCompatActivity) getActivity(), fragment);

    }

}
