/*
 * Reads the stored NPK and name from the iServePreferences shared preferences, shows both as text,
 * and renders the NPK as a QR bitmap in the image view. createQRCode asks ZXing's QRCodeWriter for
 * a BitMatrix and copies it cell by cell into an ARGB_8888 Bitmap. An encoding failure is logged
 * and leaves the image empty, while the text views are filled either way.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the logged-in employee's name and NPK with a QR code of the NPK, so the employee can be
 * identified by a scan.
 */
public class MyQRFragment extends FragmentPage {

    /**
     * The width and height requested from the encoder, in pixels; the bitmap takes its size from
     * the returned matrix.
     */
    private static final int QR_SIZE = 512;

    public MyQRFragment() {
        super.setFragmentId(0);
        super.setTitlePage("My QR Code");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_my_qr, container, false);

        // Both keys are written by every login path.
        SharedPreferences prefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // A missing key gives an empty string, which the check below treats like no NPK.
        String npk = prefs.getString("profile_npk", "");
        String name = prefs.getString("profile_name", "");

        TextView nameText = (TextView) rootView.findViewById(R.id.my_qr_name);
        TextView npkText = (TextView) rootView.findViewById(R.id.my_qr_npk);
        ImageView qrImage = (ImageView) rootView.findViewById(R.id.my_qr_image);
        nameText.setText(name);
        npkText.setText(npk);

        // Without an NPK there is nothing to encode, so the image stays empty.
        if (npk != null && !npk.isEmpty()) {
            try {
                qrImage.setImageBitmap(createQRCode(npk));
            } catch (WriterException e) {
                // Logged only; the screen still shows the name and NPK text without an image.
                Log.e("ERROR", e.getMessage(), e);
            }
        }

        return rootView;
    }

    /**
     * Draws the QR code of the text as a black-on-white bitmap of QR_SIZE pixels square.
     */
    private Bitmap createQRCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        // The dimensions are read back from the matrix instead of assumed to be QR_SIZE, so the
        // pixel array always matches what the encoder returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout: pixel (x, y) sits at index y * width + x, so in a 512 x 512 matrix (3,
        // 2) lands at 2 * 512 + 3 = 1027, out of 262,144 entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 takes four bytes per pixel, so a 512-pixel square costs 512 * 512 * 4 =
        // 1,048,576 bytes.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
