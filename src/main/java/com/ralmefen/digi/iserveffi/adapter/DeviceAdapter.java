/*
 * Keeps a list of Bluetooth devices seen in scans and merges each new scan result into it.
 * Sightings of two known beacons become a location notification and a stored daily presence
 * record. update merges a device by address, re-sorts the list by signal strength, refreshes the
 * adapter, picks the first recognized beacon as the nearest location and returns a count summary.
 * saveBeaconData throttles notifications per location and keeps capped per-day records as JSON in
 * shared preferences. After each write, saveBeaconTime uploads the whole stored list when a
 * connection is available, using the activity saved by the latest update call.
 */
package com.ralmefen.digi.iserveffi.adapter;

import android.app.Notification;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.BeaconTime;
import com.ralmefen.digi.iserveffi.entity.ScannedDevice;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.response.DefaultResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.BPIIntegrationModuleService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeviceAdapter extends ArrayAdapter<ScannedDevice> {

    /**
     * The same list object given to the ArrayAdapter constructor, so entries added or reordered
     * here are what the adapter shows after notifyDataSetChanged.
     */
    private List<ScannedDevice> mList;
    private int mResId;
    private static final String PREFIX_LASTUPDATED = "Last Udpated:";
    private static final String PREFIX_RSSI = "RSSI:";
    private LayoutInflater mInflater;
    private BeaconTime beaconTime;
    /**
     * Set on each update call and later passed to the service factory by saveBeaconTime.
     */
    private AppCompatActivity activity;

    public DeviceAdapter(Context context, int resId, List<ScannedDevice> objects) {
        super(context, resId, objects);
        this.mResId = resId;
        this.mList = objects;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScannedDevice d = getItem(position);

        if (convertView == null) {
            // A recycled row view is reused as is; otherwise a new one is inflated from the layout
            // id given to the constructor, with no parent attached.
            convertView = mInflater.inflate(mResId, null);
        }

        // Apart from inflating, the only per-item action here is a toast, shown whenever a row
        // whose device parsed as an iBeacon is drawn.
        if (d.getIBeacon() != null) {
            Toast.makeText(getContext(), "This is IBeacon", Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

    /**
     * Returns an empty string when the device or its address is null; otherwise merges the
     * sighting and returns a summary such as "iBeacon:2 (Total:5)" for five listed devices, two of
     * them iBeacons.
     */
    public String update(BluetoothDevice device, int rssi, byte[] scanRecord, final boolean isServedIn, AppCompatActivity activity) {
        if(device != null && device.getAddress() != null) {
            this.activity = activity;
            long now = System.currentTimeMillis();
            boolean found = false;
            // Devices are matched by address, so a repeat sighting updates the existing entry's
            // RSSI, timestamp and scan record instead of adding a duplicate.
            for (ScannedDevice d : mList) {
                if (device.getAddress().equals(d.getDevice().getAddress())) {
                    found = true;

                    d.setRssi(rssi);
                    d.setLastUpdatedMs(now);
                    d.setScanRecord(scanRecord);

                    break;
                }
            }

            if (!found) {
                mList.add(new ScannedDevice(device, rssi, scanRecord, now));
            }

            // strongest signal first, devices without RSSI last
            Collections.sort(mList, new Comparator<ScannedDevice>() {
                @Override
                public int compare(ScannedDevice lhs, ScannedDevice rhs) {
                    // Worked example: RSSI -50 against -80 gives -1, so -50 sorts first; an entry
                    // with RSSI 0 is placed after any nonzero one, and equal values compare as 0.
                    return lhs.getRssi() == rhs.getRssi() ? 0 : lhs.getRssi() == 0 ? 1 : rhs.getRssi() == 0 ? -1 : lhs.getRssi() > rhs.getRssi() ? -1
                            : lhs.getRssi() < rhs.getRssi() ? 1 : 0;
                }
            });


            notifyDataSetChanged();


            int totalCount = 0;
            int ibeaconCount = 0;
            String nearestLocation = null;

            if (mList != null) {
                totalCount = mList.size();
                for (ScannedDevice d : mList) {
                    // Because the list is now in signal order, the first iBeacon whose address
                    // matches one of the two hard-coded addresses sets the location; every
                    // iBeacon, known or not, still counts toward ibeaconCount.
                    if (d.getIBeacon() != null) {
                        if (nearestLocation != null) {
                            // the strongest known beacon has already been chosen
                        } else if (d.getDevice().getAddress().equalsIgnoreCase("ac:23:3f:23:82:23")) {
                            nearestLocation = "OS 2nd Floor";
                        } else if (d.getDevice().getAddress().equalsIgnoreCase("ac:23:3f:23:82:21")) {
                            nearestLocation = "AG Lobby";
                        }
                        ibeaconCount++;
                    }
                }
            }

            // With no recognized beacon in range, nothing is stored or notified for this scan.
            if (nearestLocation != null) {
                saveBeaconData(nearestLocation);
            }

            return "iBeacon:" + Integer.toString(ibeaconCount) + " (Total:" + Integer.toString(totalCount) + ")";
        }

        return "";
    }

    public List<ScannedDevice> getList() {
        return mList;
    }

    private void saveBeaconData(String location) {

        final SharedPreferences mPrefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
        String jsonData = mPrefs.getString("employee_data_iserve", "");
        String lastLocation = mPrefs.getString("last_beacon_location", "");
        // beacon_interval holds the time of the last completed save, and its default 0 makes the
        // first interval huge, so a first save passes the check below. Example: same location,
        // last save four minutes ago gives 240000 ms, which is not above 300000, so nothing
        // happens.
        long beaconInterval = mPrefs.getLong("beacon_interval", 0);
        long now = new Date().getTime();
        long interval = now - beaconInterval;
        // notify on a new location, or on the same one after five minutes
        if (!lastLocation.equalsIgnoreCase(location) || interval > (5 * 60000)) {
            PugNotification.with(getContext())
                    .load()
                    .identifier(1)
                    .title("Information")
                    .message("You are entering " + location + " area")
                    .smallIcon(R.drawable.iserve_logo_white)
                    .largeIcon(R.drawable.iserve_logo_white)
                    .flags(Notification.DEFAULT_ALL)
                    .priority(Notification.PRIORITY_MAX)
                    .simple()
                    .build();

            // The location is committed before the employee data is parsed, so it is recorded even
            // if parsing below throws, in which case beacon_interval is left unchanged.
            prefsEditor.putString("last_beacon_location", location);
            prefsEditor.commit();

            try {

                Gson gson = new Gson();
                // If the stored employee JSON is empty or malformed, this line or the getNpk call
                // throws, and the outer catch shows the message as a toast.
                MDEmployeeTemplate data = gson.fromJson(jsonData, MDEmployeeTemplate.class);

                String idbeacon = data.getNpk();
                SimpleDateFormat ft = new SimpleDateFormat("yyMMdd");
                // The record id is the employee number followed by a yyMMdd date, so there is one
                // record per employee per day, and later sightings that day update it.
                idbeacon += ft.format(new Date());

                String jsonMyObject = mPrefs.getString("beacon_data", "");
                Type listType = new TypeToken<List<BeaconTime>>() {
                }.getType();

                if (jsonMyObject == null || jsonMyObject.equalsIgnoreCase("")) {
                    List<BeaconTime> beaconList = new ArrayList<>();

                    BeaconTime beacon = new BeaconTime();
                    beacon.setIdbeacon(idbeacon);
                    beacon.setNpk(data.getNpk());
                    beacon.setFirstdate(new Date().getTime());
                    beacon.setLastdate(new Date().getTime());
                    beacon.setFirstlocation(location);
                    beaconList.add(beacon);

                    jsonMyObject = gson.toJson(beaconList);

                    try {

                        prefsEditor.putString("beacon_data", jsonMyObject);
                        prefsEditor.commit();

                        saveBeaconTime();

                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    List<BeaconTime> beaconList = gson.fromJson(jsonMyObject, listType);
                    // A stored list that parses to null or to an empty list is neither rewritten
                    // nor uploaded, though the save time below is still updated.
                    if (beaconList != null && beaconList.size() > 0) {

                        BeaconTime existingData = null;

                        for (BeaconTime mo : beaconList) {
                            if (mo.getIdbeacon().equalsIgnoreCase(idbeacon)) {
                                existingData = mo;
                                break;
                            }
                        }

                        if (existingData != null) {
                            // For an existing day record only the last time and last location
                            // change; the first time and first location stay as first written.
                            existingData.setLastdate(new Date().getTime());
                            existingData.setLastlocation(location);

                        } else {
                            BeaconTime beacon = new BeaconTime();
                            beacon.setIdbeacon(idbeacon);
                            beacon.setNpk(data.getNpk());
                            beacon.setFirstdate(new Date().getTime());
                            beacon.setLastdate(new Date().getTime());
                            beacon.setFirstlocation(location);
                            beaconList.add(beacon);

                            // keep only the latest five records
                            if (beaconList.size() > 5) {
                                // New records are appended at the end, so index 0 is the oldest;
                                // adding a sixth record drops it.
                                beaconList.remove(0);
                            }

                        }

                        jsonMyObject = gson.toJson(beaconList);

                        try {

                            prefsEditor.putString("beacon_data", jsonMyObject);
                            prefsEditor.commit();

                            // Each write triggers an upload of the full stored list, not just the
                            // changed record.
                            saveBeaconTime();

                        } catch (Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Writing the save time restarts the five-minute window checked at the top.
                prefsEditor.putLong("beacon_interval", new Date().getTime());
                prefsEditor.commit();


            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends every stored beacon record when ConnectionUtil reports a connection; the reply is not
     * examined, and any exception reaching the outer catch is dropped without notice.
     */
    public void saveBeaconTime() {
        final SharedPreferences mPrefs = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        String jsonData = mPrefs.getString("employee_data_iserve", "");

        Gson gson = new Gson();

        try {

            MDEmployeeTemplate data = gson.fromJson(jsonData, MDEmployeeTemplate.class);
            // Without a connection nothing is sent and the records stay stored; the next save
            // uploads the whole list again.
            if (ConnectionUtil.checkConnection(getContext())) {

                Type listType = new TypeToken<List<BeaconTime>>() {
                }.getType();
                List<BeaconTime> beaconList = null;
                SimpleDateFormat ft = new SimpleDateFormat("dd-MM-yyyy HH:mm");

                String jsonMyObject = mPrefs.getString("beacon_data", "");

                if (jsonMyObject != null && !jsonMyObject.equalsIgnoreCase("")) {
                    try {
                        beaconList = gson.fromJson(jsonMyObject, listType);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // A parse failure leaves beaconList null after its toast, and an empty list is
                    // also skipped, so only a non-empty list is sent.
                    if (beaconList != null) {

                        if (beaconList.size() > 0) {

                            // The activity stored by the latest update call is passed to the
                            // service factory; if update has not run yet, this passes null.
                            BPIIntegrationModuleService service = ServiceFactory.createRetrofitService(BPIIntegrationModuleService.class, GlobalType.PORT_DEFAULT, activity);
                            // The request runs on a new thread and its errors become a
                            // result-false response, so the subscriber gets onNext instead of
                            // onError.
                            service.saveBeaconTime(beaconList).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, DefaultResponse>() {
                                @Override
                                public DefaultResponse call(Throwable throwable) {
                                    DefaultResponse responseList = new DefaultResponse();
                                    responseList.setResult(false);
                                    responseList.setMessage(throwable.getMessage());
                                    return responseList;
                                }
                            }).subscribe(new Subscriber<DefaultResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(DefaultResponse response) {

                                }
                            });
                        }
                    }
                }
            }

        } catch (Exception e) {
        }

    }
}
