/*
 * Shows a paged list of served entries awaiting the signed-in employee's approval, and lets the
 * user approve or reject a chosen set of them. The list, swipe-to-refresh and approve/reject panel
 * are built only when a connection check passes; otherwise a plain layout is inflated.
 * generateData reads the stored employee JSON from shared preferences, asks the Retrofit service
 * for a page of entries on a new thread, and hands the result to setListData on the main thread,
 * which appends it to the adapter. addApprovalEntity and removeApprovalEntity keep listServed, the
 * selection keyed by served id, whose size decides whether the approve/reject panel shows.
 * Confirming a dialog stamps every selected entry and sends all of them in one call; success
 * empties the selection and reloads from page 0.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.attendanceapproval.AttendanceApprovalListAdapter;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A page in the FragmentPage scheme. The adapter is given this fragment, and the item callbacks
 * doSomething1 and doSomething2 are overridden here to open a detail page or redraw rows.
 */
public class ServeApprovalFragment extends FragmentPage {

    private CardView mainCardView;
    /**
     * Created in onCreateView around the list's layout manager. It calls generateData with its
     * page number when the user scrolls for more, and generateData resets it on each refresh
     * before page 0 is requested again.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    /**
     * RecyclerView that lists the served entries waiting for approval
     */
    private RecyclerView mRecyclerView;

    /**
     * SwipeRefreshLayout allows the user to swipe the screen down to trigger a new request
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * ProgressBar indicates that the app is loading something
     */
    private ProgressBar mProgressBar;

    /**
     * TextView will be visible when there's no data to show
     */
    TextView noDataText;

    /**
     * Created in onCreateView with an empty list and this fragment, and only when the connection
     * check passed. generateData, setListData and the select-all handler all use it.
     */
    private AttendanceApprovalListAdapter mAdapter;

    //FOR APPROVAL
    private LinearLayout panelApprovedReject;

    /**
     * Linear Layout on invible panel
     */
    private LinearLayout frameLayout;

    LinearLayout rejectText;

    LinearLayout approvalText;

    private TextView selectAllButton;

    /**
     * Selected entries keyed by served id, so adding the same id twice keeps one entry, the later
     * object. Only its size decides the panel's visibility. It is emptied on swipe refresh and
     * after a successful submit.
     */
    private Map<String, ServeEntityDTO> listServed = new HashMap<>();

    private ChangeActivityService cai = new ChangeActivityService();

    private MDEmployeeTemplate employeeTemplate = new MDEmployeeTemplate();

    private String directHead;

    private ServeEntityDTO serveall;

