/*
 * Collects the closing details of a serve session: result, description, achievement, and
 * next-activity date and text. It then stamps the session with the device location and time, and
 * passes it on for sending or offline storage. The ServedEntity must be injected through
 * setServedEntity before onCreateView, which fills the read-only fields from it and wires up the
 * result spinner and the save button. Saving checks the input, writes the form values into the
 * entity and calls servedOff, which finds a location and passes its coordinates to
 * servedOffFunction. That method folds the data into a pending offline serve-on request, sends it
 * through AttendanceService, or stores it offline, and then deletes the stored ServedEntity rows.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.bpi.NearestLocationDTO;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.offline.transaction.OfflineServedOnOff;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.GoogleLocationService;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceService;
import com.ralmefen.digi.iserveffi.service.sqllite.OfflinePendingSQLService;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds the entity being closed, plus the spinner state that the selection listener writes and the
 * save handler reads.
 */
public class ServedOffFragment extends FragmentPage{
    private SharedPreferences prefs;
    /**
     * Spinner labels, rebuilt in onCreateView in the same order as results, so a spinner position
     * maps back to a name.
     */
    private List<String> listResult = new ArrayList<String>();
    private ServedEntity servedEntity;
    /**
     * Set by the spinner listener and copied into the entity on save; it keeps its last value when
     * a selected name has no matching ResultEntity.
     */
    private String resultId;
    /**
     * Null until the spinner reports a selection; the save handler refuses to continue while it is
     * null, empty or none in any letter case.
     */
    private String resultName;
    List<ResultEntity> results = new ArrayList<ResultEntity>();

