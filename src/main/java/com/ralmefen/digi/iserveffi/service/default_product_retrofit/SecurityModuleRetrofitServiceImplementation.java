/*
 * Logs a user in from the mobile app and, on success, stores the employee profile locally and
 * opens the home screen. login shows a blocking progress dialog, posts the credentials on a new
 * thread, and handles the answer on the main thread. A successful response carries a JWT that is
 * verified, and its subject is read as an MDEmployeeTemplate. A template with an employee id is
 * written field by field to the iServePreferences store and flagged as registered with a live
 * session, and HomeActivity replaces the current activity. The other outcomes dismiss the dialog
 * and show a toast.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.HomeActivity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.gson.Gson;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SecurityModuleRetrofitServiceImplementation {

    private AppCompatActivity activity;
    private FragmentPage fragment;
    private SharedPreferences prefs;
    /**
     * Non-cancelable and not auto-dismissed, so every branch of login has to dismiss it
     * explicitly.
     */
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;


    public SecurityModuleRetrofitServiceImplementation(AppCompatActivity activity, FragmentPage fragment) {

       this.activity = activity;
       this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;
        this.builder = new MaterialDialog.Builder(activity)
                .title("Login")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.color_text_dark))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);


    }

    /**
     * Fixed values go in the three headers. The outcome is reported only through the dialog,
     * toasts, stored preferences and navigation.
     */
    public void login(UserInfoRequest userInfoRequest) {
        SecurityModuleRetrofitService service = ServiceFactory.createRetrofitService(SecurityModuleRetrofitService.class, GlobalType.PORT_DEFAULT.intValue(), this.activity);
        this.dialog = builder.show();
        final Gson gson = new Gson();
        service.loginMobile("000","000","AGIT", userInfoRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("LOGIN",throwable.getMessage(), throwable);
                        JSONResponse<String> response = new JSONResponse<String>();
                        response.setDescription(throwable.getMessage());
                        response.setStatus(false);
                        response.setResult("");
                        return response;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Upstream errors are already converted by the fallback, so this mainly runs
                    // when onNext itself throws, for example when JWT parsing fails outside the
                    // try block. RxJava's subscribe routes such exceptions here.
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(activity.getBaseContext(), "Login Failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONResponse<String> response) {

                        // A true status is expected to carry a token in the result string.
                        // parseClaimsJws checks its signature against the key and throws on a
                        // mismatched, malformed or expired token.
                        if(response.isStatus()) {

                            // The login result is a signed JWT whose subject holds the employee data as JSON
                            Jws<Claims> decode = Jwts.parser()
                                    .setSigningKey("JWT_SIGNING_KEY_PLACEHOLDER")
                                    .parseClaimsJws(response.getResult());
                            final String json = decode.getBody().getSubject();

                            Gson gson = new Gson();

                            Log.d("registerresponse",  json);

                            try {

                                // Gson returns null for an empty subject, so the employee id check
                                // then throws a NullPointerException and the catch below handles
                                // it. Malformed JSON fails here in the same way.
                                final MDEmployeeTemplate mdEmployeeTemplate = gson.fromJson(json, MDEmployeeTemplate.class);
                                final String dataEmployee = json;
                                final AccessModuleRetrofitService service = ServiceFactory.createRetrofitService(AccessModuleRetrofitService.class, GlobalType.PORT_DEFAULT.intValue(), activity);

                                // Only an employee id that is present and non-empty counts as a
                                // usable profile; the other fields are stored even if null.
                                if(mdEmployeeTemplate.getEmployeeId() != null && !mdEmployeeTemplate.getEmployeeId().isEmpty()) {

                                    SharedPreferences prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

                                    // Each entry is saved with its own synchronous commit, so all
                                    // of them are on disk before HomeActivity starts.
                                    prefs.edit().putString("profile_npk", mdEmployeeTemplate.getNpk()).commit();
                                    prefs.edit().putString("staff_id", mdEmployeeTemplate.getEmployeeId()).commit();
                                    prefs.edit().putString("third_party_employee_id", mdEmployeeTemplate.getEmployeeIdFromERP()).commit();
                                    prefs.edit().putString("profile_company_id", mdEmployeeTemplate.getCompanyId()).commit();
                                    prefs.edit().putString("profile_company_name", mdEmployeeTemplate.getCompanyName()).commit();
                                    prefs.edit().putString("profile_username", mdEmployeeTemplate.getUsername()).commit();
                                    prefs.edit().putString("profile_dept", mdEmployeeTemplate.getDepartmentName()).commit();
                                    prefs.edit().putString("profile_email", mdEmployeeTemplate.getEmail()).commit();
                                    prefs.edit().putString("profile_name", mdEmployeeTemplate.getEmployeename()).commit();
                                    prefs.edit().putString("profile_supervisor_name", mdEmployeeTemplate.getDirectHeadName()).commit();
                                    // These two flags mark the device as registered and the
                                    // session as open.
                                    prefs.edit().putBoolean("isRegistered", true).commit();
                                    prefs.edit().putBoolean("isSessionAlive", true).commit();
                                    // The raw JSON subject is kept alongside the individual
                                    // fields.
                                    prefs.edit().putString("employee_data_iserve", dataEmployee).commit();

                                    // The dialog is dismissed before finish so it is not left
                                    // attached to the closing activity.
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity, HomeActivity.class);
                                    activity.startActivity(intent);
                                    // finish removes the login screen, so pressing back from
                                    // HomeActivity does not return to it.
                                    activity.finish();

                                }else{
                                    dialog.dismiss();
                                    Toast.makeText(activity.getBaseContext(), "Cannot get employee data, please relogin again", Toast.LENGTH_SHORT).show();
                                }


                            }catch (Exception e) {
                                // Catches Gson parse errors and the null template case; the
                                // exception's message becomes the toast text.
                                dialog.dismiss();
                                Toast.makeText(activity.getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // Status false shows two toasts: the generic failure text, then the
                            // server's or the exception's description.
                            dialog.dismiss();
                            Toast.makeText(activity.getBaseContext(), "Login Failed", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
