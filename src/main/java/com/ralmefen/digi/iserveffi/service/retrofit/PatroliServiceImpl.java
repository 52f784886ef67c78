/*
 * Saves patrol records and loads patrol views through PatroliModuleService on the patrol port, and
 * hands results to a FragmentPage. Each method creates the service, runs the call on a new thread
 * and observes on the main thread. onErrorReturn turns failures into a status-false response, so
 * onNext handles both outcomes. insertPatroli and viewPatroliDetail show the shared
 * non-cancellable progress dialog first and dismiss it in onNext; viewListPatroli runs without
 * one.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.Patroli;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatroliServiceImpl {
    /**
     * Serves as the Context for the service factory, the dialog builder and the toasts.
     */
    Activity activity;
    SharedPreferences prefs;
    private FragmentPage fragment;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    public PatroliServiceImpl(Activity activity, FragmentPage fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        // Same dialog settings as in the overtime service: an indeterminate spinner that only a
        // dismiss() call can close.
        builder = new MaterialDialog.Builder(activity)
                .title("Menyimpan data ke server")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(),R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(),R.color.monsoon))
                .content("Mohon untuk menunggu...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }


    /**
     * Sends a new patrol record; on success the string result goes to fragment.doSomething1,
     * otherwise two toasts report the failure.
     */
    public void insertPatroli(Patroli request, String username){
        PatroliModuleService service = ServiceFactory.createRetrofitService(PatroliModuleService.class, GlobalType.PORT_MODULE_PATROLI.intValue(), this.activity);
        dialog = builder.show();
        service.insertPatroli("000","000", username,request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
            @Override
            public JSONResponse<String> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                // The fallback leaves the result unset, which the failure branch never reads; it
                // only shows the description.
                JSONResponse<String> response = new JSONResponse<>();
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<String> response) {
                // Dismissed before branching, so the spinner closes on both outcomes.
                dialog.dismiss();
                if(response.isStatus()){
                    fragment.doSomething1(response.getResult(), 0);
                }else{
                    Toast.makeText(activity,"Gagal menyimpan data", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity,response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Loads the patrol list without a dialog. Both branches call doSomething with
     * response.getResult(); after a network error that is the empty list set in the fallback, and
     * after a server-side failure it is whatever list the server sent.
     */
    public void viewListPatroli(Patroli patroli, String username) {
        PatroliModuleService service = ServiceFactory.createRetrofitService(PatroliModuleService.class, GlobalType.PORT_MODULE_PATROLI.intValue(), this.activity);
        service.viewPatroli("000","000", username, patroli).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<VwPatroli>>() {
            @Override
            public JSONResponseList<VwPatroli> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                JSONResponseList<VwPatroli> response = new JSONResponseList<>();
                response.setStatus(false);
                // An empty list, rather than null, is what the fragment receives when the request
                // itself fails.
                response.setResult(new ArrayList<VwPatroli>());
                response.setDescription(throwable.getMessage());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponseList<VwPatroli>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<VwPatroli> response) {
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    Toast.makeText(activity,"Gagal mengambil data", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity,response.getDescription(), Toast.LENGTH_SHORT).show();
                    fragment.doSomething(response.getResult(), 0);
                }
            }
        });
    }

    /**
     * Loads one patrol's detail behind the progress dialog; the fallback's empty VwPatroli means
     * the fragment gets a non-null object even when the request fails.
     */
    public void viewPatroliDetail(Patroli patroli, String username) {
        PatroliModuleService service = ServiceFactory.createRetrofitService(PatroliModuleService.class, GlobalType.PORT_MODULE_PATROLI.intValue(), this.activity);
        dialog = builder.show();
        service.viewPatroliDetail("000","000", username, patroli).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<VwPatroli>>() {
            @Override
            public JSONResponse<VwPatroli> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("ERROR", throwable.getMessage(), throwable);
                JSONResponse<VwPatroli> response = new JSONResponse<>();
                response.setStatus(false);
                response.setResult(new VwPatroli());
                response.setDescription(throwable.getMessage());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponse<VwPatroli>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<VwPatroli> response) {
                // Dismissing first means the fragment callback in either branch runs with the
                // spinner already gone.
                dialog.dismiss();
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    Toast.makeText(activity,"Gagal mengambil data", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity,response.getDescription(), Toast.LENGTH_SHORT).show();
                    fragment.doSomething(response.getResult(), 0);
                }
            }
        });
    }
}
