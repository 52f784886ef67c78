/*
 * Shows one selected ad hoc assignment, lets the user take a photo, maps their position against
 * the assignment's work location, and records a serve-on attendance entry. The assignment comes
 * from AdhocAssigmentSingleton, and the photo from ServedOnSingleton. Both hold state shared
 * between view creation, the camera result, the map callback and the save click. onMapReady draws
 * both positions and the radius circle, and sets the singleton's in-radius flag when the user is
 * inside it. The save click builds a ServedEntity from preferences, the assignment, the photo and
 * the last known location. It saves the entity locally and, when a connection is available, sends
 * it through AttendanceService. The save click refuses to proceed until the map callback has
 * stored googleMap.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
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
 * Acts as its own map callback, so the map fragment hands the ready GoogleMap back to onMapReady
 * on this instance.
 */
public class ServeOnTugasKhusus extends FragmentPage implements OnMapReadyCallback {

    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private CardView mainCardView;

    private TextView nama;

    private List<ViewAddHocAssignment> listData = new ArrayList<>();
    private ViewAddHocListAdapter mAdapter;

    private ViewPager viewPager;

    private ImageView imagePict;

    private ChangeActivityService cai = new ChangeActivityService();
    /**
     * Matched in onActivityResult to recognise the camera result; the capture click launches with
     * the same value 100.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView captureImage;

    private GoogleMap googleMap; // Null until the map is ready.
    /**
     * The assignment on screen, loaded from the singleton in onCreateView and read again by
     * onMapReady and the save click.
     */
    private ViewAddHocAssignment selected;

    private int showMaps = 0;

