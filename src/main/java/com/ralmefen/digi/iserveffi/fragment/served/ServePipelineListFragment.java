/*
 * Shows the pipelines assigned to the signed-in employee and lets the user pick one for the
 * served-on timesheet. onCreateView builds the list, pull-to-refresh and endless scrolling, then
 * calls generateData. generateData reads the stored employee record from shared preferences,
 * requests pipelines on a background thread and handles the reply on the main thread. A good reply
 * goes to doSomething, which replaces the adapter contents, and any failure goes to showLoadError.
 * Picking a row runs doSomething2, which writes the pipeline into the shared ServedOnSingleton
 * timesheet and goes back to ServedOnFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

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
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.pipeline.PipelineListAdapter;
import com.ralmefen.digi.iserveffi.entity.bpi.VwPipelineUserMapping;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.fragment.patrol.ViewPatrolDetailFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.MasterDataModuleRetrofitService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The constructor hands page metadata (id, back arrow, title and back target) to the FragmentPage
 * base, and the adapter is given this fragment as the target for its callbacks.
 */
public class ServePipelineListFragment extends FragmentPage {

    private PipelineListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager viewPager;
    private CardView mainCardView;

    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ProgressBar mProgressBar;

    private List<VwPipelineUserMapping> listData = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    public ServePipelineListFragment() {
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pipelines");
        // A new ServedOnFragment instance is made as the back target each time this page is
        // constructed.
        super.setBackFragment(new ServedOnFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is cloned with a theme wrapper so the layout always inflates with
        // AppTheme_iserve_application, whatever the host activity's theme is.
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.fragment_list_common_1, container, false);

        //recycler view seting
        mRecyclerView = (RecyclerView) view.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //adapter view with data
        mAdapter = new PipelineListAdapter(new ArrayList<>(), R.layout.recyclerview_pipeline, this);
        // The adapter starts empty and gets rows only through doSomething once a response arrives.
        mRecyclerView.setAdapter(mAdapter);

        //scroll
        endlessRecyclerOnScrollListener =
                new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        generateData(false, current_page);
                    }
                };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        //end scroll

        //refresh listener
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The refresh spinner starts on before the first load and is turned off only by
        // doSomething or showLoadError.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears the adapter, resets the scroll listener's page counting
                // and hides the list until the new result arrives.
                generateData(true, 0);
            }
        });
        //end listener

        mProgressBar = (ProgressBar) view.findViewById(R.id.commonProgressbar);

        // This must run after mProgressBar is assigned, because generateData sets its visibility
        // straight away.
        generateData(false, 0);

        return view;
    }


    /**
     * With refreshLayout true, existing rows are cleared and both the list and the progress bar
     * are hidden while the swipe spinner shows. With refreshLayout false, the progress bar shows
     * over the current rows.
     */
    @SuppressWarnings("unchecked")
    public void generateData(boolean refreshLayout, int page) {
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        SharedPreferences sp = null;
        String sEmployeeData = null;

        // The employee record is kept as JSON under a fixed key in the private "iServePreferences"
        // file. When the key is absent, the empty default is passed to Gson.
        sp = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        sEmployeeData = sp.getString("employee_data_iserve", "");

        Gson gsonRetData = new Gson();
        MDEmployeeTemplate employeeTemplate = null;
        // If the stored employee data is missing or cannot be parsed into a template with an npk,
        // the exception lands in the catch below and no request is sent. The indicators set above
        // are then stopped and an error is shown.
        try {
            employeeTemplate = gsonRetData.fromJson(sEmployeeData, MDEmployeeTemplate.class);
            // The request entity carries only the employee's npk as the filter for the pipeline
            // query.
            VwPipelineUserMapping entityLocation = new VwPipelineUserMapping();

            entityLocation.setNpk(employeeTemplate.getNpk());

            // The call is subscribed on a new thread and observed on the Android main thread, so
            // onNext can touch views directly.
            ServiceFactory.createRetrofitService(MasterDataModuleRetrofitService.class,
                    GlobalType.PORT_DEFAULT, this.getActivity())
                    .getPipeline("000", "000", "admin", entityLocation).
                    subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<VwPipelineUserMapping>>() {
                        @Override
                        public JSONResponseList<VwPipelineUserMapping> call(Throwable throwable) {
                            JSONResponseList<VwPipelineUserMapping> ret = new JSONResponseList<>();
                            ret.setStatus(false);
                            ret.setDescription(throwable.getMessage());
                            ret.setResult(new ArrayList<>());
                            return ret;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<VwPipelineUserMapping>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<VwPipelineUserMapping> patroliJSONResponseList) {
                            // A failed call shows its error and leaves the list as it is.
                            if (!patroliJSONResponseList.isStatus()) {
                                showLoadError(patroliJSONResponseList.getDescription());
                                return;
                            }
                            doSomething(patroliJSONResponseList.getResult(), 0);
                        }
                    });
        } catch (Exception e) {
            showLoadError(e.getMessage());
            return;
        }
    }

    /**
     * Both loading indicators are stopped and the list is made visible again, so rows from an
     * earlier load stay on screen. The toast is shown only while the fragment is attached to an
     * activity, and a null message falls back to fixed text.
     */
    private void showLoadError(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message != null ? message : "Failed to load pipelines",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doSomething(Object object, int type) {
        // The result is cast without a check to a list of VwPipelineUserMapping. The adapter is
        // cleared before the new rows are added, so the screen always shows just the latest
        // response, and notifyDataSetChanged redraws it.
        List<VwPipelineUserMapping> listData = (List<VwPipelineUserMapping>) object;
        mAdapter.clearApplications();
        mAdapter.addNews(listData);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void doSomething1(Object object, int type) {
        ChangeActivityService cai = new ChangeActivityService();
        ViewPatrolDetailFragment fragment = new ViewPatrolDetailFragment();
        // The object must be a VwPatroli, or this cast throws ClassCastException before any
        // navigation happens.
        fragment.setSelectedPatroli((VwPatroli) object);
        cai.changeFragment((AppCompatActivity) getActivity(), fragment);
    }

    @Override
    public void doSomething2(Object object, int type) {
        VwPipelineUserMapping obj = (VwPipelineUserMapping) object;
        ChangeActivityService cai = new ChangeActivityService();
        // The chosen pipeline's id and name are stored on the shared timesheet and the
        // after-get-pipeline flag is set before switching, so this state is in place when the new
        // ServedOnFragment is created.
        ServedOnSingleton.getInstance().getTimesheet().setAssignmentId(obj.getPipelineid());
        ServedOnSingleton.getInstance().getTimesheet().setAssignmentName(obj.getPipelinename());
        ServedOnSingleton.getInstance().setAfterGetPipeline(true);
        cai.changeFragment((AppCompatActivity) getActivity(), new ServedOnFragment());
    }
}
