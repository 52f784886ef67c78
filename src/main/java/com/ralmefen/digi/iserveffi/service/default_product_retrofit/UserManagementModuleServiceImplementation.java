/*
 * Wraps three account calls to the user-management backend for one activity: an employee lookup by
 * npk, registration from the phone, and account activation. Each method builds a Retrofit service
 * through ServiceFactory, shows a blocking progress dialog from the shared builder, runs the
 * request on a new thread and handles the response on the main thread. onErrorReturn turns any
 * request failure into a response with status false and the exception message as description, so
 * every outcome reaches onNext, which closes the dialog. Registration opens VerifyActivity with
 * the username, while activation saves the employee profile and token to preferences and opens
 * HomeActivity.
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
import com.ralmefen.digi.iserveffi.activity.VerifyActivity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.entity.response.UserRegisterResponse;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserManagementModuleServiceImplementation {
    private AppCompatActivity activity;
    /**
     * Holds the dialog most recently shown by any of the three calls; each onNext dismisses
     * whatever dialog this field holds when the response arrives.
     */
    private MaterialDialog dialog;
    /**
     * Built once in the constructor and reused by every call. title() changes the builder itself,
     * so a title set by one call stays for every later show().
     */
    private MaterialDialog.Builder builder;
    private FragmentPage fragment;

    private SharedPreferences prefs;

    public UserManagementModuleServiceImplementation(AppCompatActivity activity, FragmentPage fragment){
        this.activity = activity;
        // Opens the same "iServePreferences" file that activateAccount writes the session into.
        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        this.fragment = fragment;
        // The dialog cannot be cancelled and does not dismiss itself, so it stays on screen until
        // an onNext path calls dismiss().
        this.builder = new MaterialDialog.Builder(activity)
                .title("Load data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.color_text_dark))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    public void searchEmployee(String npk){
        // Uses the default port, while registration and activation use the user-management module
        // port.
        UserManagementModuleRetrofitService userService = ServiceFactory.createRetrofitService(UserManagementModuleRetrofitService.class, GlobalType.PORT_DEFAULT, activity);

        MDEmployeeTemplate request = new MDEmployeeTemplate();
        request.setNpk(npk);

        dialog = this.builder.show();

        // The three "000" arguments are sent as they are, ahead of the npk. The request runs on a
        // new thread and is observed on the main thread, so onNext may touch the dialog and show a
        // Toast.
        userService.searchEmployee("000", "000", "000", npk).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                    @Override
                    public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                        JSONResponseList<VwUserProfiles> responseList = new JSONResponseList<VwUserProfiles>();

                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());
                        responseList.setResult(new ArrayList<VwUserProfiles>());

                        return responseList;
                    }
                }).subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
            @Override
            public void onCompleted() {

            }

            // Stays empty because errors from the request are turned into a normal item upstream
            // and never arrive here.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<VwUserProfiles> responseUser) {
                dialog.dismiss();
                // Only a failure is visible to the user: its description, which for a mapped error
                // is the exception message, is shown as a short Toast.
                if (!responseUser.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), responseUser.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void registerUserViaMobile(final UserRegisterRequest registerRequest){
        UserManagementModuleRetrofitService userAuthService = ServiceFactory.createRetrofitService(UserManagementModuleRetrofitService.class, GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);

        // show() runs before the title change, so this dialog keeps the builder's current title,
        // and "Register Account" only applies to dialogs shown later from the shared builder.
        dialog = this.builder.show();
        builder.title("Register Account");

        // The username is passed as its own argument as well as inside the full request object.
        userAuthService.registerUser("000", "000", registerRequest.getUsername(), registerRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(2, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<UserRegisterResponse>>() {
                    @Override
                    public JSONResponse<UserRegisterResponse> call(Throwable throwable) {
                        JSONResponse<UserRegisterResponse> response = new JSONResponse<UserRegisterResponse>();
                        response.setStatus(false);
                        response.setResult(new UserRegisterResponse());
                        response.setDescription(throwable.getMessage());

                        return response;
                    }
                }).subscribe(new Subscriber<JSONResponse<UserRegisterResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<UserRegisterResponse> response) {
                // The dialog is closed before either branch runs, so it never stays open once a
                // response is in.
                dialog.dismiss();
                Log.d("REGISTER REQUEST", "RESPONSE: " + new Gson().toJson(response));
                if(response.isStatus()){
                    // next activity
                    Intent intent = new Intent(activity, VerifyActivity.class);
                    // Passes the username to VerifyActivity as the "username" extra, then finishes
                    // this activity so that going back does not return here.
                    intent.putExtra("username", registerRequest.getUsername());
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    // The failure toast reads the result's message. For errors mapped above, whose
                    // result is empty, and for a missing result it reads the description, which
                    // carries the exception text.
                    String message = response.getResult() != null && response.getResult().getMessage() != null
                            ? response.getResult().getMessage() : response.getDescription();
                    Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void activateAccount(final UserRegisterRequest registerRequest){
        UserManagementModuleRetrofitService userAuthService = ServiceFactory.createRetrofitService(UserManagementModuleRetrofitService.class, GlobalType.PORT_MODULE_USER_MANAGEMENT, activity);

        // Unlike registration, the title is set before show(), so this dialog shows "Activate
        // Account".
        builder.title("Activate Account");
        dialog = this.builder.show();

        Log.d("verifyaccount", new Gson().toJson(registerRequest));

        userAuthService.activateUser("000", "000", registerRequest.getUsername(), registerRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(2, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<MDEmployeeTemplate>>() {
                    @Override
                    public JSONResponse<MDEmployeeTemplate> call(Throwable throwable) {
                        JSONResponse<MDEmployeeTemplate> response = new JSONResponse<MDEmployeeTemplate>();
                        response.setStatus(false);
                        response.setResult(new MDEmployeeTemplate());
                        response.setDescription(throwable.getMessage());

                        return response;
                    }
                }).subscribe(new Subscriber<JSONResponse<MDEmployeeTemplate>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<MDEmployeeTemplate> response) {
                Log.d("REGISTER REQUEST", "RESPONSE: " + new Gson().toJson(response));
                if(response.isStatus()){
                    // Each branch dismisses the dialog on its own, before the screen changes or
                    // the Toast appears.
                    dialog.dismiss();
                    MDEmployeeTemplate mdEmployeeTemplate = response.getResult();
                    Gson gson = new Gson();
                    // The whole result is stored as JSON under "employee_data_iserve". The two
                    // scheduling services parse that key back into an MDEmployeeTemplate to get
                    // the npk for their requests.
                    String dataEmployee = gson.toJson(response.getResult());

                    Log.d("DEBUG", "AKTIVASI OKE 1: " + dataEmployee);
                    // next activity
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putBoolean("isRegistered", true);
                    editor.putBoolean("isSessionAlive", true);
                    editor.putString("employee_data_iserve", dataEmployee);
                    // The token comes from the response envelope, not from the employee result.
                    editor.putString("appsToken", response.getToken());
                    // Single profile fields are stored beside the JSON so they can be read without
                    // parsing it, for example "profile_username", which the scheduling services
                    // send with every request.
                    editor.putString("profile_npk", mdEmployeeTemplate.getNpk());
                    editor.putString("profile_username", mdEmployeeTemplate.getUsername());
                    editor.putString("profile_dept", mdEmployeeTemplate.getDepartmentName());
                    editor.putString("profile_email", mdEmployeeTemplate.getEmail());
                    editor.putString("profile_name", mdEmployeeTemplate.getEmployeeName());
                    editor.putString("profile_supervisor_name", mdEmployeeTemplate.getDirectHeadName());
                    editor.putBoolean("isRegistered", true);
                    editor.putBoolean("isSessionAlive", true);

                    Log.d("DEBUG", "AKTIVASI OKE 3");
                    // commit() writes synchronously, so every value is stored before HomeActivity
                    // starts and reads it.
                    editor.commit();

                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    // cancel the loader
                    dialog.dismiss();
                    // Shows the failure description, such as the TimeoutException message when the
                    // two-minute limit passes.
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
