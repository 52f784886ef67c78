/*
 * Reads every MDSchedulePerUser row through listAll, keeps the first row for each location key,
 * and hands the kept rows to MyWorklocationListAdapter. onCreateView sets up the list and
 * pull-to-refresh and then loads once, and a pull calls generateData again. Each load clears the
 * adapter before adding, so rows never pile up across refreshes. The read returns its rows
 * directly, so the progress bar is shown and hidden within a single generateData call.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.MyWorklocationListAdapter;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the employee's work locations from the locally stored MDSchedulePerUser rows. A pull
 * reads the table again.
 */
public class MyWorklocationContainerFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private MyWorklocationListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public MyWorklocationContainerFragment() {
        super.setFragmentId(10029);
        super.setTitlePage("My Work Locations");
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
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MyWorklocationListAdapter(new ArrayList<MDSchedulePerUser>(), R.layout.recycleview_row_list_news_event, this);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // No spinner is started for the first load; the pull spinner only appears when the user
        // pulls, and generateData stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateData();
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        generateData();

        return rootView;
    }

    /**
     * The table holds one row per schedule day, so rows are kept once per work location, and once
     * per assignment for "project" rows, in stored order.
     */
    private void generateData() {
        mProgressBar.setVisibility(View.VISIBLE);
        // LinkedHashMap keeps first-insertion order, so the shown list follows the stored row
        // order.
        Map<String, MDSchedulePerUser> listLocations = new LinkedHashMap<>();
        try {
            List<MDSchedulePerUser> schedules = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
            for (MDSchedulePerUser schedule : schedules) {
                // Example: two rows with location A and one project row with assignment 7 give the
                // keys A, A and project-7, which leaves two entries. HashMap allows a null key, so
                // every non-project row with no location ID shares a single entry.
                String key = schedule.getWorkLocationId();
                // Calling equalsIgnoreCase on the literal tolerates a null type, which falls back
                // to the location key.
                if ("project".equalsIgnoreCase(schedule.getType())) {
                    key = "project-" + schedule.getAssignmentId();
                }
                // Only the first row for a key is kept; later rows with the same key never
                // overwrite it.
                if (!listLocations.containsKey(key)) {
                    listLocations.put(key, schedule);
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }

        // Clearing first makes a refresh replace the list rather than append to it.
        mAdapter.clearApplications();
        mAdapter.addNews(new ArrayList<>(listLocations.values()));
        // Stops the pull spinner whether or not the read succeeded.
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
