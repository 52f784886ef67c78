/*
 * Builds the home screen's grouped menu of feature shortcuts and opens the screen for whichever
 * item is tapped. onCreateView reads the stored employee record from shared preferences and sets
 * up a vertical RecyclerView with a DynamicGridRVAdapter inside a pull-to-refresh layout, then
 * calls updateData and applyMenu. updateData starts two background requests whose result sizes are
 * stored in serviceApprovalCount and leaveApprovalCount. Each response calls applyMenu again,
 * which rebuilds every group from scratch so the two approval items carry the latest counts.
 * setDynamicMenuListener maps a tapped item's menu id to the fragment to show, and onResume
 * repeats the refresh.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.DynamicGridRecyclerViewDTO;
import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.common.DynamicGridRVAdapter;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragmentO3;
import com.ralmefen.digi.iserveffi.fragment.assignment.AssignmentContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ServiceReportFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ViewAttendanceFragment;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeRequestApprovalBySupervisor;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeRequestContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.payslip.ViewPaySlipFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServeApprovalContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.MyQRFragment;
import com.ralmefen.digi.iserveffi.fragment.settings.MyWorklocationContainerFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MenuFragment extends FragmentPage
        implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    private RecyclerView mRecyclerView;
    /**
     * Created once in onCreateView; applyMenu empties and refills it on every rebuild, so its
     * contents always come from the latest applyMenu call.
     */
    private DynamicGridRVAdapter mAdapter;

    /**
     * Assigned in onCreateView and read by updateData, so updateData relies on onCreateView having
     * run first.
     */
    private SharedPreferences prefs;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Size of the serve list returned by searchServemobile. It stays 0 until the first response
     * arrives and is shown on the Service Approval item.
     */
    private int serviceApprovalCount = 0;
    /**
     * Size of the list returned by viewO3Request, shown on the Leave Approval item. It keeps its
     * previous value when a request cannot be started.
     */
    private int leaveApprovalCount = 0;

    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };
    /**
     * Sets up the FragmentPage base before the fragment is attached: page id 10001, title "Home",
     * and no back arrow.
     */
    public MenuFragment(){
        super.setFragmentId(10001);
        super.setChangeToArrowBack(false);
        super.setTitlePage("Home");

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opens the app-private "iServePreferences" file. Both here and in updateData the employee
        // record is read from its "employee_data_iserve" key.
        prefs = getActivity().getBaseContext().getSharedPreferences(
                "iServePreferences", Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_home_menu, container, false);


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_menu_iserve);
        // Each row of this vertical list is one menu group, which the adapter lays out with the
        // recycleview_row_dyamic_grid_rv row layout.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_home_menu);
        // Tints the pull-to-refresh spinner with the app's primary colour.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This method performs the actual data-refresh operation.
                // The method calls setRefreshing(false) when it's finished.
                updateData();

            }
        });




        // The adapter starts with an empty list and is given this fragment, so it can call back
        // into it. applyMenu supplies the real groups.
        mAdapter = new DynamicGridRVAdapter(new ArrayList<DynamicGridRecyclerViewDTO>(), R.layout.recycleview_row_dyamic_grid_rv, this);
        mRecyclerView.setAdapter(mAdapter);


        // updateData only starts asynchronous requests, so applyMenu right after it draws the menu
        // at once with the current counts (0 on first creation). The responses then trigger a
        // redraw when they arrive.
        updateData();
        applyMenu();
        Date now = new Date(); 
        Gson gson = new Gson();
        MDEmployeeTemplate userData = new MDEmployeeTemplate();
        // A missing key yields an empty string. If parsing throws, the error is logged and
        // userData stays the blank template created above.
        String employee_data = prefs.getString("employee_data_iserve", "");
        try {
            userData = gson.fromJson(employee_data, MDEmployeeTemplate.class);
        }catch (Exception e){
            Log.e("ERROR", e.getMessage(), e);
        }

        try{
            ServeEntityDTO param = new ServeEntityDTO();
            param.setDirectHead(userData.getNpk());
            param.setStatus("1001");
            param.setRow(10);
            param.setPage(0);
            param.setSortType("desc");
            param.setSortColumn("id");

        }catch (Exception e){
            Log.e("ERROR", e.getMessage(), e);
        }

        return rootView;
    }




    @Override
    public void onStop(){
        super.onStop();

    }

    /**
     * Required by the slider and page-change listener interfaces; their bodies are empty, so these
     * events have no effect here.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Opens the fragment that matches the tapped item's menu id, using the ids assigned in
     * applyMenu. For example, tapping "Leave Approval" (id 22) opens ApprovalContainerFragmentO3,
     * and "Create Subtitution" (id 51) opens AssignmentContainerFragment. An id with no branch
     * opens nothing. Each branch casts the host activity to AppCompatActivity, so the fragment
     * must be hosted by one.
     */
    @Override
    public void setDynamicMenuListener(DynamicMenuItem menu){
        ChangeActivityService cai = new ChangeActivityService();

        if (menu.getMenuId() == 2){
            cai.changeFragment((AppCompatActivity) getActivity(), new ViewAttendanceFragment());
        }else if (menu.getMenuId() == 5){
            cai.changeFragment((AppCompatActivity) getActivity(), new ServeApprovalContainerFragment());
        }else if (menu.getMenuId() == 21){
            cai.changeFragment((AppCompatActivity) getActivity(), new O3RequestContainerFragment());
        }else if (menu.getMenuId() == 7){
            cai.changeFragment((AppCompatActivity) getActivity(), new MyWorklocationContainerFragment());
        }else if (menu.getMenuId() == 9){
            cai.changeFragment((AppCompatActivity) getActivity(), new ServiceReportFragment());
        }else if (menu.getMenuId() == 21){
            cai.changeFragment((AppCompatActivity) getActivity(), new O3RequestContainerFragment());
        }else if (menu.getMenuId() == 31){
            cai.changeFragment((AppCompatActivity) getActivity(), new NewsAndEventFragment());
        }else if (menu.getMenuId() == 32){
            cai.changeFragment((AppCompatActivity) getActivity(), new ViewPaySlipFragment());
        }else if (menu.getMenuId() == 22){
            cai.changeFragment((AppCompatActivity) getActivity(), new ApprovalContainerFragmentO3());
        }else if (menu.getMenuId() == 8){
            // menu 8 opens nothing
        }else if (menu.getMenuId() == 33){
            cai.changeFragment((AppCompatActivity) getActivity(), new MyQRFragment());
        }else if (menu.getMenuId() == 41){
            cai.changeFragment((AppCompatActivity) getActivity(), new OvertimeRequestContainerFragment());
        }else if (menu.getMenuId() == 42){
            cai.changeFragment((AppCompatActivity) getActivity(), new OvertimeRequestApprovalBySupervisor());
        }else if (menu.getMenuId() == 51){
            cai.changeFragment((AppCompatActivity) getActivity(), new AssignmentContainerFragment());
        }else if (menu.getMenuId() == 52){
            cai.changeFragment((AppCompatActivity) getActivity(), new EmployeeAdHocAssignmentContainerFragment());
        }
    }

    /**
     * Re-reads the stored employee record on every call, so a record changed since onCreateView is
     * used. It then starts two independent requests, one for serves awaiting this user's approval
     * and one for leave requests. Each request has an onErrorReturn fallback, so a failure arrives
     * in onNext as an ordinary response instead of in onError.
     */
    private void updateData(){
        String employee_data = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        MDEmployeeTemplate userData = new MDEmployeeTemplate();
        try{
            userData = gson.fromJson(employee_data, MDEmployeeTemplate.class);
        }catch (Exception e){
            Log.e("ERROR", e.getMessage(), e);
        }

        // Any exception thrown while building or starting this request is caught and logged.
        // serviceApprovalCount then keeps its previous value.
        try{
            ServeEntityDTO param = new ServeEntityDTO();
            // Filters serves by direct head = the user's npk and status "1001". It asks for page 0
            // of 99 rows, newest id first, so the count is the size of that single page.
            param.setDirectHead(userData.getNpk());
            param.setStatus("1001");
            param.setRow(99);
            param.setPage(0);
            param.setSortType("desc");
            param.setSortColumn("id");

            // The serve search goes to PORT_DEFAULT, while the leave request below uses
            // PORT_MODULE_ATTENDANCE.
            AttendanceModuleService service
                    = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_DEFAULT, getActivity());
            // The call runs on a new background thread, and its result is delivered on the Android
            // main thread so onNext can safely touch the views and the adapter.
            service.searchServemobile("000", "000", userData.getEmployeeId(), param).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<ServeEntityDTO>>() {
                @Override
                public JSONResponseList<ServeEntityDTO> call(Throwable throwable) {

                    // Turns the failure into a response with status false, the error message and
                    // an empty list. onNext then sets the count to 0 instead of failing on
                    // getResult.
                    JSONResponseList<ServeEntityDTO> result = new JSONResponseList<>();
                    result.setStatus(false);
                    result.setDescription(throwable.getMessage());
                    result.setResult(new ArrayList<ServeEntityDTO>());
                    return result;
                }
            }).subscribe(new Subscriber<JSONResponseList<ServeEntityDTO>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JSONResponseList<ServeEntityDTO> response) {
                    // Stores the serve count, stops the pull-to-refresh spinner and redraws the
                    // menu. For example, a response holding 3 serves makes Service Approval show
                    // 3.
                    serviceApprovalCount = response.getResult().size();
                    mSwipeRefreshLayout.setRefreshing(false);
                    applyMenu();
                }
            });
        }catch (Exception e){
            Log.e("ERROR", e.getMessage(), e);
        }

        try{
            // Leave request filter: status "5071", page 0 of 10 rows, for the current user's
            // employee id and npk.
            O3RequestDTO param = new O3RequestDTO();

            param.setStatus("5071");
            param.setRow(10);
            param.setPage(0);
            param.setUserId(userData.getEmployeeId());
            param.setNpk(userData.getNpk());

            AttendanceModuleService service = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, getActivity());

            service.viewO3Request("000", "000", param.getNpk(), param).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                @Override
                public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                    // Reports the failure to Firebase Crash, then turns it into a response with
                    // status false and the error message.
                    FirebaseCrash.report(throwable);
                    JSONResponseList<O3RequestDTO> result = new JSONResponseList<>();
                    result.setStatus(false);
                    result.setDescription(throwable.getMessage());
                    return result;
                }
            }).subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JSONResponseList<O3RequestDTO> response) {
                    // Stores the leave count and redraws the menu. This handler leaves the refresh
                    // spinner as it is.
                    leaveApprovalCount = response.getResult().size();
                    applyMenu();

                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Rebuilds the complete menu every time it is called: five groups of DynamicMenuItem entries,
     * each with a menu id, icon, label, colour resource and count. The groups are shown in the
     * order they are added to listAllMenu: Attendance, Leave, Overtime, Another Features,
     * Subtitution. A menu id set here only opens a screen if setDynamicMenuListener has a branch
     * for it.
     */
    private void applyMenu(){
        List<DynamicGridRecyclerViewDTO> listAllMenu = new ArrayList<>();

        DynamicGridRecyclerViewDTO serveMenu = new DynamicGridRecyclerViewDTO();
        serveMenu.setTitle("Attendance Management");
        serveMenu.getMenu().add(new DynamicMenuItem(2, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_my_attendance), "Attendance History", R.color.green_darker, 0));
        serveMenu.getMenu().add(new DynamicMenuItem(7, ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_24dp), "Work Location", R.color.colorAccent, 0));
        serveMenu.getMenu().add(new DynamicMenuItem(9, ContextCompat.getDrawable(getContext(), R.drawable.ic_additional_attendance), "Additional Attendance", R.color.color_transparent, 0));
        // The direct head's serves waiting for approval, counted by updateData.
        serveMenu.getMenu().add(new DynamicMenuItem(5, ContextCompat.getDrawable(getContext(), R.drawable.ic_approval), "Service Approval", R.color.green_darker, serviceApprovalCount));
        listAllMenu.add(serveMenu);

        DynamicGridRecyclerViewDTO leaveMenu = new DynamicGridRecyclerViewDTO();
        leaveMenu.setTitle("Leave Management");
        leaveMenu.getMenu().add(new DynamicMenuItem(21, ContextCompat.getDrawable(getContext(), R.drawable.ic_directions_walk_black_24dp), "Leave Request", R.color.blue_darker, 0));
        // This item and Service Approval take a live value as their last argument; every other item passes 0.
        leaveMenu.getMenu().add(new DynamicMenuItem(22, ContextCompat.getDrawable(getContext(), R.drawable.ic_approval), "Leave Approval", R.color.orange, leaveApprovalCount));
        listAllMenu.add(leaveMenu);

        DynamicGridRecyclerViewDTO anotherFeatures = new DynamicGridRecyclerViewDTO();
        anotherFeatures.setTitle("Another Features");
        anotherFeatures.getMenu().add(new DynamicMenuItem(31, ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_newsevent), "News & Event", R.color.color_icon, 0));
        anotherFeatures.getMenu().add(new DynamicMenuItem(32, ContextCompat.getDrawable(getContext(), R.drawable.ic_payslip), "My e-slip", R.color.blue_darker, 0));
        anotherFeatures.getMenu().add(new DynamicMenuItem(33, ContextCompat.getDrawable(getContext(), R.drawable.ic_account_name_24dp), "My QR Code", R.color.color_icon, 0));

        DynamicGridRecyclerViewDTO overtimeManagement = new DynamicGridRecyclerViewDTO();
        overtimeManagement.setTitle("Overtime Management");
        overtimeManagement.getMenu().add(new DynamicMenuItem(41, ContextCompat.getDrawable(getContext(), R.drawable.ic_overtime_request), "Overtime Request", R.color.color_transparent, 0));
        overtimeManagement.getMenu().add(new DynamicMenuItem(42, ContextCompat.getDrawable(getContext(), R.drawable.ic_overtime_approval), "Overtime Approval", R.color.color_transparent, 0));

        DynamicGridRecyclerViewDTO subtitutionManagement = new DynamicGridRecyclerViewDTO();
        subtitutionManagement.setTitle("Subtitution Management");
        subtitutionManagement.getMenu().add(new DynamicMenuItem(51, ContextCompat.getDrawable(getContext(), R.drawable.ic_create_subs), "Create Subtitution", R.color.color_icon, 0));
        subtitutionManagement.getMenu().add(new DynamicMenuItem(52, ContextCompat.getDrawable(getContext(), R.drawable.ic_subs_approval), "Subtitution Approval", R.color.blue_darker, 0));


        // The add order here, not the build order above, decides where the groups appear, so
        // Overtime Management is shown before Another Features.
        listAllMenu.add(overtimeManagement);
        listAllMenu.add(anotherFeatures);
        listAllMenu.add(subtitutionManagement);

        // Clearing before adding keeps repeated calls from stacking duplicate groups. A full
        // notifyDataSetChanged then redraws every row.
        mAdapter.clearApplications();
        mAdapter.addNews(listAllMenu);
        mAdapter.notifyDataSetChanged();



        // Nested scrolling is turned off so the list does not pass its scroll gestures to a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
    }

    /**
     * On first display this runs after onCreateView's own updateData and applyMenu, so both
     * requests are sent again. On later returns to the screen it refreshes the two counts.
     */
    @Override
    public void onResume(){
        super.onResume();

        updateData();
        applyMenu();
    }
}
