/*
 * Records a patrol visit report: after a QR code is scanned, it shows a form filled from the code,
 * a checklist of report items and an optional photo, and saves them as one Patroli record. The
 * scan result, checklist rows and photo are kept in VisitPatrolSingleton, so they survive the
 * trips to the scanner and camera screens and back. Each time onCreateView runs, it reads that
 * state to choose between the scan prompt and the filled form. The save button flattens the
 * checklist into parent and child detail rows and hands the record to PatroliServiceImpl.
 * doSomething1 handles a finished save and clears the singleton, and backAction clears it when the
 * user leaves.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class CommonPatrolFragment extends FragmentPage {
    /**
     * Ties the camera launch in onCreateView to the check in onActivityResult; both must use this
     * value.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    LinearLayout layoutFormPatrol, layoutQR;
    Button servedOnButton;
    private RecyclerView mRecyclerView;
    private PatroliFormListAdapter mAdapter;
    private int selectedPatrolType;
    private List<String> reason = new ArrayList<>();
    private ImageView captureImage, imagePict;
    List<GlobalTypeEntity> listType = new ArrayList<>();
	
	/**
	 * Assigned in onCreateView and read later by the save button's click handler, so it can only
	 * be used once the view has been created.
	 */
	private SharedPreferences prefs;

    /**
     * Gives FragmentPage the fragment id, back-arrow mode, title and HomeFragment as the back
     * target.
     */
    public CommonPatrolFragment() {
        super.setFragmentId(10026);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Laporan Kegiatan");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {


        // Inflating through a ContextThemeWrapper applies AppTheme_iserve_application to this
        // layout, regardless of the activity's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_patrol_visit, container, false);
		
		prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
		
        layoutQR = rootView.findViewById(R.id.linear_layout_patrol_scan_qr);
        layoutFormPatrol = rootView.findViewById(R.id.linear_layout_form_patrol);

        TextView customerName = rootView.findViewById(R.id.patrol_customer);
        TextView worklocationName = rootView.findViewById(R.id.patrol_worklocation);
        TextView locationName = rootView.findViewById(R.id.patrol_worklocation_location);
        TextView patrolTime = rootView.findViewById(R.id.patrol_time);
        TextView patrolChecker = rootView.findViewById(R.id.patrol_checker);
        imagePict = (ImageView) rootView.findViewById(R.id.patroli_capture_image);

        servedOnButton = rootView.findViewById(R.id.patrol_save_button);

        FloatingActionButton fab = rootView.findViewById(R.id.fab_scan_patrol);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.color_button));

        // Opens the scanner screen. This fragment learns the outcome only through the QR text held
        // in VisitPatrolSingleton when its view is built again.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new CommonPatrolScanFragment());
            }
        });

        String qrCodeText = VisitPatrolSingleton.getInstance().getQrCodeText();
        // When scanned text is present, the scan prompt is hidden and the form and save button
        // appear, filled from the parsed QR object, the current time and the profile name. Without
        // scanned text only the scan prompt shows, so the save handler can run only after a scan.
        if (qrCodeText != null && qrCodeText != "" && !qrCodeText.isEmpty()) {
            layoutQR.setVisibility(View.GONE);
            layoutFormPatrol.setVisibility(View.VISIBLE);
            servedOnButton.setVisibility(View.VISIBLE);
            QRCodeJSON obj = VisitPatrolSingleton.getInstance().getQrCodeObject();
            customerName.setText(obj.getCustomerName());
            worklocationName.setText(obj.getSiteName());
            locationName.setText(obj.getNamelokasi());

            // This timestamp is for display only: day, short month name, four-digit year and
            // 24-hour time in the device's locale and zone. The saved time is taken again when the
            // button is pressed.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
            patrolTime.setText(sdf.format(new Date()));

            String name = prefs.getString("profile_name", "");
            patrolChecker.setText(name);
        } else {
            layoutQR.setVisibility(View.VISIBLE);
            layoutFormPatrol.setVisibility(View.GONE);
            servedOnButton.setVisibility(View.GONE);
        }

        mRecyclerView = rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                (getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PatroliFormListAdapter(new ArrayList<PatroliDetailDTO>(), R.layout
                .recyclerview_row_form_visit_patrol, this);
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling turned off, the checklist does not run its own scrolling inside
        // the surrounding layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);

        // Report item types come from the local category IF_PAT_LAPORAN.
        GlobalTypeSQLService sqlService = new GlobalTypeSQLService();
        List<GlobalTypeEntity> listType = new ArrayList<>();
        listType = sqlService.getDataPerCategory("IF_PAT_LAPORAN");

        List<PatroliDetailDTO> dtos = new ArrayList<>();

        // If the singleton holds no checklist data, one blank row is built for each report type,
        // carrying its type id and name; if the category has no entries, the list stays empty.
        // Otherwise the rows held in the singleton are shown, which keeps the user's earlier
        // entries.
        if (VisitPatrolSingleton.getInstance().getPatroliData().size() <= 0) {
            if (listType != null && listType.size() > 0) {
                for(GlobalTypeEntity gte : listType) {
                    PatroliDetailDTO patroli = new PatroliDetailDTO();
                    patroli.setType(gte.getTypeId());
                    patroli.setTypeName(gte.getName());
                    dtos.add(patroli);
                }

                mAdapter.clearApplications();
                mAdapter.addData(dtos);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.clearApplications();
            mAdapter.addData(VisitPatrolSingleton.getInstance().getPatroliData());
            mAdapter.notifyDataSetChanged();
        }

        CardView imageCapture = (CardView) rootView.findViewById(R.id.patroli_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output location given, the camera app returns a small bitmap in the
                // result's "data" extra, which onActivityResult reads. Starting the camera from
                // the fragment routes the result back to this fragment.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(CommonPatrolFragment.this, intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the profile values read here, npk, staff_id (as user id) and the third-party
                // employee id go into the record. Customer, site and location come from the
                // scanned QR object instead.
                String npk = prefs.getString("profile_npk", "");
                String profileName = prefs.getString("profile_name", "");
                String thirdpartyId = prefs.getString("third_party_employee_id", "");
                String userId = prefs.getString("staff_id", "");

                Log.d("DEBUG", "USERID: " + userId);
                String companyName = prefs.getString("profile_company_name", "-");
                String siteName = prefs.getString("profile_site_name", "-");
                String companyId = prefs.getString("profile_company_id", "-");
                String siteId = prefs.getString("profile_site_id", "-");
                String customerId = prefs.getString("profile_customer_id", "-");
                String customerName = prefs.getString("profile_customer_name", "-");

                QRCodeJSON qrCodeObject = VisitPatrolSingleton.getInstance().getQrCodeObject();

                Patroli patrolPost = new Patroli();

                patrolPost.setCustomerId(qrCodeObject.getCustomerid());
                patrolPost.setCustomerName(qrCodeObject.getCustomerName());
                patrolPost.setWorklocationId(qrCodeObject.getSiteid());
                patrolPost.setWorklocationName(qrCodeObject.getSiteName());
                patrolPost.setLocationId("");
                patrolPost.setLocationName(qrCodeObject.getNamelokasi());

                patrolPost.setNpk(npk);
                patrolPost.setPatroliType("5204");
                patrolPost.setUserId(userId);

                // One instant is stored three ways: as epoch milliseconds, as a local "dd-MM-yyyy
                // HH:mm" string, and as the time-zone abbreviation from pattern "z" that goes with
                // that string.
                Date dates = new Date();

                patrolPost.setPatroliTime(dates.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat sdf2 = new SimpleDateFormat("z");

                patrolPost.setPatroliTimeString(sdf.format(dates));
                patrolPost.setPatroliTimeGMT(sdf2.format(dates));
                patrolPost.setThirdPartyEmployeeId(thirdpartyId);

                // The photo is optional. If encoding throws, the error is logged and the record is
                // still sent without an image.
                if(VisitPatrolSingleton.getInstance().getPhoto() != null) {
                    Log.d("DEBUG", "ADA PHOTO");
                    try {
                        String base64 = Base64Util.convertBitmapToBase64(VisitPatrolSingleton.getInstance().getPhoto());
                        patrolPost.setPatroliImage(base64);
                    } catch (Exception e) {
                        Log.e("ERROR", "ER: "+e.getMessage(), e);
                    }
                } else {
                    Log.d("DEBUG", "TIDAK ADA PHOTO");
                }


                // Each checklist row becomes a top-level detail with code "<millis>-n", and its
                // sub-items follow it in the same list with codes "<millis>-n.m" and the top-level
                // code as their parent. For example, a second row with two sub-items yields
                // "<t>-2", then "<t2>-2.1" and "<t3>-2.2", both pointing to "<t>-2". Each sub-item
                // code reads the clock again, so its millisecond part can differ from the
                // parent's.
                List<PatroliDetailDTO> dataPatroli = mAdapter.getListData();
                if(dataPatroli.size() > 0) {
                    int detailIndex = 0;
                    for(PatroliDetailDTO data : dataPatroli) {
                        Log.d("DEBUG", "DATA PATROLI DETAIL 1: "+data.getTypeName() +"-"+data.getRemark());
                        detailIndex++;

                        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("HHmmss");
                        Date date = new Date();

                        String parentId = date.getTime()+"-"+detailIndex+"";

                        PatroliDetail details = new PatroliDetail();
                        details.setStatusName(data.getStatusName());
                        details.setStatus(data.getStatusId());
                        details.setPatroliDetailCode(parentId);
                        // "000" marks a top-level entry; sub-items carry the generated parentId
                        // instead.
                        details.setParentId("000");
						details.setPatroliResult(data.getRemark());
                        details.setPatroliType(data.getType());
                        details.setPatrolitypename(data.getTypeName());

                        patrolPost.getListPatroliDetail().add(details);

                        if(data.getListDetailData().size() > 0) {
                            int subDetailIndex = 0;
                            for(PatroliDetailDTO dataDetail : data.getListDetailData()) {
                                Log.d("DEBUG", "DATA PATROLI DETAIL 2: "+dataDetail.getTypeName() +"-"+dataDetail.getRemark());
                                subDetailIndex++;
                                PatroliDetail subDetails = new PatroliDetail();
                                subDetails.setStatusName(dataDetail.getStatusName());
                                subDetails.setStatus(dataDetail.getStatusId());
                                subDetails.setPatroliDetailCode(new Date().getTime()+"-"+detailIndex+"."+subDetailIndex);
                                subDetails.setParentId(parentId);
								subDetails.setPatroliResult(dataDetail.getRemark());
                                subDetails.setPatroliType(dataDetail.getType());
                                subDetails.setPatrolitypename(dataDetail.getTypeName());
                                patrolPost.getListPatroliDetail().add(subDetails);
                            }
                        }

                        Log.d("DEBUG", "DATA DETAIL: "+patrolPost.getListPatroliDetail().size());
                    }
                }

                // The record is sent with this fragment as the callback target, and doSomething1
                // handles the completed save.
                PatroliServiceImpl service = new PatroliServiceImpl(getActivity(), CommonPatrolFragment.this);
                service.insertPatroli(patrolPost, npk);

            }
        });

        return rootView;
    }

    /**
     * Only a successful capture for this request code is handled. The returned bitmap is resized
     * through Base64Util.resize with 1024 and 1024, kept in the singleton so the save handler and
     * a rebuilt view can use it, and shown in the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUG", "resultCode CODE: "+resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Log.d("DEBUG", "REQ CODE: "+requestCode);
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Log.d("DEBUG", "DISINIA");
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Bitmap resizedPhoto = Base64Util.resize(photo, 1024, 1024);
                VisitPatrolSingleton.getInstance().setPhoto(resizedPhoto);
                imagePict.setImageBitmap(resizedPhoto);

            }
        }
    }

    /**
     * Clearing the singleton on back means the next visit starts again at the scan prompt, with a
     * fresh checklist and no photo.
     */
    @Override
    public void backAction() {
        VisitPatrolSingleton.getInstance().clear();
    }

    /**
     * Results delivered through this callback are ignored.
     */
    @Override
    public void doSomething(Object object, int type) {

    }

    /**
     * After a save, this confirms with a toast, opens ListDonePatrolFragment on page 1, and then
     * clears the singleton so the next report starts from a new scan.
     */
    @Override
    public void doSomething1(Object object, int type) {
        Toast.makeText(getContext(), "Data patroli berhasil disimpan", Toast.LENGTH_SHORT).show();
        ChangeActivityService cai = new ChangeActivityService();
        ListDonePatrolFragment fragment = new ListDonePatrolFragment();
        fragment.setSelectedPage(1);
        cai.changeFragment((AppCompatActivity) getActivity(), fragment);

        VisitPatrolSingleton.getInstance().clear();
    }
}
