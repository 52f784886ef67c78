/*
 * Reacts to a broadcast by checking whether the GPS provider is enabled. When it is, this fetches
 * one location stream from GoogleLocationService, reverse-geocodes each location and logs the
 * first address. When it is not, this posts a max-priority warning notification and stores
 * "isSessionAlive" as false in "iServePreferences". Unlike CheckAutomaticTime, it does not open
 * the login screen.
 */
package com.ralmefen.digi.iserveffi.service.broadcastreciver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.service.common.GoogleLocationService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GPSOnOffChecking extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location alone counts as off.
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (statusOfGPS) {
            GoogleLocationService googleLocationService = new GoogleLocationService(context);
            // The location work is subscribed on a new thread, while results and errors are
            // delivered on the Android main thread, which the Toast in onError needs.
            googleLocationService.getLocation()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Location>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows the error text to the user as a short toast; no retry is made.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onNext(android.location.Location location) {
                            try {
                                Geocoder geo = new Geocoder(context, Locale.getDefault());
                                // Requests at most one address for the coordinates.
                                List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                // No geocoder match leaves this location without a log line, and
                                // the stream goes on.
                                if (addresses == null || addresses.isEmpty()) {
                                    return;
                                }
                                String address = addresses.get(0).getAddressLine(0);
                                String city = addresses.get(0).getLocality();
                                String state = addresses.get(0).getAdminArea();
                                String country = addresses.get(0).getCountryName();
                                String postalCode = addresses.get(0).getPostalCode();
                                String knownName = addresses.get(0).getFeatureName();
                                // Joins the address line, locality and admin area with ", ", so a
                                // missing part appears as "null" in the text.
                                String alamat = address + ", " + city + ", " + state;
                                Log.d("SYNC", "alamat:" + alamat);
                            } catch (IOException e) {
                                // A geocoder I/O failure is logged and swallowed, so the
                                // subscription stays active for later locations.
                                Log.e("SYNC", "SYNC ERROR:" + e.getMessage(), e);
                            }
                        }
                    });
        } else {
            PugNotification.with(context)
                    .load()
                    .title(R.string.warning)
                    .message(R.string.gps_must_on)
                    .smallIcon(R.drawable.iserve_logo_white)
                    .largeIcon(R.drawable.iserve_logo_white)
                    .flags(Notification.DEFAULT_ALL)
                    .priority(Notification.PRIORITY_MAX)
                    .simple()
                    .build();
            // Store boolean to sharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putBoolean("isSessionAlive", false);
            // Written synchronously with commit, so the flag is stored by the time onReceive
            // returns.
            editor.commit();
        }
    }
}
