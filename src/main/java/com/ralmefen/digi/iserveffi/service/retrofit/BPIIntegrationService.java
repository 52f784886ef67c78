/*
 * Checks the installed app version against the server's and either prompts for an update or lets
 * the home screen continue. getMobileVersion requests the version on a new thread, observes on the
 * main thread and maps any error to a response with status false. On success, onNext dismisses the
 * progress dialog and compares the installed versionName with the server value via
 * compareVersionNames. An older install gets a non-cancelable update prompt; an equal, newer or
 * unparsable one calls serveOnPermitted on the HomeFragment. getMobileVersion needs an instance
 * from the two-argument constructor, which shows the dialog it dismisses and supplies that
 * fragment.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BPIIntegrationService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private FragmentPage fragment;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    /**
     * Shows the progress dialog right away, so it is visible from construction until
     * getMobileVersion's onNext dismisses it.
     */
    public BPIIntegrationService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("iServePreferences", this.activity.MODE_PRIVATE);
        this.fragment = fragment;

        builder = new MaterialDialog.Builder(this.activity).title("Load data").titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0).autoDismiss(true)
                .cancelable(false)
                .progressIndeterminateStyle(true);
        dialog = builder.show();
    }

    /**
     * Builds the dialog setup but shows nothing, leaving fragment and dialog unset.
     */
    public BPIIntegrationService(AppCompatActivity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("iServePreferences", this.activity.MODE_PRIVATE);

        builder = new MaterialDialog.Builder(this.activity).title("Load data").titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0).autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    public void getMobileVersion(){

        // Uses the default port rather than a module port.
        BPIIntegrationModuleService serviceVersion = ServiceFactory.createRetrofitService(BPIIntegrationModuleService.class, GlobalType.PORT_DEFAULT, activity);
        serviceVersion.getMobileVersion().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        // The result text is only a placeholder here: onNext checks status first,
                        // so this text never reaches the version compare.
                        JSONResponse<String> responseList = new JSONResponse<String>();
                        responseList.setResult("server error");
                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());
                        return responseList;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> defaultResponse) {
                        // Closes the progress dialog before either outcome is handled.
                        dialog.dismiss();
                        if (defaultResponse.isStatus()) {
                            // Stays empty if the package lookup fails. compareVersionNames then
                            // cannot parse the empty part and returns 0, so the user is treated as
                            // up to date.
                            String version = "";
                            try{
                                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                                version = pInfo.versionName;
                            } catch( Exception e ) {
                                //ignore
                            }
                            // Only -1, meaning the installed version is older than the server's,
                            // triggers the prompt. For example, 1.4 against 1.10 compares 4 with
                            // 10 and returns -1.
                            if(compareVersionNames(version, defaultResponse.getResult()) == -1){
                                // Declared final so the button callbacks can refer to it;
                                // cancelable(false) and autoDismiss(false) keep the prompt up
                                // until a button is handled.
                                final MaterialDialog.Builder dialogbuilder = new MaterialDialog.Builder(activity);
                                dialogbuilder.title(R.string.warning)
                                        .cancelable(false).titleColorRes(R.color.color_text_header)
                                        .autoDismiss(false)
                                        .backgroundColor(ContextCompat.getColor(activity, R.color.white))
                                        .contentColor(ContextCompat.getColor(activity, R.color.color_text_dark))
                                        .content(R.string.please_update_newer_version)
                                        .positiveText("Update").positiveColor(ContextCompat.getColor(activity, R.color.color_text_header))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Opens the app's store listing through a VIEW
                                                // intent, handled by whichever app claims the link.
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ralmefen.digi.bpi"));
                                                activity.startActivity(i);
                                                dialogbuilder.autoDismiss(true);
                                            }
                                        })
                                        .negativeText("Later").negativeColor(ContextCompat.getColor(activity, R.color.color_text_header))
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialogbuilder.autoDismiss(true);
                                            }
                                        });
                                // On this path serveOnPermitted is not called, whichever button
                                // the user presses.
                                dialogbuilder.show();
                            } else {
                                ((HomeFragment) fragment).serveOnPermitted();
                            }
                        } else {
                            // Covers both a server reply with status false and any request failure
                            // mapped by onErrorReturn.
                            Toast.makeText(activity, "Network error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns -1 when the first version is lower, 1 when it is higher and 0 when they are equal.
     * Dot-separated parts are compared as integers, not as text. Any non-numeric part yields 0,
     * and a null argument throws on split.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");
//To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        // Walks only the parts both names have and stops at the first difference.
        for (int i = 0; i < maxIndex; i++) {
            int oldVersionPart;
            int newVersionPart;
            try {
                oldVersionPart = Integer.valueOf(oldNumbers[i]);
                newVersionPart = Integer.valueOf(newNumbers[i]);
            } catch (NumberFormatException e) {
                // Reached only when all earlier parts were equal, since the loop breaks on the
                // first difference. For example, 1.2-beta against 1.3 parses 1, then fails on
                // 2-beta and returns 0.
                return 0;
            }

            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }
//If versions are the same so far, but they have different length...
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            // When the shared parts are equal, the longer name counts as higher: 1.2.0 against 1.2
            // gives 1, and 1.2 against 1.2.0 gives -1.
            if(oldNumbers.length > newNumbers.length){
                res = 1;
            } else {
                res = -1;
            }
        }

        return res;
    }

}
