package com.ralmefen.digi.iserveffi.service.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Current device position from the platform LocationManager, as an Observable.
 */
public class GoogleLocationService {

    private Context context;

    public GoogleLocationService(Context context) {
        this.context = context;
    }

    /**
     * Emits one Location and completes. The newer of the GPS and network last known fixes is used
     * when there is one; otherwise a single update is requested from the GPS provider, or from the
     * network provider when GPS is off, and delivered when it arrives (unsubscribing cancels it).
     * Without location permission, or with both providers off, it ends with onError and emits no
     * null.
     */
    public Observable<Location> getLocation() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null) {
                    subscriber.onError(new IllegalStateException("Location service is not available"));
                    return;
                }
                try {
                    Location lastKnown = getLastKnownLocation(locationManager);
                    if (lastKnown != null) {
                        subscriber.onNext(lastKnown);
                        subscriber.onCompleted();
                        return;
                    }

                    String provider;
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        provider = LocationManager.GPS_PROVIDER;
                    } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        provider = LocationManager.NETWORK_PROVIDER;
                    } else {
                        subscriber.onError(new IllegalStateException("No location provider is enabled"));
                        return;
                    }

                    final LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            locationManager.removeUpdates(this);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(location);
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            locationManager.removeUpdates(listener);
                        }
                    }));
                    // The subscriber may run on a thread without a Looper, so the update is
                    // delivered on the main one.
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private Location getLastKnownLocation(LocationManager locationManager) {
        Location gps = null;
        Location network = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gps == null) {
            return network;
        }
        if (network == null) {
            return gps;
        }
        return gps.getTime() >= network.getTime() ? gps : network;
    }
}
