/*
 * Shows leave balances for the employee stored in preferences, fetched through
 * AttendanceModuleService with RxJava. With no connection, onCreateView inflates a separate layout
 * and sets up nothing else; otherwise it wires up the list, endless scrolling and swipe-to-refresh
 * and loads the first page. generateData reads the employee's npk from stored JSON and runs the
 * request on a new thread. It delivers the result on the main thread to setListData, which merges
 * rows by id and rebuilds the adapter from the merged list. Request failures are turned into an
 * empty result, so the list path still runs and the spinners stop.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.LeaveBalanceListAdapter;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveBalanceDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LeaveBalanceFragment extends FragmentPage {
    private CardView mainCardView;
    private ViewPager viewPager;
    /**
     * Holds the rows currently shown; setListData replaces or merges into it, and generateData
     * clears it before each request.
     */
    List<LeaveBalanceDTO> listData = new ArrayList<>();
    List<LeaveBalanceDTO> leaveBalanceDTOs = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LeaveBalanceListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * Back navigation returns to a new HomeFragment.
     */
    public LeaveBalanceFragment() {
        super.setTitlePage("Leave Balance");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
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
        View view;
        // Offline, only the fallback layout exists, so none of the list fields are set and
        // generateData must not be called.
        if (ConnectionUtil.checkConnection(getContext())) {
            view = localInflater.inflate(R.layout.fragment_leave_balance, container, false);
            mRecyclerView = view.findViewById(R.id.listLeaveBalance);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new LeaveBalanceListAdapter(new ArrayList<LeaveBalanceDTO>(), R.layout.recyclerview_row_list_leave_balance, this);
            mRecyclerView.setAdapter(mAdapter);

            // Each page the listener reports triggers another request through generateData.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false, current_page);
                }
            };

            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = view.findViewById(R.id.swipeContainerLeaveBalance);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            // The swipe spinner runs from the start and is stopped in setListData.
            mSwipeRefreshLayout.setRefreshing(true);

            mProgressBar = view.findViewById(R.id.progressBarLeaveBalance);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    generateData(true, 0);
                }
            });


            generateData(false, 0);
        } else {
            view = localInflater.inflate(R.layout.fragment_two, container, false);
        }

        return view;
    }

    public void generateData(boolean refreshLayout, int page) {
        // Refresh empties the adapter and restarts paging, and the list and progress bar stay
        // hidden while the swipe spinner shows, until setListData reveals the list. A page load
        // shows the progress bar instead.
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Because the list is cleared here, a response arriving after this point takes the replace
        // branch in setListData rather than the merge.
        listData.clear();
        SharedPreferences pref = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", this.getActivity().getBaseContext().MODE_PRIVATE);
        String employee_data_iserve = pref.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        MDEmployeeTemplate employeeTemplate = new MDEmployeeTemplate();

        // On a parse failure, the empty template created above is kept. If the stored text is
        // empty, fromJson yields null and getNpk throws into the outer catch, so no request is
        // sent.
        try {
            employeeTemplate = gson.fromJson(employee_data_iserve, MDEmployeeTemplate.class);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }
        try {

            LeaveBalanceDTO requestDTO = new LeaveBalanceDTO();
            requestDTO.setNpk(employeeTemplate.getNpk());

            // Work is subscribed on a new thread and observed on the main thread, so onNext can
            // touch views.
            Observable<JSONResponseList<LeaveBalanceDTO>> viewlistleave = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, this.getActivity())
                    .viewLeaveBalance("000", "000", "sampleuser", requestDTO)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<LeaveBalanceDTO>>() {
                        @Override
                        public JSONResponseList<LeaveBalanceDTO> call(Throwable throwable) {
                            Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);

                            JSONResponseList<LeaveBalanceDTO> responseList = new JSONResponseList<>();
                            responseList.setStatus(false);
                            responseList.setDescription(throwable.getMessage());
                            responseList.setResult(new ArrayList<LeaveBalanceDTO>());

                            return responseList;
                        }
                    });

            viewlistleave.subscribe(new Subscriber<JSONResponseList<LeaveBalanceDTO>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JSONResponseList<LeaveBalanceDTO> data) {
                    // Serialises the whole response only to log it.
                    String listDataApproval = new Gson().toJson(data);
                    Log.d("DEBUG_APPROVAL", "DATA APPROVAL: " + listDataApproval);
                    setListData(data.getResult());
                }

            });
        } catch (Exception e) {
            // Failures while building or subscribing to the request are only logged, and the view
            // is left as it was.
            Log.e("ERROR", e.getMessage(), e);
        }
    }


    /**
     * An empty current list is replaced by the incoming list object itself. Otherwise each
     * incoming row is appended unless a current row already has the same id, ignoring case; for
     * example, current A1, b2 with incoming a1, C3 gives A1, b2, C3. The adapter is then cleared
     * and refilled with the whole list.
     */
    public void setListData(List<LeaveBalanceDTO> listData) {
        if (this.listData.size() == 0) {
            this.listData = listData;
        } else {
            for (LeaveBalanceDTO lists : listData) {
                boolean addList = true;
                for (LeaveBalanceDTO lists2 : this.listData) {
                    if(lists.getId().equalsIgnoreCase(lists2.getId())) {
                        addList = false;
                        break;
                    }
                }

                if (addList == true) {
                    this.listData.add(lists);
                }
            }
        }
        // Clearing before addData stops rows from the previous fill from appearing twice.
        mAdapter.clearApplications();
        mAdapter.addData((this.listData));
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }


}
