/*
 * Lets the user pick a point on a Google Map and saves its address and coordinates into
 * AddHocEventSingleton before returning to the ad-hoc event creation fragment. The view is
 * inflated with the app theme and the map loads asynchronously. onMapReady places a first marker
 * at the last network location, or at fixed fallback coordinates, and then listens for taps. Each
 * tap reverse-geocodes the point, replaces the single marker and writes the address into the
 * label. The save button reads that label and refuses while it still shows the prompt text set by
 * the fallback path.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SelectLocationFragment extends FragmentPage implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private SharedPreferences prefs;
    /**
     * The only marker on the map; each markerFactory2 call replaces it, and save reads its
     * position.
     */
    Marker selectedMarker;
    /**
     * Holds the address text, which also serves as the selection state that the save button
     * checks.
     */
    TextView selectedLocation;

    /**
     * Page metadata for FragmentPage: id 0, title, back arrow, and a new
     * CreateAdHocEventAssignmentFragment as the back target.
     */
    public SelectLocationFragment() {
        super.setFragmentId(0);
        super.setTitlePage("Cari Lokasi");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new CreateAdHocEventAssignmentFragment());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);

        // Wrapping the activity in the app style makes the layout inflate with that theme whatever
        // the host activity's theme is.
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        View rootView = localInflater.inflate(R.layout.fragment_view_map_radius, container, false);
        selectedLocation  = (TextView) rootView.findViewById(R.id.selected_location);
        Button button = (Button) rootView.findViewById(R.id.button_save_map);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt text is exactly what firstShow sets when no last location is
                // available, so saving is refused until a point is tapped; the comparison ignores
                // case. When a last location existed, the label already reads the own-location
                // text, and that text is what gets saved as the address.
                if (!String.valueOf(selectedLocation.getText()).equalsIgnoreCase("Pilih lokasi di peta")) {
                    String alamat =  String.valueOf(selectedLocation.getText());
                    // The values travel through the singleton because the switch below creates a
                    // new CreateAdHocEventAssignmentFragment rather than reusing an instance.
                    AddHocEventSingleton.getInstance().setAddress(alamat);
                    AddHocEventSingleton.getInstance().setLatitude(selectedMarker.getPosition().latitude);
                    AddHocEventSingleton.getInstance().setLongitude(selectedMarker.getPosition().longitude);
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(), new CreateAdHocEventAssignmentFragment());
                } else {
                    Toast.makeText(getContext(), "Pilih lokasi di peta", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The map is a child fragment of the inflated layout. getMapAsync calls onMapReady later,
        // so googleMap is null and no marker exists until then.
        SupportMapFragment mMapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_container));
        mMapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        googleMap = gmap;
        // firstShow runs before the tap listener is set, so the first marker is in place before
        // any tap can replace it.
        firstShow();
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // This default label stays if the geocoder finds no address or throws IOException.
                String alamat = "Lokasi yang terpilih";
                try
                {
                    Geocoder geo = new Geocoder(getContext(),Locale.getDefault());
                    List<Address> addresses = geo.getFromLocation(latLng.latitude, latLng.longitude,1);
                    // no address may be found for the tapped point
                    if (addresses != null && !addresses.isEmpty()) {
                    String add = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    // Builds "line, city, state postal" and skips null or empty parts. For
                    // example, line "Jl A", city "X", no state and postal "123" give "Jl A, X
                    // 123"; an empty line with a city present starts the text with ", ".
                    alamat = "";
                    if (add != null && !add.isEmpty()) {
                        alamat = alamat + add;
                    }
                    if (city != null && !city.isEmpty()) {
                        alamat = alamat + ", " + city;
                    }
                    if (state != null && !state.isEmpty()) {
                        alamat = alamat + ", " + state;
                    }
                    if (postalCode != null && !postalCode.isEmpty()) {
                        alamat = alamat + " " + postalCode;
                    }

                    Log.d("SYNC", "alamat:" + alamat);
                    }

                }
                catch (IOException e) {Log.e("SYNC", "SYNC ERROR:" + e.getMessage(), e);}
                // The marker moves to the tapped point whether or not geocoding succeeded.
                markerFactory2(latLng.latitude, latLng.longitude, alamat);


            }
        });
    }



    private void markerFactory2(Double latitude, Double longtitude, String alamat) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.marker48);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);

        // Clearing the whole map first keeps exactly one marker. Showing its info window right
        // away puts the title on screen without a tap.
        googleMap.clear();
        selectedMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longtitude))
                .icon(markerIcon).title("Lokasi Yang Ditunjuk"));
        selectedLocation.setText(alamat);
        selectedMarker.showInfoWindow();

    }

    /**
     * The maps marker API takes a bitmap descriptor, so the drawable is painted into an ARGB_8888
     * bitmap at its intrinsic size. The drawable needs a positive intrinsic width and height for
     * createBitmap to succeed.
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

    /**
     * A null last location fails at getLatitude, and a missing location permission throws from
     * getLastKnownLocation. Both land in the catch, which centres on fixed coordinates at zoom 13
     * and shows the prompt text that the save button rejects.
     */
    private void firstShow() {
        LocationManager locationManager = (LocationManager) getActivity().
                getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())).
                            zoom(13).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            markerFactory2(location.getLatitude(), location.getLongitude(), "Lokasi Saya");
        } catch (Exception e) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(-6.1753924, 106.8249641)).
                                    zoom(13).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            markerFactory2(-6.1753924, 106.8249641, "Pilih lokasi di peta");
        }

    }
}
