package com.ralmefen.digi.iserveffi.fragment.offline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.offline.OfflineFailedSyncListAdapter;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen for failed sync requests (queued requests the sync cannot send); it shares fragment
 * id 10028 with the other offline screens.
 */
public class OfflineFailedRequestFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    protected BottomSheetLayout bottomSheetLayout;
    private ProgressBar mProgressBar;
    private OfflineFailedSyncListAdapter mAdapter;
    private CardView mainCardView;
    private ViewPager viewPager;
    private List<OfflinePendingRequest> listNews = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    /**
     * The {@link android.support.v4.widget.SwipeRefreshLayout} that detects swipe gestures and
     * triggers callbacks in the app.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public OfflineFailedRequestFragment() {
        // Required empty public constructor
        super.setFragmentId(10028);
        super.setTitlePage("Synchronization");
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set standard style
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application));

        // Inflates through the android.view ContextThemeWrapper, not the support one used by the
        // container, so the layout takes AppTheme_iserve_application.
        View rootView = inflater.inflate(R.layout.fragment_list_common, container, false);


        // Get a reference to the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);

        // Set a LinearLayoutManager with default vertical orientation
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Use default animator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Initialize the adapter and attach it to the RecyclerView
        mAdapter = new OfflineFailedSyncListAdapter(new ArrayList<>(), R.layout.recyclerview_for_offline_pending_request, this);
        // The adapter starts with an empty list, so rows only appear once data is added to it
        // later.
        mRecyclerView.setAdapter(mAdapter);

        // Initialize the SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        // setRefreshing(true) only shows the spinner and does not call the listener below, so the
        // first load has to be started by calling generateListOrder(true) directly.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe passes false, while the first load in onCreateView passes true.
                generateListOrder(false);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // The bottom sheet comes from the shared ToolbarSingleton, so setPeekOnDismiss also
        // applies to every other screen that uses that same instance.
        bottomSheetLayout = ToolbarSingleton.getInstance().getBottomSheetLayout();
        bottomSheetLayout.setPeekOnDismiss(true);

        // load data to list ui
        generateListOrder(true);


        return rootView;

    }

    /**
     * The sync service sends only served on/off requests, so a request of any other type stays
     * queued and is listed here as failed.
     */
    private void generateListOrder(boolean isRefresh){
        List<OfflinePendingRequest> failed = new ArrayList<>();
        for (OfflinePendingRequest request : OfflinePendingRequest.listAll(OfflinePendingRequest.class)) {
            if (!request.getType().equalsIgnoreCase("OFFLINE_SERVED_ON") && !request.getType().equalsIgnoreCase("OFFLINE_SERVED_OFF")) {
                failed.add(request);
            }
        }
        mAdapter.clearApplications();
        mAdapter.addListData(failed);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void backAction() {

    }
}
