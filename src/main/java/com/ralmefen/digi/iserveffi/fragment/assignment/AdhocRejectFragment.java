/*
 * Shows a paged list of ad hoc assignments fetched from the attendance service. onCreateView
 * builds the list, the end-of-list scroll listener and swipe refresh, then calls generateData for
 * page 0. generateData sends the request off the main thread and passes each result to setListData
 * on the main thread, which appends rows and hides the loading indicators. A pull to refresh
 * empties the list and starts again at page 0. The loadGeneration counter is the state shared
 * between refreshes and the response handlers still waiting. doSomething passes the chosen row to
 * ServeOnForAdHocAssignment.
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
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddhocAssignmentAdapter;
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

public class AdhocRejectFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private ViewPager viewPager;
    private ViewAddhocAssignmentAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private int loadGeneration = 0;
    private List<ViewAddHocAssignment> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();
    private CardView mainCardView;

    /**
     * Each construction sets page id 1, the title and the back arrow, and builds its own new
     * HomeFragment as the back target.
     */
    public AdhocRejectFragment() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
        Log.d("JERI", "TUGAS KHUSUS belum di terima");
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_adhoc_reject, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_adhoc_reject);
        LinearLayoutManager verticalLinear = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(verticalLinear);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty; rows arrive only through the addData call in setListData.
        mAdapter = new ViewAddhocAssignmentAdapter(new ArrayList<ViewAddHocAssignment>(), R.layout.recycleview_row_reject_add_hoc, this);
        mRecyclerView.setAdapter(mAdapter);

        // The listener's current_page becomes the request page. These loads never raise
        // loadGeneration, so their results are kept unless a refresh starts first.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(verticalLinear) {
            @Override
            public void onLoadMore(int current_page) {
                generateData(false, current_page);
            }

        };

        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_news);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The swipe spinner is switched on for the first load too, and only setListData switches
        // it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0 after generateData has cleared the list.
                generateData(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarNewsEvent);

        // The first load uses page 0 without clearing, so the progress bar shows as well as the
        // spinner.
        generateData(false, 0);
        return rootView;
    }

    /**
     * With refreshLayout true, the method clears the adapter and the paging state before fetching;
     * with false, it only appends the requested page. For example, with loadGeneration at 2, a
     * page 3 request is sent carrying generation 2. The user then pulls to refresh, so the counter
     * becomes 3 and the list empties. When the page 3 answer arrives, 2 != 3 and it is ignored,
     * while the page 0 answer, which captured 3, is shown.
     */
    public void generateData(final boolean refreshLayout, int page) {

        Log.d("DEBUG","GENERATE DATA SELESAI");
        if (refreshLayout) {
            loadGeneration++;
            mAdapter.clearApplications();
            // Resets the listener so its page count starts over, matching the emptied adapter.
            endlessRecyclerOnScrollListener.reset();
            // Both views stay hidden until setListData shows them again; during a refresh the
            // swipe spinner is the only indicator.
            mRecyclerView.setVisibility(RecyclerView.GONE);
            mProgressBar.setVisibility(ProgressBar.GONE);
        } else {
            mProgressBar.setVisibility(ProgressBar.VISIBLE);
        }
        // Captured after any increment, so a refresh's own request matches the new counter value.
        final int generation = loadGeneration;

        Log.d("DEBUG","GENERATE DATA 1");
        Context baseContext = getActivity().getBaseContext();
        SharedPreferences preferences = baseContext.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        preferences.getString("profile_npk", "");
        preferences.getString("profile_name", "");
        preferences.getString("profile_company_name", "-");
        preferences.getString("third_party_employee_id", "");
        // Only the staff_id value is kept, as the request's user id; it is the empty string when
        // the key is absent.
        String userId = preferences.getString("staff_id", "");


            // A service for the attendance module port is created on every call.
            AttendanceModuleService mobileModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, getActivity());
            ViewAddHocAssignment request = new ViewAddHocAssignment();
            request.setUserId(userId);
            Log.d("JERI","GENERATE DATA 1");
            request.setStatus("6007");
            request.setRow(5);
            // The page is 0 for the first load and for refreshes; otherwise it is the scroll
            // listener's page number.
            request.setPage(page);

            // subscribeOn runs the call on a new thread; observeOn delivers results on the main
            // thread, where setListData changes views.
            mobileModuleService.viewAdhocListApproval("000", "000", "000", request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<ViewAddHocAssignment>>() {
                        @Override
                        public JSONResponseList<ViewAddHocAssignment> call(Throwable throwable) {

                            Log.e("ADD HOC", throwable.getMessage(), throwable);
                            // Any failure becomes an empty result with status false. onNext then
                            // still runs, and setListData clears the indicators and shows the list
                            // with nothing added.
                            JSONResponseList<ViewAddHocAssignment> result = new JSONResponseList<ViewAddHocAssignment>();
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
                        public void onNext(JSONResponseList<ViewAddHocAssignment> viewAddHocAssignmentJSONResponseList) {
                            // Responses to requests made before the latest refresh are dropped.
                            if (generation != loadGeneration) {
                                return;
                            }
                            // The status flag is not checked; whatever getResult returns is
                            // appended.
                            setListData(viewAddHocAssignmentJSONResponseList.getResult());
                        }
                    });


        }


    /**
     * Always appends and never replaces; the list is cleared only in the refresh branch of
     * generateData.
     */
    public void setListData(List<ViewAddHocAssignment> listData) {
        mAdapter.addData(listData);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(RecyclerView.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void doSomething(Object objectReceived, int id) {
        // Any other object type makes this cast throw ClassCastException.
        ViewAddHocAssignment assignment = (ViewAddHocAssignment) objectReceived;
        // A local service is created here in place of the field.
        ChangeActivityService cai = new ChangeActivityService();
        // Opens the serve page of the tapped row, whatever the id.
        ServeOnForAdHocAssignment page = new ServeOnForAdHocAssignment();
        page.setSelected(assignment);
        cai.changeFragment((AppCompatActivity) getActivity(), page);
    }


}
