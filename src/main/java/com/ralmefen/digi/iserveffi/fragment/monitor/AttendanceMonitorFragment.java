/*
 * Shows the attendance monitoring results as a vertical list in a themed layout, or inflates an
 * alternative layout when ConnectionUtil reports no connection. setListData merges batches into
 * the listData field and skips records whose attendance summary id is already held. showData
 * copies that field into the adapter and toggles the empty-state text. showData uses mAdapter,
 * noDataText and mRecyclerView, which onCreateView assigns only on the connected branch, so that
 * view must be built first. Back navigation from this page goes to a fresh
 * AttendanceMonitorSearchFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.monitor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor.AttendanceMonitorListAdapter;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMonitorFragment extends FragmentPage {

    //UI Component

    private CardView mainCardView;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private AttendanceMonitorListAdapter mAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    //variable

    List<Monitor> listData = new ArrayList<>();
    List<Monitor> listDataEdit = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();
    TextView noDataText;


    public AttendanceMonitorFragment() {
        super.setTitlePage("Service Monitoring");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new AttendanceMonitorSearchFragment());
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
                    .inflate(R.layout.fragment_attendance_monitor, container, false);


            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new AttendanceMonitorListAdapter(new ArrayList<>(), R.layout.recyclerview_attendance_monitor, this);
            mRecyclerView.setAdapter(mAdapter);

            noDataText = (TextView)rootView.findViewById(R.id.noDataText);

            // Fills the new adapter from whatever listData already holds, so records set before
            // the view existed appear at once and an empty field shows the no-data text.
            showData(listData);

        } else {
            rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }
        return rootView;
    }


    /**
     * Merges a batch into listData, which starts empty. On the first batch the field simply refers
     * to the given list object, so later merges add to that same list. After that, each incoming
     * record is kept only if no held record has the same attendance summary id.
     */
    public void setListData(List<Monitor> list){


        if(listData.size() == 0){

            listData = list;

        }else{

            for(Monitor lists : list){
                boolean add = true ;


                // skip items whose id is already in the list
                for(Monitor lists2 : listData){
                    // The match ignores case: with held ids A1 and B2, an incoming batch of a1 and
                    // C3 adds only C3.
                    if(lists.getAttendancesummaryid().equalsIgnoreCase(lists2.getAttendancesummaryid())){
                        add = false ;
                        break;
                    }

                }

                if(add) listData.add(lists);
            }

        }


    }

    public void showData(List<Monitor> list){

        // Clears first so that repeated calls replace the shown rows rather than appending
        // listData to them again.
        mAdapter.clearApplications();
        mAdapter.addData(listData);

        // The count is read after addData, so it is zero exactly when listData is empty.
        if(mAdapter.getItemCount() == 0){
            noDataText.setVisibility(View.VISIBLE);
        }else{
            noDataText.setVisibility(View.GONE);
        }



        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
    }



}