    /**
     * Registers the page id, the back arrow, the title and the page that back navigation returns
     * to with FragmentPage.
     */
    public ServedOffFragment() {
        super.setFragmentId(10014);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Serve Off");
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prefs is kept in a field because servedOffFunction later reads the ad hoc flag from it.
        prefs = getActivity().getBaseContext().getSharedPreferences( "iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);
        Gson gson = new Gson();

        // Inflates through the application theme wrapped around the activity, so the layout
        // resolves its style attributes from that theme.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_served_off, container, false);

        final TextView servedOffDate = (TextView) view.findViewById(R.id.serve_off_date);
        // The date shown here is only the time at which the view was created; the stored serve-off
        // time is taken again in servedOffFunction.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = new Date();
        servedOffDate.setText(formatDate.format(date));

        TextView serviceSchedule = (TextView) view.findViewById(R.id.serve_off_service_schedule);
        // servedEntity must already be set through setServedEntity, since every field below reads
        // from it.
        serviceSchedule.setText(servedEntity.getStartTime() + " - " + servedEntity.getEndTime());

        TextView serveGroup = (TextView) view.findViewById(R.id.serve_off_serve_group);
        serveGroup.setText(servedEntity.getServeGroupName());

        TextView assignmentNumber = (TextView) view.findViewById(R.id.serve_off_assignment_number);
        assignmentNumber.setText(servedEntity.getAssignmentId() + " " + servedEntity.getAssignmentName());

        TextView activity = (TextView) view.findViewById(R.id.serve_off_activity);
        activity.setText(servedEntity.getActivityName());

        final TextView serviceLocation = (TextView) view.findViewById(R.id.serve_off_service_location);
        TextView category = (TextView) view.findViewById(R.id.serve_off_sales_stream_category);
        category.setText(servedEntity.getCategoryName());

        TextView type = (TextView) view.findViewById(R.id.serve_off_sales_stream_type);
        type.setText(servedEntity.getTypeName());

        TextView activityLabel = (TextView) view.findViewById(R.id.serve_activity_label);
        activityLabel.setText("Activity");

        final TextView assignmentLabel = (TextView) view.findViewById(R.id.serve_off_assignment_label);

        // The nearest-location JSON names the work location when present. Malformed JSON throws
        // here, and so does a null string, which Gson turns into a null object; either way the
        // site name is shown instead.
        try {
            NearestLocationDTO dto = gson.fromJson(servedEntity.getNearestLocation(),NearestLocationDTO.class);
            serviceLocation.setText(dto.getWorklocationname());
        } catch (Exception e) {
            serviceLocation.setText(servedEntity.getSiteName());
        }

        final Spinner serviceResult = (Spinner) view.findViewById(R.id.serve_off_service_result);
        final EditText description = (EditText)view.findViewById(R.id.serve_off_description);
        final EditText achievement = (EditText)view.findViewById(R.id.serve_off_achievement);
        final EditText nextActivityDescription = (EditText)view.findViewById(R.id.serve_off_next_activity_description);
        Button servedOffButton = (Button)view.findViewById(R.id.served_off_button_save);
        final LinearLayout nextActivity = (LinearLayout) view.findViewById(R.id.next_activity_linear_layout);
        final LinearLayout categoryLinearLayout = (LinearLayout) view.findViewById(R.id.sales_stream_category_linear_layout);
        final LinearLayout typeLinearLayout = (LinearLayout) view.findViewById(R.id.sales_stream_type_linear_layout);
        final LinearLayout assignmentLayout = (LinearLayout) view.findViewById(R.id.linear_layout_assignment);
        LinearLayout serviceScheduleLayout = (LinearLayout) view.findViewById(R.id.layout_service_schedule);
        View serviceScheduleView = (View) view.findViewById(R.id.view_service_schedule);
        final DatePicker datePicker = (DatePicker)view.findViewById(R.id.serve_off_date_picker);

        // The group id chooses the assignment label: SL or BD show an opportunity number, PRJI or
        // PRJO a project number, and any other group hides the row. The id must be non-null.
        if(servedEntity.getServeGroupId().equalsIgnoreCase("SL") || servedEntity.getServeGroupId().equalsIgnoreCase("BD")){
            assignmentLayout.setVisibility(View.VISIBLE);
            assignmentLabel.setText("Opportunity Number");
        } else if (servedEntity.getServeGroupId().equalsIgnoreCase("PRJI") || servedEntity.getServeGroupId().equalsIgnoreCase("PRJO")) {
            assignmentLayout.setVisibility(View.VISIBLE);
            assignmentLabel.setText("Project Number");
        } else {
            assignmentLayout.setVisibility(View.GONE);
        }

        // The schedule, category, type and next-activity sections start hidden and are shown only
        // in the sales case below.
        serviceScheduleLayout.setVisibility(View.GONE);
        serviceScheduleView.setVisibility(View.GONE);
        categoryLinearLayout.setVisibility(View.GONE);
        typeLinearLayout.setVisibility(View.GONE);
        nextActivity.setVisibility(View.GONE);

        // Shown only when the entity has a non-empty category and the group is SL; the activity
        // label then reads Category. The next-activity date and text are read on save even when
        // this section stays hidden.
        if(servedEntity.getCategoryId() != null && servedEntity.getCategoryId() != "" && !servedEntity.getCategoryId().isEmpty() && servedEntity.getServeGroupId().equalsIgnoreCase("SL")){
            activityLabel.setText("Category");
            nextActivity.setVisibility(View.VISIBLE);
            categoryLinearLayout.setVisibility(View.VISIBLE);
            serviceScheduleLayout.setVisibility(View.VISIBLE);
            serviceScheduleView.setVisibility(View.VISIBLE);
            typeLinearLayout.setVisibility(View.VISIBLE);
        }

        // Result choices come from locally stored ResultEntity rows. When the query yields null,
        // the spinner gets a single None entry, which the save check rejects.
        results = ResultEntity.listAll(ResultEntity.class);
        listResult = new ArrayList<String>();

        if(results != null){
            for(ResultEntity r:results){
                listResult.add(r.getName());
            }
        }else{
            listResult.add("None");
        }

        ArrayAdapter<String> adapterSpinnerServeGroup = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listResult);
        adapterSpinnerServeGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceResult.setAdapter(adapterSpinnerServeGroup);
        // Preselects position 1, the second entry. Spinner reports this initial selection to the
        // listener below, and that is what first fills resultName and resultId.
        serviceResult.setSelection(1);
        serviceResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long flong)
            {
                // Maps the label back to its ResultEntity by case-insensitive name. With duplicate
                // names the last match wins; with an empty results list, resultId keeps its old
                // value.
                resultName = listResult.get(position);
                if(results.size() > 0){
                    for(ResultEntity r:results){
                        if(r.getName().equalsIgnoreCase(resultName)){
                            resultId = r.getResultId();
                        }
                    }
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {} });

        servedOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a result must be chosen, then the description must be
                // non-empty. The achievement and next-activity text may be blank.
                String descriptionTxt = String.valueOf(description.getText());
                String achievementTxt = String.valueOf(achievement.getText());

                if(resultName != null && resultName != "" && !resultName.equalsIgnoreCase("none")){
                    if(descriptionTxt != null && descriptionTxt != "" && descriptionTxt.length() > 0 && !descriptionTxt.isEmpty()){
                        servedEntity.setDescriptionTimesheet(descriptionTxt);
                        servedEntity.setAchievement(achievementTxt);
                        servedEntity.setResultId(resultId);
                        servedEntity.setResultName(resultName);

                        // DatePicker months are zero-based, hence the +1 before padding.
                        int day  = datePicker.getDayOfMonth();
                        int month= datePicker.getMonth() + 1;
                        int year = datePicker.getYear();

                        // Builds a zero-padded dd-MM-yyyy string to match the parser below. For
                        // example, day 5 and getMonth() 8 give 05-09, followed by a dash and the
                        // four-digit year.
                        String dates = "";

                        if(day <= 9){
                            dates += "0"+day;
                        }else{
                            dates += day;
                        }

                        if(month <= 9){
                            dates += "-0"+month;
                        }else{
                            dates += "-"+month;
                        }

                        dates += "-"+year;

                        SimpleDateFormat formateInput = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            // Stored as epoch milliseconds at local midnight of the picked day; if
                            // parsing fails, the current time is stored instead.
                            servedEntity.setNextActivityDate(formateInput.parse(dates).getTime());
                        } catch (Exception e) {
                            servedEntity.setNextActivityDate(new Date().getTime());
                        }
                        servedEntity.setNextActivityDescription(String.valueOf(nextActivityDescription.getText()));

                        // The form values are now in servedEntity; servedOff adds the location and
                        // the time.
                        servedOff();
                    }else{
                        Toast.makeText(getContext(), "Description is required", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getContext(), "Result is required", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    @Override
    public void backAction() {
        // Going back drops the shared serve-on state held by ServedOnSingleton.
        ServedOnSingleton.getInstance().clear();
    }

    public ServedEntity getServedEntity() {
        return servedEntity;
    }

    public void setServedEntity(ServedEntity servedEntity) {
        this.servedEntity = servedEntity;
    }

    /**
     * Prefers the network provider's last known fix. When connected and no fix is cached, it asks
     * GoogleLocationService once; when offline without a fix, it only shows two toasts and nothing
     * is saved. A SecurityException, thrown when location permission is missing, ends the attempt
     * silently.
     */
    public void servedOff(){
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(ConnectionUtil.checkConnection(getContext())){
                if (lastKnownLocation != null) {
                    servedOffFunction(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude());
                } else {
                    GoogleLocationService locationService = new GoogleLocationService(getContext());
                    // Fetched on a new thread and observed on the main thread, so
                    // servedOffFunction and the toasts run on the UI thread.
                    locationService.getLocation()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Func1<Throwable, Location>() {
                                @Override
                                public Location call(Throwable throwable) {
                                    Location empty = null;
                                    return empty;
                                }
                            })
                            .subscribe(new Subscriber<Location>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Location location) {
                                    // ini adalah situation dimana lastKnownLocation null dan google juga gakuat
                                    if(location != null){

                                        servedOffFunction(location.getLatitude(),location.getLongitude());
                                    }else{
                                        Toast.makeText(getContext(),"Could not get location", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }else{
                if (lastKnownLocation != null) {
                    servedOffFunction(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude());
                } else {
                    Toast.makeText(getContext(),"You are in offline mode", Toast.LENGTH_LONG).show();
                    Toast.makeText(getContext(),"Could not get location, please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        } catch(SecurityException e) {
            return;
        }
    }

    /**
     * Stamps the entity with coordinates, an address text and the current time. It then routes the
     * entity down one of three paths, depending on pending offline requests and connectivity.
     */
    public void servedOffFunction(final double LocationLat, final double LocationLon){
        String locationName = "";
        // Reverse geocoding runs only when connected. It keeps the first result as street line,
        // locality and admin area joined by commas; offline, or on IOException, locationName stays
        // empty.
        if(ConnectionUtil.checkConnection(getContext())) {
            try {
                Geocoder geo;
                geo = new Geocoder(getContext(), Locale.getDefault());
                List<Address> addresses = geo.getFromLocation(LocationLat, LocationLon, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    locationName = address + ", " + city + ", " +state;
                }
            } catch (IOException e){

            }
        }

        Date date = new Date();
        SimpleDateFormat formateInput = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        servedEntity.setServeOffLatitude(LocationLat);
        servedEntity.setServeOffLocation(locationName);
        servedEntity.setServeOffLongitude(LocationLon);
        // The same instant is stored as a time, as a long value and as a dd-MM-yyyy HH:mm string.
        servedEntity.setServeOffTime(date.getTime());
        servedEntity.setServeOffTimeLong(date.getTime());
        servedEntity.setServeOffTimeString(formateInput.format(date));

        // A queued OFFLINE_SERVED_ON request for this served id means the serve on was never sent.
        // The serve off is merged into that record instead of creating a second one.
        List<OfflinePendingRequest> requests = OfflinePendingSQLService.getPendingRequest(servedEntity.getServedId(),"OFFLINE_SERVED_ON");
        if(requests.size() > 0){
            Log.d("SERVE_DEBUG","TESSSSSSS PENDING REQUESTTT");
            OfflinePendingRequest req = requests.get(0);
            // Changing the type and replacing the JSON with the full entity makes the single
            // queued record carry both the serve-on and the serve-off data.
            req.setType("OFFLINE_SERVED_OFF");
            Gson gson = new Gson();
            String json = gson.toJson(servedEntity);
            req.setJson(json);
            req.update();

            // Clears the isServedOn flag synchronously with commit before leaving for the home
            // page.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE).edit();
            editor.putBoolean("isServedOn", false);
            editor.commit();

            ChangeActivityService cai = new ChangeActivityService();
            cai.changeFragment((AppCompatActivity) getActivity(), new HomeContainerFragment());
        }else{
            Log.d("SERVE_DEBUG","MASUKK SERVE ONw2222");
            if (ConnectionUtil.checkConnection(getContext())) {
                Log.d("SERVE_DEBUG","MASUKK SERVE ON");
                // When connected and nothing is pending, the entity goes to AttendanceService (a
                // running ad hoc serve to its ad hoc serve off), and the singleton, flag and
                // navigation are not touched here.
                AttendanceService service = new AttendanceService((AppCompatActivity) getActivity(), this);
                // Reads prefs, which onCreateView loaded, so this path assumes the view was
                // created first.
                if (prefs.getBoolean("isServerOnAdhoc", false)) {
                    service.servedOffAdHoc(servedEntity, false, false);
                } else {
                    service.servedOnOff(servedEntity, false);
                }
            } else {
                // Offline with nothing queued: the serve off is stored for later sending and the
                // serve-on state and flag are cleared. The page then returns home and notification
                // id 0 is cancelled.
                OfflineServedOnOff offlineServedOnOff = new OfflineServedOnOff();
                offlineServedOnOff.saveServedOffData(servedEntity,getActivity());

                ServedOnSingleton.getInstance().clear();

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE).edit();
                editor.putBoolean("isServedOn", false);
                editor.commit();

                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new HomeContainerFragment());

                NotificationManager notificationmanager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationmanager.cancel(0);

            }
        }
        // Runs after each of the three paths, including the one that hands the entity to
        // AttendanceService, removing this entity and then every stored ServedEntity row. It is
        // not reached when servedOff finds no location, so the records remain in that case.
        servedEntity.delete();
        ServedEntity.deleteAll(ServedEntity.class);
    }
}
