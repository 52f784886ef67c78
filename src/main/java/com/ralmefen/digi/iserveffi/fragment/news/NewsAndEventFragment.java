/*
 * Shows news and events as an endlessly scrolling list, requesting ten rows per page through
 * NewsEventService and keeping the accumulated rows in ContentSingleton. onCreateView wires up the
 * list, swipe-to-refresh and a button that opens the create-message screen. It then either reuses
 * cached rows or requests page zero. Scrolling near the end calls generateNews with the next page,
 * and a pull-to-refresh calls it with the refresh flag, which first clears the adapter and resets
 * paging. setListNews appends the rows it is given, stops both progress indicators and writes the
 * adapter's list back to the cache.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.NewsListAdapter;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class  NewsAndEventFragment extends FragmentPage {
    private CardView mainCardView;
    private ViewPager viewPager;

    private List<VwNewsEvent> listNews = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NewsListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Page settings are held by FragmentPage, and back navigation targets a fresh
     * HomeContainerFragment instance.
     */
    public NewsAndEventFragment() {
        super.setTitlePage("News & Event");
        super.setFragmentId(999999);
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
        // Wrapping the activity in the app theme makes this layout inflate with that theme,
        // whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_news_event, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_news_event);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and is given this fragment; rows reach it only through
        // setListNews.
        mAdapter = new NewsListAdapter(new ArrayList<VwNewsEvent>(), R.layout.recycleview_row_list_news_event, this);
        mRecyclerView.setAdapter(mAdapter);

        // The listener supplies the page number, and generateNews resets it on refresh so paging
        // starts again.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateNews(false, current_page);
            }
        };

        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container_news);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
        // The swipe spinner shows from the start and is stopped only in setListNews, so it stays
        // on until rows arrive.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateNews(true, 0);
            }
        });

        mProgressBar = view.findViewById(R.id.progressBarNewsEvent);

        // When cached rows exist, no request is made: they are appended to the empty adapter, and
        // setListNews then writes the adapter's list back to the cache. An empty cache triggers a
        // request for page zero.
        if (ContentSingleton.getInstance().getListAllNewsEvent().size() <= 0) {
            generateNews(false, 0);
        } else {
            setListNews(ContentSingleton.getInstance().getListAllNewsEvent());
        }

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_create_message);
        fab.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new NewsAndEventCreateMessageFragment());
            }
        });

        return view;
    }

    /**
     * Hands the given row to a new detail fragment and then switches to that fragment through
     * ChangeActivityService.
     */
    public void viewDetailNews(VwNewsEvent news) {
        NewsAndEventDetailFragment newsAndEventDetailFragment = new NewsAndEventDetailFragment();
        newsAndEventDetailFragment.setselectedNews(news);
        cai.changeFragment((AppCompatActivity) getActivity(), newsAndEventDetailFragment);
    }

    /**
     * On refresh the list and progress bar are hidden, because the swipe spinner already shows the
     * load; a plain page load shows the progress bar instead. Either way the request carries the
     * employee id when it can be read, a page size of ten, the caller's page and a created-date
     * sort.
     */
    public void generateNews(boolean refreshLayout, int page) {
        if(refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        SharedPreferences pref = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", this.getActivity().getBaseContext().MODE_PRIVATE);
        String id_employee = pref.getString("staff_id", "");

        String employeeData = pref.getString("employee_data_iserve", "");
        VwNewsEvent newsEvent = new VwNewsEvent();

        Gson gson = new Gson();

        // If the stored JSON is empty or malformed, the exception is swallowed and the request
        // goes out with no user id set.
        try {
            MDEmployeeTemplate employeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            newsEvent.setUserid(employeeTemplate.getEmployeeId());
        } catch (Exception e) {
            // ignore this...
        }

        NewsEventService newsEventService = new NewsEventService((AppCompatActivity) getActivity(), this);
        newsEvent.setAccesstype("7011");
        newsEvent.setRow(10);
        // The page is zero for the first load and for each refresh, and the scroll listener's
        // count for later pages.
        newsEvent.setPage(page);
        newsEvent.setSort("createddate");
        newsEventService.listnewsevent(newsEvent);
    }

    /**
     * Appends the given rows and ends both progress indicators. Old rows are removed only by a
     * refresh in generateNews. It writes the adapter's list back to ContentSingleton, so the next
     * onCreateView can skip the request.
     */
    public void setListNews(List<VwNewsEvent> listNews) {
        mAdapter.addNews((listNews));
        mAdapter.notifyDataSetChanged();
        // Showing the list here undoes the hide done by a refresh in generateNews.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        ContentSingleton.getInstance().setListAllNewsEvent(mAdapter.getListNews());
        mProgressBar.setVisibility(View.GONE);
    }

}
