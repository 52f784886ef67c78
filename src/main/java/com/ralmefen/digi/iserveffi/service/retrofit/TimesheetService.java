/*
 * Inserts and fetches timesheets through the attendance module's Retrofit service. insertTimesheet
 * shows a non-cancelable progress dialog and posts the request on a new thread. Back on the main
 * thread it dismisses the dialog, then either toasts success and shows a new TimesheetView, or
 * toasts the failure and the server message. viewTimesheet posts without a dialog and passes the
 * returned list to the constructor's fragment, cast to TimesheetView. Both methods turn transport
 * errors into a response that holds only the error message, so errors arrive in onNext.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetInsertRequest;
import com.ralmefen.digi.iserveffi.entity.request.TimesheetViewRequest;
import com.ralmefen.digi.iserveffi.entity.response.TimesheetInsertResponse;
import com.ralmefen.digi.iserveffi.entity.response.TimesheetViewResponse;
import com.ralmefen.digi.iserveffi.fragment.timesheet.TimesheetView;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimesheetService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    /**
     * Holds the dialog shown by the latest insertTimesheet call; onNext dismisses whichever dialog
     * this field holds at that moment.
     */
    private MaterialDialog dialog;
    /**
     * A non-cancelable, indeterminate progress template titled "Insert timesheet"; each show()
     * builds a new dialog from it.
     */
    private MaterialDialog.Builder builder;
    /**
     * Must be a TimesheetView whenever viewTimesheet is used, because its result handler casts to
     * that class.
     */
    private FragmentPage fragment;

    public TimesheetService(AppCompatActivity activity,FragmentPage fragment) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        builder = new MaterialDialog.Builder(activity)
                .title("Insert timesheet")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);

    }

    /**
     * Returns at once; the result is shown later through toasts and, on success, a change of
     * screen.
     */
    public void insertTimesheet(TimesheetInsertRequest request)
    {
        AttendanceModuleService attendanceService = ServiceFactory
                .createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_MODULE_ATTENDANCE,activity);

        // The dialog appears before the request is subscribed, and only onNext closes it.
        dialog = builder.show();

        attendanceService.insertTimesheet(
          request
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TimesheetInsertResponse>() {
                    @Override
                    public TimesheetInsertResponse call(Throwable throwable) {
                        // A transport or parsing error becomes a response that carries only the
                        // exception message, and it goes to onNext.
                        TimesheetInsertResponse response = new TimesheetInsertResponse();
                        response.setMessage(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<TimesheetInsertResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TimesheetInsertResponse timesheetInsertResponse) {
                        // The dialog is closed before the result is checked, so it closes on
                        // success and on failure alike.
                        dialog.dismiss();
                        if(timesheetInsertResponse.isResult())
                        {
                            Toast.makeText(activity,"Success",Toast.LENGTH_SHORT).show();
                            ChangeActivityService activityService = new ChangeActivityService();
                            // On success, a new TimesheetView replaces the current screen via
                            // changeFragment.
                            activityService.changeFragment(activity,new TimesheetView());
                        }
                        else
                        {
                            // The fixed failure text is shown first, then the server's or the
                            // exception's message.
                            Toast.makeText(activity,"Failed insert timesheet",Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity,""+timesheetInsertResponse.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the timesheet list for the request with no progress dialog; the list reaches the
     * screen only through the fragment cast below.
     */
    public void viewTimesheet(TimesheetViewRequest request)
    {
        AttendanceModuleService attendanceService = ServiceFactory
                .createRetrofitService(AttendanceModuleService.class,GlobalType.PORT_MODULE_ATTENDANCE,activity);

        attendanceService.viewTimesheet(
                request
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TimesheetViewResponse>() {
                    @Override
                    public TimesheetViewResponse call(Throwable throwable) {
                        // As in insertTimesheet, an error becomes a response that holds only the
                        // message, and it reaches onNext.
                        TimesheetViewResponse response = new TimesheetViewResponse();
                        response.setMessage(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<TimesheetViewResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TimesheetViewResponse timesheetViewResponse) {
                        // Only a true result passes the list to showTimesheet; otherwise the user
                        // sees two toasts and the fragment is left unchanged.
                        if(timesheetViewResponse.isResult())
                        {
                            ((TimesheetView)fragment).showTimesheet(timesheetViewResponse.getListTimesheet());
                        }
                        else
                        {
                            Toast.makeText(activity,"Failed view timesheet",Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity,""+timesheetViewResponse.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
