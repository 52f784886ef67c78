/*
 * Runs the app's sign-in flows against a remote security service and, on success, stores the
 * user's session and profile in the "iServePreferences" file and opens HomeActivity. Each public
 * method builds a Retrofit service through ServiceFactory and shows the progress dialog prepared
 * in the constructor. It then runs the request on a new thread and handles the reply on the
 * Android main thread. doLoginMobile chains a second request that downloads the user's access
 * menus and replaces the stored AccessMenu records before any session flags are written.
 * doCheckPassword reuses the mobile login call only as a password check before opening the payslip
 * detail for a given year and month.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.AccessMenu;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;
import com.ralmefen.digi.iserveffi.entity.request.UserLoginDTO;
import com.ralmefen.digi.iserveffi.entity.response.UserLoginResponseDTO;
import com.ralmefen.digi.iserveffi.fragment.others.ViewPaySlipDetailFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.AccessModuleRetrofitService;
import com.ralmefen.digi.iserveffi.service.sqllite.AccessMenuSQLService;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The dialog field is shared by all three methods and holds the most recently shown dialog; each
 * reply callback dismisses whatever dialog it references at that moment.
 */
public class LoginService {
    /**
     * Used as the Context for Retrofit services, toasts and preference writes, and as the screen
     * that starts HomeActivity and is then finished.
     */
    private AppCompatActivity activity;
    /**
     * Loaded by both constructors, but the login callbacks write through a fresh editor obtained
     * from the activity rather than through this field.
     */
    private SharedPreferences prefs;

