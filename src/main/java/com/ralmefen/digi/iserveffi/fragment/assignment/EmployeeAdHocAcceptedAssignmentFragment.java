/*
 * Shows the signed-in user's accepted ad hoc assignments as a paged list that grows as the user
 * scrolls and restarts on pull-to-refresh. onCreateView builds the list, the scroll listener and
 * the swipe handler, then starts the first load. generateData sends one page request over RxJava,
 * and its onNext passes the rows to setListData, which appends them and hides the loading
 * indicators. The loadGeneration counter is shared between refreshes and in-flight requests so
 * that pages from before a refresh are not added to the cleared list. viewdetail opens a detail
 * screen chosen by the item's type code.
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

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocListAdapter;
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

public class EmployeeAdHocAcceptedAssignmentFragment extends FragmentPage {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mainCardView;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private ViewAddHocListAdapter mAdapter;
    private ViewPager viewPager;
    private List<ViewAddHocAssignment> listData = new ArrayList<>();
    private ChangeActivityService cai= new ChangeActivityService();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Raised by each refresh and captured by each request when it is issued; a response is applied
     * only if the counter has not changed since. Example: a request for page 1 goes out at
     * generation 0, the user refreshes (generation becomes 1), and when page 1 arrives the check 0
     * != 1 drops it, so it never lands in the cleared list.
     */
    private int loadGeneration = 0;

    /**
     * Page settings for the FragmentPage host: id 1, back arrow, title, and a new HomeFragment as
     * the back target, created with every instance.
     */
    public EmployeeAdHocAcceptedAssignmentFragment(){
        super();
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
        Log.d("ADHOC", "okkkk ");
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater wrapped in the app theme makes the list views use
        // that theme whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and only grows through setListData; the fragment itself is
        // handed to it as the third argument.
        mAdapter = new ViewAddHocListAdapter(new ArrayList<ViewAddHocAssignment>(), R.layout.recycleview_row_add_hoc,this);
        mRecyclerView.setAdapter(mAdapter);

        // Whatever page number the listener reports is used as the request page unchanged; reset()
        // during a refresh makes its count start over.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner is switched on before the first load starts, and setListData switches it off
        // when rows arrive.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 0 in refresh mode, which clears the list before
                // the request is sent.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // This must come after mProgressBar is assigned, because generateData changes its
        // visibility; it runs in append mode on the still-empty adapter.
        generateData(false, 0);
        return rootView;
    }

    /**
     * Compares the item's type code case-insensitively: "6005" opens ServeOnForAdHocAssignment,
     * while "6025" and "6026" both open ServeOnTugasKhusus. The item is passed on through
     * setSelected before navigation, and any other code opens nothing.
     */
    public void viewdetail (ViewAddHocAssignment viewAddHocAssignment){
        Log.d("ADHOC", "masuk viewdetaillllll ");
        if (viewAddHocAssignment.getType().equalsIgnoreCase("6005")) {
            ServeOnForAdHocAssignment detail = new ServeOnForAdHocAssignment();
            detail.setSelected(viewAddHocAssignment);
            // The cast requires the host activity to be an AppCompatActivity.
            cai.changeFragment((AppCompatActivity) getActivity(), detail);
        }else if(viewAddHocAssignment.getType().equalsIgnoreCase("6026")){
            ServeOnTugasKhusus detail = new ServeOnTugasKhusus();
            detail.setSelected(viewAddHocAssignment);
            cai.changeFragment((AppCompatActivity) getActivity(), detail);
        }
        else if (viewAddHocAssignment.getType().equalsIgnoreCase("6025")) {
            ServeOnTugasKhusus detail = new ServeOnTugasKhusus();
            detail.setSelected(viewAddHocAssignment);
            cai.changeFragment((AppCompatActivity) getActivity(), detail);
        }

    }
/**
 * In refresh mode it bumps the generation, empties the adapter, resets the page counter and hides
 * the list and the bottom progress bar, leaving only the swipe spinner. In append mode it shows
 * the progress bar while the next page loads.
 */
public void generateData(final boolean refreshLayout,final int page){

    Log.d("DEBUG", "GENERATE DATA SELESAI");


    if (refreshLayout) {
        loadGeneration++;
        mAdapter.clearApplications();
        endlessRecyclerOnScrollListener.reset();
        mRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    } else {
        mProgressBar.setVisibility(View.VISIBLE);
    }
    // Taken after any increment, so the refresh's own request matches the current generation and
    // is kept.
    final int generation = loadGeneration;

    Log.d("DEBUG", "GENERATE DATA 1");

    // Mode 0 is Context.MODE_PRIVATE. Of the stored values, only the profile number goes into the
    // request, as the user id.
    SharedPreferences sh1 = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", 0);
    final String npk = sh1.getString("profile_npk", "");
    final String namew = sh1.getString("profile_name", "");
    final String position = sh1.getString("profile_company_name", "-");
    final String thirdpartyempid= sh1.getString("third_party_employee_id", "");
    final String staffid= sh1.getString("staff_id", "");

    // A Retrofit service for the attendance module port, built for each call.
    AttendanceModuleService attendanceService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, this.getActivity());

    // accepted (in-progress) assignments, 5 rows per page
    ViewAddHocAssignment request = new ViewAddHocAssignment();
    request.setUserId(npk);
    Log.d("ADHOC", "GENERATE DATA 1");
    // Five rows per page; the page number comes from the caller (0 for the first load or a
    // refresh, the listener's count otherwise).
    request.setStatus("6003");
    request.setRow(5);
    request.setPage(page);

    // The call runs on a new thread and is observed on the main thread, so onNext can touch views
    // directly.
    attendanceService.viewAdhocListApproval("000","000","000", request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(new Func1<Throwable, JSONResponseList<ViewAddHocAssignment>>() {
                @Override
                public JSONResponseList<ViewAddHocAssignment> call(Throwable throwable) {
                    Log.e("ADD HOC", throwable.getMessage(), throwable);
                    // Any failure becomes an empty response with status false. onError is
                    // therefore not reached for request failures, and the empty list still goes
                    // through setListData, which stops the spinners.
                    JSONResponseList<ViewAddHocAssignment> responseList = new JSONResponseList<ViewAddHocAssignment>();
                    responseList.setResult(new ArrayList<ViewAddHocAssignment>());
                    responseList.setStatus(false);
                    return responseList;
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
                    Log.d("ADHOC","DATTT JUMLAHH"+response.getResult());
                    // The response status is not checked, so a failed load looks the same as an
                    // empty page.
                    setListData(response.getResult());
                }

            });
}
    /**
     * Appends to the rows already shown instead of replacing them; rows are removed only by
     * clearApplications during a refresh. After notifying the adapter it shows the list and clears
     * both loading indicators, and it must run on the main thread because it changes views.
     */
    public void setListData(List<ViewAddHocAssignment> list){

        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

}
