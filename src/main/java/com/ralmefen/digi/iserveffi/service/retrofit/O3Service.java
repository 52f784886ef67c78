/*
 * Submits an O3 record through the attendance module's AttendanceModuleService and returns the
 * user to the home screen on success. The constructor prepares a progress dialog that cannot be
 * cancelled. insertO3 shows it, runs the request on a new thread, observes on the main thread and
 * dismisses it at the start of onNext. A request failure is reported to Firebase Crash and
 * converted by onErrorReturn into a response that carries the exception message, without setting
 * its result flag.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.O3InsertRequest;
import com.ralmefen.digi.iserveffi.entity.response.O3InsertResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AttendanceModuleService;
import com.google.firebase.crash.FirebaseCrash;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class O3Service {
    private AppCompatActivity activity;
    /**
     * Built once in the constructor and reused by insertO3; it does not close itself, so onNext
     * must dismiss it.
     */
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;
    private FragmentPage fragment;
    private SharedPreferences prefs;

    public O3Service(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        // Because cancelable is false and autoDismiss is false, the user cannot close the dialog.
        // It stays up until onNext runs.
        builder = new MaterialDialog.Builder(activity)
                .title("Save Data")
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
     * The request goes to the attendance module port, not a dedicated O3 port.
     */
    public void insertO3(O3InsertRequest request) {
        AttendanceModuleService attendanceModuleService = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE, activity);
        // Shown before subscribing, so it covers the whole network round trip.
        dialog = builder.show();
        attendanceModuleService.insertO3(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, O3InsertResponse>() {
            @Override
            public O3InsertResponse call(Throwable throwable) {
                // The stack trace is printed as well as reported. The returned object carries the
                // message that onNext shows in its failure branch.
                FirebaseCrash.report(throwable);
                throwable.printStackTrace();
                O3InsertResponse o3InsertResponse = new O3InsertResponse();
                o3InsertResponse.setMessage(throwable.getMessage());
                return o3InsertResponse;
            }
        }).subscribe(new Subscriber<O3InsertResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(O3InsertResponse response) {
                // Dismissed first, before either branch, so the dialog closes whether the insert
                // succeeded or not.
                dialog.dismiss();
                if (response.isResult()) {
                    Toast.makeText(activity, "Success Create o3 data", Toast.LENGTH_SHORT).show();
                    ChangeActivityService cai = new ChangeActivityService();
                    // On success the current page is replaced with a new HomeFragment after the
                    // confirmation Toast is queued.
                    cai.changeFragment(activity, new HomeFragment());

                } else {
                    Toast.makeText(activity, "Create o3 data Failed", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
