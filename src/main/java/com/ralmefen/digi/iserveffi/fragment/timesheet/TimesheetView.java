/*
 * Shows the user's timesheets as a paged list and offers a button that opens the create form.
 * onCreateView sets up a vertical RecyclerView with an empty adapter and a scroll listener that
 * asks for more pages, then requests page 0. genearateTimesheet builds a TimesheetViewRequest from
 * the stored profile ids and the page number, shows the progress bar and calls TimesheetService.
 * showTimesheet hands a batch of rows to the adapter, refreshes it and hides the bar.
 */
package com.ralmefen.digi.iserveffi.fragment.timesheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff.TimesheetListAdapter;
import com.ralmefen.digi.iserveffi.entity.Timesheet;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetViewRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.TimesheetService;

import java.util.ArrayList;
import java.util.List;

public class TimesheetView extends FragmentPage {

    /**
     * Taken from the shared toolbar singleton and synced in onStart and onResume.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private SharedPreferences prefs;
    private RecyclerView mRecyclerView;
    private TimesheetListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private EndlessRecyclerOnScrollListener endlessScrollListener;
    private FloatingActionButton fab;

    private ChangeActivityService cai = new ChangeActivityService();

    public TimesheetView(){
        // Gives the page id 10010 to FragmentPage. The create form uses 10011.
        super.setFragmentId(10010);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are loaded first because genearateTimesheet, called at the end of this
        // method, reads the profile ids from them.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_timesheet_view_list, container, false);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarTimesheetView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_timesheet_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty. Rows reach it only through showTimesheet.
        mAdapter = new TimesheetListAdapter(new ArrayList<Timesheet>(), R.layout.recycleview_row_list_timesheet, TimesheetView.this);
        mRecyclerView.setAdapter(mAdapter);
        // The page number from the scroll listener is passed to genearateTimesheet unchanged. The
        // first load uses page 0.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                genearateTimesheet(current_page);
            }
        });

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_timesheet);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
        cai = new ChangeActivityService();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new form, and ChangeActivityService swaps it into the host
                // activity.
                TimesheetCreate tc = new TimesheetCreate();
                cai.changeFragment((AppCompatActivity) getActivity(), tc);
            }
        });

        // This runs after the adapter and progress bar are set up, since the request shows the bar
        // and its results are added to mAdapter.
        genearateTimesheet(0);

        return rootView;
    }

    public void genearateTimesheet(int page){
        TimesheetViewRequest request = new TimesheetViewRequest();
        String userId = prefs.getString("profile_username", "");
        String npk = prefs.getString("profile_npk", "");
        request.setNpk(npk);
        request.setUserId(userId);
        request.setPage(page);

        // The bar is shown for each page request and is hidden only in showTimesheet.
        mProgressBar.setVisibility(View.VISIBLE);

        TimesheetService ts = new TimesheetService((AppCompatActivity) getActivity(), TimesheetView.this);
        ts.viewTimesheet(request);
    }

    public void showTimesheet(List<Timesheet> list){
        // addTimesheet receives the batch, then notifyDataSetChanged redraws every row rather than
        // only the new ones.
        mAdapter.addTimesheet(list);
        mAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Syncs the toolbar drawer icon before the super call, as in onResume.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        drawerToggle.syncState();
        super.onResume();
    }
}
