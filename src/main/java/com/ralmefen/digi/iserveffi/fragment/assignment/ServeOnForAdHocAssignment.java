/*
 * Shows the currently selected ad hoc assignment with the user's profile header, lets the user
 * take a camera photo, and draws a map of the work location's radius next to the user's own
 * position. A save tap builds a ServedEntity check-in record with location, reverse-geocoded
 * address, Base64 photo and timestamps, stores it locally, and uploads it through
 * AttendanceService when a connection is present. State is shared through two singletons:
 * AdhocAssigmentSingleton holds the selected assignment and the in-radius flag, and
 * ServedOnSingleton holds the captured photo across view recreation. The assignment must be in the
 * singleton before the view is created. onMapReady must have run before a save can go through,
 * because it sets googleMap.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocListAdapter;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.helper.Base64Util;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreateView delivers the map to
 * onMapReady.
 */
public class ServeOnForAdHocAssignment extends FragmentPage implements OnMapReadyCallback {

    private List<ViewAddHocAssignment> listData = new ArrayList<>();
    /**
     * Preview image view; it is filled from the singleton when the view is created and replaced in
     * onActivityResult after a capture.
     */
    private ImageView imagePict;
    private ImageView captureImage;
    private RecyclerView mRecyclerView;
    private ViewAddHocListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private CardView mainCardView;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private TextView nama;
    /**
     * Request code passed with the camera intent and matched in onActivityResult to recognise the
     * camera's result.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Assignment shown on this page; it is loaded from AdhocAssigmentSingleton in onCreateView and
     * read again by the save handler and onMapReady.
     */
    private ViewAddHocAssignment selected;
    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * Null until onMapReady runs; while it is null the save handler shows a toast and builds no
     * record.
     */
    private GoogleMap googleMap;
    private int showMaps = 0;

