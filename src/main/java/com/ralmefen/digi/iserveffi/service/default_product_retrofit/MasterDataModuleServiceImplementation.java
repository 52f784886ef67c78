/*
 * Checks whether an employee number (NPK) can still be registered and, if so, loads that
 * employee's master data for the intro screen. The constructor prepares a blocking progress
 * dialog. findMasterDataEmployee shows it and asks the user-management service whether the NPK
 * already belongs to a user; only on an empty result does it chain a second request for the
 * employee record. Both requests run on a new thread and deliver on the main thread. The handlers
 * close the dialog and then open the registration panel or show a toast.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.IntroActivity;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MasterDataModuleServiceImplementation {

    private AppCompatActivity activity;
    private FragmentPage fragment;
    private SharedPreferences prefs;
    /**
     * Built once per instance and shown for each lookup. It cannot be cancelled or auto-dismissed,
     * so each branch of the response handling has to dismiss it itself.
     */
    private MaterialDialog.Builder builder;
    /**
     * Holds the dialog from the most recent show; the callbacks dismiss whatever this field refers
     * to when they run.
     */
    private MaterialDialog dialog;
    public MasterDataModuleServiceImplementation(AppCompatActivity activity, FragmentPage fragment){
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;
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

    /**
     * The result is delivered only through UI side effects: a toast, or
     * IntroActivity.showPanelRegister with the fetched template. It shows a dialog, so it is
     * called from the UI thread.
     */
    public void findMasterDataEmployee(String npk){

        // Both services target the default port; the master-data service is only used if the
        // registration check passes.
        MasterDataModuleRetrofitService service = ServiceFactory.createRetrofitService(MasterDataModuleRetrofitService.class, GlobalType.PORT_DEFAULT.intValue(), this.activity);
        UserManagementModuleRetrofitService userService = ServiceFactory.createRetrofitService(UserManagementModuleRetrofitService.class, GlobalType.PORT_DEFAULT.intValue(), this.activity);

        final MDEmployeeTemplate request = new MDEmployeeTemplate();
        request.setNpk(npk);

        // The dialog is shown before the first request and stays up across both requests. The
        // nested handler dismisses it only after the second answer arrives.
        this.dialog = this.builder.show();
        // Only look up the employee master data when the NPK is not registered yet
        userService.searchEmployee("000","000","000", npk)
               .subscribeOn(Schedulers.newThread())
               .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<VwUserProfiles>>() {
                    // onErrorReturn sits after observeOn, so this fallback runs on the main thread
                    // and turns any network or parsing error into a status-false response. onNext
                    // then shows its message as a toast, and the empty onError below is not
                    // reached for request failures.
                    @Override
                    public JSONResponseList<VwUserProfiles> call(Throwable throwable) {
                        JSONResponseList<VwUserProfiles> responseList = new JSONResponseList<VwUserProfiles>();
                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());
                        // An empty list is set so the result is never null. Status false is
                        // checked first, though, so this case is never read as an unregistered
                        // NPK.
                        responseList.setResult(new ArrayList<VwUserProfiles>());
                        return responseList;
                    }
                })
               .subscribe(new Subscriber<JSONResponseList<VwUserProfiles>>() {
                   @Override
                   public void onCompleted() {

                   }

                   @Override
                   public void onError(Throwable e) {

                   }

                   @Override
                   public void onNext(final JSONResponseList<VwUserProfiles> responseUser) {
                       final Gson gson1 = new Gson();
                       Log.d("registerresponse", gson1.toJson(responseUser));
                       // Status is checked before the list size, so a failed search shows the
                       // server's or the exception's description instead of continuing.
                       if(responseUser.isStatus()){
                           // An empty match list means no user owns this NPK yet. For example, a
                           // new NPK returns [] and the master-data lookup follows; one or more
                           // matches end here with the already-registered toast.
                           if(responseUser.getResult().size() <= 0){

                               Log.d("registerresponse",  gson1.toJson(request));
                               // Nested inside onNext so it starts only after the registration
                               // check; the request template captured above carries only the NPK.
                               service.findMasterDataEmployee("000","000","000", request)
                                       .subscribeOn(Schedulers.newThread())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .onErrorReturn(new Func1<Throwable, JSONResponse<MDEmployeeTemplate>>() {
                                           // Logs the failure, reports it to Firebase Crash, and
                                           // returns status false with an empty template. The
                                           // failure branch below then shows the exception
                                           // message, or the not-found text when that message is
                                           // null.
                                           @Override
                                           public JSONResponse<MDEmployeeTemplate> call(Throwable throwable) {
                                               Log.d("DEBUG",throwable.getMessage(),throwable);
                                               FirebaseCrash.report(throwable);
                                               JSONResponse<MDEmployeeTemplate> response = new JSONResponse<>();
                                               response.setStatus(false);
                                               response.setDescription(throwable.getMessage());
                                               response.setResult(new MDEmployeeTemplate());
                                               return response;
                                           }
                                       })
                                       .subscribe(new Subscriber<JSONResponse<MDEmployeeTemplate>>() {
                                           @Override
                                           public void onCompleted() {

                                           }

                                           @Override
                                           public void onError(Throwable e) {

                                           }

                                           @Override
                                           public void onNext(JSONResponse<MDEmployeeTemplate> response
                                           ) {
                                               Log.d("registerresponse",  gson1.toJson(response));


                                               // Dismissed before any branching so that every inner
                                               // outcome, including the ones that show nothing,
                                               // clears the dialog.
                                               dialog.dismiss();
                                               if(response.isStatus()){
                                               // Only IntroActivity can show the register panel;
                                               // from any other activity a successful response just
                                               // closes the dialog with no message.
                                               if (activity instanceof IntroActivity) {
                                                   Log.d("DEBUG", "RESPONSE MD EMPLOYEE: " + new Gson().toJson(response.getResult()));
                                                   if(response.getResult() != null){
                                                   // A successful response can still carry an empty
                                                   // template, so a null or empty NPK is treated as
                                                   // data not found.
                                                   if(response.getResult().getNpk() != null && !response.getResult().getNpk().isEmpty()){
                                                       Log.d("registerresponse1", "1");
                                                       Log.d("registerresponse1", String.valueOf(response.getResult().getEmployeestatus()));
                                                       // The status comparison ignores case, so ACTIVE and
                                                       // Active both pass; a null status fails the check
                                                       // and shows the inactive message.
                                                       if("active".equalsIgnoreCase(response.getResult().getEmployeestatus())) {
                                                           Log.d("registerresponse", "2");
                                                           ((IntroActivity) activity).showPanelRegister(response.getResult());
                                                       }
                                                       else{
                                                           Toast.makeText(activity.getBaseContext(), R.string.message_employee_status_is_inactive, Toast.LENGTH_SHORT).show();
                                                       }
                                                   }else{
                                                       Toast.makeText(activity.getBaseContext(), R.string.message_employee_data_not_found, Toast.LENGTH_SHORT).show();
                                                   }
                                               }else{
                                                       Toast.makeText(activity.getBaseContext(), R.string.message_employee_data_not_found, Toast.LENGTH_SHORT).show();
                                                   }
                                               }
                                               }
                                               else{
                                                   // A failure with no description falls back to the
                                                   // generic not-found string resource.
                                                   if(response.getDescription() == null){
                                                       Toast.makeText(activity.getBaseContext(), R.string.message_employee_data_not_found, Toast.LENGTH_SHORT).show();
                                                   }else{
                                                       Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                                                   }
                                               }
                                           }
                                       });
                           }else{
                               // At least one user already has this NPK, so registration stops
                               // here.
                               dialog.dismiss();
                               Log.d("registerresponse",  gson1.toJson(responseUser.getResult()));
                               Toast.makeText(activity.getBaseContext(), R.string.message_employee_npk_has_been_registerd, Toast.LENGTH_SHORT).show();
                           }
                       }else{
                           // The search failed, including errors turned into responses by the
                           // fallback above; the description is shown as is.
                           dialog.dismiss();
                           Toast.makeText(activity.getBaseContext(), responseUser.getDescription(), Toast.LENGTH_SHORT).show();
                       }

                   }
               });
    }
}
