/*
 * Checks whether the GPS location provider is on; if it is off, shows a dialog that offers to open
 * the system location settings.
 */
package com.ralmefen.digi.iserveffi.service.common;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;

public class MobileHardwareCheckingService {

    /**
     * Returns the provider state at call time. When GPS is off, it shows the dialog and returns
     * false at once without waiting for the user's choice, so a caller must check again after the
     * user comes back from settings.
     */
    public static boolean checkGPSOnOff(final AppCompatActivity activity){
        boolean gps;
        // The base context is used only to resolve colours for the dialog.
        Context baseContext = activity.getBaseContext();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!statusOfGPS) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title("PENGATURAN GPS")
                    .titleColorRes(R.color.colorPrimary)
                    .backgroundColor(ContextCompat.getColor(baseContext, R.color.white))
                    .contentColor(ContextCompat.getColor(baseContext, R.color.monsoon))
                    .content("GPS anda dalam keadaan tidak aktif, apakah anda ingin mengaktifkannya?")
                    .positiveText(R.string.yes)
                    .positiveColor(ContextCompat.getColor(baseContext, R.color.orange))
                    .negativeColor(ContextCompat.getColor(baseContext, R.color.orange))
                    .negativeText(R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Opens the system location settings screen, then closes the dialog.
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .autoDismiss(false);


            builder.show();
            gps = false;
        } else {
            gps = true;
        }

        return gps;
    }

}