    /**
     * Constructor
     */
    public ServeApprovalFragment() {
        // These are set on the FragmentPage base when the object is built, before any view exists,
        // so they apply to the page title and back navigation from the start.
        super.setTitlePage("Service Approval");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ViewPager viewPager;

    int viewCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        View v;
        // Without a connection only the fragment_two layout is inflated, and none of the view
        // fields or mAdapter below are assigned for this instance.
        if (ConnectionUtil.checkConnection(getContext())) {
            // The cloned inflater applies the iserve application theme to the inflated views
            // without changing the activity's own theme.
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            v = localInflater.inflate(R.layout.fragment_attendance_approval, container, false);

            //FOR APPROVAL
            panelApprovedReject = (LinearLayout) v.findViewById(R.id.linear_layout_approve_reject);

            frameLayout = (LinearLayout) v.findViewById(R.id.serve_on_invible_panel);

            mRecyclerView = (RecyclerView) v.findViewById(R.id.list_attendance_approval);

            selectAllButton = (TextView) v.findViewById(R.id.select_all_button);
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting every row is left to the adapter; this handler does not touch
                    // listServed itself.
                    mAdapter.checkedAll();

                }
            });

            approvalText = (LinearLayout) v.findViewById(R.id.attendance_approval_approved);
            approvalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh list is made for each click and is filled only inside the dialog's
                    // positive callback.
                    List<ServeEntityDTO> serveEntityDTOs = new ArrayList<>();
                    // With nothing selected, a toast is shown instead of the confirmation dialog.
                    if (listServed.size() > 0){
                        new MaterialDialog.Builder(getContext())
                                .title("Serve Approval")
                                .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                                .content("Are you sure to approve this data?")
                                .positiveText("Yes")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The selection is read again when Yes is pressed, so what
                                        // is sent is the selection at that moment, not when the
                                        // dialog opened.
                                        if (listServed.size() > 0){
                                            for (Map.Entry<String, ServeEntityDTO> entity : listServed.entrySet()) {
                                                ServeEntityDTO dto = entity.getValue();
                                                // Each selected object is changed in place to status
                                                // "1002" with remark "Approved" before sending. The
                                                // rejection handler below uses "1003" and "Not
                                                // Approved" instead.
                                                dto.setStatus("1002");
                                                dto.setApprovalRemark("Approved");
                                                serveEntityDTOs.add(dto);
                                            }

                                            if (serveEntityDTOs.size() > 0) {
                                                // All selected entries go in a single request; for
                                                // example, three ticked rows produce one call
                                                // carrying a list of three DTOs.
                                                approvedOrRejectTimesheet(serveEntityDTOs);
                                            }
                                        }
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Toast.makeText(getContext(), "There are no data to process approval", Toast.LENGTH_LONG).show();
                    }
                }
            });

            rejectText = (LinearLayout) v.findViewById(R.id.attendance_approval_rework);
            rejectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This mirrors the approve handler step for step. Only the dialog text and the
                    // status and remark written into each entry differ.
                    List<ServeEntityDTO> serveEntityDTOs = new ArrayList<>();
                    if (listServed.size() > 0){
                        new MaterialDialog.Builder(getContext())
                                .title("Serve Approval")
                                .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                                .content("Are you sure to not approve this data?")
                                .positiveText("Yes")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (listServed.size() > 0){
                                            for (Map.Entry<String, ServeEntityDTO> entity : listServed.entrySet()) {
                                                ServeEntityDTO dto = entity.getValue();
                                                // Rejected entries are stamped "1003" with remark
                                                // "Not Approved" and sent through the same
                                                // approvedOrRejectTimesheet call as approvals.
                                                dto.setStatus("1003");
                                                dto.setApprovalRemark("Not Approved");
                                                serveEntityDTOs.add(dto);
                                            }

                                            if (serveEntityDTOs.size() > 0) {
                                                approvedOrRejectTimesheet(serveEntityDTOs);
                                            }
                                        }
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Toast.makeText(getContext(), "There are no data to process approval", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The same layout manager is handed to the endless scroll listener, which reads list
            // positions from it to decide when to load the next page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new AttendanceApprovalListAdapter(
                    new ArrayList<>(),
                    R.layout.recyclerview_attendance_approval,
                    this
            );
            mRecyclerView.setAdapter(mAdapter);
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The listener's page number becomes the page field of the request. Refresh
                    // false keeps the rows already shown and appends the new ones.
                    generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

            mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_attendance_approval);

            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The swipe spinner starts running here for the first load and is stopped in
            // setListData when the response arrives.
            mSwipeRefreshLayout.setRefreshing(true);

            mProgressBar = (ProgressBar) v.findViewById(R.id.progressBarAttendanceApproval);
            noDataText = (TextView) v.findViewById(R.id.noDataText);

            // When swipe is trigger, get the data from JSON and replace the old data
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    //FOR APPROVAL,
                    //reset if there are unapproved data
                    listServed.clear();
                    // Called after clearing, so the panel hides while the list reloads.
                    showPanelApprovedRejectButton();
                    selectAllButton.setVisibility(View.GONE);

                    // Refresh true makes generateData clear the adapter rows and reset paging
                    // before it asks for page 0.
                    generateData(true, 0);
                }
            });

            // Hide the no-data text at the beginning
            noDataText.setVisibility(View.GONE);

            // With an empty selection this hides the panel. A selection kept from an earlier view
            // of this same fragment instance would show it instead.
            showPanelApprovedRejectButton();

            // Generate data
            generateData(false, 0);

        } else { //Get view if no connection
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            v = localInflater.inflate(R.layout.fragment_two, container, false);
        }
        return v;
    }




    /**
     * With refresh true, the rows are cleared, paging is reset and the list is hidden so only the
     * swipe spinner shows. With refresh false, existing rows stay and the bottom progress bar
     * shows; the first load and each further page use this path. Either way a single request is
     * sent, and its result reaches setListData.
     */
    public void generateData(boolean refresh, int currentPage) {
        if (refresh) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            // Show swipeRefreshLayout, hide the list and the progressBar
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // The employee record is read as a JSON string from the app's private preferences, with an
        // empty string when nothing is stored under that key.
        SharedPreferences shPreference = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String jsonString = shPreference.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        employeeTemplate = new MDEmployeeTemplate();
        try {
            // Gson returns null for an empty string. getNpk below then throws, the outer catch
            // logs it and no request is sent.
            employeeTemplate = gson.fromJson(jsonString, MDEmployeeTemplate.class);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }

        try {
            // The employee's npk is sent as directHead, so the list holds entries tied to this
            // employee in that field.
            directHead = employeeTemplate.getNpk();

            ServeEntityDTO requestDTO = new ServeEntityDTO();
            requestDTO.setDirectHead(directHead);
            // These filter values are fixed for every page. Row 10 asks for ten entries per page,
            // sorted by id descending. Page 0 is requested on the first load and on every refresh;
            // later page numbers come from the scroll listener.
            requestDTO.setStatus("1001");
            requestDTO.setShiftId("TWS0000004");
            requestDTO.setDescription("0");
            requestDTO.setRow(10);
            requestDTO.setPage(currentPage);
            requestDTO.setSortType("desc");
            requestDTO.setSortColumn("id");
            AttendanceModuleService serviceEYA = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());

            // subscribeOn runs the call on a new thread and observeOn delivers it on the main
            // thread, where views can be touched. onErrorReturn turns any failure into a response
            // with status false, the error message and an empty result, so onNext runs for
            // failures too.
            serviceEYA.searchServemobile("000",
                    "000",employeeTemplate.getEmployeeId(), requestDTO)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                        @Override
                        public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {
                            Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);
                            JSONResponseList<ServeEntityDTO> response = new JSONResponseList<>();
                            response.setStatus(false);
                            response.setDescription(throwable.getMessage());
                            response.setResult(new ArrayList<ServeEntityDTO>());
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
                            // A failed response shows its description as a toast. The empty result
                            // is still passed on, so the spinners stop and the empty-list state is
                            // applied.
                            if (!response.isStatus()) {
                                Toast.makeText(getContext(), response.getDescription(), Toast.LENGTH_LONG).show();
                            }
                            setListData(response.getResult());
                        }
                    });
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage(), e);
        }
    }


    //set list data is pushing data to adapter
    public void setListData(List<ServeEntityDTO> items) {
        // addData appends, so the count below covers every page loaded since the last refresh. For
        // example, 10 rows already shown plus an empty next page gives 10, and the no-data text
        // stays hidden.
        mAdapter.addData(items);
        if (mAdapter.getItemCount() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
            //FOR APPROVAL
            selectAllButton.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
        }
        // Redraws every row, not only the appended range.
        mAdapter.notifyDataSetChanged();

        // Stop refresh animation
        mRecyclerView.setVisibility(View.VISIBLE);
        // Both indicators are stopped whichever one generateData turned on, and the list is made
        // visible again after a refresh hid it.
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void doSomething1(Object object, int actionId) {//on item select
        // The object is cast to ServeEntityDTO and actionId is not used. The chosen entry is
        // handed to a new detail fragment, which ChangeActivityService swaps in on the hosting
        // AppCompatActivity.
        ServeEntityDTO entityDTO = (ServeEntityDTO) object;
        ChangeActivityService cai = new ChangeActivityService();
        ServedApprovalDetailFragment detail = new ServedApprovalDetailFragment();
        detail.setSelectedData(entityDTO);
        cai.changeFragment((AppCompatActivity) getActivity(), detail);

    }

    @Override
    public void doSomething2(Object obj, int action) {
        // Only redraws the list; the arguments are not used.
        mAdapter.notifyDataSetChanged();
    }

    //FOR APPROVAL
    public void addApprovalEntity(ServeEntityDTO monitor) {
        // Keyed by served id, so a repeat add with the same id replaces the earlier object instead
        // of growing the count.
        listServed.put(monitor.getServedId(), monitor);
        showPanelApprovedRejectButton();
    }

    /**
     * remove approval model from hash map
     *
     * @param monitoring
     */
    public void removeApprovalEntity(ServeEntityDTO monitoring) {
        // The panel is refreshed only when the id was present. Removing an id that is not in the
        // map leaves both the map and the panel as they are.
        if (listServed.size() > 0) {
            ServeEntityDTO find = this.listServed.get(monitoring.getServedId());
            if (find != null) {
                listServed.remove(monitoring.getServedId());
                showPanelApprovedRejectButton();
            }
        }
    }

    /**
     * Show or even hide the approve and reject button
     */
    private void showPanelApprovedRejectButton() {
        Log.d("ATTENDANCE_APPROVAL", "listServed: " + listServed.size());
        // A non-empty selection slides the panel in from its own height, and only if it was
        // hidden, so adding more entries does not replay the slide. An empty selection hides it.
        if (listServed.size() > 0) {
            if (panelApprovedReject.getVisibility() == View.GONE) {
                TranslateAnimation anim = new TranslateAnimation(0, 0, panelApprovedReject.getHeight(), 0);
                panelApprovedReject.startAnimation(anim);
                anim.setDuration(500);
                anim.setFillAfter(true);
                panelApprovedReject.setVisibility(View.VISIBLE);
            }
        } else {
            // The slide-out is started and then cleared at once, so the panel disappears without a
            // visible slide.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, panelApprovedReject.getHeight());
            panelApprovedReject.startAnimation(anim);
            anim.setDuration(500);
            anim.setFillAfter(false);
            panelApprovedReject.clearAnimation();
            panelApprovedReject.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the already-stamped entries in one call while a progress dialog blocks the screen. On
     * success, the selection is emptied, the panel is hidden and the list reloads from page 0. On
     * failure, the server's or the error's description is shown and the selection is kept, so the
     * user can press approve or reject again.
     */
    private void approvedOrRejectTimesheet(List<ServeEntityDTO> serveEntityDTOs) {
        AttendanceModuleService serviceEYA = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title("Save Approval")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
        // autoDismiss false and cancelable false keep the dialog up until onNext dismisses it.
        // onErrorReturn makes sure onNext is reached on failure too.
        final MaterialDialog dialog = builder.show();

        serviceEYA.approvedServedOn("000",
                "000", employeeTemplate.getEmployeeId(), serveEntityDTOs)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);
                        JSONResponse<String> response = new JSONResponse<>();
                        response.setStatus(false);
                        response.setDescription(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONResponse<String> stringJSONResponse) {
                        dialog.dismiss();
                        if (stringJSONResponse.isStatus()) {
                            // The map is replaced with a new one rather than cleared, so the
                            // selection is empty before the panel check that follows.
                            listServed = new HashMap<>();
                            showPanelApprovedRejectButton();
                            Toast.makeText(getContext(), "Success", Toast.LENGTH_LONG).show();
                            // The reload clears the adapter and resets paging, so rows that were
                            // just processed drop out if the server no longer returns them for the
                            // status "1001" query.
                            generateData(true, 0);
                        } else {
                            Toast.makeText(getContext(), stringJSONResponse.getDescription(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Uses the same blocking dialog and response handling as approvedOrRejectTimesheet, but sends
     * the single serveall object through approvedServedOnAll and empties listServed in place on
     * success.
     */
    private void approvedOrRejectTimesheetAll() {
        AttendanceModuleService serviceEYA = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title("Save Approval")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
        final MaterialDialog dialog = builder.show();

        serviceEYA.approvedServedOnAll("000",
                "000", employeeTemplate.getEmployeeId(), serveall)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);
                        JSONResponse<String> response = new JSONResponse<>();
                        response.setStatus(false);
                        response.setDescription(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONResponse<String> stringJSONResponse) {
                        dialog.dismiss();
                        if (stringJSONResponse.isStatus()) {
                            // Clearing in place here has the same effect on the panel as the new
                            // map in approvedOrRejectTimesheet: the selection is empty before
                            // showPanelApprovedRejectButton runs.
                            listServed.clear();
                            showPanelApprovedRejectButton();
                            Toast.makeText(getContext(), "Success", Toast.LENGTH_LONG).show();
                            generateData(true, 0);
                        } else {
                            Toast.makeText(getContext(), stringJSONResponse.getDescription(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