    /**
     * Configured once per instance; because autoDismiss and cancelable are false, the user cannot
     * close the dialog, so only the dismiss calls in the callbacks remove it.
     */
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;
    public LoginService(AppCompatActivity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        builder = new MaterialDialog.Builder(activity)
                .title("Authentication")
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
     * Takes the preferences file and the dialog's context and colours from the fragment's host
     * activity.
     */
    public LoginService(FragmentPage activity) {
        prefs = activity.getActivity().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        builder = new MaterialDialog.Builder(activity.getActivity())
                .title("Authentication")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getActivity().getApplicationContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getActivity().getApplicationContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * Signs in with a username and password request. On acceptance it writes the session and
     * profile entries and replaces the current screen with HomeActivity.
     */
    public void doLogin(final UserLoginDTO loginRequest) {
        try {
            SecurityModuleService userAuthService = ServiceFactory.createRetrofitService(SecurityModuleService.class, GlobalType.PORT_MODULE_SECURITY.intValue(), activity);

            // Shown before subscribing so that it stays visible while the request runs on the
            // background thread.
            dialog = builder.show();
            // subscribeOn moves the network call off the UI thread, and observeOn delivers every
            // later callback on the main thread, which toasts and startActivity need.
            userAuthService.login(loginRequest).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, UserLoginResponseDTO>() {
                        @Override
                        public UserLoginResponseDTO call(Throwable throwable) {
                            dialog.dismiss();
                            FirebaseCrash.report(throwable);
                            Toast.makeText(activity, "Failed to login", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity, "Cannot connect to server", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity, "Please check your connection", Toast.LENGTH_SHORT).show();

                            // The null item reaches onNext, which skips it because this handler
                            // has already reported the failure.
                            return null;
                        }
                    }).subscribe(new Subscriber<UserLoginResponseDTO>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    dialog.dismiss();
                    FirebaseCrash.report(e);
                    Toast.makeText(activity, "Failed to login", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(UserLoginResponseDTO loginResponse) {
                    dialog.dismiss();
                    if (loginResponse == null) {
                        return;
                    }
                    // isResult() is true only when the server accepted the credentials.
                    if (loginResponse.isResult()) {
                        // commit() at the end writes synchronously, so HomeActivity sees the new
                        // values as soon as it starts.
                        SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("isRegistered", true);
                        editor.putBoolean("isSessionAlive", true);
                        editor.putString("profile_dept", loginResponse.getDepartment());
                        editor.putString("profile_email", loginResponse.getEmail());
                        editor.putString("profile_name", loginResponse.getName());
                        editor.putString("profile_npk", loginResponse.getNpk());

                        // Role "head" or "pm" in any letter case gives "2", for example "PM" gives
                        // "2", while "staff" or any other value keeps "1".
                        String roles = "1";
                        if (loginResponse.getRole().equalsIgnoreCase("head") || loginResponse.getRole().equalsIgnoreCase("pm")) {
                            roles = "2";
                        }
                        editor.putString("staff_roles", roles);
                        // The username comes from the request, because the response fields stored
                        // above do not include it.
                        editor.putString("profile_username", loginRequest.getUsername());
                        editor.commit();

                        Intent intent = new Intent(activity, HomeActivity.class);
                        activity.startActivity(intent);
                        // Finishing removes the login screen from the back stack, so pressing Back
                        // on the home screen does not return to it.
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "Failed to login", Toast.LENGTH_SHORT).show();
                        // The empty-string prefix makes the toast show "null" when the server
                        // sends no message.
                        Toast.makeText(activity, "" + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while creating the service or subscribing; failures during
            // the request itself arrive through onErrorReturn instead.
            Toast.makeText(activity, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signs in in two steps: first the mobile login, then a fetch of the user's access menus by
     * the returned id. Session data is stored and HomeActivity opened only when both succeed and
     * at least one menu comes back.
     */
    public void doLoginMobile(final UserInfoRequest loginRequest) {
        SecurityModuleService userAuthService = ServiceFactory.createRetrofitService(SecurityModuleService.class, GlobalType.PORT_MODULE_SECURITY.intValue(), activity);

        dialog = builder.show();

        // The four leading arguments are fixed values passed unchanged; doCheckPassword sends the
        // same ones.
        userAuthService.loginMobile("000","000","admin","OWN", loginRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UserLoginResponseDTO>() {
                    @Override
                    public UserLoginResponseDTO call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        FirebaseCrash.report(throwable);
                        UserLoginResponseDTO responseDTO = new UserLoginResponseDTO();
                        responseDTO.setResult(false);
                        responseDTO.setMessage(throwable.getMessage());
                        return responseDTO;
                    }
                }).subscribe(new Subscriber<UserLoginResponseDTO>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(final UserLoginResponseDTO loginResponse) {
                // Dismissed before the second request, so the access-menu fetch runs with no
                // dialog on screen.
                dialog.dismiss();
                if (loginResponse.isResult()) {

                    AccessModuleRetrofitService accessService = ServiceFactory.createRetrofitService(AccessModuleRetrofitService.class, GlobalType.PORT_MODULE_ACCESS.intValue(), activity);
                    Log.d("DEBUG", "---: " + loginResponse.getId());
                    // Menus are requested for the id returned by the login, which is also stored
                    // later as staff_id.
                    accessService.getMobileAccessMenu("000","000","000",loginResponse.getId())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Func1<Throwable, JSONResponseList<AccessMenu>>() {
                                @Override
                                public JSONResponseList<AccessMenu> call(Throwable throwable) {
                                    FirebaseCrash.report(throwable);
                                    JSONResponseList<AccessMenu> response = new JSONResponseList<>();
                                    response.setStatus(false);
                                    response.setResult(new ArrayList<AccessMenu>());

                                    return response;
                                }
                            }).subscribe(new Subscriber<JSONResponseList<AccessMenu>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}

                        @Override
                        public void onNext(JSONResponseList<AccessMenu> response) {
                            dialog.dismiss();
                            if (response.isStatus()) {
                                // Status true alone is not enough: an empty menu list shows the
                                // same toast as a failure.
                                if (response.getResult().size() > 0) {
                                    Log.d("DEBUG", "1");
                                    // Existing rows are deleted only when new menus arrived, so
                                    // menus from an earlier user are replaced and a failed fetch
                                    // leaves the old rows in place.
                                    AccessMenu.deleteAll(AccessMenu.class);
                                    for (AccessMenu accessMenu: response.getResult()) {
                                        accessMenu.save();
                                        Log.d("DEBUG", "save");
                                    }

                                    Log.d("DEBUG", "2");
                                    // The count is used only in the log line that follows.
                                    int total = AccessMenuSQLService.getAccessMenu(loginResponse.getId()).size();
                                    Log.d("DEBUG", "TOTAL GROUP ACCESS" + total);
                                    Log.d("DEBUG", "LOGIN OKE 1");
                                    // Writes the same keys as doLogin, plus company, site,
                                    // third-party employee id and staff_id.
                                    SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("isRegistered", true);
                                    editor.putBoolean("isSessionAlive", true);
                                    editor.putString("profile_dept", loginResponse.getDepartment());
                                    editor.putString("profile_email", loginResponse.getEmail());
                                    editor.putString("profile_name", loginResponse.getName());
                                    editor.putString("profile_npk", loginResponse.getNpk());
                                    Log.d("DEBUG", "loginResponse.getThirdPartyEmployeeId(): " + loginResponse.getThirdPartyEmployeeId());
                                    editor.putString("third_party_employee_id", loginResponse.getThirdPartyEmployeeId());
                                    Log.d("DEBUG", "loginResponse.getCompanyName(): " + loginResponse.getCompanyName());
                                    editor.putString("profile_company_name", loginResponse.getCompanyName());
                                    editor.putString("profile_company_id", loginResponse.getCompanyId());
                                    editor.putString("profile_site_id", loginResponse.getSiteId());
                                    editor.putString("profile_site_name", loginResponse.getSiteName());
                                    editor.putString("staff_id", loginResponse.getId());

                                    // The role from the response is not consulted here, so
                                    // staff_roles is always "1" on this path.
                                    String roles = "1";
                                    Log.d("DEBUG", "LOGIN OKE  2");
                                    editor.putString("staff_roles", roles);
                                    editor.putString("profile_username", loginRequest.getUsername());
                                    Log.d("DEBUG", "LOGIN OKE 3");
                                    editor.commit();

                                    Intent intent = new Intent(activity, HomeActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, "Menu untuk user ini belum dikonfigurasi", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Menu untuk user ini belum dikonfigurasi", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Covers both a rejected login and a converted network failure, since both
                    // arrive with result false.
                    Toast.makeText(activity, "Gagal melakukan login", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity, "" + loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Re-authenticates the user before opening the payslip detail for the given period.
    public void doCheckPassword(final UserInfoRequest loginRequest, final AppCompatActivity activity, final String year, final String month) {
        // Uses the activity parameter, not the field, for the service and for the toast and
        // fragment change below; only the dialog comes from the constructor's activity.
        SecurityModuleService userAuthService = ServiceFactory.createRetrofitService(SecurityModuleService.class, GlobalType.PORT_MODULE_SECURITY.intValue(), activity);

        dialog = builder.show();

        userAuthService.loginMobile("000","000","admin","OWN", loginRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UserLoginResponseDTO>() {
                    @Override
                    public UserLoginResponseDTO call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        UserLoginResponseDTO responseDTO = new UserLoginResponseDTO();
                        responseDTO.setResult(false);
                        responseDTO.setMessage(throwable.getMessage());
                        return responseDTO;
                    }
                }).subscribe(new Subscriber<UserLoginResponseDTO>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(final UserLoginResponseDTO loginResponse) {
                dialog.dismiss();
                // On success no preferences are written; a new ViewPaySlipDetailFragment gets the
                // year and month as string arguments under "TAHUN" and "BULAN", and
                // ChangeActivityService shows it in the given activity.
                if (loginResponse.isResult()) {
                    ChangeActivityService cai = new ChangeActivityService ();
                    ViewPaySlipDetailFragment fragmentPage = new ViewPaySlipDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TAHUN", year);
                    bundle.putString("BULAN", month);
                    fragmentPage.setArguments(bundle);
                    cai.changeFragment(activity, fragmentPage);
                } else {
                    Toast.makeText(activity, "Password yang Anda masukkan salah", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
