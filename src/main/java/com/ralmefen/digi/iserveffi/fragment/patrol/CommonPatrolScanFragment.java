/*
 * Turns the fragment's whole screen into a live camera barcode scanner, and when a code is read,
 * stores it and moves on to CommonPatrolFragment. The decoded text is parsed from JSON into a
 * QRCodeJSON. Both the raw text and the parsed object are written to VisitPatrolSingleton before
 * CommonPatrolFragment replaces this screen. The camera runs only between onResume and onPause or
 * onStop, and the result handler is registered again on every resume. A failed parse shows a toast
 * and still navigates to CommonPatrolFragment, but writes nothing to the singleton.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.os.Bundle;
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

public class CommonPatrolScanFragment extends FragmentPage implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private int mode = 0;

    /**
     * Back navigation from this screen leads to a new VisitPatrolFragment.
     */
    public CommonPatrolScanFragment() {
        super.setFragmentId(10020);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Pindai QR Code");
        super.setBackFragment(new VisitPatrolFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new scanner view is built each time the view is created, and onResume depends on this
        // field already being set.
        mScannerView = new ZXingScannerView(getActivity());

        return mScannerView;
    }

    /**
     * Receives each decoded code on the scanner's callback, then hands control to the next screen.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.d("DEBUG", "RAW-RESULT: " + rawResult.getText());

        try {
            Gson gson = new Gson();
            // If parsing yields null, the customer-id log below throws, and control goes to the
            // catch branch.
            QRCodeJSON qrCode = gson.fromJson(rawResult.getText(), QRCodeJSON.class);

            Log.d("DEBUG", "RESULT CUSTOMER ID: " + qrCode.getCustomerid());
            Log.d("DEBUG", "RESULT SITE ID: " + qrCode.getSiteid());
            // The singleton is written only after parsing and both logs succeed, so a bad code
            // leaves its earlier contents as they were.
            VisitPatrolSingleton.getInstance().setQrCodeText(rawResult.getText());
            VisitPatrolSingleton.getInstance().setQrCodeObject(qrCode);

            ChangeActivityService cai = new ChangeActivityService();
            cai.changeFragment((AppCompatActivity) getActivity(), new CommonPatrolFragment());
        } catch (Exception e) {
            Log.d("DEBUG", "RESULT SITE ID: " + e.getMessage(), e);

            Toast toast = Toast.makeText(getContext(), "Tidak dapat mengindai QR Code", Toast.LENGTH_SHORT);
            toast.show();

            // Navigation happens on failure as well, so the user always leaves this screen once a
            // result arrives.
            ChangeActivityService cai = new ChangeActivityService();
            cai.changeFragment((AppCompatActivity) getActivity(), new CommonPatrolFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();// Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.stopCamera();           // Stop camera on stop
    }

    @Override
    public void backAction() {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
