/*
 * Shows the signed-in employee's serve history as a paged list. onCreateView sets up a
 * RecyclerView and its adapter, an endless scroll listener that asks for the next page, and a
 * swipe-to-refresh that reloads from page 0. It then requests page 0. getData builds a request of
 * 10 rows for the stored employee id, sets the loading views and calls searchData. searchData runs
 * the Retrofit call on a new thread and delivers the result on the main thread to showAttendance,
 * which appends the rows. Errors are turned into a failed response, so the same success path stops
 * the spinners and shows the list.
 */
package com.ralmefen.digi.iserveffi.fragment.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff.ViewServeOnOffListAdapter;
import com.ralmefen.digi.iserveffi.entity.ActivityHistory;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ViewAttendanceFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private ViewServeOnOffListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * Kept as a field so that a refresh can reset its page counting.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private List<ActivityHistory> listActivityHistory = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    private ViewPager viewPager;

    private SharedPreferences prefs;

    public ViewAttendanceFragment() {
        super.setFragmentId(999999);
        // This overwrites the id set on the line before, so the page id is 10009.
        super.setFragmentId(10009);
        super.setChangeToArrowBack(true);
        super.setTitlePage("My Service History");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // prefs must be set here, before the getData call at the end of this method reads it.
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_view_attendance, container, false);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView = view.findViewById(R.id.list_activity_history);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is filled only by showAttendance.
        mAdapter = new ViewServeOnOffListAdapter(new ArrayList<ServeEntityDTO>(), R.layout.recycleview_row_list_activity_history, this);
        mRecyclerView.setAdapter(mAdapter);

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                // Scrolling near the end asks for the page number the listener tracks, without
                // refresh, so the rows are appended.
                getData(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container_activity_history);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The swipe spinner is turned on for the first load. showAttendance turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears the list and starts again from page 0.
                getData(true, 0);
            }
        });

        mProgressBar = view.findViewById(R.id.progressBarActivityHistory);

        // The first load runs as a non-refresh request for page 0, so the progress bar is also
        // shown.
        getData(false, 0);

        return view;
    }

    /**
     * Builds the request from the stored employee id, the given page and 10 rows; page 2, for
     * example, asks for rows with page=2 and row=10. If the stored employee JSON can't be parsed
     * or read, the error is logged and no request is sent, so any spinner already showing stays
     * on.
     */
    public void getData(boolean refreshLayout, int page) {

        ServeEntityDTO data = new ServeEntityDTO();
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try {
            MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);

            data.setUserId(mdEmployeeTemplate.getEmployeeId());

            data.setPage(page);
            data.setRow(10);

            // A refresh empties the adapter and resets the scroll listener so paging starts over.
            // It hides the list and the progress bar, leaving the swipe indicator as the only sign
            // of loading.
            if(refreshLayout) {
                mAdapter.clearApplications();
                endlessRecyclerOnScrollListener.reset();
                mRecyclerView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            } else
                mProgressBar.setVisibility(View.VISIBLE);

            searchData(data);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }
    }

    public void searchData(ServeEntityDTO data) {
        // A new Retrofit service on the default port is created for every call.
        AttendanceModuleService attendanceModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT.intValue(), getActivity());
        // The user id is sent both as a path or query argument and inside the body DTO.
        attendanceModuleService.viewAllServeByUserId("000", "000", data.getUserId(), data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                    @Override
                    public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {
                        JSONResponseList<ServeEntityDTO> response = new JSONResponseList<>();
                        response.setResult(new ArrayList<ServeEntityDTO>());
                        response.setStatus(false);
                        response.setDescription(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<ServeEntityDTO> response) {
                        // A failed response still goes through showAttendance with an empty list,
                        // so the loading views are cleared. Its description is then shown as a
                        // toast.
                        if (response.isStatus()) {
                            // The whole response is logged as JSON at debug level.
                            Log.d("VIEW ATTENDANCE", "MY DATT: " + new Gson().toJson(response));
                            showAttendance(response.getResult());
                        } else {
                            showAttendance(new ArrayList<>());
                            Toast.makeText(getContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because of observeOn. Rows are appended and never replaced, so two
     * loads of 10 rows show 20 rows. Only a refresh in getData clears the list.
     */
    public void showAttendance(List<ServeEntityDTO> resultDTO) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        mAdapter.addActivityHistory(resultDTO);
        mAdapter.notifyDataSetChanged();
    }

}
