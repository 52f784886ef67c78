/*
 * Shows an ad-hoc assignment's work location on a Google Map with a circle of its radius, plus the
 * device's last network location as a second marker. The assignment is read from
 * AdhocAssigmentSingleton when the view is created. setSelected writes both the field and the
 * singleton so the two stay in step. Once the map is ready, an info-window click zooms to that
 * marker, and firstShow draws the office marker, the radius circle and the user marker, then moves
 * the camera to the user or a fallback point.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ServeOnAdHocLocationFragment extends FragmentPage implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private SharedPreferences prefs;
    Marker selectedMarker;
    /**
     * Read from the singleton in onCreateView, so the singleton must hold an assignment before
     * this view is created; a null there throws at the first log call.
     */
    private ViewAddHocAssignment selected;


    public ServeOnAdHocLocationFragment() {
        super.setFragmentId(0);
        super.setTitlePage("Lihat Radius Lokasi AdHoc");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new ServeOnForAdHocAssignment());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);

        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        // Read before getMapAsync, because firstShow, which runs from onMapReady, depends on it.
        selected = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment();
        Log.d("JERI", "masukkk: " + selected.getAddHocAssignmentId());
        View rootView = localInflater.inflate(R.layout.fragment_served_on_map_radius, container, false);
        SupportMapFragment mMapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_container));
        mMapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        googleMap = gmap;
        // Registered before any marker is added; clicking a marker's info window centres that
        // marker at zoom 18.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)).
                                zoom(18).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
        firstShow();

    }

    /**
     * Differs from markerFactory2 only in its icon. Neither clears the map, so markers add up;
     * firstShow adds one of each.
     */
    private void markerFactory1(Double latitude, Double longtitude, String alamat) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longtitude))
                        .title(alamat);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    private void markerFactory2(Double latitude, Double longtitude, String alamat) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longtitude))
                .title(alamat);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);

    }

    /**
     * The marker API needs a bitmap, so the drawable is painted at its intrinsic size, which must
     * be positive for createBitmap.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void firstShow() {
        Log.d("JERI", "masukkk22222: " +selected.getAddHocAssignmentId() );
        LocationManager locationManager = (LocationManager) getActivity().
                getSystemService(Context.LOCATION_SERVICE);
        Log.d("JERI", "LAT: " +selected.getLatitude());
        Log.d("JERI", "LONG: " +selected.getLongitude());
        Log.d("JERI", "RAD: " +selected.getRadius());
        // The work location marker is titled with its location name and drawn before the camera
        // moves.
        markerFactory2(selected.getLatitude(), selected.getLongitude(), selected.getWorklocationName());
        CircleOptions circleOptions = new CircleOptions();
        LatLng latLng = new LatLng(selected.getLatitude(), selected.getLongitude());
        circleOptions.center(latLng);   //set center
        // The radius string is parsed as metres, so "150" draws a 150 m circle. A non-numeric or
        // null value throws here, outside the try, so neither the circle nor the user marker is
        // drawn.
        circleOptions.radius( Double.parseDouble(selected.getRadius()) );   //set radius in meters
        // Fill and stroke share the same colour at alpha 40 of 255, so the circle stays
        // see-through over the map; the stroke is 3 px wide.
        circleOptions.fillColor(Color.argb(40, 0, 186, 255));
        circleOptions.strokeColor(Color.argb(40, 0, 186, 255));
        circleOptions.strokeWidth(3);

        googleMap.addCircle(circleOptions);

        try {
            // A null result fails at getLatitude, and a missing permission throws from this call;
            // both fall to the catch. moveCamera jumps straight to zoom 18 without animating.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Log.d("JERI", "alamat:" + location.getLatitude()+","+ location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(),location.getLongitude())).
                            zoom(18).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            markerFactory1(location.getLatitude(), location.getLongitude(), "Lokasi Saya");
        } catch (Exception exc) {
            // The fallback centres on fixed coordinates and labels the user marker "Lokasi
            // Default".
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(-6.1753924, 106.8249641)).
                            zoom(18).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            markerFactory1(-6.1753924, 106.8249641, "Lokasi Default");
        }

    }

    public ViewAddHocAssignment getSelected() {
        return selected;
    }

    /**
     * Updates the field and the singleton together, so a view created later reads the same
     * assignment.
     */
    public void setSelected(ViewAddHocAssignment selected) {
        this.selected = selected;
        AdhocAssigmentSingleton.getInstance().setViewAddHocAssignment(selected);
    }
}