    /**
     * Configures FragmentPage: page id, a back arrow instead of the menu icon, the toolbar title,
     * and the fragment the back action returns to.
     */
    public ServeOnTugasKhusus() {
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Absen Masuk Tugas Khusus");
        super.setBackFragment(new EmployeeAdHocAssignmentContainerFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a themed clone of the inflater, so the layout takes the app theme
        // whatever theme the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_served_on_for_assignment, container, false);

        // Read here for the header fields and again inside the save click, so the saved record
        // uses the values current when the button is pressed.
        final SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        prefs.getString("staff_id", "");
        final String npk = prefs.getString("profile_npk", "");
        final String name = prefs.getString("profile_name", "");


        TextView nama = (TextView) rootView.findViewById(R.id.name);
        TextView npkView = (TextView) rootView.findViewById(R.id.npk);

        TextView projectName = (TextView) rootView.findViewById(R.id.nama_proyek);
        TextView type = (TextView) rootView.findViewById(R.id.type);
        TextView pelanggan = (TextView) rootView.findViewById(R.id.customer_name);
        TextView waktu_kerja = (TextView) rootView.findViewById(R.id.waktu_kerja);
        TextView supervisor = (TextView) rootView.findViewById(R.id.supervisor);
        TextView remark = (TextView) rootView.findViewById(R.id.desc2);

        // The singleton must already hold an assignment before the view is created; a null here
        // fails on the first getter below.
        selected = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment();

        nama.setText(name);
        npkView.setText(npk);
        type.setText(selected.getTypeName());
        pelanggan.setText(selected.getCustomerName());
        projectName.setText(selected.getWorklocationName());
        // Shown as start and end joined by a spaced dash, e.g. getters returning 08:00 and 17:00
        // give 08:00 - 17:00.
        waktu_kerja.setText(selected.getStartTime() + " - " + selected.getEndTime());
        supervisor.setText(selected.getReplacedEmployee());
        remark.setText(selected.getRemark());

        imagePict = (ImageView) rootView.findViewById(R.id.served_on_capture_image);

        Button servedOnButton = (Button) rootView.findViewById(R.id.served_on_button_save);

        CardView cardViewMaps = (CardView) rootView.findViewById(R.id.card_view_location_radius2);
        // The map is a child fragment declared in the layout, so it is looked up through the child
        // fragment manager.
        SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);

        // Tapping the map card swaps in ServeOnAdHocLocationFragment through
        // ChangeActivityService.
        cardViewMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ServeOnAdHocLocationFragment());
            }
        });

        // googleMap stays null until onMapReady runs, and the save click checks for that before
        // building a record.
        mMapFragment.getMapAsync(this);

        // Re-shows a photo already held in the singleton, so a picture taken earlier survives the
        // view being recreated.
        if(ServedOnSingleton.getInstance().getPhoto()!=null){
            imagePict.setImageBitmap(ServedOnSingleton.getInstance().getPhoto());
        }

        CardView imageCapture = (CardView) rootView.findViewById(R.id.served_on_get_picture);
        imageCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output URI the camera app returns only a small thumbnail in the
                // "data" extra, which onActivityResult reads. Launching from the fragment routes
                // that result back here.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivityFromFragment(ServeOnTugasKhusus.this, intent, 100);
            }
        });

        // Captured by the save click listener below; it is effectively final, so the anonymous
        // class may use it.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        servedOnButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Takes the network provider's cached fix instead of requesting a new one; it can
                // be null, which ends in the last toast below.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                String npk = prefs.getString("profile_npk", "");
                String name = prefs.getString("profile_name", "");
                String employeeId = prefs.getString("third_party_employee_id", "");
                String userId = prefs.getString("staff_id", "");

                Log.d("DEBUG", "USERID: " + userId);

                String company = prefs.getString("profile_company_name", "-");
                String companyID = prefs.getString("profile_company_id", "-");
                String customerId = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment().getCustomerId();
                String customerName = AdhocAssigmentSingleton.getInstance().getViewAddHocAssignment().getCustomerName();
                Log.d("BAYU", "BAYUUU:" + AdhocAssigmentSingleton.getInstance().isInRadius());
                // Three gates in order: a known location, then a ready map, then the record is
                // built. Each failure shows its own toast and nothing is saved.
                if (location != null) {
                    Log.d("DEBUG", "alamat:" + location.getLatitude() + "," + location.getLongitude());
                    if (googleMap != null) {
                        String locationName = "";
                        // Reverse geocoding runs only when connected. locationName stays empty
                        // when offline, when no address matches, or on IOException.
                        if (ConnectionUtil.checkConnection(getContext())) {
                            try {
                                Geocoder geo = new Geocoder(getContext(), Locale.getDefault());
                                // A maxResults of 1 asks for the single best match, so only index
                                // 0 is read.
                                List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                                // The geocoder may find no address for the location
                                if (addresses != null && !addresses.isEmpty()) {
                                    String address = addresses.get(0).getAddressLine(0);
                                    String city = addresses.get(0).getLocality();
                                    String state = addresses.get(0).getAdminArea();
                                    addresses.get(0).getCountryName();
                                    addresses.get(0).getPostalCode();
                                    addresses.get(0).getFeatureName();
                                    // Joined as address, city, state. A null locality or admin
                                    // area is concatenated as the text "null".
                                    locationName = address + ", " + city + ", " + state;

                                    Log.d("DEBUG", "BAYUUU:" + locationName);
                                }

                            } catch (IOException ex) {

                            }
                        }

                        Date date = new Date();
                        ServedEntity servedDTO = new ServedEntity();

                        servedDTO.setCompanyId(companyID);
                        servedDTO.setCompanyName(company);

                        servedDTO.setCustomerId(customerId);
                        servedDTO.setCustomerName(customerName);
                        // The photo is optional. When present it is Base64-encoded into image with
                        // an empty path, and an encoding failure blanks both fields. Without a
                        // photo, neither field is set.
                        if (ServedOnSingleton.getInstance().getPhoto() != null) {
                            Log.d("DEBUG", "ADA PHOTO");
                            try {
                                Bitmap photo = ServedOnSingleton.getInstance().getPhoto();
                                String encoded = Base64Util.convertBitmapToBase64(photo);
                                servedDTO.setImage(encoded);
                                servedDTO.setPath("");
                            } catch (Exception e) {
                                Log.e("BAYU", "ER: " + e.getMessage(), e);
                                servedDTO.setImage("");
                                servedDTO.setPath("");
                            }
                        } else {
                            Log.d("DEBUG", "TIDAK ADA PHOTO");
                        }
                        servedDTO.setLocationName(locationName);
                        servedDTO.setName(name);
                        servedDTO.setNpk(npk);

                        // Pattern yyMMddHHmmss gives twelve digits: two each for year, month, day,
                        // hour, minute and second.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyMMddHHmmss");

                        // The id is npk followed by the timestamp, so it is unique per npk only
                        // down to the second.
                        servedDTO.setServedId(npk + format1.format(date));

                        servedDTO.setServeOnLatitude(location.getLatitude());
                        servedDTO.setServeOnLocation(locationName);
                        servedDTO.setServeOnLongitude(location.getLongitude());
                        // Both time fields receive the same epoch milliseconds from the single
                        // Date taken above.
                        servedDTO.setServeOnTime(date.getTime());
                        servedDTO.setServeOnTimeLong(date.getTime());
                        SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        // Pattern Z formats the device's default zone offset in RFC 822 form, such
                        // as +0700.
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("Z");
                        servedDTO.setServeOnTimeString(format2.format(date));
                        servedDTO.setTimezone(dateFormat1.format(date));
                        Log.d("DEBUG", "TIMEZONE: " + servedDTO.getTimezone());
                        servedDTO.setStatus("SERVED_ON");
                        Log.d("DEBUG", "MASUKKKKKK  ");
                        servedDTO.setThirdPartyEmployeeId(employeeId);
                        servedDTO.setUserId(userId);
                        servedDTO.setWorklocationName(selected.getWorklocationName());

                        // Links the record to its assignment through the assignment id.
                        servedDTO.setAdhocid(selected.getAddHocAssignmentId());

                        // Saved locally before any upload. A save failure is only logged, and the
                        // upload below still uses the in-memory entity.
                        try {
                            servedDTO.save();
                        } catch (Exception e) {
                            Log.d("BAYU", "ERROR  " + e);
                        }
                        // Uploads only when a connection is available; otherwise a toast is shown
                        // and only the locally saved copy remains.
                        if (ConnectionUtil.checkConnection(getContext())) {
                            AttendanceService service = new AttendanceService((AppCompatActivity) ServeOnTugasKhusus.this.getActivity(), ServeOnTugasKhusus.this);
                            service.servedOnTugasKhusus(servedDTO, true, true);
                        } else {
                            Toast.makeText(getContext(), "LAGI OFFLINE", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Google Map Tidak Ada", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Sistem tidak dapat mendeteksi lokasi GPS anda", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When this preference flag is true the save button is hidden, so no serve-on can be
        // submitted from this screen.
        boolean isServedInAdHoc = prefs.getBoolean("isServerOnAdhoc", false);
        Log.d("BAYU", "isServedInAdHoc " + isServedInAdHoc);
        if (isServedInAdHoc) {
            servedOnButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Writes to the singleton as well as the field, because onCreateView reads the assignment from
     * the singleton. Call this before the view is created.
     */
    public void setSelected(ViewAddHocAssignment selected) {
        this.selected = selected;
        AdhocAssigmentSingleton.getInstance().setViewAddHocAssignment(selected);
    }

    /**
     * Handles only a successful result carrying request code 100; cancelled captures and other
     * requests leave the photo unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("DEBUG", "resultCode CODE: " + resultCode);
        if (resultCode == getActivity().RESULT_OK) {
            Log.d("DEBUG", "REQ CODE: " + requestCode);
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Log.d("DEBUG", "DISINIA");
                // The thumbnail Bitmap from the camera intent's "data" extra.
                Bitmap image = (Bitmap) data.getExtras().get("data");
                // Resized to 160 by 160 and stored in the singleton, where the save click later
                // encodes it.
                Bitmap finalImage = Base64Util.resize(image, 160, 160);
                ServedOnSingleton.getInstance().setPhoto(finalImage);
                imagePict.setImageBitmap(finalImage);
            }
        }
    }

    public ViewAddHocAssignment getSelected() {
        return selected;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        Log.d("BAYU", "MAPPP !!!!!: " + selected.getLatitude());

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (location != null) {
            float[] distance = new float[2];
            Log.d("BAYU", "LAT: " + selected.getLatitude());
            Log.d("BAYU", "LONG: " + selected.getLongitude());
            Log.d("BAYU", "RAD: " + selected.getRadius());
            // Work-location marker, titled with the fixed label passed as the last argument.
            markerFactory2(selected.getLatitude(), selected.getLongitude(), selected.getWorklocationName(), "Lokasi Gedung");
            // Instantiates a new CircleOptions object and defines the center and radius
            Circle circle = googleMap.addCircle(new CircleOptions()
                    .center(new LatLng(selected.getLatitude(), selected.getLongitude()))
                    .radius(Double.parseDouble(selected.getRadius())));
            // distanceBetween writes the distance in metres into distance[0] and a bearing into
            // distance[1]; only index 0 is used.
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), circle.getCenter().latitude, circle.getCenter().longitude, distance);

            // A second, styled circle with the same center and radius is drawn for display.
            CircleOptions circleOptions = new CircleOptions();
            LatLng latLng = new LatLng(selected.getLatitude(), selected.getLongitude());

            circleOptions.center(latLng);
            circleOptions.radius(Double.parseDouble(selected.getRadius()));

            // Alpha 40 out of 255 gives a mostly transparent blue fill and outline.
            circleOptions.fillColor(Color.argb(40, 0, 186, 255));
            circleOptions.strokeColor(Color.argb(40, 0, 186, 255));

            circleOptions.strokeWidth(3f);
            googleMap.addCircle(circleOptions);
            Log.d("BAYU", "CIRCLE: " + circle.getRadius());
            // With a radius of 100, a distance of 80 sets the in-radius flag true, while 120 only
            // logs and leaves the flag as it was.
            if (distance[0] > circle.getRadius()) {
                Log.d("BAYU", "CIRCLE FALSEEEEE: ");
            } else {
                AdhocAssigmentSingleton.getInstance().setInRadius(true);
            }

            // The user's own position, drawn after the work-location marker and circles.
            markerFactory1(location.getLatitude(), location.getLongitude(), "Lokasi Saya");

            // For zooming automatically to the location of the marker
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(17).build();
            // Centers the camera on the user's position at zoom 17 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Log.d("BAYU", "LOCATION NULL: ");
            Toast.makeText(getContext(), "Lokasi anda tidak terdeksi", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Adds a marker at the given coordinates using the boss32 drawable, titled with name. It needs
     * googleMap to be set already.
     */
    private void markerFactory1(Double latitude, Double longitude, String name) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(name);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    /**
     * Adds a marker using the office32 drawable, titled with the name argument. It needs googleMap
     * to be set already.
     */
    private void markerFactory2(Double latitude, Double longitude, String worklocationName, String name) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(name);
        marker.icon(markerIcon);
        googleMap.addMarker(marker);
    }

    private void getLocation() {
    }

    /**
     * Marker icons must be a BitmapDescriptor, so the drawable is rasterised at its intrinsic size
     * into an ARGB_8888 bitmap. A drawable with no intrinsic size reports -1, which createBitmap
     * rejects.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

}
