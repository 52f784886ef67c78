/*
 * Shows a Google map of the user's last known network position and, when that position is known,
 * every stored work location with its allowed radius drawn as a circle. onCreateView loads the
 * shared preferences, inflates the themed layout and asks the embedded SupportMapFragment for its
 * map asynchronously. Because prefs is assigned before getMapAsync is called, onMapReady can read
 * it. onMapReady parses each stored mapping from JSON, places an office marker and circles, and
 * sets the shared ServedOnSingleton flag when the user stands inside any circle. It then adds the
 * user's own marker and centres the camera on them.
 */
package com.ralmefen.digi.iserveffi.fragment.worklocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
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

public class CreateWorkLocationFragment extends FragmentPage implements OnMapReadyCallback {
    private SharedPreferences prefs;
    private RecyclerView mRecyclerView;
    /**
     * Assigned in onMapReady; both marker helpers draw on it, so they may only run after the map
     * is ready.
     */
    private GoogleMap googleMap;
    private int showMaps = 0;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    public CreateWorkLocationFragment() {
        super.setChangeToArrowBack(true);
        super.setTitlePage("Create Work Location");
        super.setBackFragment(new WorkLocationFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Private preferences file that onMapReady later reads the profile company and site ids
        // from.
        this.prefs = this.getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // Wrapping the activity with the app theme makes the layout inflate with that theme
        // whatever theme the host activity uses.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_create_work_location, container, false);
        // Relies on the layout declaring a SupportMapFragment under map_container; if it is absent
        // the lookup returns null and getMapAsync below fails.
        SupportMapFragment mMapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.map_container);
        // The map arrives later through onMapReady on the main thread, not during this call.
        mMapFragment.getMapAsync(this);
        final Button btnTakeCoor;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        btnTakeCoor = (Button) view.findViewById(R.id.createWLSave);
        btnTakeCoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Both ids fall back to "-" when the keys have never been stored.
        String company_id = this.prefs.getString("profile_company_id", "-");
        String site_id = this.prefs.getString("profile_site_id", "-");
        List<MappingLocationEntity> mapLocation = LocationMappingSQLService.getAllData();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Null when no network fix is cached; the else branch then only shows a toast and draws
        // nothing.
        Location currLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (currLocation != null) {
            if (mapLocation != null) {
                if (mapLocation.size() > 0) {
                    for (MappingLocationEntity mpe : mapLocation) {
                        // distanceBetween writes the distance in metres to index 0 and the initial
                        // bearing to index 1.
                        float[] distance = new float[2];
                        Gson gson = new Gson();
                        // Each stored row keeps its mapping as a JSON string, parsed here into
                        // latitude, longitude and maximum radius.
                        VwUserWorklocationMapping mapObj = gson.fromJson(mpe.getJson(), VwUserWorklocationMapping.class);
                        markerFactory2(mapObj.getLatitude(), mapObj.getLongitude(), "Lokasi Gedung");
                        // This circle uses default styling; its centre and radius are what the
                        // distance test below compares against.
                        Circle circle2 = this.googleMap.addCircle(new CircleOptions().center(new LatLng(mapObj.getLatitude(), mapObj.getLongitude())).radius(mapObj.getMaxRadius()));
                        Location.distanceBetween(currLocation.getLatitude(), currLocation.getLongitude(), circle2.getCenter().latitude, circle2.getCenter().longitude, distance);


                        // A second circle at the same centre and radius, filled and stroked with a
                        // translucent colour (alpha 40 of 255).
                        CircleOptions circleOptions = new CircleOptions();
                        LatLng latlng = new LatLng(mapObj.getLatitude(), mapObj.getLongitude());
                        circleOptions.center(latlng);
                        circleOptions.radius(mapObj.getMaxRadius()); // In meters
                        circleOptions.fillColor(Color.argb(40, 0, 186, 255));
                        circleOptions.strokeColor(Color.argb(40, 0, 186, 255));
                        circleOptions.strokeWidth(3);
                        googleMap.addCircle(circleOptions);

                        // Inside or exactly on the edge counts as in radius: with a radius of 100
                        // m, a distance of 80 m or 100 m sets the flag, while 120 m does not.
                        if (!(distance[0] > circle2.getRadius())) {
                            // The flag is only ever set to true here, so being outside every
                            // circle leaves whatever value the singleton already held.
                            ServedOnSingleton.getInstance().setInRadius(true);
                        }
                    }
                }
            }
            // Added after the work-location loop, using the user icon rather than the office icon.
            markerFactory1(currLocation.getLatitude(), currLocation.getLongitude(), "Lokasi Saya");
            // Zoom 17 gives a street-level view centred on the user's position.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(currLocation.getLatitude(), currLocation.getLongitude()))      // Sets the center of the map to location user
                    .zoom(17)                   // Sets the zoom
                    .build();
            this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Toast.makeText(getContext(), "Lokasi anda tidak terdeksi", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB bitmap and wraps it as a map
     * marker icon. The drawable needs a positive intrinsic width and height, or createBitmap
     * throws.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Adds a marker with the boss32 icon for the user's own position; it needs an attached context
     * and a ready map, and non-null coordinates because they are unboxed into a LatLng.
     */
    private void markerFactory1(Double latitude, Double longitude, String title) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title);
        markerOptions.icon(markerIcon);
        googleMap.addMarker(markerOptions);
    }

    /**
     * Same as markerFactory1 but with the office32 icon, used for each work location.
     */
    private void markerFactory2(Double latitude, Double longitude, String title) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title);
        markerOptions.icon(markerIcon);
        googleMap.addMarker(markerOptions);
    }

}
