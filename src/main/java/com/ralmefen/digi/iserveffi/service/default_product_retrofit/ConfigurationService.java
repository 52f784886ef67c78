/*
 * Compares the server's configuration version with the global type version stored in preferences,
 * and on a mismatch clears and reloads the local global type table. checkLatestConfiguration is
 * the entry point. It fetches the latest configuration and, on a mismatch, hands that response to
 * getGlobalData, so the new version id is stored only after the reload succeeds. Both requests run
 * on a new thread and deliver results on the main thread. Failures become response objects, so the
 * onNext handlers decide the outcome. A failed result in either step clears the session flag,
 * opens LoginActivity and finishes the current activity.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.LoginActivity;
import com.ralmefen.digi.iserveffi.entity.request.GlobalTypeRequest;
import com.ralmefen.digi.iserveffi.entity.response.GlobalTypeResponse;
import com.ralmefen.digi.iserveffi.entity.response.LatestConfigurationResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.google.firebase.crash.FirebaseCrash;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConfigurationService {

    /**
     * Read only in checkLatestConfiguration. Writes go through fresh editors on the same
     * preferences file.
     */
    private SharedPreferences prefs;
    private AppCompatActivity activity;
    private FragmentPage fragment;
    /**
     * Set when getGlobalData shows the progress dialog and dismissed in its onNext.
     */
    private MaterialDialog dialog;
    private MaterialDialog.Builder builder;
    /**
     * Local global type store, cleared in checkLatestConfiguration and refilled in getGlobalData.
     */
    private GlobalTypeModelService gtms = new GlobalTypeModelService();

    /**
     * Builds but does not show the dialog. Each getGlobalData call shows a new one from this
     * builder.
     */
    public ConfigurationService(AppCompatActivity activity, FragmentPage fragment){
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("iServePreferences",ContextWrapper.MODE_PRIVATE);
        this.fragment = fragment;

        // autoDismiss and cancelable are both off, so the user cannot close this dialog; only the
        // dismiss in getGlobalData's onNext removes it.
        builder = new MaterialDialog.Builder(this.activity)
                .title("Load Configuration Data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * response is the latest-configuration result that triggered the reload. Its version id, not
     * anything in the global type response, is what gets saved.
     */
    public void getGlobalData(GlobalTypeRequest globalTypeRequest, final LatestConfigurationResponse response){
        // A new Retrofit proxy is built on every call through ServiceFactory, pointed at the
        // configuration module's port.
        ConfigurationModuleService configurationService = ServiceFactory.createRetrofitService(ConfigurationModuleService.class, GlobalType.PORT_MODULE_CONFIGURATION.intValue(), this.activity);
        this.dialog = this.builder.show();
        Log.i("CHECK", "CARI JALAN 3");
        // The request runs on a fresh thread while onNext runs on the main thread, where the
        // dialog, toasts and activity changes must happen.
        configurationService.getGlobalData(globalTypeRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, GlobalTypeResponse>() {
                    // Any failure becomes a GlobalTypeResponse carrying only the exception
                    // message. Request failures therefore reach onNext rather than the empty
                    // onError below.
                    @Override
                    public GlobalTypeResponse call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        GlobalTypeResponse errorResponse = new GlobalTypeResponse();
                        errorResponse.setMessage(throwable.getMessage());
                        return errorResponse;
                    }
                }).subscribe(new Subscriber<GlobalTypeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GlobalTypeResponse globalTypeResponse) {
                Log.i("CHECK", "CARI JALAN 4");
                ChangeActivityService cas = new ChangeActivityService();
                // Dismissed before the branch, so the dialog closes on success and on failure.
                dialog.dismiss();
                if(globalTypeResponse.isResult()){
                    Log.i("CHECK", "CARI JALAN 5");
                    gtms.saveGlobalType(globalTypeResponse.getGlobalType());
                    Log.i("CHECK", "CARI JALAN 6");
                    SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", ContextWrapper.MODE_PRIVATE).edit();
                    // Written after saveGlobalType, so a failed fetch leaves the old version in
                    // place and the next checkLatestConfiguration sees the mismatch again.
                    editor.putString("GlobalTypeVersion", response.getGlobalTypeVersion().getId());
                    editor.commit();
                }else{
                    Intent i = new Intent(activity, LoginActivity.class);
                    activity.startActivity(i);
                    activity.finish();

                    SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", ContextWrapper.MODE_PRIVATE).edit();
                    editor.putBoolean("isSessionAlive", false);
                    editor.commit();

                    Toast.makeText(activity.getBaseContext(), "Failed get data", Toast.LENGTH_SHORT).show();
                    // String concatenation turns a null message into the text null instead of
                    // throwing.
                    Toast.makeText(activity.getBaseContext(), "" + globalTypeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs without a dialog. The reload it may start shows its own.
     */
    public void checkLatestConfiguration(){
        ConfigurationModuleService configurationModuleService = ServiceFactory.createRetrofitService(ConfigurationModuleService.class, GlobalType.PORT_MODULE_CONFIGURATION.intValue(), this.activity);

        configurationModuleService.getLatestConfiguration()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, LatestConfigurationResponse>() {
                    @Override
                    public LatestConfigurationResponse call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        LatestConfigurationResponse errorResponse = new LatestConfigurationResponse();
                        errorResponse.setMessage(throwable.getMessage());
                        return errorResponse;
                    }
                }).subscribe(new Subscriber<LatestConfigurationResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LatestConfigurationResponse latestConfigurationResponse) {
                        if(latestConfigurationResponse.isResult()){
                            // Defaults to "0.0" when nothing is saved. On a first run with a
                            // server id of "2", the case-insensitive comparison below differs and
                            // a reload starts.
                            String gbVersion = prefs.getString("GlobalTypeVersion", "0.0");
                            try {
                                // The returned package info is discarded. A NameNotFoundException
                                // here skips the version check but still reaches setDoneConnect
                                // below.
                                activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

                                int isNeedUpdate = 1;
                                // reload global types when the stored version differs from the server's
                                if(isNeedUpdate == 1 && !gbVersion.equalsIgnoreCase(latestConfigurationResponse.getGlobalTypeVersion().getId())){
                                    Log.i("CHECK", "CARI JALAN 1");
                                    // Cleared before the asynchronous fetch starts, so the table
                                    // stays empty until getGlobalData saves new rows, and remains
                                    // empty if that fetch fails.
                                    gtms.clearData();

                                    GlobalTypeRequest globalTypeRequest = new GlobalTypeRequest();
                                    globalTypeRequest.setModulId("5");

                                    Log.i("CHECK", "CARI JALAN 2");
                                    getGlobalData(globalTypeRequest, latestConfigurationResponse);
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            // Set as soon as the reload is started, not when it finishes, so
                            // readers of this flag cannot assume global types are already loaded.
                            ContentSingleton.getInstance().setDoneConnect(true);
                        }else{
                            // The session is marked dead before leaving for LoginActivity,
                            // mirroring the failure path in getGlobalData.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", ContextWrapper.MODE_PRIVATE).edit();
                            editor.putBoolean("isSessionAlive", false);
                            editor.commit();

                            Intent i = new Intent(activity, LoginActivity.class);
                            activity.startActivity(i);
                            activity.finish();
                            Toast.makeText(activity.getBaseContext(), "Failed get configuration data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity.getBaseContext(), "" + latestConfigurationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
