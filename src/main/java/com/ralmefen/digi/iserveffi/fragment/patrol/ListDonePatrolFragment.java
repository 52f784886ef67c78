/*
 * Shows the current user's patrol history as a list that loads ten rows at a time, grows with
 * endless scrolling and reloads on pull-to-refresh. onCreateView builds the list, adapter, scroll
 * listener, swipe layout and progress bar, then requests page 0. generateData reads the user id
 * and company code from shared preferences, builds a Patroli request and passes it to
 * PatroliServiceImpl with this fragment as the callback target. Result rows come back through
 * doSomething and are appended to the adapter. doSomething1 takes one VwPatroli and opens its
 * detail screen. generateData uses the adapter, listener, list and progress bar, so it must not
 * run before onCreateView has assigned them.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli.PatroliViewListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Patroli;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.PatroliServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class ListDonePatrolFragment extends FragmentPage {
    private List<ApprovalEntity> listData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PatroliViewListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ChangeActivityService cai = new ChangeActivityService();
    private CardView mainCardView;
    private ProgressBar mProgressBar;
    private ViewPager viewPager;

    public ListDonePatrolFragment() {
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Riwayat Patroli");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is wrapped in the app theme so that the layout's views are styled with it
        // whatever theme the hosting activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_list_common_1, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty, and rows enter it only through the appends in doSomething.
        mAdapter = new PatroliViewListAdapter(new ArrayList<VwPatroli>(), R.layout.recycleview_row_add_hoc, this);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling near the end calls onLoadMore with the next page number, and
        // generateData(false, page) appends that page without clearing the rows already shown.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The refresh spinner is on from the start and is turned off in doSomething once the first
        // rows arrive.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh clears the list and starts again from page 0.
                        generateData(true, 0);
                    }
                }
        );

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // The first load runs here, after mProgressBar is assigned, because generateData changes
        // its visibility.
        generateData(false, 0);

        return rootView;
    }

    /**
     * With refreshLayout true, this clears the adapter, resets the scroll listener so its paging
     * starts over, and hides the list until results arrive. With false, it shows the progress bar.
     * For example, a scroll that reaches page 2 sends a request for 10 rows, page 2, sorted by
     * createdDate.
     */
    public void generateData(final boolean refreshLayout, int page) {
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // getActivity() must be non-null here, so this works only while the fragment is attached.
        Context context = getActivity().getBaseContext();
        context = getActivity().getBaseContext();
        final String sharedPrefName = "iServePreferences";
        SharedPreferences sharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

        // Missing preference keys fall back to empty strings, and the request is still sent.
        String userId = sharedPref.getString("staff_id", "");
        String companyCode = sharedPref.getString("profile_username", "");
        String companyName = sharedPref.getString("profile_name", "");

        Patroli patroli = new Patroli();
        patroli.setUserId(userId);
        patroli.setRow(10);
        patroli.setPages(page);
        patroli.setSort("createdDate");

        PatroliServiceImpl service = new PatroliServiceImpl(getActivity(), this);
        service.viewListPatroli(patroli, companyCode);
    }

    /**
     * The type argument is ignored, and object is cast to a list of VwPatroli without a check. The
     * list is made visible again because a refresh hid it, and both loading indicators are
     * cleared.
     */
    @Override
    public void doSomething(Object object, int type) {
        List<VwPatroli> patrolis = (List<VwPatroli>) object;
        mAdapter.addData(patrolis);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Opens the detail screen for the chosen row. object must be a VwPatroli, or the cast throws a
     * ClassCastException.
     */
    @Override
    public void doSomething1(Object object, int type){
        ChangeActivityService cai = new ChangeActivityService();
        ViewPatrolDetailFragment viewPatrolDetailFragment = new ViewPatrolDetailFragment();
        viewPatrolDetailFragment.setSelectedPatroli((VwPatroli) object);

        cai.changeFragment((AppCompatActivity) getActivity(), viewPatrolDetailFragment);
    }
}
