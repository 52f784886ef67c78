/*
 * Shows one out-of-office request, the one passed to setSelectedData before the view is built, and
 * lets the viewer accept or reject it. onCreateView reads the signed-in employee from a JSON
 * preference and fills the text fields from selectedData. It loads the attachment image and lists
 * the requested days, either as a sorted list or as a first–last range, depending on the
 * leave-type settings read from LeaveTypeSqlService. Both buttons go through insertData, which
 * writes the decision, time and remark into the same selectedData object and passes it with the
 * viewer's npk to AttendanceService.approveO3Request.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestDateForApprovalListAdapter;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli.PatroliFormListAdapter;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.CompareDate;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragmentO3;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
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

public class O3ApprovalDetailFragment extends FragmentPage {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PatroliFormListAdapter mAdapter2;
    private O3RequestDateForApprovalListAdapter mAdapter;
    private RecyclerView mRecyclerView2;
    private List<ApprovalEntity> listData = new ArrayList<>();
    String name;
    String npk;
    String employeeId;
    String supervisor;
    String userId;
    private SharedPreferences prefs;
    private TextView leaveRequestName,leaveRequestNPK,leaveRequestDate,requestType,leaveRequestRemark,leaveRequestSite,leaveRequestCompany,leaveRequestCustomer,approval_leave_remark_ok;
    private TextView leaveDate;
    private ViewPager viewPager;
    private ProgressBar mProgressBar;
    private View cvLetter;
    private CardView mainCardView;
    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * The request on screen, replaced by setSelectedData and changed in place by insertData; until
     * replaced it is an empty DTO.
     */
    private O3RequestDTO selectedData = new O3RequestDTO();
    private ImageView captureImage,imagePict;

    /**
     * Page id 1, back-arrow toolbar, title and back target are set here, so they hold before any
     * lifecycle callback runs.
     */
    public O3ApprovalDetailFragment() {
        this.setFragmentId(1);
        this.setChangeToArrowBack(true);
        this.setTitlePage("Detail Approval");
        this.setBackFragment(new ApprovalContainerFragmentO3());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        // Wrapping the activity in this theme makes the layout inflate with
        // AppTheme_iserve_application whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_approval_leave, container, false);

        leaveRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        leaveRequestNPK = (TextView) rootView.findViewById(R.id.leave_request_balance_npk);
        leaveRequestDate = (TextView) rootView.findViewById(R.id.leave_request_date);
        requestType = (TextView) rootView.findViewById(R.id.spinner_leave_request_type);
        leaveRequestRemark = (TextView) rootView.findViewById(R.id.o3_insert_remark);
        leaveDate = (TextView) rootView.findViewById(R.id.leave_request_tanggal_cuti);
        final TextView catatan = (TextView) rootView.findViewById(R.id.approval_leave_remark);
        Button buttonCancel = (Button) rootView.findViewById(R.id.o3_insert_cancel_button);
        Button buttonSave = (Button) rootView.findViewById(R.id.o3_insert_save_button);
        imagePict = (ImageView) rootView.findViewById(R.id.served_on_capture_image);
        approval_leave_remark_ok = (TextView) rootView.findViewById(R.id.approval_leave_remark_ok);
        String employeeData2 = prefs.getString("employee_data_iserve", "");
        cvLetter = rootView.findViewById(R.id.cvLetter);

        Gson gson = new Gson();
        // Any failure while reading the stored employee JSON is swallowed. npk, name and the other
        // fields then stay null, and insertData sends nothing while npk is null.
        try {

            MDEmployeeTemplate employeeTemplate = gson.fromJson(employeeData2, MDEmployeeTemplate.class);
            npk = employeeTemplate.getNpk();
            name = employeeTemplate.getEmployeeName();
            employeeId = employeeTemplate.getEmployeeIdFromERP();
            userId = employeeTemplate.getEmployeeId();
            supervisor = employeeTemplate.getDirectHead();
        } catch (Exception e) {

        }

        // The decoded bitmap only shows until the branch below replaces it with the placeholder or
        // the downloaded image.
        String decodedData = selectedData.getImage();

        Bitmap myBitmapAgain = decodeBase64(decodedData);

        approval_leave_remark_ok.setText(selectedData.getRemarkApproval());
        imagePict.setImageBitmap(myBitmapAgain);

        // A null or empty image name shows the placeholder drawable and skips the network load.
        if (selectedData.getImage() == null || selectedData.getImage() == "" || selectedData.getImage().isEmpty()){
            imagePict.setImageResource(R.drawable.noimagefound);
        } else {
            Context context;
            context = getActivity().getBaseContext();
            SharedPreferences prefs3 = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
            // The server base comes from the "ipServer" preference, with a built-in fallback when
            // it is unset.
            String ip = prefs3.getString("ipServer", "http://app.server.example");


            // The image name is used as a file on the download path with ".1" appended, so an
            // image named abc is requested as /download/cuti/abc.1 on the configured port.
            String url = ip+":"+ GlobalType.PORT_MODULE_CONFIGURATION+"/download/cuti/" + selectedData.getImage()+".1";
            // Placeholder and error share one drawable, fit() scales to the ImageView bounds, and
            // the context tag groups the request with others under that tag.
            Picasso.with(getContext()).load(url).
                    placeholder(R.drawable.noimagefound).error(R.drawable.noimagefound)
                    .fit().tag(getContext()).into(imagePict);
        }



        // Reject and accept differ only in the status word; both send whatever text is in the
        // remark field, and insertData refuses a blank one.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = String.valueOf(catatan.getText());
                insertData(remark,"REJECT");
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DEBUG","TESSInsertttt");
                String remark = String.valueOf(catatan.getText());
                insertData(remark,"ACCEPT");
            }
        });



        leaveRequestName.setText(selectedData.getName());
        leaveRequestNPK.setText(selectedData.getNpk());

        // sdf is the display form and sdf2 the form the detail dates arrive in.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        try {
            // If building or formatting the date from the numeric request date throws, the raw
            // request-date string is shown instead.
            Date da = new Date(selectedData.getRequestDate());
            leaveRequestDate.setText(sdf.format(da));
        } catch (Exception e) {
            e.printStackTrace();
            leaveRequestDate.setText(selectedData.getRequestDateString());
        }

        // Only the first matching leave type is used; with no match the type field keeps its
        // layout text.
        List<LeaveTypeDto> find2 = LeaveTypeSqlService.getleaveConfigurationid(selectedData.getRequestType());

        if (!find2.isEmpty()) {
            Log.d("LEAVE","data detail"+find2.get(0).getName());

            requestType.setText(find2.get(0).getName());
        }
        leaveRequestRemark.setText(selectedData.getRemark());

        // These are the two status values insertData writes, compared without case, so a decided
        // request opens read-only with its stored approval remark instead of the input and
        // buttons.
        if (selectedData.getStatus().equalsIgnoreCase("5072") || selectedData.getStatus().equalsIgnoreCase("5073")){
            buttonCancel.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
            approval_leave_remark_ok.setVisibility(View.VISIBLE);
            catatan.setVisibility(View.GONE);
        } else {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
            approval_leave_remark_ok.setVisibility(View.GONE);
            catatan.setVisibility(View.VISIBLE);

        }

        // The same lookup again decides which optional parts appear: an unlimited type shows the
        // letter card.
        List<LeaveTypeDto> find = LeaveTypeSqlService.getleaveConfigurationid(selectedData.getRequestType());
        if (!find.isEmpty() && find.get(0).getIsunlimeted().equals(true)) {
            cvLetter.setVisibility(View.VISIBLE);
        } else {
            cvLetter.setVisibility(View.GONE);
        }
        // Types that deduct quota list every requested day; other types show only the earliest and
        // latest day.
        if (!find.isEmpty() && find.get(0).getIsdeductquota().equals(true)) {
            String date = "-";
            // With no details the field stays "-".
            if (selectedData != null && selectedData.getDetails().size() > 0) {
                date = "";
                List<String> dateStringList = new ArrayList<>();
                for (O3RequestDetailDTO dto: selectedData.getDetails()) {
                    // A detail date that does not parse as yyyy-MM-dd is left out of the list.
                    try {
                        final Date da = sdf2.parse(dto.getO3DateText());
                        String dataFromJson = sdf.format(da);
                        dateStringList.add(dataFromJson);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // sort date
                Collections.sort(dateStringList, new Comparator<String>() {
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
                // Joins with a newline between entries but not after the last, so three days give
                // "d1\nd2\nd3".
                int index = 1;
                for (String dateString: dateStringList) {
                    if (index == dateStringList.size() ) {
                        date = date + dateString;
                    } else {
                        date = date + dateString + "\n";
                    }
                    index++;
                }
            }
            leaveDate.setText(date);
        } else {
            // Here a detail date that fails to parse is kept as its raw text rather than dropped.
            List<CompareDate> tes2 = new ArrayList<>();
            for (O3RequestDetailDTO a: selectedData.getDetails()) {
                CompareDate s = new CompareDate();


                String dataFromJson;
                try {

                    final Date da = sdf2.parse(a.getO3DateText());
                    dataFromJson = sdf.format(da);
                } catch (ParseException e) {
                    e.printStackTrace();
                    dataFromJson = a.getO3DateText();
                }

                s.setDate(dataFromJson);
                tes2.add(s);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Log.d("Leave","tes"+new Gson().toJson(tes2));
            // With no details the field shows "-", since Collections.min and max throw on an empty list.
            if (tes2.isEmpty()) {
                leaveDate.setText("-");
            } else {
                // Earliest and latest come from CompareDate's own ordering; with one detail both
                // ends show the same day.
                CompareDate min = Collections.min(tes2);
                CompareDate max = Collections.max(tes2);
                leaveDate.setText(min.getDate()+" -\n"+max.getDate());
            }
        }

        generateData();
        return rootView;
    }

    /**
     * Checks run in order: a blank or whitespace-only remark stops first, then a missing npk, and
     * only then is selectedData changed and sent. Any status word other than ACCEPT, compared
     * without case, is treated as a rejection.
     */
    public void insertData(String remark,String status){

        if(remark == null || remark.trim().equalsIgnoreCase("") || remark.isEmpty()){

            Toast.makeText(getContext(), "remark can not be empty", Toast.LENGTH_SHORT).show();
        } else if (npk == null) {
            Toast.makeText(getContext(), "employee data not found", Toast.LENGTH_SHORT).show();
        } else {
            if(status.equalsIgnoreCase("ACCEPT")){
                selectedData.setStatus("5072");
                // Approval time is the current epoch milliseconds, set for both outcomes.
                selectedData.setApproveDate(new Date().getTime());
            } else {
                selectedData.setStatus("5073");
                selectedData.setApproveDate(new Date().getTime());
            }
            selectedData.setRemarkApproval(remark);

            // The host activity must be an AppCompatActivity or this cast throws.
            AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), this);
            service.approveO3Request(selectedData,npk);
        }
    }

    public void generateData() {


    }

    /**
     * Must be called before onCreateView, which reads the fields; the caller's object itself is
     * stored, so insertData's changes are visible to the caller.
     */
    public void setSelectedData(O3RequestDTO selectedData) {
        this.selectedData = selectedData;
    }

    /**
     * Flag 0 is Base64.DEFAULT. Null input, text that is not Base64 (such as a file name) and bytes
     * that are not an image all return null.
     */
    public static Bitmap decodeBase64(String input)
    {
        if (input == null) {
            return null;
        }
        byte[] decodedBytes;
        try {
            decodedBytes = Base64.decode(input, 0);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
