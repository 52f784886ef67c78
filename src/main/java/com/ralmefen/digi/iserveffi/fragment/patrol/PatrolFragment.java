/*
 * Builds the special-patrol form and sends it, with every step driven by state in
 * VisitPatrolSingleton. When the singleton holds scanned QR text, the form shows customer, site
 * and location from the QR object, the current time and the checker name from shared preferences;
 * otherwise only the scan prompt shows, and its button opens PatrolKhususScanFragment, which fills
 * the singleton and reopens this fragment. Checklist rows come from the singleton if it has any,
 * else from the local "IF_PAT_KHUSUS" type list. A captured photo is kept in the singleton. Save
 * builds a Patroli and hands it to PatroliServiceImpl, and doSomething1 handles the success path.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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

public class PatrolFragment extends FragmentPage {

    /**
     * Request code that onActivityResult compares against to recognise the camera result; it only
     * has to differ from this fragment's other request codes.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView captureImage;
    private RecyclerView mRecyclerView;
    private PatroliFormListAdapter mAdapter;
    private SharedPreferences prefs;
    Button servedOnButton;
    private int selectedPatrolType;
    private List<String> reason = new ArrayList<String>();
    List<GlobalTypeEntity> listType = new ArrayList<GlobalTypeEntity>();

    LinearLayout layoutQR;
    LinearLayout layoutFormPatrol;
    private ImageView imagePict;

    /**
     * Back navigation from this page returns to HomeFragment, with the arrow-back icon in the
     * toolbar.
     */
    public PatrolFragment() {
        super.setFragmentId(10026);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Patroli Khusus");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater with this theme wrapper styles the layout with the
        // app theme, whatever theme the host activity uses.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_patrol_visit, container, false);
        // The same preferences are read again in the save handler, so profile values changed
        // between showing and saving go into the saved record.
        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        layoutQR = (LinearLayout)rootView.findViewById(R.id.linear_layout_patrol_scan_qr);
        layoutFormPatrol = (LinearLayout)rootView.findViewById(R.id.linear_layout_form_patrol);

        TextView customerName = (TextView)rootView.findViewById(R.id.patrol_customer);
        TextView worklocationName = (TextView)rootView.findViewById(R.id.patrol_worklocation);
        TextView locationName = (TextView)rootView.findViewById(R.id.patrol_worklocation_location);
        TextView patrolTime = (TextView)rootView.findViewById(R.id.patrol_time);
        TextView patrolChecker = (TextView)rootView.findViewById(R.id.patrol_checker);
        imagePict = (ImageView) rootView.findViewById(R.id.patroli_capture_image);
        servedOnButton = (Button) rootView.findViewById(R.id.patrol_save_button);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_scan_patrol);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_button));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity)getActivity(), new PatrolKhususScanFragment());
            }
        });

        // Only a non-empty scanned text shows the form and the save button. Because save stays
        // hidden otherwise, the save handler can read the QR object without a null check.
        String qrCodeText = VisitPatrolSingleton.getInstance().getQrCodeText();
        if(qrCodeText!=null && qrCodeText!="" && !qrCodeText.isEmpty()) {
            layoutQR.setVisibility(View.GONE);
            layoutFormPatrol.setVisibility(View.VISIBLE);
            servedOnButton.setVisibility(View.VISIBLE);

            QRCodeJSON obj = VisitPatrolSingleton.getInstance().getQrCodeObject();
            customerName.setText(obj.getCustomerName());
            worklocationName.setText(obj.getSiteName());
            locationName.setText(obj.getNamelokasi());
            // The time shown is when the view was built; the saved record gets a new Date taken at
            // the moment save is pressed.
            SimpleDateFormat format =  new SimpleDateFormat("dd MMM yyyy HH:mm");
            patrolTime.setText(format.format(new Date()));

            // GET FROM SHAREDPREF
            String name = prefs.getString("profile_name","");
            // Shows an empty checker name when "profile_name" was never stored.
            patrolChecker.setText(name);
        } else {
            layoutQR.setVisibility(View.VISIBLE);
            layoutFormPatrol.setVisibility(View.GONE);
            servedOnButton.setVisibility(View.GONE);
        }

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list and is filled in the branch below; if the
        // singleton has no rows and the type query returns nothing, the list stays empty.
        mAdapter = new PatroliFormListAdapter(new ArrayList<PatroliDetailDTO>(), R.layout.recyclerview_row_form_visit_patrol, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

        GlobalTypeSQLService sqlService = new GlobalTypeSQLService();
        List<GlobalTypeEntity> typePatroli = new ArrayList<GlobalTypeEntity>();
        typePatroli = sqlService.getDataPerCategory("IF_PAT_KHUSUS");

        List<PatroliDetailDTO> dtos = new ArrayList<PatroliDetailDTO>();
        // Rows already in the singleton take priority over a new template, so existing rows are
        // shown as they are and are not rebuilt from the type table.
        if(VisitPatrolSingleton.getInstance().getPatroliData().size()>0) {
            mAdapter.clearApplications();
            mAdapter.addData(VisitPatrolSingleton.getInstance().getPatroliData());
            mAdapter.notifyDataSetChanged();
        } else if (typePatroli != null && typePatroli.size() > 0) {
            // Each global type becomes one blank row that carries only its type id and name;
            // status and remark are left for the user to fill in through the adapter.
            for (GlobalTypeEntity gte : typePatroli) {
                PatroliDetailDTO patroli = new PatroliDetailDTO();
                patroli.setType(gte.getTypeId());
                patroli.setTypeName(gte.getName());
                dtos.add(patroli);
            }
            mAdapter.clearApplications();
            mAdapter.addData(dtos);
            mAdapter.notifyDataSetChanged();
        }

        CardView imageCapture = (CardView) rootView.findViewById(R.id.patroli_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An image-capture intent with no output URI returns a small bitmap in the "data"
                // extra, and onActivityResult reads that bitmap.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Starting the activity from the fragment sends the result to this fragment's
                // onActivityResult with the request code unchanged.
                getActivity().startActivityFromFragment(PatrolFragment.this, intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GET SHARED PREF
                String npk = prefs.getString("profile_npk", "");
                String name = prefs.getString("profile_name", "");
                String employeeId = prefs.getString("third_party_employee_id", "");
                String userId = prefs.getString("staff_id", "");

                Log.d("DEBUG", "USERID: "+userId);

                String companyName = prefs.getString("profile_company_name", "-");
                String siteName = prefs.getString("profile_site_name", "-");
                String companyId = prefs.getString("profile_company_id", "-");
                String siteId = prefs.getString("profile_site_id", "-");
                String customerId = prefs.getString("profile_customer_id", "-");
                String customerName = prefs.getString("profile_customer_name", "-");

                // Customer, work location and location name all come from the scanned QR object
                // rather than from the stored profile.
                QRCodeJSON obj = VisitPatrolSingleton.getInstance().getQrCodeObject();
                Patroli patroli = new Patroli();
                patroli.setCustomerId(obj.getCustomerid());
                patroli.setCustomerName(obj.getCustomerName());

                patroli.setWorklocationId(obj.getSiteid());
                patroli.setWorklocationName(obj.getSiteName());

                patroli.setLocationId("");
                patroli.setLocationName(obj.getNamelokasi());
                patroli.setNpk(npk);
                // The patrol type is a fixed string for every record sent from this screen.
                patroli.setPatroliType("5205");
                patroli.setUserId(userId);

                // A single Date gives the epoch millis, the "dd-MM-yyyy HH:mm" text and the
                // time-zone abbreviation from pattern "z", so all three describe the same instant.
                Date dates = new Date();
                patroli.setPatroliTime(dates.getTime());
                SimpleDateFormat format =  new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat gmt =  new SimpleDateFormat("z");
                patroli.setPatroliTimeString(format.format(dates));
                patroli.setPatroliTimeGMT(gmt.format(dates));
                patroli.setThirdPartyEmployeeId(employeeId);

                // The photo is optional. If Base64 encoding throws, the error is logged and the
                // patrol is still sent without an image.
                if(VisitPatrolSingleton.getInstance().getPhoto()!=null) {
                    Log.d("DEBUG", "ADA PHOTO");
                    try {
                        String base64 = Base64Util.convertBitmapToBase64(VisitPatrolSingleton.getInstance().getPhoto());
                        patroli.setPatroliImage(base64);
                    } catch (Exception er) {
                        Log.e("ERROR", "ER: " + er.getMessage(), er);
                    }
                } else {
                    Log.d("DEBUG", "TIDAK ADA PHOTO");
                }

                // counter numbers the top-level rows from 1. For the third row, taken at millis T,
                // the code is "T-3" and its parent id is "000". Its second sub-row gets "T2-3.2",
                // where T2 is the millis read at that moment, and takes "T-3" as its parent id.
                // The two-level tree is sent as one flat list with each parent placed before its
                // children.
                int counter = 0;
                List<PatroliDetailDTO> dataPatroli = mAdapter.getListData();
                if(dataPatroli.size()>0) {
                    for(PatroliDetailDTO data : dataPatroli) {
                        Log.d("DEBUG", "DATA PATROLI DETAIL 1: "+data.getTypeName()+"-"+data.getRemark());
                        counter++;
                        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

                        String parentId =""+(new Date().getTime()) + "-"+counter;
                        PatroliDetail detail = new PatroliDetail();
                        detail.setStatusName(data.getStatusName());
                        detail.setStatus(data.getStatusId());
                        detail.setPatroliDetailCode(parentId);
                        detail.setPatroliResult(data.getRemark());
                        detail.setParentId("000");
                        detail.setPatroliType(data.getType());
                        detail.setPatrolitypename(data.getTypeName());
                        patroli.getListPatroliDetail().add(detail);

                        // Only one level of nesting is copied; sub-rows of sub-rows are not read.
                        if(data.getListDetailData().size()>0) {
                            int subCounter = 0;
                            for(PatroliDetailDTO detailData: data.getListDetailData()) {
                                Log.d("DEBUG", "DATA PATROLI DETAIL 2: "+detailData.getTypeName()+"-"+detailData.getRemark());
                                subCounter++;

                                PatroliDetail detail2 = new PatroliDetail();
                                detail2.setStatusName(detailData.getStatusName());
                                detail2.setStatus(detailData.getStatusId());
                                String patroliCode = ""+(new Date().getTime())+"-"+counter+ "."+subCounter;
                                detail2.setPatroliDetailCode(patroliCode);
                                detail2.setParentId(parentId);
                                detail2.setPatroliResult(detailData.getRemark());
                                detail2.setPatroliType(detailData.getType());
                                detail2.setPatrolitypename(detailData.getTypeName());
                                patroli.getListPatroliDetail().add(detail2);
                            }
                        }
                        Log.d("DEBUG", "DATA DETAIL: "+patroli.getListPatroliDetail().size());
                    }
                }

                // The service receives both the activity and this fragment; the npk is passed
                // again beside the record.
                PatroliServiceImpl service = new PatroliServiceImpl(getActivity(), PatrolFragment.this);
                service.insertPatroli(patroli, npk);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUG", "resultCode CODE: "+resultCode);
        // A cancelled or failed capture leaves the earlier photo and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("DEBUG", "REQ CODE: "+requestCode);
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Log.d("DEBUG", "DISINIA");
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // Resizing is left to Base64Util.resize with 1024 by 1024. The result is stored in
                // the singleton so that the save handler and a rebuilt view both use the same
                // bitmap.
                bitmap = Base64Util.resize(bitmap, 1024, 1024);
                VisitPatrolSingleton.getInstance().setPhoto(bitmap);
                imagePict.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void doSomething(Object data, int requestCode) {
    }

    @Override
    public void backAction() {
        VisitPatrolSingleton.getInstance().clear();
    }

    @Override
    public void doSomething1(Object data, int requestCode) {
        Toast.makeText(getContext(), "Data patroli berhasil disimpan", Toast.LENGTH_SHORT).show();
        ChangeActivityService cai = new ChangeActivityService();
        ListDonePatrolFragment fragment = new ListDonePatrolFragment();
        fragment.setSelectedPage(1);
        cai.changeFragment((AppCompatActivity)getActivity(), fragment);

        VisitPatrolSingleton.getInstance().clear();
    }
}
