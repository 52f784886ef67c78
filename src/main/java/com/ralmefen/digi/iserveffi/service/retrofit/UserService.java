/*
 * Sends a login record to the FCM update endpoint while showing a blocking progress dialog on the
 * calling activity. The constructor prepares a reusable dialog builder, and updateFCM builds the
 * Retrofit client, shows the dialog, runs the request off the main thread and closes the dialog
 * once a result, real or substituted, arrives on the main thread.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.UserLoginDTO;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserService {
    /**
     * Prepared once in the constructor so each update call can show an identical dialog.
     */
    private MaterialDialog.Builder builder;
    /**
     * Holds the dialog shown by the latest updateFCM call so the result callback can dismiss it.
     */
    private MaterialDialog dialogServedOn;
    private AppCompatActivity activity;
    private SharedPreferences prefs;

    public UserService(AppCompatActivity activity) {
        this.activity = activity;
        // Mode 0 is Android's private mode, so only this app reads the iServePreferences file.
        prefs = activity.getSharedPreferences("iServePreferences", 0);
        // With autoDismiss and cancelable both off, the user cannot close this dialog, so code
        // must call dismiss.
        builder = new MaterialDialog.Builder(activity)
                .title("User")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
                .content("Mohon untuk menunggu...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    public void updateFCM(UserLoginDTO entity) {
        // The port comes from GlobalType.PORT_MODULE_USER_MANAGEMENT, so this client targets the
        // user-management module.
        UserManagementService userService = ServiceFactory.createRetrofitService(UserManagementService.class, GlobalType.PORT_MODULE_USER_MANAGEMENT.intValue(), activity);
        // The token and series headers are fixed literals here, and only the username comes from
        // the entity.
        Observable<JSONResponse<UserLoginDTO>> objObservable = userService.updateFCM("000", "000", entity.getUsername(), entity);
        // The dialog appears before subscribing because the request starts only at subscribe.
        dialogServedOn = builder.show();
        // The work runs on a new thread, and results come back on the main thread so dismissing
        // the dialog touches the UI safely.
        objObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<UserLoginDTO>>() {
                    @Override
                    public JSONResponse<UserLoginDTO> call(Throwable throwable) {
                        // The error is reported to Firebase Crash before being replaced.
                        FirebaseCrash.report(throwable);
                        JSONResponse<UserLoginDTO> responseList = new JSONResponse<>();
                        responseList.setStatus(false);
                        return responseList;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<UserLoginDTO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<UserLoginDTO> syncDataResultJSONResponse) {
                        // Dismisses on every result without checking its status.
                        dialogServedOn.dismiss();
                    }
                });
    }

}
