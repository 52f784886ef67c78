/*
 * Shows one O3RequestDTO in the approval screen and lets the approver accept or reject it with a
 * required note. setSelectedData must supply the request before the view is created, because
 * onCreateView reads it directly. onCreateView fills the text fields and loads the attached
 * picture from the server address stored in preferences. It also sorts the detail entries by date,
 * lists their dates and fills the adapter through generateData. insertData stamps the status,
 * approval time, note and the adapter's detail rows onto selectedData, then hands it with the
 * approver's NPK to AttendanceService.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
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
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class O3assignmentDetail extends FragmentPage {

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private O3RequestDateForApprovalListAdapter mAdapter;
    private PatroliFormListAdapter mAdapter2;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CardView mainCardView;
    private List<ApprovalEntity> listData = new ArrayList<>();
    private ViewPager viewPager;
    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * Replaced by setSelectedData. Every field shown in onCreateView and every value sent by
     * insertData comes from this object.
     */
    private O3RequestDTO selectedData =new O3RequestDTO();
    private O3RequestDTO send =new O3RequestDTO();
    private ImageView captureImage,imagePict;

    private TextView leaveRequestName,leaveRequestNPK,leaveRequestCustomer,leaveRequestSite,leaveRequestDate,leaveRequestCompany,leaveRequestRemark,leaveDate,requestType;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back navigation from this page goes to a new AssignmentContainerFragment.
     */
    public O3assignmentDetail() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Detail Persetujuan");
        super.setBackFragment(new AssignmentContainerFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_approval_leave, container, false);

        leaveRequestName = (TextView) rootView.findViewById(R.id.leave_request_balance_name);
        leaveRequestNPK = (TextView) rootView.findViewById(R.id.leave_request_balance_npk);
        leaveRequestCustomer = (TextView) rootView.findViewById(R.id.leave_request_balance_customer);
        leaveRequestSite = (TextView) rootView.findViewById(R.id.leave_request_balance_site);
        leaveRequestDate = (TextView) rootView.findViewById(R.id.leave_request_date);
        requestType = (TextView) rootView.findViewById(R.id.spinner_leave_request_type);
        leaveRequestCompany = (TextView) rootView.findViewById(R.id.leave_request_balance_company);
        leaveRequestRemark = (TextView) rootView.findViewById(R.id.o3_insert_remark);
        leaveDate = (TextView) rootView.findViewById(R.id.leave_request_tanggal_cuti);
        final TextView catatan = (TextView) rootView.findViewById(R.id.approval_leave_remark);
        Button buttonCancel = (Button) rootView.findViewById(R.id.o3_insert_cancel_button);
        Button buttonSave = (Button) rootView.findViewById(R.id.o3_insert_save_button);
        imagePict = (ImageView) rootView.findViewById(R.id.served_on_capture_image);
        // The remote picture is loaded only when the request names an image. Otherwise the
        // noimagefound drawable is set directly.
        if(selectedData.getImage()!=null&&selectedData.getImage()!=""&&!selectedData.getImage().isEmpty()) {
            String ip,urlfoto;
            Context context = getActivity().getBaseContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
            ip = sharedPreferences.getString("ipServer", "http://app-server.example");
            // The URL joins the ipServer preference, the configuration port, the download path and
            // the image name with a ".1" suffix. For an image named abc, the URL ends in
            // "/download/cuti/abc.1".
            urlfoto = ip + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/download/cuti/" + selectedData.getImage() + ".1";
            // Picasso shows noimagefound while loading and when loading fails, scales the picture
            // to the view's size, and tags the request with the context so it can be grouped.
            Picasso.with(getContext())
                    .load(urlfoto)
                    .placeholder(R.drawable.noimagefound)
                    .error(R.drawable.noimagefound)
                    .fit()
                    .tag(getContext())
                    .into(imagePict);
        }else
        {
            imagePict.setImageResource(R.drawable.noimagefound);
        }

        // Sends the note with the action "REJECT". insertData then refuses to proceed if the note
        // is empty.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Toast.makeText(getContext(), "REJECT", Toast.LENGTH_SHORT).show();
                String catatanTM = String.valueOf(catatan.getText());
                insertData( catatanTM ,"REJECT");
            }
        });


        // Same path as the cancel button, but with "ACCEPT".
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "SETUJU", Toast.LENGTH_SHORT).show();
                String catatanTM  = String.valueOf(catatan.getText());
                insertData( catatanTM ,"ACCEPT");
            }
        });
        leaveRequestName.setText(selectedData.getName());
        leaveRequestNPK.setText(selectedData.getNpk());
        leaveRequestCustomer.setText(selectedData.getCustomerName());
        leaveRequestSite.setText(selectedData.getSiteName());
        leaveRequestDate.setText(selectedData.getRequestDateString());
        String r="";
        // Request type codes are compared ignoring case. "5060" is labelled "Cuti", "5061" is
        // labelled "Ijin", and any other value falls through to "Sakit".
        if(selectedData.getRequestType().equalsIgnoreCase("5060")){r="Cuti";}else if(selectedData.getRequestType().equalsIgnoreCase("5061")){r="Ijin";}else{ r = "Sakit";}
        requestType.setText(r);
        leaveRequestCompany.setText(selectedData.getCompanyName());
        leaveRequestRemark.setText(selectedData.getRemark());

        // olloOllo stays "-" when there are no details. Otherwise it holds one date per line, each
        // followed by a newline, so two details give two lines plus a trailing newline.
        String olloOllo="-";
        Log.d("ASSIGNMENT", "DETAIL TOTAL"+selectedData.getDetails().size());
        if(selectedData!=null && selectedData.getDetails().size()>0) {
            olloOllo="";

            // sort details by date; unparseable dates compare as equal
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Sorts the list returned by getDetails in place and ascending. This happens before
            // generateData below loads the adapter from getDetails.
            Collections.sort(selectedData.getDetails(), new Comparator<O3RequestDetailDTO>() {
                @Override
                public int compare(O3RequestDetailDTO t, O3RequestDetailDTO t1) {
                    int compareValue = 0;
                    try {
                        // If either date fails to parse, compareValue stays 0, so that pair counts
                        // as equal and keeps no defined relative order.
                        compareValue = dateFormat.parse(t.getO3DateText()).compareTo(dateFormat.parse(t1.getO3DateText()));
                    } catch (ParseException e) {
                    }
                    return compareValue;
                }
            });

            for(O3RequestDetailDTO data:selectedData.getDetails()){
                Log.d("ASSIGNMENT", "TGL"+data.getO3DateText());
                olloOllo+=data.getO3DateText()+"\n";
            }
        }
        leaveDate.setText(olloOllo);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty, and generateData fills it from selectedData. insertData later reads the
        // rows back from this adapter.
        mAdapter = new O3RequestDateForApprovalListAdapter(new ArrayList<O3RequestDetailDTO>(), R.layout.recyclerview_for_o3_request_approval, this);
        mRecyclerView.setAdapter(mAdapter);

        generateData();

        return rootView;

    }

    /**
     * An empty note only shows a toast and sends nothing. Otherwise the status is set from the
     * action, the approval time is stamped in two forms, the adapter's rows replace the request's
     * details, and the request goes to AttendanceService.
     */
    public void insertData(String catatan,String action){
        if(catatan!=null&&catatan!=""&&!catatan.isEmpty()) {
           List<O3RequestDetailDTO> listDTO = new ArrayList<>();
            // The adapter's list is taken instead of selectedData's, so whatever the rows hold
            // when the button is pressed is what gets submitted.
            listDTO = mAdapter.getListData();Log.d("DEBUG","SIZE: "+listDTO.size());
            if(listDTO.size()>0)
            {int a=0;Log.d("DEBUG","SIZE: 2");
                for(O3RequestDetailDTO dto :listDTO)
                {a++;Log.d("ASSIGNMENT","SIZE: 3="+a);Log.d("ASSIGNMENT","DATA "+a+"+:"+dto.getSubstituteEmployeeNpk()+"/"+dto.getSubstituteEmployeeId()+"/"+dto.getPaymentType()+"/"+dto.getApproval_cuti());
                    if(dto.getApproval_cuti().equalsIgnoreCase("Setuju"))
                    {

                    }else
                    {

                    }
                }
            }
            // The comparison ignores case, and any action other than ACCEPT produces status
            // "5073".
            if(action.equalsIgnoreCase("ACCEPT"))
                selectedData.setStatus("5072");
            else
                selectedData.setStatus("5073");
            // The approval time is stored both as epoch milliseconds and as a formatted string
            // with time zone, from two separate Date readings.
            selectedData.setApproveDate(new Date().getTime());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss z");
            selectedData.setApproveDateString(sdf2.format(new Date()));
            selectedData.setDetails(listDTO);selectedData.setRemarkApproval(catatan);
            // The approver's NPK comes from the same preferences file the profile is stored in,
            // and it is empty if the key is missing.
            Context context = getContext(); SharedPreferences sharedPreferences = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
            String empNPK = sharedPreferences.getString("profile_npk", "");
            // The service receives the activity and this fragment, and it sends the filled-in
            // request.
            AttendanceService attendanceService = new AttendanceService((AppCompatActivity) getActivity(), this);
            attendanceService.approveO3Requesttugaspengganti(selectedData,empNPK);
        }else{
            Toast.makeText(getContext(), "Catatan tidak boleh kosong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the adapter's contents with the request's current details and redraws. It relies on
     * selectedData being set first.
     */
    public void generateData() {
        mAdapter.clearApplications();
        mAdapter.addListData(selectedData.getDetails());
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectedData(O3RequestDTO tmd) {
        selectedData = tmd;
    }

    /**
     * Base64.decode with flag 0 uses the default alphabet and throws IllegalArgumentException on
     * malformed input. BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

}
