/*
 * Sends overtime records to the attendance module's REST service and fetches lists of them,
 * passing each outcome to a FragmentPage. Every public method builds a Retrofit service through
 * ServiceFactory on the attendance port. It runs the RxJava call on a new thread, observes it on
 * the main thread, and turns any error into a response with status false, so onNext is where each
 * result arrives. Success goes to fragment.doSomething with 0, and failure shows two toasts. The
 * save and approve calls share one progress dialog field: it is shown before the request and
 * dismissed in onNext.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OvertimeService {

    /**
     * Used as the Context for the Retrofit service, the progress dialog and every toast.
     */
    private AppCompatActivity activity;
    private FragmentPage fragment;
    private SharedPreferences prefs;
    /**
     * Configured once in the constructor; each builder.show() builds and displays a fresh dialog
     * from the same settings.
     */
    private MaterialDialog.Builder builder;
    /**
     * Holds the dialog most recently shown by insertOvertime or approveBySupervisor; onNext
     * dismisses whatever this field holds when the response arrives.
     */
    private MaterialDialog dialog;
    private MaterialDialog dialogServedOff;

    public OvertimeService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        // With autoDismiss and cancelable both false, neither the back key nor an outside touch
        // closes the dialog, so only the dismiss() calls in onNext remove it; progress(true, 0)
        // makes it an indeterminate spinner.
        builder = new MaterialDialog.Builder(activity)
                .title("Meynimpan Data Ke Server")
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
     * Saves one overtime entry and hands the saved record from the server to the fragment; the two
     * log lines record the actual start and end work times before sending.
     */
    public void insertOvertime(Overtime entity, String username){
        Log.d("JERI","MASUK SEVICE"+entity.getActualendworktime());
        Log.d("JERI","MASUK SEVICE"+entity.getActualstartworktime());


        // The service's insertOvertime takes a list, so the single entry is wrapped in a
        // one-element list.
        List<Overtime> listEntity = new ArrayList<>();
        listEntity.add(entity);

        OvertimeModuleService service = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), this.activity);
        // Shown before subscribing so the spinner covers the whole request; the dialog can't be
        // cancelled, so the request must always end in onNext.
        dialog = builder.show();
        // onErrorReturn sits after observeOn, so the fallback runs on the main thread. It reports
        // the throwable, then builds a status-false response carrying the message and an empty
        // Overtime, so a network failure still reaches onNext and dismisses the dialog.
        service.insertOvertime("000","000", username,
                listEntity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<Overtime>>() {
            @Override
            public JSONResponse<Overtime> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("OVERTIME", throwable.getMessage(), throwable);
                JSONResponse<Overtime> response = new JSONResponse<>();
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                response.setResult(new Overtime());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponse<Overtime>>() {
            @Override
            public void onCompleted() {

            }

            // Left empty because upstream errors are replaced by onErrorReturn and arrive in
            // onNext instead.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<Overtime> response) {
                // Dismissed before branching, so the spinner is gone whether the save succeeded or
                // failed.
                dialog.dismiss();
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    // Two toasts are shown one after the other: a fixed failure text, then the
                    // server's or exception's description.
                    Toast.makeText(activity.getBaseContext(), "Gagal menyimpan data ke server", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the employee's in-progress overtime list without a progress dialog; the fallback
     * fills in an empty list, so the fragment receives a non-null list on every path.
     */
    public void getListOvertimeProgressEmployee(Overtime entity, String username){
        OvertimeModuleService service = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), this.activity);
        service.getListOvertimeProgressEmployee("000","000", username,entity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<Overtime>>() {
            @Override
            public JSONResponseList<Overtime> call(Throwable throwable) {
                Log.e("OVERTIME", throwable.getMessage(), throwable);
                JSONResponseList<Overtime> response = new JSONResponseList<>();
                FirebaseCrash.report(throwable);
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                response.setResult(new ArrayList<Overtime>());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponseList<Overtime>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<Overtime> response) {
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    // The fragment is still called, with a fresh empty list, so a failed fetch
                    // clears its data instead of leaving it waiting.
                    fragment.doSomething(new ArrayList<Overtime>(), 0);
                    Toast.makeText(activity.getBaseContext(), "Gagal mengambil data dari server", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as getListOvertimeProgressEmployee, but it calls the service's
     * getListOvertimeDoneEmployee request.
     */
    public void getListOvertimeDoneEmployee(Overtime entity, String username){
        OvertimeModuleService service = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), this.activity);
        service.getListOvertimeDoneEmployee("000","000", username,entity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<Overtime>>() {
            @Override
            public JSONResponseList<Overtime> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("OVERTIME", throwable.getMessage(), throwable);
                JSONResponseList<Overtime> response = new JSONResponseList<>();
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                response.setResult(new ArrayList<Overtime>());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponseList<Overtime>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<Overtime> response) {
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    fragment.doSomething(new ArrayList<Overtime>(), 0);
                    Toast.makeText(activity.getBaseContext(), "Gagal mengambil data dari server", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the request through the service's getListOvertimeProgressSupervisor call and reports
     * the result the same way as the other list fetches, including an empty list on failure.
     */
    public void getListOvertimeForApprovalByCustomer(Overtime entity, String username)
    {
        OvertimeModuleService service = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), this.activity);
        service.getListOvertimeProgressSupervisor("000","000", username,entity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponseList<Overtime>>() {
            @Override
            public JSONResponseList<Overtime> call(Throwable throwable) {
                FirebaseCrash.report(throwable);
                Log.e("OVERTIME", throwable.getMessage(), throwable);
                JSONResponseList<Overtime> response = new JSONResponseList<>();
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                response.setResult(new ArrayList<Overtime>());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponseList<Overtime>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponseList<Overtime> response) {
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    fragment.doSomething(new ArrayList<Overtime>(), 0);
                    Toast.makeText(activity.getBaseContext(), "Gagal mengambil data dari server", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends an approval for one overtime entry under the given username, showing the shared
     * progress dialog while it runs.
     */
    public void approveBySupervisor(Overtime entity, String username)
    {
        OvertimeModuleService service = ServiceFactory.createRetrofitService(OvertimeModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), this.activity);
        dialog = builder.show();
        service.approveBySupervisor("000","000", username,entity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, JSONResponse<Overtime>>() {
            @Override
            public JSONResponse<Overtime> call(Throwable throwable) {
                Log.e("OVERTIME", throwable.getMessage(), throwable);
                FirebaseCrash.report(throwable);
                JSONResponse<Overtime> response = new JSONResponse<>();
                response.setStatus(false);
                response.setDescription(throwable.getMessage());
                response.setResult(new Overtime());
                return response;
            }
        }).subscribe(new Subscriber<JSONResponse<Overtime>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JSONResponse<Overtime> response) {
                if(response.isStatus()){
                    fragment.doSomething(response.getResult(), 0);
                }else{
                    Toast.makeText(activity.getBaseContext(), "Gagal menyimpan data di server", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), response.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // Here the dialog is dismissed after the fragment callback or toasts, so it stays
                // on screen while doSomething runs.
                dialog.dismiss();
            }
        });
    }
}
