/*
 * Shows one serve record as a themed detail page and lets the approver approve or decline it.
 * setSelectedData must supply the record before the view is built, because onCreateView reads
 * every displayed value from it once. The record's type code picks the badge and which panels are
 * visible. For types 10 and 30 it also asks the embedded map for a callback, and onMapReady then
 * runs generateMaps to draw the office area and the serve-on point. Each button opens a confirm
 * dialog that stamps a status and remark onto the same record, and approvedOrRejectTimesheet then
 * posts it in the background, returning to ServeApprovalFragment on success.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.bpi.NearestLocationDTO;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnMapReadyCallback so the embedded map fragment can hand its map back to this page;
 * the map is only requested for records of type 10 or 30.
 */
public class ServedApprovalDetailFragment extends FragmentPage implements
        OnMapReadyCallback {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    private List<ApprovalEntity> listData = new ArrayList<>();

    private ViewPager viewPager;
    private CardView mainCardView;

    private ChangeActivityService cai = new ChangeActivityService();

    /**
     * The record shown and later submitted; the approve and decline handlers change its status and
     * remark in place, so the same instance given to setSelectedData is what goes to the server.
     */
    private ServeEntityDTO selectedData = new ServeEntityDTO();
    private MDEmployeeTemplate employeeTemplate = new MDEmployeeTemplate();

    /**
     * map
     */
    private GoogleMap googleMap;

    // Required empty public constructor
    public ServedApprovalDetailFragment() {
        // Hands the base page its id 1, the back-arrow flag, the title text and
        // ServeApprovalFragment as the back target, all set at construction so they are in place
        // before the fragment is attached.
        super.setFragmentId(1);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Serve Approval Detail");
        super.setBackFragment(new ServeApprovalFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LayoutInflater localInflater = inflater;

        // Inflating through a clone of the inflater wrapped in the iserve theme makes the layout's
        // themed attributes resolve against that theme, without changing the inflater that was
        // passed in.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        localInflater = inflater.cloneInContext(contextThemeWrapper);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        final View rootView = localInflater.inflate(R.layout.fragment_attendance_approval_detail, container, false);

        TextView name = (TextView) rootView.findViewById(R.id.approval_name);
        // Every value below is read once from selectedData, so later changes to the record do not
        // show on screen until the view is rebuilt.
        name.setText(selectedData.getName());
        TextView npk = (TextView) rootView.findViewById(R.id.approval_npk);
        npk.setText(selectedData.getNpk());
        // Serve-on and serve-off values are taken as epoch milliseconds and formatted in the
        // device's default time zone; their day strings are compared below to decide how compact
        // the range can be.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        String serveOn = formatDate.format(new Date(selectedData.getServeOnTime()));
        String serveOff = formatDate.format(new Date(selectedData.getServeOffTime()));
        String serveOnTime = formatTime.format(new Date(selectedData.getServeOnTime()));
        String serveOffTime = formatTime.format(new Date(selectedData.getServeOffTime()));
        String times;
        // When on and off fall on the same day, the date is shown once, followed by both clock
        // times. For example, on at 08:05 and off at 17:30 that day gives the dd-MM-yyyy text, a
        // space, then 08:05 - 17:30. On different days the record's own preformatted on and off
        // strings are joined with " - " instead.
        if (serveOn.equalsIgnoreCase(serveOff)) {
            times = serveOff + " " + serveOnTime + " - " + serveOffTime;
        }
        else {
            times = selectedData.getServeOnTimeString() + " - " + selectedData.getServeOffTimeString();
        }
        TextView requestDate = (TextView) rootView.findViewById(R.id.approval_request_date);
        requestDate.setText(times);


        TextView serviceSchedule = (TextView) rootView.findViewById(R.id.approval_service_schedule);
        // The schedule row joins the record's start and end time with " - "; types 20, 40 and
        // unknown hide this row further down.
        serviceSchedule.setText(selectedData.getStartTime() + " - " + selectedData.getEndTime());

        TextView serveGroup = (TextView) rootView.findViewById(R.id.approval_serve_group);
        serveGroup.setText(selectedData.getTimeSheets().getServe_group_name());

        TextView assigment = (TextView) rootView.findViewById(R.id.approval_assignment_number);
        // The assignment row shows the assignment id, a space, then the assignment name.
        assigment.setText(selectedData.getTimeSheets().getAssignment_id() + " " + selectedData.getTimeSheets().getAssignmentName());

        TextView activity = (TextView) rootView.findViewById(R.id.approval_activity);
        activity.setText(selectedData.getTimeSheets().getActivity_name());

        // Left blank here; its text and badge colour are filled in by the type branch at the end
        // of this method.
        TextView approvalServeType = (TextView) rootView.findViewById(R.id.approval_serve_type);

        TextView serviceResult = (TextView) rootView.findViewById(R.id.approval_service_result);
        serviceResult.setText(selectedData.getTimeSheets().getResult_name());

        TextView approvalDescription = (TextView) rootView.findViewById(R.id.approval_description);
        approvalDescription.setText(selectedData.getTimeSheets().getDescription());

        TextView approvalAchievement = (TextView) rootView.findViewById(R.id.approval_achievement);
        approvalAchievement.setText(selectedData.getTimeSheets().getAchievement());

        LinearLayout locationPanel = (LinearLayout) rootView.findViewById(R.id.my_location_panel);
        LinearLayout layoutServiceSchedule = (LinearLayout) rootView.findViewById(R.id.service_schedule_linear_layout);
        View layoutServiceScheduleLine = (View) rootView.findViewById(R.id.service_schedule_linear_layout_line);

        TextView activityLabel = (TextView) rootView.findViewById(R.id.approval_activity_label);
        activityLabel.setText("Activity");
        TextView categorySalesStream = (TextView) rootView.findViewById(R.id.approval_sales_stream_category);
        categorySalesStream.setText(selectedData.getTimeSheets().getSelling_step_name());
        TextView typeSalesStream = (TextView) rootView.findViewById(R.id.approval_sales_stream_type);
        typeSalesStream.setText(selectedData.getTimeSheets().getType_name());
        LinearLayout categoryLayout = (LinearLayout) rootView.findViewById(R.id.approval_sales_stream_category_linear_layout);
        LinearLayout typeLayout = (LinearLayout) rootView.findViewById(R.id.approval_sales_stream_type_linear_layout);
        LinearLayout nextActivityLayout = (LinearLayout) rootView.findViewById(R.id.approval_next_activity_linear_layout);

        LinearLayout approvalCorrectionReasonLinearLayout = (LinearLayout) rootView.findViewById(R.id.approval_correction_reason_linear_layout);
        // Hidden by default; only type 20 and unrecognised types show it again below, though its
        // text is filled for every record.
        approvalCorrectionReasonLinearLayout.setVisibility(View.GONE);

        TextView approvalCorrectionReason = (TextView) rootView.findViewById(R.id.approval_correction_reason);
        approvalCorrectionReason.setText(selectedData.getCorrections().getReasonName());

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        TextView nextDate = (TextView) rootView.findViewById(R.id.approval_next_activity_date);
        // Next-activity date and description are filled in, but the next-activity, sales-stream
        // category and sales-stream type rows are hidden just below for every type, so these
        // values are not visible on this page.
        nextDate.setText(dateFormat.format(new Date(selectedData.getTimeSheets().getNext_activity_date())));
        TextView nextDescription = (TextView) rootView.findViewById(R.id.approval_next_acitivity_description);
        nextDescription.setText(selectedData.getTimeSheets().getNext_activity_description());
        nextActivityLayout.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);

        // Final so both confirm handlers can reach it; the remark is read when the user confirms,
        // not when the dialog opens.
        final EditText approvalRemark = (EditText) rootView.findViewById(R.id.approval_remark);

        Button approved = (Button) rootView.findViewById(R.id.approval_button_approved);
        approved.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getContext())
                        .title("Serve Approval")
                        .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                        .content("Are you sure to approve this data?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming approval stamps status code 1002 and the typed remark
                                // onto the shared record, then submits it as a one-element list,
                                // the shape the submit call takes.
                                selectedData.setStatus("1002");
                                selectedData.setApprovalRemark(String.valueOf(approvalRemark.getText()));

                                List<ServeEntityDTO> list = new ArrayList<ServeEntityDTO>();
                                list.add(selectedData);
                                approvedOrRejectTimesheet(list);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Choosing No only dismisses the dialog; selectedData keeps its
                                // previous status and remark.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        });

        Button reject = (Button) rootView.findViewById(R.id.approval_button_rework);
        reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(getContext())
                        .title("Serve Approval")
                        .titleColor(ContextCompat.getColor(getContext(), R.color.color_text_header))
                        .content("Are you sure to not approve this data?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Mirrors the approve path except that it stamps status code 1003.
                                selectedData.setStatus("1003");
                                selectedData.setApprovalRemark(String.valueOf(approvalRemark.getText()));

                                List<ServeEntityDTO> list = new ArrayList<ServeEntityDTO>();
                                list.add(selectedData);
                                approvedOrRejectTimesheet(list);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        });

        // The type code chooses the badge text and colour and which panels show. Types 10 and 30
        // get the location panel and map, types 40 and 20 hide schedule and location, and anything
        // else is labelled Unknown with the correction row shown.
        if (selectedData.getType().equalsIgnoreCase("10") || selectedData.getType().equalsIgnoreCase("30")) {
            approvalCorrectionReasonLinearLayout.setVisibility(View.GONE);
            locationPanel.setVisibility(View.VISIBLE);
            approvalServeType.setText("Serve On & Serve Off");
            approvalServeType.setBackground(
                    ContextCompat.getDrawable(getContext(),
                            R.color.green));

            TextView approvalServiceLocation = (TextView) rootView.findViewById(R.id.approval_service_location);
            // Nearest location is a JSON string; only its work location name is shown here, while
            // generateMaps parses it again for coordinates and radius.
            if(selectedData.getNearestLocation() != null && !selectedData.getNearestLocation().isEmpty() && selectedData.getNearestLocation() != "") {
                Gson gson = new Gson();
                approvalServiceLocation.setText(gson.fromJson(selectedData.getNearestLocation(), NearestLocationDTO.class).getWorklocationname());
            }

            TextView servedOnLocation = (TextView) rootView.findViewById(R.id.served_on_my_location_address);
            servedOnLocation.setText(selectedData.getServeOnLocation());

            TextView status = (TextView) rootView.findViewById(R.id.served_on_my_location_status_text);
            CardView cardView = (CardView) rootView.findViewById(R.id.served_on_my_location_status_card_view);

            // The map fragment is looked up among this fragment's children by the map container
            // id. getMapAsync delivers the map later through onMapReady, so nothing can be drawn
            // on it here.
            SupportMapFragment mMapFragment =
                    (SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.map_container);
            mMapFragment.getMapAsync(this);


            // Only a case-insensitive "Y" counts as inside the radius; any other value shows the
            // red out-of-radius state.
            if(selectedData.getInRadius().equalsIgnoreCase("Y")) {
                status.setText("In Radius");
                status.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                // Both card colour setters get the same colour so the card surface and its
                // background match.
                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                cardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
            }
            else {
                status.setText("Out of Radius");
                status.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_darker));
                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_darker));
                cardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_darker));
            }
        }
        else if (selectedData.getType().equalsIgnoreCase("40")) {
            approvalServeType.setText("Serve On & Serve Off via Web");
            approvalServeType.setBackground(
                    ContextCompat.getDrawable(getContext(),
                            R.color.green));

            // Web records show no schedule or device location, so those rows and the separator
            // line under the schedule are hidden.
            layoutServiceSchedule.setVisibility(View.GONE);
            layoutServiceScheduleLine.setVisibility(View.GONE);
            locationPanel.setVisibility(View.GONE);
        }
        else if (selectedData.getType().equalsIgnoreCase("20")) {
            // Type 20 shows the correction reason row with an orange badge; schedule and location
            // are hidden as for type 40.
            approvalCorrectionReasonLinearLayout.setVisibility(View.VISIBLE);
            approvalServeType.setText("Correction");
            approvalServeType.setBackground(
                    ContextCompat.getDrawable(getContext(),
                            R.color.orange));

            layoutServiceSchedule.setVisibility(View.GONE);
            layoutServiceScheduleLine.setVisibility(View.GONE);
            locationPanel.setVisibility(View.GONE);
        }
        else {
            // Unrecognised types reuse the type 20 layout but get an Unknown label and a red
            // badge.
            approvalCorrectionReasonLinearLayout.setVisibility(View.VISIBLE);
            approvalServeType.setText("Unknown");
            approvalServeType.setBackground(
                    ContextCompat.getDrawable(getContext(),
                            R.color.red));

            layoutServiceSchedule.setVisibility(View.GONE);
            layoutServiceScheduleLine.setVisibility(View.GONE);
            locationPanel.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field because generateMaps and both marker helpers draw on it, so none of
        // them may run before this callback.
        this.googleMap = googleMap;
        generateMaps();
    }

    private void generateMaps() {
        // Clearing first means a repeated call redraws from scratch instead of stacking extra
        // markers and circles.
        googleMap.clear();
        // Repeats the type 10 or 30 test from onCreateView and also needs a served id; if the test
        // fails, the cleared map stays empty.
        if (selectedData.getType() != null && selectedData.getType() != "" &&
                (selectedData.getType().equalsIgnoreCase("10") || selectedData.getType().equalsIgnoreCase("30")) &&
                selectedData != null && selectedData.getServedId() != null
                && selectedData.getServedId() != "") {

            Gson gson = new Gson();
            // marker WC
            if(selectedData.getNearestLocation() != null && !selectedData.getNearestLocation().isEmpty() && selectedData.getNearestLocation() != "") {
                // If parsing yields null, the office marker and circles are skipped, but the
                // serve-on marker below is still drawn.
                NearestLocationDTO nearestLocationDTO = gson.fromJson(selectedData.getNearestLocation(), NearestLocationDTO.class);
                if (nearestLocationDTO != null) {
                    // The office marker comes first, then two circles at its centre with the
                    // location's radius in metres. The first has no stroke and the default fill.
                    // The second is translucent blue, with fill and stroke alpha 40 of 255, about
                    // 16% opaque.
                    markerFactory2(nearestLocationDTO.getLatitude(), nearestLocationDTO.getLongitude(), nearestLocationDTO.getWorklocationname());
                    // circle WC
                    googleMap.addCircle(new CircleOptions()
                            .center(new LatLng(nearestLocationDTO.getLatitude(), nearestLocationDTO.getLongitude()))
                            .radius(nearestLocationDTO.getRadius())
                            .strokeWidth(0));

                    CircleOptions circleOptions = new CircleOptions();
                    LatLng latLng = new LatLng(nearestLocationDTO.getLatitude(), nearestLocationDTO.getLongitude());
                    circleOptions.center(latLng);
                    circleOptions.radius(nearestLocationDTO.getRadius());
                    circleOptions.fillColor(Color.argb(40, 0, 186, 255));
                    circleOptions.strokeColor(Color.argb(40, 0, 186, 255));
                    circleOptions.strokeWidth(3);
                    googleMap.addCircle(circleOptions);
                }
            }

            // marker served on
            Log.d("APPROVAL_DEBUG", "LAT: " + selectedData.getServeOnLatitude());
            Log.d("APPROVAL_DEBUG", "LONG: " + selectedData.getServeOnLongitude());
            // The serve-on point gets a different icon from the office marker so the two points
            // can be told apart on the map.
            markerFactory1(selectedData.getServeOnLatitude(), selectedData.getServeOnLongitude(), (selectedData.getName() + " serve on location"));

            // camera focus
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(selectedData.getServeOnLatitude(), selectedData.getServeOnLongitude()))
                    .zoom(17)
                    .build();
            // moveCamera jumps straight to the serve-on point at zoom 17 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Places the serve-on marker; markerFactory2 is the same apart from its drawable and is used
     * for the office location.
     */
    private void markerFactory1(Double lat, Double lng, String value) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), com.ralmefen.digi.iserveffi.R.drawable.boss32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions markerOption1 = new MarkerOptions().position(
                new LatLng(lat, lng)).title(value);
        markerOption1.icon(markerIcon);
        googleMap.addMarker(markerOption1);
    }

    private void markerFactory2(Double lat, Double lng, String value) {
        Drawable circleDrawable = ContextCompat.getDrawable(getContext(), com.ralmefen.digi.iserveffi.R.drawable.office32);
        BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
        MarkerOptions markerOption1 = new MarkerOptions().position(
                new LatLng(lat, lng)).title(value);
        markerOption1.icon(markerIcon);
        googleMap.addMarker(markerOption1);
    }

    /**
     * Map markers take a bitmap, so the drawable is painted onto a new ARGB_8888 bitmap of its
     * intrinsic size. A drawable reporting 48 by 48 gets bounds from 0,0 to 48,48 and fills the
     * whole bitmap. Bounds are set before drawing because a drawable paints only inside its
     * bounds.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Call this before the view is created. The reference is stored as given, so the approve and
     * decline handlers modify the caller's object.
     */
    public void setSelectedData(ServeEntityDTO selectedData) {
        this.selectedData = selectedData;
    }

    /**
     * Submits the list through the attendance service on the default port and blocks the screen
     * with a progress dialog until one response arrives.
     */
    private void approvedOrRejectTimesheet(List<ServeEntityDTO> list) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class,
                GlobalType.PORT_DEFAULT.intValue(), getActivity());

        // With autoDismiss and cancelable both false, the progress dialog stays up until onNext
        // dismisses it, so the user cannot resubmit while the call is running.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title("Save Approval")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
        // The record's user id is sent as the username argument, alongside the two fixed "000"
        // arguments.
        String username = selectedData.getUserId();
        final MaterialDialog dialog = builder.show();

        Log.d("DEBUG_APPROVAL", "username: " + username);
        // The request runs on a new thread and its result is delivered on the main thread, which
        // the dialog and toasts need.
        api.approvedServedOn("000", "000", username, list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    // Any failure becomes a response with status false and the error message.
                    // onNext therefore also runs for errors and always dismisses the dialog, which
                    // leaves onError with nothing to do.
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG_APPROVAL", throwable.getMessage(), throwable);
                        JSONResponse<String> jsonResponse = new JSONResponse<String>();
                        jsonResponse.setStatus(false);
                        jsonResponse.setDescription(throwable.getMessage());
                        return jsonResponse;
                    }
                }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> resp) {
                // Dismissed before branching so both outcomes clear the progress dialog.
                dialog.dismiss();
                // On success the page is replaced by the approval list. On failure the page stays
                // so the user can retry, and the description from the server or exception is
                // shown.
                if (resp.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(), new ServeApprovalFragment());

                    Toast.makeText(getContext(), "Data approval has been saved", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), resp.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
