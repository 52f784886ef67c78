/*
 * Shows one overtime request read-only. The requester's name, NPK, company, customer and site come
 * from the iServePreferences store, and every request-specific value comes from the Overtime
 * passed to setSelectedovertime, which must be called before onCreateView runs. onCreateView binds
 * the views and fills them. It labels the PIC type from its code, hides the supervisor remark card
 * when there is no remark, and computes the overtime duration from the clock parts of the start
 * and end timestamps. The constructor sets the page id, title and back target that FragmentPage
 * navigation uses.
 */
package com.ralmefen.digi.iserveffi.fragment.overtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OvertimeListDetail extends FragmentPage
{
    private TextView overtimeStartTime,overtimeEndTime,remarkSpv;
   private TextView overtimeRequestName,picName,overtimeRequestNPK,remark,tgl_lembur,jadwalkerja,picType;
   private TextView overtimeRequestCompany,requestDate,aktual_jamlembur,total_jamlembur;
    private TextView overtimeRequestCustomer,overtimeRequestSite,totalOvertime;
    private CardView cvSpvRemark;

    private SharedPreferences prefs;
    private TextView endtime;

    private LinearLayout leaveRequestBalanceLayout;

    /**
     * The request shown by this page. It stays null until setSelectedovertime is called, and
     * onCreateView uses it without a check, so an unset value throws NullPointerException there.
     */
    private Overtime selectedovertime;

    public OvertimeListDetail() {
        super.setFragmentId(10005);
        super.setTitlePage("Detail Pengajuan Lembur");
        super.setChangeToArrowBack(true);

        new OvertimeRequestOnProcessFragment();
        super.setChangeToArrowBack(true);
        // Back navigation goes to a new OvertimeRequestContainerFragment.
        super.setBackFragment(new OvertimeRequestContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // The themed context makes the inflated layout use AppTheme_iserve_application whatever
        // theme the hosting activity has.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.fragment_overtime_detail, container, false);

        overtimeRequestName = (TextView) view.findViewById(R.id.leave_request_balance_name);
        overtimeRequestNPK =  (TextView) view.findViewById(R.id.leave_request_balance_npk);
        overtimeRequestCustomer=(TextView) view.findViewById(R.id.leave_request_balance_customer);
        overtimeRequestSite =(TextView) view.findViewById(R.id.leave_request_balance_site);
        overtimeStartTime=(TextView) view.findViewById(R.id.overtime_date_start_time);
        overtimeEndTime=(TextView) view.findViewById(R.id.overtime_date_end_time);
        totalOvertime=(TextView) view.findViewById(R.id.overtime_total);
        overtimeRequestCompany = (TextView) view.findViewById(R.id.leave_request_balance_company);
        picName=(TextView)view.findViewById(R.id.pic_name2);
        // tgl_lembur is looked up with the same id as overtimeStartTime, and jadwalkerja below
        // with the same id as overtimeEndTime. Each pair points at one view, so the last setText
        // on that view is what shows.
        tgl_lembur=(TextView)view.findViewById(R.id.overtime_date_start_time);
        remark=(TextView)view.findViewById(R.id.overtime_remark);
        remarkSpv=(TextView)view.findViewById(R.id.overtime_remark_spv);
        picType=(TextView)view.findViewById(R.id.pic_type);
        requestDate=(TextView)view.findViewById(R.id.requestDate);
        jadwalkerja=(TextView)view.findViewById(R.id.overtime_date_end_time);
        aktual_jamlembur=(TextView)view.findViewById(R.id.overtime_total2);
        total_jamlembur=(TextView)view.findViewById(R.id.overtime_total3);
        cvSpvRemark=(CardView) view.findViewById(R.id.cvSpvRemark);

        // When a key is missing, name and NPK fall back to an empty string, and site, company and
        // customer fall back to "-".
        String npk = prefs.getString("profile_npk", "");
        String profileName = prefs.getString("profile_name", "");
        String siteName = prefs.getString("profile_site_name", "-");
        prefs.getString("profile_site_id", "-");
        prefs.getString("profile_company_id", "-");
        String companyName = prefs.getString("profile_company_name", "-");
        prefs.getString("profile_customer_id", "-");
        String customerName = prefs.getString("profile_customer_name", "-");
        prefs.getString("third_party_employee_id", "");


        overtimeRequestName.setText(profileName);
        overtimeRequestNPK.setText(npk);
        overtimeRequestCompany.setText(companyName);
        if(customerName==null){
            overtimeRequestCustomer.setText("-");
        }else {
            overtimeRequestCustomer.setText(customerName);
        }

        overtimeRequestSite.setText(siteName);
        picName.setText(selectedovertime.getPicName());

        SimpleDateFormat format24Hour = new SimpleDateFormat("dd MMM yy");

        try {

            // createdDate is read as epoch milliseconds. A value that is not a number makes
            // Long.valueOf throw, the exception is swallowed, and requestDate keeps its inflated
            // text.
            String currentDatePlus = format24Hour.format(Long.valueOf(selectedovertime.getCreatedDate()));
            requestDate.setText(currentDatePlus);
        }catch (Exception e){

        }

        totalOvertime.setText(selectedovertime.getActualstartworktime()+" - "+selectedovertime.getActualendworktime());

        // The first ten characters are taken as the date part, for example the yyyy-MM-dd portion
        // of a "yyyy-MM-dd HH:mm" value. A value shorter than ten characters throws
        // StringIndexOutOfBoundsException, which nothing here catches.
        tgl_lembur.setText(selectedovertime.getOvertimeStartTime().substring(0,10));
        jadwalkerja.setText(selectedovertime.getStartTime()+"-"+selectedovertime.getEndTime());

        remark.setText(selectedovertime.getRequesterRemark());

        // Only the codes 5101 and 5102 get a label. Any other code leaves picType with its
        // inflated text.
        if (selectedovertime.getPicType().equalsIgnoreCase("5101")){
            picType.setText("Pelanggan");
        }
        else if (selectedovertime.getPicType().equalsIgnoreCase("5102")){
            picType.setText("Supervisor");
        }


        // The empty-string test can run first because "".equalsIgnoreCase(null) returns false
        // instead of throwing, so a null remark still reaches the null check. When a remark
        // exists, the card stays visible and the page title switches to the approval wording.
        if(("".equalsIgnoreCase(selectedovertime.getSupervisorRemark()) || selectedovertime.getSupervisorRemark() == null)){
            cvSpvRemark.setVisibility(View.GONE);
        }
        else{
            remarkSpv.setText(selectedovertime.getSupervisorRemark());
            setTitlePage("Detail Persetujuan Lembur");
        }

        // time part of the overtime start and end timestamps
        String strStart= selectedovertime.getOvertimeStartTime().substring(10);
        // Everything from index 10 on is taken, which is the part after the date shown in
        // tgl_lembur.
        String strEnd = selectedovertime.getOvertimeEndTime().substring(10);

        // aktual_jamlembur shows the raw time parts joined by a dash, before any parsing.
        aktual_jamlembur.setText(strStart+"-"+strEnd);
        try {
            // Both times parse onto the same base day, so only the clock gap is measured. An end
            // earlier than the start is taken to fall on the next day. Any parse failure leaves
            // total_jamlembur unset.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");


            Date date1 = format.parse(strStart);
            Date date2 = format.parse(strEnd);
            Log.d("RIKO", "DATA222 time 1: " + date1);
            Log.d("RIKO", "DATA222 time2: " + date2);


            // For 22:30 to 01:15 the difference is minus 21h15m. Adding 24 hours gives 2h45m,
            // which is shown as "2 jam 45 menit". Equal start and end times give "0 jam 0 menit".
            long difference = date2.getTime() - date1.getTime();
            if (difference < 0) {
                difference += 1000L * 60 * 60 * 24;
            }
            // days is always 0 here. Both times parse to within one base day, so after the wrap
            // the difference stays below 24 hours, and the next two lines subtract zero days.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            // hasil is only logged. Minutes are not zero-padded, so 2h05m logs as "2:5".
            String hasil = hours + ":" + min;


            Log.d("RIKO", "DATA222 hasil: " + hasil);
            total_jamlembur.setText(hours + " jam " + min+ " menit") ;
        }catch (Exception e){

        }

        return view;
    }
    public Overtime getSelectedovertime() {
        return selectedovertime;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads this value
     * straight away.
     */
    public void setSelectedovertime(Overtime selectedovertime) {
        this.selectedovertime = selectedovertime;
    }
}
