/*
 * Runs a full-screen ZXing camera scanner for the visit patrol. It works like the special-patrol
 * scanner, but on both success and failure it reopens VisitPatrolFragment. A successful scan is
 * parsed from JSON into QRCodeJSON with Gson, and the raw text and the parsed object are stored in
 * VisitPatrolSingleton, the same holder the special patrol uses. The result handler is registered
 * and the camera started in onResume, and the camera is stopped in onPause and onStop.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.entity.QRCodeJSON;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.google.gson.Gson;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class PatrolScanFragment extends FragmentPage implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private int mode = 0;

    public PatrolScanFragment() {
        super.setFragmentId(10020);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pindai QR Code");
        // Back returns to the visit-patrol form.
        super.setBackFragment(new VisitPatrolFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(getActivity());
        return mScannerView;
    }

    @Override
    public void backAction() {

    }

    @Override
    public void handleResult(final Result rawResult) {
        // Prints scan results
        Log.d("DEBUG", "RAW-RESULT: "+rawResult.getText());

        // Text that is not JSON makes Gson throw, and empty text makes fromJson return null, so
        // the getCustomerid call throws; both cases fall to the catch block and leave the stored
        // scan unchanged.
        try {
            Gson gson = new Gson();
            QRCodeJSON qrCode = gson.fromJson(rawResult.getText(),QRCodeJSON.class);

            Log.d("DEBUG", "RESULT CUSTOMER ID: "+qrCode.getCustomerid());
            Log.d("DEBUG", "RESULT SITE ID: "+qrCode.getSiteid());

            // The raw text and the parsed object are written together, only after parsing
            // succeeds.
            VisitPatrolSingleton.getInstance().setQrCodeText(rawResult.getText());
            VisitPatrolSingleton.getInstance().setQrCodeObject(qrCode);

            ChangeActivityService changeActivityService = new ChangeActivityService();
            changeActivityService.changeFragment((AppCompatActivity) getActivity(), new VisitPatrolFragment());
        } catch (Exception er) {
            Log.d("DEBUG", "RESULT SITE ID: "+er.getMessage(), er);

            Toast.makeText(getContext(), "Tidak dapat mengindai QR Code", Toast.LENGTH_SHORT).show();
            ChangeActivityService changeActivityService = new ChangeActivityService();
            changeActivityService.changeFragment((AppCompatActivity) getActivity(), new VisitPatrolFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts on each resume, so scans made after
        // the fragment returns reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
