/*
 * Captures a new visit patrol: the user scans a QR code, fills in check results, may take a photo,
 * and then saves. Data passes between screens through VisitPatrolSingleton. The scan screen leaves
 * QR text and a QRCodeJSON there, onActivityResult stores the photo, and onCreateView reads both
 * to decide whether to show the scan prompt or the form. The form rows come from the singleton's
 * saved list or from local global types. On save, the click handler flattens the rows into
 * PatroliDetail records with generated parent/child codes and passes the Patroli to
 * PatroliServiceImpl. doSomething1 then shows a toast, opens the done-patrol list and clears the
 * singleton.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli.PatroliFormListAdapter;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.QRCodeJSON;
import com.ralmefen.digi.iserveffi.entity.dto.Patroli;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetail;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.Base64Util;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.PatroliServiceImpl;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitPatrolFragment extends FragmentPage {


    private SharedPreferences prefs;
    private int selectedPatrolType;
    /**
     * Request code sent with the camera intent and checked again in onActivityResult to pick out
     * the photo result.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView captureImage;
    private ImageView imagePict;
    private PatroliFormListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<String> reason = new ArrayList<>();
    List<GlobalTypeEntity> listType = new ArrayList<GlobalTypeEntity>();
    Button servedOnButton;

    /**
     * Sets the page options through FragmentPage: its id, a back arrow, its title, and
     * HomeFragment as the page to return to.
     */
    public VisitPatrolFragment(){
        super.setFragmentId(10026);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Patroli Kunjungan");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    LinearLayout layoutFormPatrol;
    LinearLayout layoutQR;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_patrol_visit, container, false);

        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences" , getActivity().getBaseContext().MODE_PRIVATE);

        layoutQR = (LinearLayout)rootView.findViewById(R.id.linear_layout_patrol_scan_qr);
        layoutFormPatrol = (LinearLayout)rootView.findViewById(R.id.linear_layout_form_patrol);
        TextView customerName = (TextView) rootView.findViewById(R.id.patrol_customer);
        TextView worklocationName = (TextView) rootView.findViewById(R.id.patrol_worklocation);
        TextView locationName = (TextView) rootView.findViewById(R.id.patrol_worklocation_location);
        TextView patrolTime = (TextView) rootView.findViewById(R.id.patrol_time);

        TextView patrolChecker = (TextView) rootView.findViewById(R.id.patrol_checker);
        imagePict = (ImageView)rootView.findViewById(R.id.patroli_capture_image);
        servedOnButton = (Button) rootView.findViewById(R.id.patrol_save_button);
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_scan_patrol);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button));
        // The floating button opens PatrolScanFragment in place of this page.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new PatrolScanFragment());
            }
        });

        // QR text in the singleton switches the page from the scan prompt to the form, and it also
        // decides whether the save button is shown.
        String qrCodeText = VisitPatrolSingleton.getInstance().getQrCodeText();
        if(qrCodeText != null && qrCodeText != "" && ! qrCodeText.isEmpty()){

            layoutQR.setVisibility(View.GONE);
            layoutFormPatrol.setVisibility(View.VISIBLE);
            servedOnButton.setVisibility(View.VISIBLE);

            // The header is filled from the scanned QR object.
            QRCodeJSON obj = VisitPatrolSingleton.getInstance().getQrCodeObject();
            customerName.setText(obj.getCustomerName());
            worklocationName.setText(obj.getSiteName());
            locationName.setText(obj.getNamelokasi());


            // The header shows the current time when the view is built. The saved record takes its
            // own timestamp when the user taps save.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
            Date date = new Date();
            patrolTime.setText(sdf.format(date));


            // The checker shown is the logged-in profile name, or an empty string if that
            // preference is unset.
            String name = prefs.getString("profile_name", "");

            patrolChecker.setText(name);

        }else{
            layoutQR.setVisibility(View.VISIBLE);
            layoutFormPatrol.setVisibility(View.GONE);
            servedOnButton.setVisibility(View.GONE);
        }

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PatroliFormListAdapter(new ArrayList<PatroliDetailDTO>(),R.layout.recyclerview_row_form_visit_patrol,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);


        //Fill Global Type list
        GlobalTypeSQLService sqlService = new GlobalTypeSQLService();
        List<GlobalTypeEntity> forms = new ArrayList<>();
        // Form rows are the global types stored locally under category IF_PAT_KUNJUNGAN. Each type
        // becomes one row with its type id and name.
        forms = sqlService.getDataPerCategory("IF_PAT_KUNJUNGAN");

        List<PatroliDetailDTO> dtos = new ArrayList<>();
        // A non-empty list in the singleton takes priority, so those rows are shown again instead
        // of fresh ones. If both the list and the category are empty, the adapter stays empty.
        if(VisitPatrolSingleton.getInstance().getPatroliData().size() <= 0){
            if(forms != null && forms.size() > 0){
                for(GlobalTypeEntity gte : forms){
                    PatroliDetailDTO patroli = new PatroliDetailDTO();
                    patroli.setType(gte.getTypeId());
                    patroli.setTypeName(gte.getName());
                    dtos.add(patroli);
                }
                mAdapter.clearApplications();
                mAdapter.addData(dtos);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            mAdapter.clearApplications();
            mAdapter.addData(VisitPatrolSingleton.getInstance().getPatroliData());
            mAdapter.notifyDataSetChanged();
        }

        CardView imageCapture = (CardView)rootView.findViewById(R.id.patroli_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the camera without an output file, so the result comes back as a bitmap
                // extra. It is started from this fragment so that onActivityResult here receives
                // it.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(VisitPatrolFragment.this, cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });


        // Builds a Patroli from the QR object, the profile preferences and the adapter's current
        // rows, then sends it. Missing string preferences fall back to "" or "-".
        servedOnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String npk = prefs.getString("profile_npk", "");
                String name = prefs.getString("profile_name","");
                String employeeId = prefs.getString("third_party_employee_id","");

                String userId = prefs.getString("staff_id","");
                Log.d("DEBUG", "USERID: " + userId);

                String companyName = prefs.getString("profile_company_name", "-");
                String siteName = prefs.getString("profile_site_name", "-");

                String companyId = prefs.getString("profile_company_id", "-");
                String siteId = prefs.getString("profile_site_id", "-");

                String customerId = prefs.getString("profile_customer_id", "-");
                String customerName = prefs.getString("profile_customer_name", "-");


                // The save button is only visible when QR text is present, and customer and site
                // details come from this object.
                QRCodeJSON obj = VisitPatrolSingleton.getInstance().getQrCodeObject();

                Patroli patroli = new Patroli();
                patroli.setCustomerId(obj.getCustomerid());
                patroli.setCustomerName(obj.getCustomerName());
                patroli.setWorklocationId(obj.getSiteid());
                patroli.setWorklocationName(obj.getSiteName());
                // Location id is sent empty, and only the location name from the QR object is set.
                patroli.setLocationId("");
                patroli.setLocationName(obj.getNamelokasi());
                patroli.setNpk(npk);
                patroli.setPatroliType("5203");
                patroli.setUserId(userId);
                Date dates = new Date();
                // The time is stored as epoch milliseconds and also as a "dd-MM-yyyy HH:mm"
                // string. Pattern "z" adds the device's time zone name beside them.
                patroli.setPatroliTime(dates.getTime());

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat gmtDateFormat = new SimpleDateFormat("z");
                patroli.setPatroliTimeString(sdf.format(dates));
                patroli.setPatroliTimeGMT(gmtDateFormat.format(dates));
                patroli.setThirdPartyEmployeeId(employeeId);

                // A photo is optional. If one was captured, it is sent as a Base64 string.
                if(VisitPatrolSingleton.getInstance().getPhoto() != null){
                    Log.d("DEBUG", "ADA PHOTO");
                    String base64 = "";
                    try {
                        base64 = Base64Util.convertBitmapToBase64(VisitPatrolSingleton.getInstance().getPhoto());
                        patroli.setPatroliImage(base64);
                    }catch(Exception e){
                        Log.e("ERROR", "ER: " + e.getMessage(), e);
                    }
                }else{
                    Log.d("DEBUG", "TIDAK ADA PHOTO");
                }


                // Reads the rows back from the adapter, so any edits the user made there are what
                // get saved.
                List<PatroliDetailDTO> dataPatroli = mAdapter.getListData();
                if(dataPatroli.size() > 0){
                    int a = 0;
                    for(PatroliDetailDTO data : dataPatroli){
                        Log.d("DEBUG", "DATA PATROLI DETAIL 1: " + data.getTypeName() +"-"+data.getRemark());
                        a = a + 1;
                        SimpleDateFormat timeing = new SimpleDateFormat("HHmmss");

                        // Each top-level row gets the code "<current millis>-<a>", where a is the
                        // row's position counting from 1. For example, the second row becomes
                        // "T-2", where T is the millis at that moment.
                        String parentId =  "" + new Date().getTime() + "-" + a;

                        PatroliDetail detail = new PatroliDetail();
                        detail.setStatusName(data.getStatusName());
                        detail.setStatus(data.getStatusId());
                        detail.setPatroliDetailCode(parentId);
                        // "000" marks a top-level detail, and ViewPatrolDetailFragment uses the
                        // same marker to rebuild the tree.
                        detail.setParentId("000");
                        detail.setPatroliResult(data.getRemark());
                        detail.setPatroliType(data.getType());
                        detail.setPatrolitypename(data.getTypeName());
                        patroli.getListPatroliDetail().add(detail);

                        if(data.getListDetailData().size() > 0){
                            int b=0;
                            for(PatroliDetailDTO data2 : data.getListDetailData()){
                                Log.d("DEBUG", "DATA PATROLI DETAIL 2: " + data2.getTypeName() +"-" + data2.getRemark());
                                b = b + 1;
                                PatroliDetail detail2 = new PatroliDetail();
                                detail2.setStatusName(data2.getStatusName());
                                detail2.setStatus(data2.getStatusId());

                                // Each child code is "<current millis>-<a>.<b>", for example
                                // "T-2.1" and "T-2.2" for the second row's two children. The
                                // millis are read again for each child, so the counters a and b
                                // are what keep the codes apart.
                                String patroliCode =  "" + new Date().getTime() + "-" + a + "." + b;

                                detail2.setPatroliDetailCode(patroliCode);
                                // Each child points at its row's code, which is what the detail
                                // view matches to put children back under their parent.
                                detail2.setParentId(parentId);
                                detail2.setPatroliResult(data2.getRemark());
                                detail2.setPatroliType(data2.getType());
                                detail2.setPatrolitypename(data2.getTypeName());
                                patroli.getListPatroliDetail().add(detail2);
                            }
                        }

                        Log.d("DEBUG","DATA DETAIL: " + patroli.getListPatroliDetail().size());
                    }
                }


                // The service gets the activity and this fragment, and the record is sent together
                // with the user's npk.
                PatroliServiceImpl service = new PatroliServiceImpl(getActivity(),VisitPatrolFragment.this);
                service.insertPatroli(patroli,npk);
            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if the result is capturing Image

        Log.d("DEBUG","resultCode CODE: " + resultCode);


        // Only a successful capture with this fragment's request code is handled. Cancelled or
        // unrelated results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("DEBUG","REQ CODE: " + requestCode);
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Log.d("DEBUG", "DISINIA");
                // With no output file set, the camera returns its image in the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                // The photo is resized with 1024 by 1024 as the bounds.
                Bitmap resizedBit = Base64Util.resize(photo, 1024, 1024);

                // The photo is kept in the singleton so that the save handler can read it and it
                // outlives this fragment's views, and it is also shown in the preview.
                VisitPatrolSingleton.getInstance().setPhoto(resizedBit);
                imagePict.setImageBitmap(resizedBit);
            }
        }

    }

    @Override
    public void backAction() {
        // Leaving by the back arrow throws away the scan, photo and rows.
        VisitPatrolSingleton.getInstance().clear();
    }

    @Override
    public void doSomething(Object object, int type) {

    }

    @Override
    public void doSomething1(Object object, int type) {
        // Confirms the save, opens ListDonePatrolFragment on page 1, and resets the shared state
        // so the next visit starts empty.
        Toast.makeText(getContext(),"Data patroli berhasil disimpan",Toast.LENGTH_SHORT).show();
        ChangeActivityService cai = new ChangeActivityService();
        ListDonePatrolFragment fragment = new ListDonePatrolFragment();
        fragment.setSelectedPage(1);
        cai.changeFragment((AppCompatActivity) getActivity(),fragment);
        VisitPatrolSingleton.getInstance().clear();
    }
}
