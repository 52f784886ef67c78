/*
 * Shows one out-of-office request, which must be supplied through setSelectedData before the view
 * is created. onCreateView reads the supervisor name from the stored employee profile and
 * downloads the attachment image with Picasso. It looks up the leave type in the local
 * LeaveTypeSqlService table. The leave days are listed in full when that type deducts quota, and
 * as only a first and last day otherwise. The request status decides whether the approval remark
 * card and the cancel button are shown, and the cancel button calls insertData, which sends the
 * changed request through AttendanceService.cancelo3request.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.CompareDate;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class O3RequestDetailFragment extends FragmentPage{

    private TextView leaveRequestName;
    private TextView leaveRequestNPK;
    private TextView leaveRequestCompany;
    private TextView leaveRequestCustomer;
    private TextView leaveRequestSite;
    private TextView leaveRequestRemark;
    private TextView leaveDate;
    private TextView leaveRequestDate;
    private TextView requestType;
    private Button cancelleave;


    String npk;
    String name;
    String employeeId;
    String userId;
    String supervisor;
    String namespv;

    /**
     * The field starts as an empty DTO; setSelectedData replaces it, and onCreateView reads it all
     * at once when the view is built.
     */
    private O3RequestDTO selectedData = new O3RequestDTO();

    private CardView cvLetter;

    private TextView approval_leave_remark_ok;
    private CardView vwreamrk;

    private SharedPreferences prefs;

    private TextView date_leave;

    private ViewPager viewPager;

    public O3RequestDetailFragment(){
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);

        super.setTitlePage("Detail Leave");
        super.setBackFragment(new O3RequestContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);

        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        View view = localInflater.inflate(R.layout.fragment_request_detail, container, false);

        String employeeData = prefs.getString("employee_data_iserve", "");

        cvLetter = (CardView) view.findViewById(R.id.cvLetter);
        approval_leave_remark_ok = (TextView) view.findViewById(R.id.approval_leave_remark_ok);
        vwreamrk = (CardView) view.findViewById(R.id.vwreamrk);
        // The remark text is filled here, but whether it is visible is decided later from the
        // status.
        approval_leave_remark_ok.setText(selectedData.getRemarkApproval());

        cancelleave =(Button) view.findViewById(R.id.leaveRequestCancelButton);

        Gson gson = new Gson();
        // Any parse failure is swallowed, so npk and namespv keep their earlier values, which are
        // null on a first view. That affects both the supervisor line and the npk sent on cancel.
        try{
            MDEmployeeTemplate test = gson.fromJson(employeeData,MDEmployeeTemplate.class);
            npk = test.getNpk();
            name = test.getEmployeeName();
            employeeId = test.getEmployeeIdFromERP();
            userId = test.getEmployeeId();
            supervisor = test.getDirectHead();
            namespv = test.getDirectHeadName();
        } catch(Exception x){

        }


        leaveRequestName = (TextView) view.findViewById(R.id.leave_request_balance_name);
        leaveRequestNPK = (TextView) view.findViewById(R.id.leave_request_balance_npk);
        leaveRequestCustomer = (TextView) view.findViewById(R.id.leave_request_balance_customer);
        leaveRequestSite = (TextView) view.findViewById(R.id.leave_request_balance_site);
        requestType = (TextView) view.findViewById(R.id.leave_type);
        leaveRequestCompany = (TextView) view.findViewById(R.id.leave_request_balance_company);
        leaveRequestRemark=(TextView) view.findViewById(R.id.o3_insert_remark);

        leaveDate = (TextView) view.findViewById(R.id.leave_request_Date);


        ImageView served_on_capture_image = (ImageView) view.findViewById(R.id.served_on_capture_image);

        date_leave=(TextView) view.findViewById(R.id.date_leave);

        if(selectedData.getImage()!=null && selectedData.getImage()!="" && !selectedData.getImage().isEmpty()){
            // The server base comes from the "ipServer" preference, with a built-in default when
            // none is stored.
            String ip = getActivity().getBaseContext().getSharedPreferences("iServePreferences",Context.MODE_PRIVATE).getString("ipServer","http://server.example");
            // Attachment image is served from the configuration module
            String url = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/download/cuti/" + selectedData.getImage() + ".1";
            // Picasso loads the image in the background and shows noimagefound both while loading
            // and on error. fit() scales the image to the ImageView's size, and the context tag
            // groups the request with others made for this context.
            Picasso.with(getContext()).load(url)
                    .placeholder(R.drawable.noimagefound)
                    .error(R.drawable.noimagefound)
                    .fit()
                    .tag(getContext())
                    .into(served_on_capture_image);

        }else{
            served_on_capture_image.setImageResource(R.drawable.noimagefound);
        }
        Gson gson1 = new Gson();
        String asu = gson1.toJson(selectedData);
        Log.d("LEAVE", "data" + asu);
        leaveRequestName.setText(selectedData.getName());
        SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat DATE_FORMAT_FULL = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat DATE_FORMAT_FULLS = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        try{
            // If building or formatting the request date fails, the stack trace is printed and the
            // raw getRequestDateString text is shown instead.
            Date da = new Date(selectedData.getRequestDate());
            leaveDate.setText(DATE_FORMAT_DATE.format(da));
        }catch (Exception e){
            e.printStackTrace();
            leaveDate.setText(selectedData.getRequestDateString());
        }


        // Only the first matching leave type is used. If there is no match, the type label keeps
        // its layout text, and later the letter card is hidden and the date range branch is taken.
        List<LeaveTypeDto> find2=LeaveTypeSqlService.getleaveConfigurationid(selectedData.getRequestType());
        if(!find2.isEmpty()){
            Log.d("LEAVE", "data detail" + find2.get(0).getName());
            requestType.setText(find2.get(0).getName());
        }
        leaveRequestRemark.setText(selectedData.getRemark());
        leaveRequestNPK.setText(selectedData.getSupervisorId()+" - "+namespv);


        List<LeaveTypeDto> find=LeaveTypeSqlService.getleaveConfigurationid(selectedData.getRequestType());
        // The quota branch needs a matching leave type whose deduct-quota flag is true; every
        // other case, including no match, goes to the range branch.
        if(!find.isEmpty() && find.get(0).getIsdeductquota().equals(true)){
            // Quota-deducting leave: list every requested day in date order
            String abc = "-";
            if(selectedData != null){
                List<String> tes = new ArrayList<>();
                // With no detail rows, abc stays "-". Otherwise every o3date is formatted as
                // dd-MM-yyyy before sorting.
                if(selectedData.getDetails().size()>0){
                    abc = "";
                    for (O3RequestDetailDTO a: selectedData.getDetails()) {
                        tes.add(DATE_FORMAT_DATE.format(a.getO3date()));
                    }
                    // The strings are compared as parsed dates, because plain text order on
                    // dd-MM-yyyy would sort by day before month and year. A string that fails to
                    // parse aborts the sort with an IllegalArgumentException.
                    Collections.sort(tes, new Comparator<String>() {
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                        @Override
                        public int compare(String o1, String o2) {
                            try {
                                return f.parse(o1).compareTo(f.parse(o2));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    for (String a: tes) {
                        // Every date is followed by a line break, so three days give three lines
                        // and a trailing newline.
                        abc = abc + a + "\n";
                    }
                }
            }

            date_leave.setText(abc);


        }else{
            // Otherwise show only the first and last day of the range
            List<CompareDate> tes2 = new ArrayList<>();
            // Each detail's O3DateText is parsed as yyyy-MM-dd and stored in a CompareDate as
            // dd-MM-yyyy. If parsing fails, the CompareDate is still added without its date being
            // set.
            for (O3RequestDetailDTO a: selectedData.getDetails()) {
                CompareDate s = new CompareDate();
                try {
                    s.setDate(DATE_FORMAT_DATE.format(DATE_FORMAT_FULL.parse(a.getO3DateText())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tes2.add(s);
            }
            if(tes2.isEmpty()){
                date_leave.setText("-");
            }else{
                // min and max use CompareDate's own ordering. The text is always two lines, so a
                // single-day request shows the same date twice.
                CompareDate min = Collections.min(tes2);
                CompareDate max = Collections.max(tes2);

                date_leave.setText(min.getDate()+"\n"+max.getDate());
            }
        }


        // For status "5072" or "5073" the approval remark and its card are shown and the cancel
        // button is hidden. For any other status the remark is hidden and the cancel button keeps
        // its layout visibility.
        if(selectedData.getStatus().equalsIgnoreCase("5072") || selectedData.getStatus().equalsIgnoreCase("5073") ){
            approval_leave_remark_ok.setVisibility(View.VISIBLE);
            vwreamrk.setVisibility(View.VISIBLE);
            cancelleave.setVisibility(View.GONE);
        }else{
            vwreamrk.setVisibility(View.GONE);
            approval_leave_remark_ok.setVisibility(View.GONE);
        }
        // The letter card appears only when the first matching leave type has its isunlimeted flag
        // set to true.
        if(!find2.isEmpty() && find2.get(0).getIsunlimeted().equals(true)){
            cvLetter.setVisibility(View.VISIBLE);
        }else{
            cvLetter.setVisibility(View.GONE);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cancelleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends an empty remark, which clears any existing approval remark on
                // the request.
                O3RequestDetailFragment.this.insertData("", "CANCEL");
            }
        });

        return view;
    }

    public void setSelectedData(O3RequestDTO selectedData) {
        this.selectedData = selectedData;
    }


    /**
     * Only "CANCEL", in any letter case, changes the status, to "5074"; any other status value
     * sends the request with its status unchanged. The remark always overwrites remarkApproval,
     * and selectedData is changed in place before it is sent together with the profile's npk.
     */
    public void insertData(String remark, String status){
        if(status.equalsIgnoreCase("CANCEL")){
            selectedData.setStatus("5074");
        }

        selectedData.setRemarkApproval(remark);

        AttendanceService server = new AttendanceService((AppCompatActivity) getActivity(), this);
        server.cancelo3request(selectedData, npk);
    }



}
