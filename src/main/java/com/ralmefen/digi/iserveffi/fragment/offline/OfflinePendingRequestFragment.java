/*
 * Lists every stored offline request that is still waiting to sync, and warns the user not to
 * clear app data while any remain. onCreateView builds the list, swipe layout and progress bar,
 * then calls generateData once. generateData reads the whole OfflinePendingRequest table, shows
 * the warning dialog if it is not empty, and passes the rows to setListData, which replaces the
 * adapter contents and hides the loading indicators. generateData uses mAdapter, mRecyclerView,
 * mProgressBar, mSwipeRefreshLayout and the scroll listener, so it works only after onCreateView
 * has assigned them.
 */
package com.ralmefen.digi.iserveffi.fragment.offline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.offline.OfflinePendingRequestListAdapter;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

public class OfflinePendingRequestFragment extends FragmentPage {
    private View rootView;
    private RecyclerView mRecyclerView;
    protected BottomSheetLayout bottomSheetLayout;
    private ProgressBar mProgressBar;
    private OfflinePendingRequestListAdapter mAdapter;
    private CardView mainCardView;
    private ViewPager viewPager;
    private List<OfflinePendingRequest> listNews = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    /**
     * The {@link SwipeRefreshLayout} that detects swipe gestures and
     * triggers callbacks in the app.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Uses fragment id 10028, the same as OfflineContainerFragment and
     * OfflineFailedRequestFragment, and makes HomeContainerFragment the back target.
     */
    public OfflinePendingRequestFragment() {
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

        rootView = inflater.inflate(R.layout.fragment_list_common, container, false);

        // Get a reference to the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);

        // Set a LinearLayoutManager with default vertical orientation
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Use default animator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Initialize the adapter and attach it to the RecyclerView
        mAdapter = new OfflinePendingRequestListAdapter(new ArrayList<>(), R.layout.recyclerview_for_offline_pending_request, this);
        mRecyclerView.setAdapter(mAdapter);

        // load more here
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            // current_page is passed on but generateData never reads it, so each load-more call
            // re-reads and redisplays the full table.
            @Override
            public void onLoadMore(int current_page) {
                // generate data
                generateData(false, current_page);

            }

        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        // Initialize the SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner starts on and stays visible until setListData turns it off at the end of the
        // first load.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe uses the refresh path, which empties the adapter and resets the endless
                // listener's page count before reloading.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // load data to list ui
        generateData(false, 0);

        // Inflate the layout for this fragment
        return rootView;

    }

    // method for load data
    public void generateData(boolean refreshLayout, int current_page) {
        // On refresh, both the list and the progress bar are hidden while reloading, and
        // setListData makes the list visible again.
        if(refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // There is no paging here, because listAll returns every stored row at once. For example,
        // three stored rows give three list items and one warning dialog.
        List<OfflinePendingRequest> list = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
        Log.d("DEBUG", "TOTAL DATA PENDING: " + list.size());

        // The warning appears only if at least one row exists. With an empty table no dialog is
        // shown and the list is cleared to empty.
        if(list.size() > 0) {
            String message = "Jangan lakukan CLEAR DATA pada setting aplikasi anda jika masih ada data yang belum tersinkronisasi ke server." +
                    "\n\n" +
                    "Jika anda lakukan CLEAR DATA, maka data-data anda akan hilang.";
            new MaterialDialog.Builder(getContext())
                    .title("PERINGATAN")
                    .content(message)
                    .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                    .positiveText("OK")
                    .positiveColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                    .onPositive((@NonNull MaterialDialog dialog, @NonNull DialogAction which) -> {
                        // dismiss
                        dialog.dismiss();
                    })
                    .show();
        }

        // set list data
        setListData(list);
    }


    /**
     * Clears before adding, so repeated loads replace the list instead of appending. For example,
     * two loads of three rows still show three items, not six.
     */
    public void setListData(List<OfflinePendingRequest> list){
        mAdapter.clearApplications();
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();

        // Every call, from either path, ends with the list visible, the swipe spinner stopped and
        // the progress bar gone.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void backAction() {

    }
}
