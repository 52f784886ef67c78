/*
 * Lists records waiting for approval by the logged-in employee as direct head, lets the user tick
 * rows or act on the whole set, and sends approve or not-approve requests to the server.
 * onCreateView binds the views and buttons, then starts the first load through generateData.
 * generateData reads the stored employee JSON, posts a paged search and passes the results to
 * setListData; the endless scroll listener and swipe refresh call it again. The adapter gets this
 * fragment as its callback target, and addApprovalEntity and removeApprovalEntity keep listServed
 * and the sliding action panel in step. After a successful submit, both submit methods clear the
 * selection and reload from page zero.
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

public class ServeApprovalProjectFragment extends FragmentPage {
    
    /**
     * panelApprovedReject is the action bar that showPanelApprovedRejectButton slides in when
     * listServed has entries and hides when it is empty.
     */
    private LinearLayout frameLayout, panelApprovedReject;
    TextView noDataText;
    private RecyclerView mRecyclerView;
    private AttendanceApprovalListAdapter mAdapter;
    LinearLayout approvalText, rejectText, approvalTextAll, rejectTextAll;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private CardView mainCardView;
    private ViewPager viewPager;
    /**
     * Ticked records keyed by served id, so ticking the same record twice leaves one entry. Both
     * selection buttons read this map, and both submit paths clear it on success.
     */
    private Map<String, ServeEntityDTO> listServed=new HashMap<>();
    private ChangeActivityService cai =new ChangeActivityService();
    private TextView selectAllButton;
    int viewCount=0;
    /**
     * Set from the stored employee's npk on each generateData call and copied into serveall for
     * the whole-set requests, so it stays null until a load has read the preferences.
     */
    private String directHead;
    /**
     * Request body for approvedOrRejectTimesheetAll, built fresh by each whole-set dialog's Yes
     * callback just before that method is called.
     */
    private ServeEntityDTO serveall;
    
    /**
     * Replaced on every generateData call; the submit methods read its employee id from here, so
     * they depend on a load having run first.
     */
    private MDEmployeeTemplate employeeTemplate=new MDEmployeeTemplate();
    
    /**
     * Title, back arrow and back target are set here, so the hosting FragmentPage has them before
     * any view is created.
     */
    public ServeApprovalProjectFragment() {
        // Required empty public constructor
        super.setTitlePage("Service Approval");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflater is cloned with this themed context, so either layout below takes the
        // AppTheme_iserve_application style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        
        View v;// Inflate the layout for this fragment
        // Connectivity is checked only once, at view creation. When offline, a different layout is
        // inflated and none of the fields below are bound, so refresh, selection and submit
        // methods rely on the online branch having run.
        boolean on = ConnectionUtil.checkConnection(getContext());
        if (on) {
            v = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_attendance_approval, container, false);
            panelApprovedReject = v.findViewById(R.id.linear_layout_approve_reject);
            frameLayout =  v.findViewById(R.id.serve_on_invible_panel);
            mRecyclerView = v.findViewById(R.id.list_attendance_approval);
            selectAllButton = v.findViewById(R.id.select_all_button);
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter handles ticking every row. In this class, listServed changes
                    // only through addApprovalEntity, removeApprovalEntity and clear.
                    mAdapter.checkedAll();
                }
            });
            // Approve-all does not read listServed. It sends one ServeEntityDTO describing the
            // whole set, so it works even when nothing is ticked.
            approvalTextAll = v.findViewById(R.id.attendance_approval_approved_all);
            approvalTextAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                        new MaterialDialog.Builder(getContext())
                                .title("Serve Approval")
                                .titleColor(ContextCompat.getColor(getContext(),R.color.color_text_header))
                                .content("Are you sure to approve all project serve data?")
                                .positiveText("Yes")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                      // The filter fields repeat the ones generateData searches
                                      // with (direct head, description "1", the same shift id).
                                      // Status "1002" and remark "Approved" are the same values
                                      // the per-selection approve path stamps on each record.
                                      serveall=new ServeEntityDTO();
                                      serveall.setDirectHead(directHead);
                                      serveall.setDescription(Integer.toString(1));
                                      serveall.setShiftId("TWS0000004");
                                      serveall.setApprovalRemark("Approved");
                                      serveall.setStatus("1002");
                                        approvedOrRejectTimesheetAll();
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                  
                }
            });
            // Per-selection approve: only the records currently in listServed are sent.
            approvalText = (LinearLayout)v.findViewById(R.id.attendance_approval_approved);
            approvalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                
                    // The list is created on each click and captured by the Yes callback, so
                    // separate clicks never pile entries into one request.
                    List<ServeEntityDTO> serveEntityDTOs=new ArrayList<>();
                
                    // With nothing ticked, only a toast is shown and no dialog opens.
                    if(listServed.size()>0){
                        new MaterialDialog.Builder(getContext())
                                .title("Serve Approval")
                                .titleColor(ContextCompat.getColor(getContext(),R.color.color_text_header))
                                .content("Are you sure to approve this data?")
                                .positiveText("Yes")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The map is read when Yes is pressed, not when the dialog
                                        // opened.
                                        if(listServed.size()>0){
                                            for (Map.Entry<String, ServeEntityDTO> entity : listServed.entrySet()) {
                                                ServeEntityDTO serveEntityDTO=entity.getValue();
                                                // Status and remark are written onto the stored
                                                // objects themselves. If the request then fails,
                                                // those objects stay in listServed with the new
                                                // values.
                                                serveEntityDTO.setStatus("1002");
                                                serveEntityDTO.setApprovalRemark("Approved");
                                                serveEntityDTOs.add(serveEntityDTO);
                                            }
                                        
                                        }
                                        if(serveEntityDTOs.size()>0){
                                            approvedOrRejectTimesheet(serveEntityDTOs);
                                        }
  
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    else{
                        Toast.makeText(getContext(),"There are no data to process approval",Toast.LENGTH_LONG).show();
                    }
                  
                }
            });
            // Not-approve-all mirrors approve-all: the same whole-set filter, but with status
            // "1003" and remark "Not Approved".
            rejectTextAll = (LinearLayout) v.findViewById(R.id.attendance_approval_rework_all);
            rejectTextAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    new MaterialDialog.Builder(getContext())
                            .title("Serve Approval")
                            .titleColor(ContextCompat.getColor(getContext(),R.color.color_text_header))
                            .content("Are you sure to not approve all project serve data?")
                            .positiveText("Yes")
                            .negativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    serveall=new ServeEntityDTO();
                                    serveall.setDirectHead(directHead);
                                    serveall.setDescription(Integer.toString(1));
                                    serveall.setShiftId("TWS0000004");
                                    serveall.setApprovalRemark("Not Approved");
                                    serveall.setStatus("1003");
                                    
                                    approvedOrRejectTimesheetAll();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    
                
                }
            });
            // Per-selection not-approve mirrors the approve button, stamping "1003" and "Not
            // Approved" on each ticked record.
            rejectText = (LinearLayout) v.findViewById(R.id.attendance_approval_rework);
            rejectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    List<ServeEntityDTO> serveEntityDTOs=new ArrayList<>();
                
                    if(listServed.size()>0){
                        new MaterialDialog.Builder(getContext())
                                .title("Serve Approval")
                                .titleColor(ContextCompat.getColor(getContext(),R.color.color_text_header))
                                .content("Are you sure to not approve this data?")
                                .positiveText("Yes")
                                .negativeText("No")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if(listServed.size()>0){
                                            for (Map.Entry<String, ServeEntityDTO> entity : listServed.entrySet()) {
                                                ServeEntityDTO serveEntityDTO=entity.getValue();
                                                serveEntityDTO.setStatus("1003");
                                                serveEntityDTO.setApprovalRemark("Not Approved");
                                                serveEntityDTOs.add(serveEntityDTO);
                                            }
                                        
                                        }
                                        if(serveEntityDTOs.size()>0){
                                            approvedOrRejectTimesheet(serveEntityDTOs);
                                        }
                                    
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }).show();
    
                
                    }
                    else{
                        Toast.makeText(getContext(), "There are no data to process approval", Toast.LENGTH_LONG).show();
                    }
  
                }
            });
            
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts empty and is handed this fragment as its callback target. Rows
            // are added only through setListData.
            mAdapter = new AttendanceApprovalListAdapter(new ArrayList<ServeEntityDTO>(), R.layout.recyclerview_attendance_approval, this);
            mRecyclerView.setAdapter(mAdapter);
            // onLoadMore passes the listener's page number to generateData with refresh off, so
            // each new page is appended below the rows already shown.
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    generateData(false, current_page);
                }
            };
            mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
            mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_attendance_approval);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The spinner shows right away. setListData turns it off when the first response
            // arrives, including a failed one, because errors are turned into an empty result.
            mSwipeRefreshLayout.setRefreshing(true);
            mProgressBar = (ProgressBar) v.findViewById(R.id.progressBarAttendanceApproval);
            noDataText = v.findViewById(R.id.noDataText);
            
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The selection is cleared and the panel hidden before reloading, because the
                    // adapter is about to be emptied and the old ticks would point at rows no
                    // longer shown.
                    listServed.clear();
                    showPanelApprovedRejectButton();
                    selectAllButton.setVisibility(View.GONE);
                    generateData(true, 0);
                }
            });
            noDataText.setVisibility(View.GONE);
            // listServed is empty at this point, so the hide branch runs and the panel starts out
            // GONE.
            showPanelApprovedRejectButton();
            // The first load uses page 0 with refresh off, so the bottom progress bar shows
            // alongside the swipe spinner.
            generateData(false, 0);
            
        } else {
            v = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_two, container, false);
        }
        return v;
    }
    
    /**
     * With refreshLayout true, it empties the adapter and resets the scroll listener's page count
     * so later scrolls start counting again, and it hides the list until setListData shows it.
     * With false, it keeps the rows and shows the bottom progress bar. For example, onLoadMore(2)
     * asks for page 2 of 10 rows and appends it.
     */
    public void generateData(boolean refreshLayout, int page) {
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        
        // The employee record is read from shared preferences on every call, not cached across
        // loads.
        final SharedPreferences sp = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String employeeData=sp.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        employeeTemplate=new MDEmployeeTemplate();
        try{
            // If parsing throws, employeeTemplate stays the empty instance created just above.
            employeeTemplate=gson.fromJson(employeeData,MDEmployeeTemplate.class);
        }catch(Exception ex){
            Log.e("ERROR",ex.getMessage(),ex);
        }
        try {
            // Any exception from here on, including one from a missing employee record, is caught
            // below and logged, and then no request is sent.
            directHead=employeeTemplate.getNpk();
            ServeEntityDTO requestDTO = new ServeEntityDTO();
            requestDTO.setDirectHead(employeeTemplate.getNpk());
            requestDTO.setStatus("1001");
            requestDTO.setShiftId("TWS0000004");
            requestDTO.setDescription(Integer.toString(1));
            // Pages hold 10 rows each, ordered by id from highest to lowest.
            requestDTO.setRow(10);
            requestDTO.setPage(page);
            requestDTO.setSortType("desc");
            requestDTO.setSortColumn("id");

            // A new Retrofit service is created on every call.
            AttendanceModuleService apiService = ServiceFactory.createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_DEFAULT.intValue(),getActivity());
            // The request runs on a new thread and the result is delivered on the main thread, so
            // onNext can update views directly.
            apiService.searchServemobileProjectNonProject("000","000", employeeTemplate.getEmployeeId(), requestDTO)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                        @Override
                        public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {
                            Log.d("DEBUG_APPROVAL", throwable.getMessage(),throwable);
                            JSONResponseList<ServeEntityDTO> responseList = new JSONResponseList<ServeEntityDTO>();
                            responseList.setStatus(false);
                            responseList.setDescription(throwable.getMessage());
                            responseList.setResult(new ArrayList<ServeEntityDTO>());
                            return responseList;
                        }
                    }).subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
                @Override
                public void onCompleted() {
                }
                
                @Override
                public void onError(Throwable e) {
                }
                
                @Override
                public void onNext(JSONResponseList<ServeEntityDTO> listJSONResponse) {
                    Log.d("DEBUG_APPROVAL", "DATA APPROVAL: " + new Gson().toJson(listJSONResponse));
                    gson.toJson(listJSONResponse);
                    // A failed status only adds a toast. setListData still runs, so the loading
                    // indicators are cleared either way.
                    if (!listJSONResponse.isStatus()) {
                        Toast.makeText(getContext(), listJSONResponse.getDescription(), Toast.LENGTH_LONG).show();
                    }
                    setListData(listJSONResponse.getResult());
                }
            });
        }catch (Exception e){
            Log.e("ERROR",e.getMessage(),e);
        }
    }
    
    /**
     * Appends the rows, then decides the empty state from the adapter's total count, not the page
     * size. An empty later page therefore keeps the select-all button visible if earlier rows
     * exist. It also shows the list and stops both indicators, the only place in this class where
     * they are turned off after a load.
     */
    public void setListData(List<ServeEntityDTO> list) {
        mAdapter.addData(list);
        
        if (mAdapter.getItemCount() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }
    
  
    
    /**
     * put replaces any entry with the same served id, so the map size counts distinct records.
     * Ticking A then B gives size 2, and the panel slides in only on the first tick.
     */
    public void addApprovalEntity(ServeEntityDTO monitor) {
        listServed.put(monitor.getServedId(),monitor);
        showPanelApprovedRejectButton();
    }
    
    /**
     * Removing an id that is not in the map does nothing and leaves the panel as it is.
     */
    public void removeApprovalEntity(ServeEntityDTO monitor) {
        if(listServed.size()>0){
            ServeEntityDTO find=listServed.get(monitor.getServedId());
            if(find!=null){
                listServed.remove(monitor.getServedId());
                showPanelApprovedRejectButton();
            }
        }
        
    }
    
    /**
     * Shows the panel while anything is ticked and hides it otherwise.
     */
    private void showPanelApprovedRejectButton() {
        Log.d("ATTENDANCE_APPROVAL", "listServed: " + listServed.size());
        if (listServed.size() > 0) {
            // The slide-in runs only when the panel is GONE, so each further tick does not restart
            // the animation. It moves up from one panel height below to its resting place over 500
            // ms.
            if(panelApprovedReject.getVisibility()==View.GONE){
                TranslateAnimation a = new TranslateAnimation(0.0f, 0.0f, panelApprovedReject.getHeight(), 0.0f);
                panelApprovedReject.startAnimation(a);
                a.setDuration(500);
                a.setFillAfter(true);
                panelApprovedReject.setVisibility(View.VISIBLE);
            }
        
        
        } else {
            // This branch ends with clearAnimation and GONE, so the panel disappears at once.
            TranslateAnimation a = new TranslateAnimation(0.0f, 0.0f, 0.0f, panelApprovedReject.getHeight());
            panelApprovedReject.startAnimation(a);
            a.setDuration(500);
            a.setFillAfter(false);
            panelApprovedReject.clearAnimation();
            panelApprovedReject.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sends the ticked records, already stamped by the caller, with the employee id from the last
     * load. On success it clears the selection, hides the panel and reloads from page 0 with
     * refresh on. On failure it keeps the selection and shows the server's or error's message.
     */
    private void approvedOrRejectTimesheet(List<ServeEntityDTO> serveEntityDTOs){
        final AttendanceModuleService apiService = ServiceFactory.createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_DEFAULT.intValue(),getActivity());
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
        // autoDismiss and cancelable are both off, so only the dismiss in onNext closes the wait
        // dialog. onErrorReturn makes sure onNext runs even when the request fails.
        final MaterialDialog dialog = builder.show();
        // onErrorReturn turns any error into a status-false response with the error message, which
        // onNext then shows as a toast.
        apiService.approvedServedOn("000","000",this.employeeTemplate.getEmployeeId(),serveEntityDTOs)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG_APPROVAL", throwable.getMessage(),throwable);
                        JSONResponse<String> jsonResponses = new JSONResponse<String>();
                        jsonResponses.setStatus(false);
                        jsonResponses.setDescription(throwable.getMessage());
                        return jsonResponses;
                    }
                }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }
            
            @Override
            public void onError(Throwable e) {
            
            }
            
            @Override
            public void onNext(JSONResponse<String> objectJSONResponse) {
                dialog.dismiss();
                if (objectJSONResponse.isStatus()) {
                    Toast.makeText(getContext(), "Success", Toast.LENGTH_LONG).show();
                    listServed.clear();
                    showPanelApprovedRejectButton();
                    generateData(true, 0);
                } else {
                    Toast.makeText(getContext(), objectJSONResponse.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
        
    }
    
    /**
     * Sends the whole-set request in serveall and handles the result the same way as
     * approvedOrRejectTimesheet: the wait dialog closes in onNext, success clears the selection
     * and reloads, and failure shows the message.
     */
    private void approvedOrRejectTimesheetAll(){
        final AttendanceModuleService apiService = ServiceFactory.createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_DEFAULT.intValue(),getActivity());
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
        // serveall must be set before this call. Both callers are Yes callbacks that build it just
        // before calling.
        apiService.approvedServedOnAll("000","000",this.employeeTemplate.getEmployeeId(),serveall)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG_APPROVAL", throwable.getMessage(),throwable);
                        JSONResponse<String> jsonResponses = new JSONResponse<String>();
                        jsonResponses.setStatus(false);
                        jsonResponses.setDescription(throwable.getMessage());
                        return jsonResponses;
                    }
                }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }
            
            @Override
            public void onError(Throwable e) {
            
            }
            
            @Override
            public void onNext(JSONResponse<String> objectJSONResponse) {
                dialog.dismiss();
                if (objectJSONResponse.isStatus()) {
                    listServed.clear();
                    showPanelApprovedRejectButton();
                    generateData(true, 0);
                    Toast.makeText(getContext(), "Success", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), objectJSONResponse.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
        
    }
    
    /**
     * Opens the detail page for one record. The code is ignored, and object must be a
     * ServeEntityDTO or the cast throws. The detail fragment gets the record before the switch, so
     * it has its data when it is shown.
     */
    @Override
    public void doSomething1(Object object, int code) {
        ServeEntityDTO servedModel = (ServeEntityDTO) object;
        ChangeActivityService cai=new ChangeActivityService();
        ServedApprovalDetailFragment fragmentSecond = new ServedApprovalDetailFragment();
        fragmentSecond.setSelectedData(servedModel);
        cai.changeFragment((AppCompatActivity) getActivity(),fragmentSecond);
    }
    
    /**
     * Only redraws the list from the adapter's current data; both arguments are ignored.
     */
    @Override
    public void doSomething2(Object object, int code) {
        mAdapter.notifyDataSetChanged();
    }
    
}
