/*
 * Shows one overtime request to a supervisor and lets them approve or reject it. The caller must
 * pass the request through setSelectedOvertime before the view is built, because onCreateView
 * reads it at once to fill the requester, site, PIC and time fields and to work out the actual
 * overtime length. Both buttons stamp the same Overtime object with the decision, the remark and
 * the current time. They then hand it to OvertimeService.approveBySupervisor with this fragment as
 * the listener. doSomething then moves to the back fragment set in the constructor. Profile values
 * come from the iServePreferences store that the other overtime screens also read.
 */
package com.ralmefen.digi.iserveffi.fragment.overtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.OvertimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OvertimeRequestApprovalDetailFragment extends FragmentPage implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener{



    private SharedPreferences prefs;
    private TextView overtimeRequestName, overtimeRequestNPK, overtimeRequestCustomer, overtimeRequestSite, overtimeStartTime, overtimeEndTime, totalOvertime,tgl_pengajuan,aktual_jamlembur,total_jamlembur,overtimeRequestCompany,picName,picType,o3Remark,o3Reason,o3TimeFrom,o3TimeTo;
    private LinearLayout leaveRequestBalanceLayout, linearLayoutTimeFrom, linearLayoutTimeTo;
    private String startDate, endDate,varStartDate, varEndDate,startTime,endTime;
    private Switch switchTime;

    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();

    private List<GlobalTypeEntity> listReason = new ArrayList<>();

    private O3InsertRequest request = new O3InsertRequest();

    private boolean switchChecked = false;

    private List<String> date = new ArrayList<>();

    private Button o3SaveButton;

    private Overtime selectedOvertime;


    /**
     * Sets page id 10005 and makes the back target a fresh ApprovalContainerFragment pre-set with
     * setCurrentItem(1); doSomething also moves to this target after a decision is saved.
     */
    public OvertimeRequestApprovalDetailFragment(){
        super.setFragmentId(10005);
        super.setTitlePage("Persetujuan Lembur");
        super.setChangeToArrowBack(true);
        ApprovalContainerFragment fragment = new ApprovalContainerFragment();
        fragment.setCurrentItem(1);
        super.setBackFragment(fragment);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated through a clone of the inflater bound to
        // AppTheme_iserve_application, so its widgets take that theme whatever the hosting
        // activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);


        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate with cloned inflater:
        View rootView = localInflater.inflate(R.layout.fragment_overtime_approval_detail_request, container, false);

        overtimeRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        overtimeRequestNPK = (TextView) rootView.findViewById(R.id.leave_request_balance_npk);
        overtimeRequestCustomer = (TextView) rootView.findViewById(R.id.leave_request_balance_customer);
        overtimeRequestSite = (TextView) rootView.findViewById(R.id.leave_request_balance_site);
        overtimeStartTime = (TextView) rootView.findViewById(R.id.overtime_date_start_time);
        overtimeEndTime = (TextView) rootView.findViewById(R.id.overtime_date_end_time);
        totalOvertime = (TextView) rootView.findViewById(R.id.overtime_total);
        tgl_pengajuan = (TextView)rootView.findViewById(R.id.pic_type3);
        aktual_jamlembur = (TextView)rootView.findViewById(R.id.overtime_total2);
        total_jamlembur = (TextView)rootView.findViewById(R.id.overtime_total3);
        leaveRequestBalanceLayout = (LinearLayout) rootView.findViewById(R.id.leave_request_balance_layout);
        overtimeRequestCompany = (TextView)rootView.findViewById(R.id.leave_request_balance_company);

        picName = (TextView)rootView.findViewById(R.id.pic_name);
        picType = (TextView)rootView.findViewById(R.id.pic_type);

        TextView overtimeremark = (TextView)rootView.findViewById(R.id.keterangan_overtime);
        // selectedOvertime is used from here on with no null check, so setSelectedOvertime must
        // already have been called.
        overtimeremark.setText(selectedOvertime.getRequesterRemark());
        // data employee

        final String npk  = prefs.getString("profile_npk", "");
        // npk is the logged-in user's value from preferences, empty if absent. Both button
        // handlers capture it and send it along with the decision. The schedule list is reloaded
        // from local SQLite for this npk and employee id.
        final String employeeId = prefs.getString("third_party_employee_id", "");
        listSchedule= EmployeeScheduleSQLService.getSchedule(npk,employeeId);

        overtimeRequestName.setText(selectedOvertime.getRequesterName());
        overtimeRequestNPK.setText(selectedOvertime.getNpk());
        overtimeRequestCompany.setText(selectedOvertime.getCompanyName());
        overtimeRequestCustomer.setText(selectedOvertime.getCustomerName());
        overtimeRequestSite.setText(selectedOvertime.getWorklocationName());
        // createdDate is treated as epoch milliseconds and formatted by TimeService.
        tgl_pengajuan.setText(TimeService.convertDateToString(new Date(selectedOvertime.getCreatedDate())));

        // The overtime start string is split by position: its first ten characters are shown as
        // the date and the rest as the time, so it must be at least ten characters long or
        // substring throws.
        overtimeStartTime.setText(selectedOvertime.getOvertimeStartTime().substring(0,10));
        // This row shows the scheduled start and end; the next row shows the actual times cut from
        // the overtime start and end strings.
        overtimeEndTime.setText(selectedOvertime.getStartTime() +"-"+selectedOvertime.getEndTime());
        aktual_jamlembur.setText((selectedOvertime.getOvertimeStartTime().substring(10))+"-"+(selectedOvertime.getOvertimeEndTime().substring(10)));
        String lembur1 = selectedOvertime.getOvertimeStartTime().substring(10);
        String lembur2 = selectedOvertime.getOvertimeEndTime().substring(10);

        // Both time parts are parsed as HH:mm on the same default day, so only the clock
        // difference counts and the dates play no part.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            Date time1= format.parse(lembur1);
            Date time2 = format.parse(lembur2);

            Log.d("DEVLOG","DATA222 time 1: "+time1);
            Log.d("DEVLOG","DATA222 time2: "+time2);

            long difference = time2.getTime() - time1.getTime();
            // A negative difference means the overtime crossed midnight, so one day is added.
            // Example: 22:30 to 01:15 gives -21h15m, and adding 24h gives 2h45m, shown as 2 jam 45
            // menit.
            if (difference < 0) {
                difference += 1000L*60*60*24;
            }

            // Days, hours and minutes are taken off in turn by integer division of the
            // milliseconds. Minutes are not zero-padded, so 2h05m reads 2 jam 5 menit.
            int days = (int) (difference / (1000*60*60*24));
            int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
            int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);

            String c = hours+":"+min;

            Log.d("DEVLOG","DATA222 hasil: "+c);
            total_jamlembur.setText(hours+" jam "+min+" menit");

        }
        catch (Exception e){

        }



        picName.setText(selectedOvertime.getPicName());
        picType.setText(selectedOvertime.getPicTypeName());

        // The remark box is read only when a button is pressed, so its text at click time becomes
        // the supervisor remark.
        o3Remark = (TextView)rootView.findViewById(R.id.overtime_remark);

        o3SaveButton= (Button)rootView.findViewById(R.id.overtime_approve_button) ;
        Button o3RejectButton = (Button)rootView.findViewById(R.id.overtime_reject_button);
        // Rejection writes status 6015 and flag N and otherwise sets the same fields as the
        // approve handler, so a change to the stamped fields has to be made in both handlers.
        o3RejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remarkstring = String.valueOf(o3Remark.getText());
                Date date  = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                // Pattern z gives only the time-zone name of the device's default zone. It is
                // stored apart from the formatted local date string and the epoch milliseconds.
                SimpleDateFormat sdfhour = new SimpleDateFormat("z");

                selectedOvertime.setStatus("6015");
                selectedOvertime.setApprovedBySupervisor("N");
                selectedOvertime.setSupervisorRemark(remarkstring);
                selectedOvertime.setApprovedDateSupervisor(date.getTime());
                selectedOvertime.setApprovedDateGMTSupervisor(sdfhour.format(date));
                selectedOvertime.setApprovedDateStringSupervisor(sdf.format(date));

                Log.d("DEBUG","selectedOvertime: "+selectedOvertime.getId());

                // The service gets the hosting activity and this fragment; getActivity is cast to
                // AppCompatActivity, so the host must be one.
                OvertimeService os = new OvertimeService((AppCompatActivity) getActivity(), OvertimeRequestApprovalDetailFragment.this);
                os.approveBySupervisor(selectedOvertime, npk);
            }
        });
        // Approval mirrors the reject handler with status 6012 and flag Y. The shared
        // selectedOvertime is changed before the service call, so those values stay on the object
        // whatever the call's outcome.
        o3SaveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                String remarkstring = String.valueOf(o3Remark.getText());
                Date date  = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat sdfhour = new SimpleDateFormat("z");

                selectedOvertime.setStatus("6012");
                selectedOvertime.setApprovedBySupervisor("Y");
                selectedOvertime.setSupervisorRemark(remarkstring);
                selectedOvertime.setApprovedDateSupervisor(date.getTime());
                selectedOvertime.setApprovedDateGMTSupervisor(sdfhour.format(date));
                selectedOvertime.setApprovedDateStringSupervisor(sdf.format(date));

                Log.d("DEBUG","selectedOvertime: "+selectedOvertime.getId());

                OvertimeService os = new OvertimeService((AppCompatActivity) getActivity(), OvertimeRequestApprovalDetailFragment.this);
                os.approveBySupervisor(selectedOvertime, npk);
            }
        });


        return rootView;
    }





    /**
     * Appends to listReason each entry whose category equals O3_REASON_CATEGORY, ignoring case.
     * Null or empty input leaves the list unchanged. Repeated calls append again, so duplicates
     * can build up, and an entry with a null category throws.
     */
    public void mappingGlobalType(List<GlobalTypeEntity> gts) {

        if(gts!=null && gts.size()>0) {
            Iterator it = gts.iterator();
            while (it.hasNext()) {
                GlobalTypeEntity gt = (GlobalTypeEntity) it.next();

                if (gt.getCategory().equalsIgnoreCase("O3_REASON_CATEGORY")) {
                    listReason.add(gt);
                }
            }
        }

    }
    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute,int second) {
        String hourString = hour < 10 ? "0"+hour : ""+hour;
        String minuteString = minute < 10 ? "0"+minute : ""+minute;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = "You picked the following time: "+hourString+"h"+minuteString+"m"+secondString+"s";


    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's monthOfYear is zero-based, so it is incremented before formatting; 0
        // becomes 1.
        String date = "You picked the following date: "+dayOfMonth+"/"+(++monthOfYear)+"/"+year;

    }

    /**
     * Ignores both arguments: it switches to the back fragment from the constructor and shows a
     * saved toast.
     */
    @Override
    public void doSomething(Object object, int type){
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment((AppCompatActivity) getActivity(), super.getBackFragment());
        Toast.makeText(getContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();

    }


    /**
     * Replaced in onCreateView by the schedule loaded from SQLite.
     */
    private List<VwEmployeeScheduleEntity> listSchedule = new ArrayList<>();

    private List<String> reason =   new ArrayList<String>();

    public Overtime getSelectedOvertime() {
        return selectedOvertime;
    }

    /**
     * Must be called before the fragment's view is created; the object is held by reference and
     * changed in place by the button handlers.
     */
    public void setSelectedOvertime(Overtime selectedOvertime) {
        this.selectedOvertime = selectedOvertime;
    }

    List<GlobalTypeEntity> listType = new ArrayList<>();
}
