/*
 * Shows a paged, pull-to-refresh list of served in/out records for the user whose profile values
 * are stored in shared preferences. onCreateView reads the preferences, builds the RecyclerView
 * with an endless-scroll listener and swipe refresh, then requests page 0. Every load goes through
 * generateData, which builds a ViewServedInOutRequest and hands it to a new ServeInOutService
 * along with this fragment. showList appends a delivered page and clears the loading indicators.
 * prefs, mAdapter, mProgressBar and the scroll listener are all assigned in onCreateView, so
 * generateData and showList must not run before it.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff.ServedInOutListAdapter;
import com.ralmefen.digi.iserveffi.entity.ServedInOut;
import com.ralmefen.digi.iserveffi.entity.request.ViewServedInOutRequest;
import com.ralmefen.digi.iserveffi.fragment.served.ServedInFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOutFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.ServeInOutService;

import java.util.ArrayList;
import java.util.List;

public class HomeTodayTaskFragment extends FragmentPage {

    /**
     * Same value the constructor passes to setFragmentId, but written separately, so changing one
     * means changing the other.
     */
    public static int FRAGMENT_ID = 10004;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    // Declare Variables
    private ViewPager viewPager;

    private RecyclerView mRecyclerView;
    private List<ServedInOut> listActivity = new ArrayList<>();
    private ServedInOutListAdapter mAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private FloatingActionButton fab;
    private ChangeActivityService cai = new ChangeActivityService();
    private SharedPreferences prefs;

    public HomeTodayTaskFragment(){
        super.setFragmentId(10004);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must be assigned before the first generateData call below, since that method reads
        // profile_username and profile_npk from these preferences.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_home_today_task,
                container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_served_in_out);
        LinearLayoutManager NotiLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(NotiLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty. Rows arrive only through addData in showList and are removed
        // only by clearApplications on refresh.
        mAdapter = new ServedInOutListAdapter(new ArrayList<ServedInOut>(), R.layout.recycleview_row_list_served_in_out, this);
        mRecyclerView.setAdapter(mAdapter);

        // Each page the listener reports is loaded with refreshLayout false, so the progress bar
        // shows and the results are appended after the rows already loaded.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(NotiLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };

        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarActivity);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_activity);
        // scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(),R.color.colorPrimary)
        );
        // Shows the swipe spinner during the first load. Only showList turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull reloads from page 0 and takes the refresh path, which empties the
                        // list and resets paging first.
                        generateData(true, 0);
                    }
                }
        );

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_serve_in);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.orange));

        // Replaces the instance created in the field initializer. Both the FAB handler and
        // viewDetailActivity use whichever instance is current.
        cai = new ChangeActivityService();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be an AppCompatActivity, otherwise a
                // ClassCastException is thrown on click.
                ServedInFragment fragment = new ServedInFragment();
                cai.changeFragment((AppCompatActivity) getActivity(), fragment);
            }
        });

        // Lets generate some items
        generateData(false, 0);

        return rootView;
    }

    /**
     * Opens a ServedOutFragment preloaded with the given record, through the same activity cast as
     * the FAB handler.
     */
    public void viewDetailActivity(ServedInOut servedInOut){
        ServedOutFragment fragmentPage = new ServedOutFragment();
        fragmentPage.setSelectedServedIn(servedInOut);
        cai.changeFragment((AppCompatActivity) getActivity(), fragmentPage);
    }

    /**
     * On refresh, the adapter is cleared and the endless listener reset so paging starts over, and
     * the progress bar is hidden because the swipe spinner already shows. Otherwise the bar is
     * shown. For example, generateData(true, 0) empties the list and requests page 0, while
     * generateData(false, 3) shows the bar and requests page 3, whose rows are appended.
     */
    public void generateData(boolean refreshLayout, int page) {
        if (refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();

            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }

        ViewServedInOutRequest request = new ViewServedInOutRequest();

        // Missing keys default to empty strings rather than null, and the request is sent anyway.
        String userId = prefs.getString("profile_username","");
        String npk = prefs.getString("profile_npk","");
        request.setNpk(npk);
        request.setUserId(userId);
        request.setPage(page);

        // A new service is built for every call and given this fragment. Nothing here waits for
        // the result.
        ServeInOutService service = new ServeInOutService((AppCompatActivity) getActivity(), this);
        service.viewListServe(request);
    }

    /**
     * Appends rather than replaces, so the list only shrinks through the refresh path. It hides
     * both loading indicators, and notifyDataSetChanged redraws every row.
     */
    public void showList(List<ServedInOut> list) {

        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
    }
}
