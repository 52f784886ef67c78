/*
 * Lists work-location master data in a paged, pull-to-refresh RecyclerView and opens
 * CreateWorkLocationFragment from a floating button. When ConnectionUtil reports a connection,
 * onCreateView wires up the list, an endless-scroll listener, the swipe refresh, a project-number
 * spinner and the button. It then requests the first page through generateData. Offline, it
 * inflates a separate layout and wires none of these. generateData puts the screen into a loading
 * state and setListData takes it back out, so both depend on views set up only in the online
 * branch.
 */
package com.ralmefen.digi.iserveffi.fragment.worklocation;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.entity.WorkLocationEntity;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.List;

public class WorkLocationFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    /**
     * Tracks the pages already loaded; generateData resets it on a pull-to-refresh so paging
     * starts again from the beginning.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    TextView noDataText;
    private CardView mainCardView;
    private ProgressBar mProgressBar;
    private ChangeActivityService cai = new ChangeActivityService();
    private ViewPager viewPager;
    int viewCount = 0;
    FloatingActionButton floatingCreateWL;

    public WorkLocationFragment() {
        super();
        super.setTitlePage("Location Master Data");
        super.setChangeToArrowBack(true);
        // The back arrow returns to HomeFragment, and CreateWorkLocationFragment in turn goes back
        // to this fragment.
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater;
        View view = null;
        // Only the online branch assigns mRecyclerView, the listener, the swipe layout and the
        // progress bar.
        if (ConnectionUtil.checkConnection(getContext())) {
            localInflater = inflater.cloneInContext(contextThemeWrapper);
            view = localInflater.inflate(R.layout.fragment_work_location, container, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.listWorkLocation);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // The listener calls onLoadMore with the next page number once scrolling nears the end
            // of the list.
            this.endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    WorkLocationFragment.this.generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(this.endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainerWorkLocation);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            // Starts with the swipe spinner showing; it stays on until setListData turns it off.
            mSwipeRefreshLayout.setRefreshing(true);

            mProgressBar = (ProgressBar) view.findViewById(R.id.progressBarWorkLocation);
            Spinner spinnerType = (Spinner) view.findViewById(R.id.spinnerProjectNumber);
            // The spinner options come from the dummy_project_number string array, with the first
            // entry preselected.
            String [] list = getResources().getStringArray(R.array.dummy_project_number);
            ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
            adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerType.setAdapter(adapterSpinner);
            spinnerType.setSelection(0);
            LinearLayout projectNumberLayout = (LinearLayout) view.findViewById(R.id.projectNumberLayout);
            noDataText =(TextView) view.findViewById(R.id.noDataText);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh passes true and page 0, which resets paging and hides the
                    // list while it reloads.
                    WorkLocationFragment.this.generateData(true, 0);
                }
            });
            noDataText.setVisibility(View.GONE);
            floatingCreateWL = (FloatingActionButton) view.findViewById(R.id.floatingCreateWL);
            floatingCreateWL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeActivityService cai = new ChangeActivityService();
                    // Each tap replaces this screen with a new CreateWorkLocationFragment through
                    // the host activity, which must be an AppCompatActivity.
                    cai.changeFragment((AppCompatActivity)getActivity(), new CreateWorkLocationFragment());
                }
            });
            // Loads the first page as a normal load rather than a refresh, so the progress bar
            // shows alongside the swipe spinner.
            generateData(false, 0);
        } else {
            // Offline, a different layout is inflated with no list or listeners, so generateData
            // and setListData must not be called on this view.
            localInflater = inflater.cloneInContext(contextThemeWrapper);
            view = localInflater.inflate(R.layout.fragment_two, container, false);
        }
        return view;
    }

    /**
     * A refresh (true) resets the scroll listener and hides both the list and the progress bar,
     * leaving the swipe spinner as the only indicator. A normal load shows the progress bar. page
     * is not read here.
     */
    public void generateData(boolean refreshLayout, int page) {
        if (refreshLayout) {
            this.endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Leaves the loading state: shows the list and stops both the swipe spinner and the progress
     * bar. tmp is not read here.
     */
    public void setListData(List<WorkLocationEntity> tmp) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

}
