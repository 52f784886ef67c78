/*
 * Draws the assigned work location and the device's last network location on a Google map and
 * decides whether the device lies inside that location's radius. onCreateView inflates the layout
 * and asks the nested SupportMapFragment for the map, which calls onMapReady once it is ready.
 * onMapReady looks up the location mapping for the company and site IDs stored in shared
 * preferences, draws markers and the radius circles, and stores the inside or outside result in
 * ServedOnSingleton. The camera zoom depends on that result.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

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
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.sqllite.LocationMappingSQLService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.List;

public class ViewRadiusFragment extends FragmentPage implements OnMapReadyCallback {
    /**
     * Set only in onMapReady; the marker helpers use it and must not run before the map is ready.
     */
    private GoogleMap googleMap;
    private SharedPreferences prefs;
    public ViewRadiusFragment() {
        super.setFragmentId(0);
        super.setTitlePage("View Map Radius");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so that onMapReady, which runs later and asynchronously, can read the profile
        // IDs.
        prefs = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater layoutInflater = inflater.cloneInContext(contextWrapper);

        View view = layoutInflater.inflate(R.layout.fragment_view_map_radius, container, false);
        // The layout must declare the map as a child fragment with this ID, otherwise the lookup
        // returns null and getMapAsync fails.
        SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        mMapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        String companyID = prefs.getString("profile_company_id", "-");
        String siteID = prefs.getString("profile_site_id", "-");

        // Missing IDs are passed on as "-" rather than null, so the lookup always gets non-null
        // keys.
        List<MappingLocationEntity> mapLocation = LocationMappingSQLService.getLocationMapping(companyID, siteID);


        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Requires location permission at runtime, otherwise the platform throws
        // SecurityException. It returns only a cached fix and may be null, in which case nothing
        // is drawn and the radius state is left unchanged.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            // Only the first mapping is used; any others are ignored.
            if (mapLocation != null && mapLocation.size() > 0) {
                MappingLocationEntity entity = mapLocation.get(0);
                // distanceBetween writes the distance in metres to index 0 and, because the array
                // has room for it, the initial bearing to index 1.
                float[] distance = new float[2];
                Gson gson = new Gson();
                // The mapping row stores its location as JSON, which is parsed into latitude,
                // longitude and maximum radius.
                VwUserWorklocationMapping dataMapping = gson.fromJson(entity.getJson(), VwUserWorklocationMapping.class);
                Log.d("DEBUG", "LAT: " + dataMapping.getLatitude());
                Log.d("DEBUG", "LONG: " + dataMapping.getLongitude());
                Log.d("DEBUG", "RAD: " + dataMapping.getMaxRadius());

                markerFactory2(dataMapping.getLatitude(), dataMapping.getLongitude(), "Lokasi Gedung");

                // This first circle supplies the centre and radius for the distance test below;
                // circle1 adds the tinted fill and stroke.
                Circle circle = googleMap.addCircle(new CircleOptions()
                        .center(new LatLng(dataMapping.getLatitude(), dataMapping.getLongitude()))
                        .radius(dataMapping.getMaxRadius()));

                /* distance between in meters */
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), circle.getCenter().latitude, circle.getCenter().longitude, distance);

                markerFactory1(location.getLatitude(), location.getLongitude(), "Lokasi Saya");

                CircleOptions circle1 = new CircleOptions();
                LatLng mapLocationLatLng = new LatLng(dataMapping.getLatitude(), dataMapping.getLongitude());
                circle1.center(mapLocationLatLng);

                circle1.radius(dataMapping.getMaxRadius());
                circle1.fillColor(Color.argb(40, 0, 186, 255));
                circle1.strokeColor(Color.argb(40, 0, 186, 255));
                circle1.strokeWidth(3);
                googleMap.addCircle(circle1);
                // Worked example: with a 100 m radius, a distance of 150 m is outside, so inRadius
                // becomes false and the camera zooms to 13. A distance of exactly 100 m counts as
                // inside and zooms to 17. Both cases centre the camera on the building, not on the
                // device.
                if (distance[0] > circle.getRadius()) {
                    ServedOnSingleton.getInstance().setInRadius(false);
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mapLocationLatLng).zoom(13).build()));
                } else {
                    ServedOnSingleton.getInstance().setInRadius(true);
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mapLocationLatLng).zoom(17).build()));

                }
            }
        } else {
            Log.d("DEBUG", "LOCATION NULL: ");
        }


    }

    /**
     * The two marker helpers differ only in their icon: boss32 marks the device and office32 marks
     * the building.
     */
    private void markerFactory1(Double latitude, Double longitude,String title) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(title);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    private void markerFactory2(Double latitude, Double longitude,String title) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(title);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB bitmap, because map markers take
     * a BitmapDescriptor rather than a Drawable.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        // A drawable with no intrinsic size reports -1, which makes createBitmap throw, so the
        // marker resources must have fixed dimensions.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
