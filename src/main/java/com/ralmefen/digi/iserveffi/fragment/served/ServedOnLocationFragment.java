/*
 * Shows a map of the user's scheduled work locations, each drawn as an office marker with
 * translucent radius circles, plus a marker for the current position. onCreateView requests the
 * map asynchronously. onMapReady stores the map, makes a tap on a marker's info window zoom to
 * that marker, and calls firstShow, which draws everything. The marker helpers draw on the
 * googleMap field, so they work only after onMapReady has run.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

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
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.sqllite.LocationMappingSQLService;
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
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServedOnLocationFragment extends FragmentPage implements OnMapReadyCallback {
	/**
	 * Null until onMapReady; markerFactory1, markerFactory2 and firstShow all draw on it.
	 */
	private GoogleMap googleMap;
	private SharedPreferences prefs;

	public ServedOnLocationFragment() {
		super.setFragmentId(0);
		super.setTitlePage("My Work Locations");
		super.setChangeToArrowBack(true);
		// Back navigation returns to ServedOnFragment.
		super.setBackFragment(new ServedOnFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		prefs = getActivity().getBaseContext().getSharedPreferences( "iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.fragment_served_on_map_radius, container, false);

		// Fragment Map
		SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
		// The layout must contain a SupportMapFragment with id map_container; its map arrives
		// later through onMapReady.
		mMapFragment.getMapAsync(this);

		List<MDSchedulePerUser> listAll = MDSchedulePerUser.listAll(MDSchedulePerUser.class);

		return  view;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Stored before firstShow runs, because the marker and circle helpers read this field.
		this.googleMap = googleMap;
		// Tapping a marker's info window animates the camera to that marker at zoom 18.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){
			@Override
			public void onInfoWindowClick(Marker marker) {
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)) // Center Set
						.zoom(18.0f) // Zoom
						.build(); // Creates a CameraPosition from the builder
				googleMap .animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}

		});

		// Updates the location and zoom of the MapView
		firstShow();
	}

	/**
	 * Marks the user's own position with the boss32 icon.
	 */
	private void markerFactory1(Double lat, Double lng, String title) {
		Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.boss32);
		BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);

		MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, lng)).title(title);
		// Changing marker icon
		marker.icon(markerIcon);

		// adding marker
		googleMap.addMarker(marker);

	}

	/**
	 * Marks a work location with the office32 icon.
	 */
	private void markerFactory2(Double lat, Double lng, String title) {
		Drawable circleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.office32);
		BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);

		MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, lng)).title(title);
		// Changing marker icon
		marker.icon(markerIcon);

		// adding marker
		googleMap.addMarker(marker);

	}

	/**
	 * Rasterizes the drawable at its intrinsic width and height into an ARGB_8888 bitmap for use
	 * as a marker icon. The drawable must report a positive intrinsic size for createBitmap to
	 * succeed.
	 */
	private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
		Canvas canvas = new Canvas();
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	private void firstShow(){
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		LocationMappingSQLService.getAllData();

		List<MDSchedulePerUser> schedules = MDSchedulePerUser.listAll(MDSchedulePerUser.class);
		// Keyed by work location id, so schedules that share a location are drawn once. With
		// duplicates, the last schedule in list order supplies the coordinates and radius; for
		// example, three schedules over two ids give two markers.
		Map<String, MDSchedulePerUser> listLocations = new HashMap<>();
		for(MDSchedulePerUser m : schedules){
			listLocations.put(m.getWorkLocationId(),m);
		}

		if(listLocations != null && listLocations.size() > 0){
			for (Map.Entry<String, MDSchedulePerUser> entity : listLocations.entrySet()) {
				MDSchedulePerUser mapping = entity.getValue();
				new Gson();

				markerFactory2(mapping.getLatitude(),mapping.getLongitude(),mapping.getWorkLocationName());

				// Each location gets two circles with the same center and a radius of getMaxRadius
				// in meters. This one uses default styling; the next has a translucent fill and
				// stroke at alpha 40 of 255 and a stroke width of 3.
				googleMap.addCircle(new CircleOptions()
						.center(new LatLng(mapping.getLatitude(), mapping.getLongitude()))
						.radius(mapping.getMaxRadius()));

				CircleOptions circleOptions = new CircleOptions();
				LatLng g1 = new LatLng(mapping.getLatitude(), mapping.getLongitude());
				circleOptions.center(g1);
				circleOptions.radius(mapping.getMaxRadius());
				circleOptions.fillColor(Color.argb(40,0,186,255));
				circleOptions.strokeColor(Color.argb(40,0,186,255));
				circleOptions.strokeWidth(3);
				googleMap.addCircle(circleOptions);

			}
		}

		// Any exception here, such as a SecurityException without location permission or a null
		// last known fix, falls to the catch. The catch centers the map on fixed fallback
		// coordinates with a differently titled marker.
		try {
			final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Log.d("DEBUG","alamat:" + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
			// The camera jumps without animation to the current fix at zoom 18, and a marker is
			// then placed there.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) // Center Set
					.zoom(18.0f) // Zoom
					.build(); // Creates a CameraPosition from the builder
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

			markerFactory1(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude(), "Lokasi Saya");
		}catch (Exception e){
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(-6.1753924, 106.8249641)) // Center Set
					.zoom(18.0f) // Zoom
					.build(); // Creates a CameraPosition from the builder
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

			markerFactory1(-6.1753924,106.8249641, "Lokasi Default");
		}
	}

	Marker selectedMarker;


}
