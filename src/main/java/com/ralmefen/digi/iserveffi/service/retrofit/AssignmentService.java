/*
 * Runs assignment requests for a screen and routes the results back to it. Each method builds an
 * AssignmentModuleService through ServiceFactory on the assignment module port, subscribes on a
 * new thread and observes on the Android main thread. onErrorReturn turns any failure into a
 * response whose result is false, so onNext handles both outcomes and its UI work runs on the main
 * thread. getAssignmentAll caches the list in ContentSingleton, stores it locally as Assignment
 * rows and tells the HomeServeAccessFragment to show it. getAssignment wraps its request in the
 * progress dialog built by the constructor.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.Assignment;
import com.ralmefen.digi.iserveffi.entity.ViewAssignmentUserRel;
import com.ralmefen.digi.iserveffi.entity.request.AssignmentRequest;
import com.ralmefen.digi.iserveffi.entity.response.AssignmentListDTOResponse;
import com.ralmefen.digi.iserveffi.fragment.home.HomeServeAccessFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.ContentSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.sqllite.AssignmentModelService;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssignmentService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private FragmentPage fragment;
    /**
     * Shared progress dialog setup: autoDismiss(false) and cancelable(false) mean the user cannot
     * close the dialog, so only an explicit dismiss removes it.
     */
    private MaterialDialog.Builder builder;
    /**
     * Set each time getAssignment shows the dialog, and dismissed in that call's onNext.
     */
    private MaterialDialog dialog;

    /**
     * The fragment is stored as the generic FragmentPage, but getAssignmentAll casts it to
     * HomeServeAccessFragment, so that is the type it needs there.
     */
    public AssignmentService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("iServePreferences", this.activity.MODE_PRIVATE);
        this.fragment = fragment;

        builder = new MaterialDialog.Builder(this.activity).title("Load data").titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(this.activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0).autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * Shows no progress dialog, unlike getAssignment.
     */
    public void getAssignmentAll(AssignmentRequest request) {
        AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, GlobalType.PORT_MODULE_ASSIGNMENT, activity);
        service.getAssignmentAll(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, AssignmentListDTOResponse>() {
                    @Override
                    public AssignmentListDTOResponse call(Throwable throwable) {
                        // Reports the error to crash reporting and logs it, then returns a failed
                        // response carrying the throwable's message, so the stream completes
                        // normally instead of calling onError.
                        FirebaseCrash.report(throwable);
                        throwable.printStackTrace();
                        AssignmentListDTOResponse response = new AssignmentListDTOResponse();
                        response.setResult(false);
                        response.setMessage(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<AssignmentListDTOResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Left empty: errors from the request are already turned into responses by
                    // onErrorReturn above.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AssignmentListDTOResponse response) {
                        if (response.isResult()) {
                            // The cache is updated on every successful response, even when the
                            // list is null or empty.
                            ContentSingleton.getInstance().setListAssignment(response.getListUserRel());
                            AssignmentModelService modelService = new AssignmentModelService();
                            // Local saving is skipped for a null or empty list, but
                            // showListAssignment below still runs on any successful response.
                            if (response.getListUserRel() != null && response.getListUserRel().size() > 0) {
                                List<Assignment> listEntity = new ArrayList<Assignment>();
                                // Copies each view row into an Assignment entity field by field;
                                // the row's id becomes assignmentId.
                                for (ViewAssignmentUserRel user : response.getListUserRel()) {
                                    Assignment entity = new Assignment();
                                    entity.setAssignmentNumber(user.getAssignmentNumber());
                                    entity.setEmployeeId(user.getEmployeeId());
                                    entity.setEmployeeName(user.getEmployeeName());
                                    entity.setEndTime(user.getEndTime());
                                    entity.setName(user.getName());
                                    entity.setRoles(user.getRoles());
                                    entity.setType(user.getType());
                                    entity.setRemark(user.getRemark());
                                    entity.setStartTime(user.getStartTime());
                                    entity.setAssignmentId(user.getId());
                                    listEntity.add(entity);
                                }

                                // The whole batch goes to saveAssignment in one call after the
                                // loop.
                                modelService.saveAssignment(listEntity);
                            }

                            ((HomeServeAccessFragment) fragment).showListAssignment();

                        } else {
                            // Two toasts: a generic failure notice, then the server's message or,
                            // after a request error, the throwable's message.
                            Toast.makeText(activity, "Load data Failed", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same request pipeline as getAssignmentAll, but against the per-NPK endpoint and with the
     * progress dialog shown while the request runs.
     */
    public void getAssignment(AssignmentRequest request) {
        AssignmentModuleService service = ServiceFactory.createRetrofitService(AssignmentModuleService.class, GlobalType.PORT_MODULE_ASSIGNMENT, activity);
        // Shown before subscribing so it stays up during the request; onNext dismisses it.
        dialog = builder.show();
        service.getAssignment(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, AssignmentListDTOResponse>() {
                    @Override
                    public AssignmentListDTOResponse call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        throwable.printStackTrace();
                        AssignmentListDTOResponse response = new AssignmentListDTOResponse();
                        response.setResult(false);
                        response.setMessage(throwable.getMessage());
                        return response;
                    }
                })
                .subscribe(new Subscriber<AssignmentListDTOResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AssignmentListDTOResponse response) {
                        // Dismissed first, so the dialog closes on both success and failure.
                        dialog.dismiss();
                        if (response.isResult()) {
                        } else {
                            Toast.makeText(activity, "Load data Failed", Toast.LENGTH_SHORT).show();
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
