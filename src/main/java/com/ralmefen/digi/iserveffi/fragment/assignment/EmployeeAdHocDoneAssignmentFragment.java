/*
 * Shows the employee's ad hoc assignments with status "6002" as a paged list, with pull-to-refresh
 * and endless scrolling. generateData builds each request from profile values in SharedPreferences
 * and runs it on a background thread. The result comes back on the main thread and goes to
 * setListData, which appends rows to the adapter and hides the loading indicators. The
 * loadGeneration counter ties each request to the refresh it started under, so pages from before
 * the latest refresh are ignored. viewdetail opens the detail screen for one chosen assignment.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocDoneAdapter;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EmployeeAdHocDoneAssignmentFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private ViewAddHocDoneAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mainCardView;
    private List<ViewAddHocAssignment> listData = new ArrayList<>();
    private ViewPager viewPager;
    private ChangeActivityService cai = new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Incremented only by a pull-to-refresh, and each request captures its current value. Example:
     * page 1 is requested while the value is 0, the user refreshes and it becomes 1, then the page
     * 1 response arrives carrying 0 and is discarded, so old rows never mix into the cleared list.
     */
    private int loadGeneration = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The chosen item is handed to the new detail fragment before the switch, so the data is
     * already in place when that fragment builds its view.
     */
    public void viewdetail(ViewAddHocAssignment currentTMO) {
        Log.d("ASSIGNMENT","masuk viewdetaillllll ");
        EmployeeAdHocAssignmentViewDetailFragment nextFrag = new EmployeeAdHocAssignmentViewDetailFragment();
        nextFrag.setSelecteddata(currentTMO);
        cai.changeFragment((AppCompatActivity) getActivity(), nextFrag);
    }

    /**
     * Page settings used by FragmentPage: an arrow-back title bar whose back target is a fresh
     * HomeFragment.
     */
    public EmployeeAdHocDoneAssignmentFragment() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a theme wrapper gives the layout the app's style no matter which theme
        // the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), com.ralmefen.digi.iserveffi.R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(com.ralmefen.digi.iserveffi.R.layout.fragment_list_common, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(com.ralmefen.digi.iserveffi.R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and receives this fragment, so the rows can call back into it.
        // Data arrives only through setListData.
        mAdapter = new ViewAddHocDoneAdapter(new ArrayList<ViewAddHocAssignment>(), com.ralmefen.digi.iserveffi.R.layout.recycleview_row_add_hoc, this);
        mRecyclerView.setAdapter(mAdapter);

        // The listener reports the next page index as the user nears the end of the list. Each
        // page is fetched as a non-refresh load, so it is appended rather than replacing the list.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.ralmefen.digi.iserveffi.R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.ralmefen.digi.iserveffi.R.color.colorPrimary));
        // The refresh spinner shows from the start and is turned off in setListData once the first
        // response, or the empty fallback, arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(com.ralmefen.digi.iserveffi.R.id.commonProgressbar);

        // The first load is page 0 without the refresh path, so nothing is cleared and the
        // progress bar is shown instead.
        generateData(false, 0);

        return rootView;
    }

    /**
     * With refreshLayout true it starts a new generation, empties the adapter, resets the scroll
     * listener's paging and hides the list until data returns. Otherwise it only shows the
     * progress bar. Either way it then requests the given page.
     */
    public void generateData (boolean refreshLayout, int page){
        Log.d("DEBUG","GENERATE DATA SELESAI");
        if(refreshLayout) {
            loadGeneration++;
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Captured after any increment above, so a refresh's own request matches the new
        // generation.
        final int generation = loadGeneration;
        Log.d("DEBUG","GENERATE DATA 1");
        // Of these profile values, only staffId and employeeNpk are put into the request.
        SharedPreferences sharedPreferences = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String employeeNpk = sharedPreferences.getString("profile_npk","");
        String employeeName = sharedPreferences.getString("profile_name","");
        String companyName = sharedPreferences.getString("profile_company_name", "-");
        String tpe_id =  sharedPreferences.getString("third_party_employee_id", "");
        String staffId = sharedPreferences.getString("staff_id", "");

        AttendanceModuleService attendanceService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), getActivity());

        ViewAddHocAssignment request = new ViewAddHocAssignment();
        request.setUserId(staffId);
        request.setEmployeeId(employeeNpk);
        request.setStatus("6002");
        // Five rows per page. The page index comes from the caller: 0 for the first load and for a
        // refresh, and the listener's value when scrolling.
        request.setRow(5);
        request.setPage(page);

        // The call runs on a new thread, and its results are delivered on the main thread because
        // setListData changes views.
        attendanceService.viewAddHocAssignmentEmployee("000", "000", "000", request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<ViewAddHocAssignment>>() {
                    @Override
                    public JSONResponseList<ViewAddHocAssignment> call(Throwable throwable) {
                        Log.e("ADD HOC", throwable.getMessage(), throwable);
                        JSONResponseList<ViewAddHocAssignment> result = new JSONResponseList<>();
                        result.setResult(new ArrayList<ViewAddHocAssignment>());
                        result.setStatus(false);
                        return result;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<ViewAddHocAssignment>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONResponseList<ViewAddHocAssignment> response) {
                        // Responses to requests made before the latest refresh are dropped.
                        if (generation != loadGeneration) {
                            return;
                        }
                        setListData(response.getResult());
                    }
                });
    }
  
    /**
     * Appends to the adapter's current rows instead of replacing them. Only the refresh branch of
     * generateData clears the list.
     */
    public void setListData(List<ViewAddHocAssignment> data) {
        mAdapter.addData(data);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
}