    /**
     * Configures the page for FragmentPage: fragment id 1, a back arrow instead of the menu icon,
     * the title, and the fragment to return to on back.
     */
    public ServeOnForAdHocAssignment() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Absen Masuk");
        super.setBackFragment(new EmployeeAdHocAssignmentContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Wraps the activity in the app theme so the layout inflates with that style whatever the
        // host activity's theme is.
        final android.content.Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        final View view = localInflater.inflate(R.layout.fragment_served_on_for_assignment, container, false);
        final Context context = getActivity().getBaseContext();
        // All profile values come from the private "iServePreferences" file; missing keys fall
        // back to an empty string here.
        final SharedPreferences prefs = context.getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);
        final String userId = prefs.getString("staff_id", "");
        final String npk = prefs.getString("profile_npk", "");
        final String name = prefs.getString("profile_name", "");
        TextView nama = (TextView) view.findViewById(R.id.name);
        TextView npkView = (TextView) view.findViewById(R.id.npk);
        TextView namaProyek = (TextView) view.findViewById(R.id.nama_proyek);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView customerName = (TextView) view.findViewById(R.id.customer_name);
        TextView waktuKerja = (TextView) view.findViewById(R.id.waktu_kerja);
        TextView supervisor = (TextView) view.findViewById(R.id.supervisor);
        TextView remarkViewXXX = (TextView) view.findViewById(R.id.desc2);
        // A null assignment here throws on the next setText calls, so setSelected or the singleton
        // must be filled before this view is built.
        selected = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment();
        nama.setText(name);
        npkView.setText(npk);
        type.setText(selected.getTypeName());
        customerName.setText(selected.getCustomerName());
        namaProyek.setText(selected.getWorklocationName());
        // Shows the shift as a range, for example start "08:00" and end "17:00" give "08:00 -
        // 17:00".
        waktuKerja.setText(selected.getStartTime() + " - " + selected.getEndTime());
        supervisor.setText(selected.getReplacedEmployee());
        remarkViewXXX.setText(selected.getRemark());
        imagePict = (ImageView) view.findViewById(R.id.served_on_capture_image);
        final Button servedOnButton = (Button) view.findViewById(R.id.served_on_button_save);
        CardView cardViewMaps = (CardView) view.findViewById(R.id.card_view_location_radius2);
        // The map is a child fragment declared in the layout, so it is found through the child
        // fragment manager and not the activity's.
        SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        // Tapping the map card replaces this page with the larger location fragment.
        cardViewMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ServeOnAdHocLocationFragment());
            }
        });

        // Asynchronous: onMapReady runs later, and googleMap stays null until it does.
        mMapFragment.getMapAsync(this);
        // Restores a photo taken earlier, so a photo survives the view being rebuilt, for example
        // after returning from the camera.
        if (ServedOnSingleton.getInstance().getPhoto() != null) {
            imagePict.setImageBitmap(ServedOnSingleton.getInstance().getPhoto());
        }
        CardView imageCapture = (CardView) view.findViewById(R.id.served_on_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no output URI given, the camera returns only a small thumbnail bitmap in
                // the "data" extra, which onActivityResult reads.
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Starting through the fragment routes the result back to this fragment's
                // onActivityResult with request code 100.
                getActivity().startActivityFromFragment(ServeOnForAdHocAssignment.this, captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the last cached network-provider fix and does not request a fresh one; it
                // can be stale or null, and null ends in the GPS toast at the bottom.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // Profile values are read again at tap time, so the record uses the preferences as
                // they stand when the button is pressed.
                String tmpNpk = prefs.getString("profile_npk", "");
                String tmpName = prefs.getString("profile_name", "");
                String tmpEmpID = prefs.getString("third_party_employee_id", "");
                String uId = prefs.getString("staff_id", "");
                Log.d("DEBUG", "USERID: " + uId);
                String tmpCName = prefs.getString("profile_company_name", "-");

                String tmpCId = prefs.getString("profile_company_id", "-");
                // Customer data is taken from the singleton rather than the selected field, which
                // setSelected keeps pointing at the same object.
                String tmpCuId = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment().getCustomerId();
                String tmpCuNm = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment().getCustomerName();

                // Stays empty when offline, when the geocoder throws, or when it finds no address;
                // the record is still saved with an empty name.
                String tmpLocationName = "";

                // The in-radius flag set by onMapReady is only logged; the save path below does
                // not branch on it.
                Log.d("DEV", "DEVVV:" + AdhocAssigmentSingleton.getInstance().isInRadius());

                if (location != null) {
                    Log.d("DEBUG", "alamat:" + location.getLatitude() + "," + location.getLongitude());
                    if (googleMap != null) {
                        if (ConnectionUtil.checkConnection(getContext())) {
                            try {
                                Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
                                // Synchronous reverse-geocode lookup asking for at most one
                                // result; an IOException leaves the location name empty.
                                List<Address> addreses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                if (addreses != null && !addreses.isEmpty()) {
                                    String address = addreses.get(0).getAddressLine(0);
                                    String city = addreses.get(0).getLocality();
                                    String state = addreses.get(0).getAdminArea();
                                    String country = addreses.get(0).getCountryName();
                                    String postalCode = addreses.get(0).getPostalCode();
                                    String knownName = addreses.get(0).getFeatureName();
                                    tmpLocationName = address + ", " + city + ", " + state;
                                    Log.d("DEBUG", "DEVVV:" + tmpLocationName);
                                }
                            } catch (IOException e) {
                                // nama lokasi tetap kosong bila alamat tidak didapat
                            }
                        }
                        // One Date feeds the id, both epoch fields and both formatted strings, so
                        // all of them describe the same instant.
                        Date date = new Date();
                        ServedEntity servedDTO = new ServedEntity();
                        servedDTO.setCompanyId(tmpCId);
                        servedDTO.setCompanyName(tmpCName);
                        servedDTO.setCustomerId(tmpCuId);
                        servedDTO.setCustomerName(tmpCuNm);
                        // The photo is optional; without one, image and path are never set on the
                        // record.
                        if (ServedOnSingleton.getInstance().getPhoto() != null) {
                            Log.d("DEBUG", "ADA PHOTO");
                            try {
                                Bitmap photoBitmap = ServedOnSingleton.getInstance().getPhoto();
                                // A conversion failure is logged and replaced by empty image and
                                // path, so the check-in still goes ahead without the photo.
                                String imageCode = Base64Util.convertBitmapToBase64(photoBitmap);
                                servedDTO.setImage(imageCode);
                                servedDTO.setPath("");
                            }catch (Exception e){
                                Log.e("DEV", "ER: "+e.getMessage(),e);
                                servedDTO.setImage("");
                                servedDTO.setPath("");
                            }
                        } else {
                            Log.d("DEBUG", "TIDAK ADA PHOTO");
                        }
                        servedDTO.setLocationName(tmpLocationName);
                        servedDTO.setName(tmpName);
                        servedDTO.setNpk(tmpNpk);
                        SimpleDateFormat formatTime = new SimpleDateFormat("yyMMddHHmmss");
                        // The id is the NPK followed by 12 digits of two-digit year, month, day,
                        // hour, minute and second, so two taps in the same second by one user give
                        // the same id.
                        servedDTO.setServedId(tmpNpk + formatTime.format(date));
                        servedDTO.setServeOnLatitude(location.getLatitude());
                        servedDTO.setServeOnLocation(tmpLocationName);
                        servedDTO.setServeOnLongitude(location.getLongitude());
                        // Both time fields receive the same epoch milliseconds.
                        servedDTO.setServeOnTime(date.getTime());
                        servedDTO.setServeOnTimeLong(date.getTime());
                        SimpleDateFormat simpleDateFormatServOn = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        // Pattern "Z" yields the device's UTC offset in the form "+0700", stored
                        // as the timezone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
                        servedDTO.setServeOnTimeString(simpleDateFormatServOn.format(date));
                        servedDTO.setTimezone(simpleDateFormat.format(date));
                        Log.d("DEBUG", "TIMEZONE: " + servedDTO.getTimezone());
                        servedDTO.setStatus("SERVED_ON");
                        Log.d("DEBUG", "MASUKKKKKK  ");
                        servedDTO.setThirdPartyEmployeeId(tmpEmpID);
                        servedDTO.setUserId(uId);
                        servedDTO.setWorklocationName(selected.getWorklocationName());
                        servedDTO.setAdhocid(selected.getAddHocAssignmentId());
                        try {
                            // The local save failing is only logged; the upload below still runs
                            // with the same entity.
                            servedDTO.save();
                        } catch (Exception e) {
                            Log.d("DEV", "ERROR  " + e);
                        }
                        // Online, the record goes to AttendanceService with both flags true;
                        // offline, only a toast is shown and the record remains in local storage.
                        if (ConnectionUtil.checkConnection(getContext())) {

                            final AttendanceService as = new AttendanceService((AppCompatActivity) getActivity(), ServeOnForAdHocAssignment.this);
                            as.servedOnAdHoc(servedDTO, true, true);
                        } else {
                            Toast.makeText(getContext(), "LAGI OFFLINE", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getContext(), "Google Map Tidak Ada" , Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Sistem tidak dapat mendeteksi lokasi GPS anda", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When this preference is true the user has already checked in for the ad hoc assignment,
        // and hiding the save button makes the page read-only.
        boolean isServedInAdHoc = prefs.getBoolean("isServerOnAdhoc",false);
        Log.d("DEV","isServedInAdHoc "+isServedInAdHoc);

        if (isServedInAdHoc){
            servedOnButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Writes both the field and the singleton; onCreateView reads only the singleton, so this must
     * be called before the view is created.
     */
    public void setSelected(ViewAddHocAssignment selected) {
        this.selected = selected;
        AdhocAssigmentSingleton.getInstance().setViewAddHocAssignment(selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUG", "resultCode CODE: " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            Log.d("DEBUG", "REQ CODE: " + requestCode);
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Log.d("DEBUG", "DISINIA");
                Bitmap image = (Bitmap) data.getExtras().get("data");
                // The thumbnail is scaled to 160x160 before it is kept, which keeps the later
                // Base64 payload small.
                Bitmap bitmap = Base64Util.resize(image, 160, 160);
                // Stored in the singleton so onCreateView and the save handler can find the photo
                // after the view is rebuilt.
                ServedOnSingleton.getInstance().setPhoto(bitmap);
                imagePict.setImageBitmap(bitmap);
            }
        }
    }

    public ViewAddHocAssignment getSelected() {
        return selected;
    }


    /**
     * Digunakan untuk map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Saves the map for the save handler, then, when a location fix exists, draws the
        // work-location marker and radius, compares the user's distance to that radius, marks the
        // user, and centres the camera on them.
        this.googleMap = googleMap;
        Log.d("DEV", "MAPPP !!!!!: " + selected.getLatitude());
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Looks up its own network fix, separate from the save handler's, so the two can differ if
        // the cache changes in between.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            // distanceBetween writes the distance in metres to element 0; with room for two
            // elements it also writes the initial bearing to element 1.
            float[] distance = new float[2];
            Log.d("DEV", "LAT: " + selected.getLatitude());
            Log.d("DEV", "LONG: " + selected.getLongitude());
            Log.d("DEV", "RAD: " + selected.getRadius());
            markerFactory2(selected.getLatitude(), selected.getLongitude(), selected.getWorklocationName(), "Lokasi Gedung");
            // This first circle, in default style, serves as the reference for centre and radius;
            // a radius string that is not numeric throws NumberFormatException here.
            Circle circle = googleMap.addCircle(new CircleOptions()
                    .center(new LatLng(selected.getLatitude(), selected.getLongitude()))
                    .radius(Double.parseDouble(selected.getRadius())));

            Location.distanceBetween( location.getLatitude(),
                    location.getLongitude(), circle.getCenter().latitude, circle.getCenter().longitude, distance);
            // A second, translucent blue circle with the same centre and radius is drawn as the
            // visible zone; both circles stay on the map.
            CircleOptions circleOptions = new CircleOptions();
            LatLng latLng = new LatLng(selected.getLatitude(), selected.getLongitude());
            circleOptions.center(latLng);
            circleOptions.radius(Double.parseDouble(selected.getRadius()));
            circleOptions.fillColor(Color.argb(40, 0, 186, 255));
            circleOptions.strokeColor(Color.argb(40, 0, 186, 255));
            circleOptions.strokeWidth(3f);
            googleMap.addCircle(circleOptions);
            Log.d("DEV", "CIRCLE: "+circle.getRadius());
            // With radius "100", a distance of 150 m only logs, while 80 m sets the flag; the flag
            // is only ever set to true, never cleared here.
            if (distance[0] > circle.getRadius()){
                Log.d("DEV", "CIRCLE FALSEEEEE: ");
            }else{
                AdhocAssigmentSingleton.getInstance().setInRadius(true);
            }
            markerFactory1(location.getLatitude(), location.getLongitude(), "Lokasi Saya");

            // Zoom 17 shows street-level detail around the user's own position, not the
            // building's.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(),
                            location.getLongitude())).zoom(17).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Log.d("DEV", "LOCATION NULL: ");
            Toast.makeText(getContext(), "Lokasi anda tidak terdeksi", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the user's position marker, using the boss32 icon converted to a bitmap descriptor.
     */
    private void markerFactory1(Double endLat, Double endLng, String text) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(
                new LatLng(endLat, endLng)).title(text);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    /**
     * Adds the building marker with the office32 icon; its title is the text argument.
     */
    private void markerFactory2(Double endLat, Double endLng,String street, String text) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(
                new LatLng(endLat, endLng)).title(text);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    private void getLocation(){
    }

    /**
     * Map markers need a bitmap, so the drawable is painted at its intrinsic size onto an
     * ARGB_8888 bitmap that keeps transparency.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Without these bounds the drawable has empty bounds and draws nothing, which would give a
        // blank icon.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
