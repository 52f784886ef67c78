/*
 * Wraps the attendance module's Retrofit endpoints for the Android screens. Each public method
 * builds an AttendanceModuleService through ServiceFactory, runs one request on a new thread and
 * handles the reply on the main thread. Every request chain ends in onErrorReturn, which turns a
 * failed call into an ordinary response marked failed, so onNext handles both outcomes and the
 * onError handlers do nothing beyond logging. Results go back to the user in four ways: the
 * FragmentPage screen, a screen switch through ChangeActivityService, toasts, and flags in the
 * "iServePreferences" SharedPreferences. Calls that show progress share one dialog builder and the
 * dialogServedOn field, which onNext dismisses. The serve on/off methods also clear
 * ServedOnSingleton, and the ad hoc and special-task ones keep failed records through
 * OfflineServedOnOff.
 */
package com.ralmefen.digi.iserveffi.service.default_product_retrofit;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.AttendanceCorrection;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.UnavailableDays;
import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.AddHocAssignment;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;
import com.ralmefen.digi.iserveffi.entity.request.DefaultRequest;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.request.ServeOffRequest;
import com.ralmefen.digi.iserveffi.entity.request.ServeOnRequest;
import com.ralmefen.digi.iserveffi.entity.request.ViewActivityRequest;
import com.ralmefen.digi.iserveffi.entity.response.SyncDataResult;
import com.ralmefen.digi.iserveffi.entity.response.ViewActivityResponse;
import com.ralmefen.digi.iserveffi.entity.singleton.ServedOnSingleton;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragmentO3;
import com.ralmefen.digi.iserveffi.fragment.approval.ExceptionHandlingApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.approval.O3RequestApprovalDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.AddHocEventSingleton;
import com.ralmefen.digi.iserveffi.fragment.assignment.AssignmentMenuFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocSubstituteAssignmentListFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocAssignmentFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ServiceReportFragment;
import com.ralmefen.digi.iserveffi.fragment.attendance.ViewAttendanceFragment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.AbsenceMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.AttendanceMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.AttendanceMonitorSearchFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.UnattendedMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3CreateRequestFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.offline.transaction.OfflineServedOnOff;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AttendanceService {
    private MaterialDialog dialogServedOff;
    /**
     * Supplies the Context for toasts, dialogs, preferences and the notification service, and is
     * handed to ChangeActivityService.changeFragment for every screen switch made after a reply.
     */
    private AppCompatActivity activity;
    /**
     * Holds the dialog of the most recently started request. onNext dismisses whatever this field
     * refers to when the reply arrives, so the dismiss closes the matching dialog only while one
     * dialog-showing call is in flight.
     */
    private MaterialDialog dialogServedOn;
    private SharedPreferences prefs;
    /**
     * Shared template for every progress dialog. Each call builds a fresh dialog from it, and
     * every method that shows one replaces the template's "Serve ON" title right after building
     * it.
     */
    private MaterialDialog.Builder builder;
    /**
     * Screen that receives list results. Most loaders test it with instanceof before calling
     * setListData. The two done-list loaders cast it directly, so they require the matching
     * fragment type to be held here.
     */
    private FragmentPage fragment;

    /**
     * Opens the private "iServePreferences" store and prepares the dialog template once. No
     * request is sent until one of the public methods is called.
     */
    public AttendanceService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        this.prefs = this.activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;
        // Indeterminate progress with autoDismiss and cancelable turned off means neither a tap
        // nor the back key closes the dialog. Only the dismiss() calls in the onNext handlers
        // close it, which is why each request chain turns failures into an onNext through
        // onErrorReturn.
        builder = new MaterialDialog.Builder(activity).title("Serve ON")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.white))
                .contentColor(ContextCompat.getColor(activity.getBaseContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    public void serveOn(final ServeOnRequest serveOnRequest) {

    }

    public void serveOff(final ServeOffRequest serveOffRequest) {

    }

    public void findServeOn(final DefaultRequest serveOffRequest) {

    }

    /**
     * Requests the activity list and reacts only to a false result flag, showing the fixed "Failed
     * load data" toast and then the message. No progress dialog is shown for this call.
     */
    public void viewAllActivity(ViewActivityRequest viewActivityRequest) {
        // A new Retrofit service is created on every call, pointed at the attendance module port
        // taken from GlobalType. Each method in this class starts the same way.
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);

        // subscribeOn runs the HTTP call on a new thread, and observeOn moves delivery to the main
        // thread, where toasts, dialogs and fragments may be touched. Because onErrorReturn comes
        // after observeOn, the fallback function also runs on the main thread.
        Observable observable = api.viewActivity(viewActivityRequest).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ViewActivityResponse>() {
                    @Override
                    public ViewActivityResponse call(Throwable throwable) {
                        // The failure goes to Firebase crash reporting and is replaced by a
                        // response with an empty activity list and the exception message. onNext
                        // therefore receives a usable object instead of onError firing.
                        FirebaseCrash.report(throwable);
                        ViewActivityResponse result = new ViewActivityResponse();
                        result.setActivity(new ArrayList<>());
                        result.setMessage(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<ViewActivityResponse>) observable).subscribe(new Subscriber<ViewActivityResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ViewActivityResponse result) {
                // This response type is tested with isResult(), while the JSONResponse and
                // JSONResponseList replies elsewhere in this class are tested with isStatus().
                if (!result.isResult()) {
                    Toast.makeText(activity.getBaseContext(), "Failed load data", Toast.LENGTH_SHORT).show();
                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of passing null to the toast.
                    Toast.makeText(activity.getBaseContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the days marked unavailable and hands them to the calendar of either the O3
     * create-request screen or the service report screen. A dialog titled "Get Data" covers the
     * call and is dismissed before the screen is updated.
     */
    public void viewUnavailableDays(final UnavailableDays unavailableDays) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Get Data");
        dialogServedOn.setContent(R.string.please_wait);

        // The call passes two fixed "000" strings and a fixed "admin" third argument, with the
        // UnavailableDays object as the request body. Other methods here pass a user or account id
        // in that third place instead.
        Observable observable = api.viewUnavailableDays("000", "000", "admin", unavailableDays).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<UnavailableDays>>() {
                    @Override
                    public JSONResponseList<UnavailableDays> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        // The fallback leaves the result list unset and puts the exception message
                        // in the description that onNext toasts for the matching screen.
                        JSONResponseList<UnavailableDays> result = new JSONResponseList<>();
                        result.setDescription(throwable.getMessage());
                        result.setStatus(false);
                        return result;
                    }
                });

        ((Observable<JSONResponseList<UnavailableDays>>) observable).subscribe(new Subscriber<JSONResponseList<UnavailableDays>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<UnavailableDays> result) {
                // Dismissed before the type checks so the dialog also closes when the held screen
                // matches neither branch below.
                dialogServedOn.dismiss();

                // For both screen types the list is passed on whatever the status. A false status
                // only adds a long toast with the description before the calendar update. Any
                // other fragment type receives no data.
                if (fragment instanceof O3CreateRequestFragment) {
                    if (result.isStatus()) {
                        ((O3CreateRequestFragment) fragment).
                                setUnavailableDaysCalendar(result.getResult());

                    }else {
                        Toast.makeText(activity.getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG).show();
                        ((O3CreateRequestFragment) fragment).
                                setUnavailableDaysCalendar(result.getResult());
                    }
                }else if (fragment instanceof ServiceReportFragment) {
                    if (result.isStatus()) {
                        ((ServiceReportFragment) fragment).
                                setUnavailableDaysCalendar(result.getResult());

                    }else {
                        Toast.makeText(activity.getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG).show();
                        ((ServiceReportFragment) fragment).
                                setUnavailableDaysCalendar(result.getResult());
                    }
                }
            }
        });
    }

    /**
     * Sends one serve-on or serve-off record through the sync endpoint. On success it stores the
     * new state in preferences and returns to the home container. Unlike the ad hoc and
     * special-task variants, a failure here keeps nothing offline: the user sees the description
     * toast and stays on the current screen.
     */
    public void servedOnOff(final ServedEntity servedOn, final boolean isServeOn) {
        Log.d("SERVE ON","servedOnOff");
        Log.d("RIKO", "MASUK REST SERVE ON/OFF"+isServeOn);
        // The sync endpoint takes a list, so the single record is wrapped in a one-element list.
        List<ServedEntity> listEntity = new ArrayList<>();
        listEntity.add(servedOn);
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        // isServeOn only picks the dialog title at this point. It is used again on success for the
        // stored flag and for the notification.
        if (isServeOn) {
            Log.d("SERVE ON","served On");
            dialogServedOn = builder.build();
            dialogServedOn.setTitle(R.string.serve_on);
            dialogServedOn.show();
        } else {
            Log.d("SERVE ON","served Off");
            dialogServedOn = builder.build();
            dialogServedOn.setTitle(R.string.serve_off);
            dialogServedOn.show();
        }
        Log.d("RIKO","LIST ENTITY"+ new Gson().toJson(listEntity));
        Gson g = new Gson();
        g.toJson(listEntity);
        // The record's own user id is sent as the identifying argument. The ad hoc and
        // special-task methods send the third-party employee id instead.
        Observable observable = api.syncOfflineServeOnOff("000","000", servedOn.getUserId(), listEntity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<SyncDataResult>>() {
                    @Override
                    public JSONResponseList<SyncDataResult> call(Throwable throwable) {
                        // This fallback sets only status false and no description. A failed call
                        // therefore reaches the else branch in onNext with whatever description
                        // the new response object holds.
                        FirebaseCrash.report(throwable);
                        JSONResponseList<SyncDataResult> result = new JSONResponseList<>();
                        Log.d(("RIKO"),throwable.getMessage(),throwable);
                        result.setStatus(false);
                        return result;
                    }
                });

        ((Observable<JSONResponseList<SyncDataResult>>) observable).subscribe(new Subscriber<JSONResponseList<SyncDataResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<SyncDataResult> result) {
                Log.d("RIKO","TESSSSS ON NEXT");
                Log.d("RIKO","TESSSSS ON NEXT"+ new Gson().toJson(result));
                Log.d("SERVE ON","servedOnOff: ");
                // Dismissed before the status check so the dialog closes on both the success and
                // the failure path.
                dialogServedOn.dismiss();
                // Only a true status changes state, in this order: store the flag, clear the
                // in-memory serve-on data, switch to HomeContainerFragment, then cancel the
                // notification on serve-off.
                if (result.isStatus()) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isServedOn", isServeOn);
                    // commit() writes synchronously, so the isServedOn flag is stored before the
                    // screen switch below runs.
                    editor.commit();
                    // Clears ServedOnSingleton so the next serve-on or serve-off starts from empty
                    // shared data.
                    ServedOnSingleton.getInstance().clear();

                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new HomeContainerFragment());
                    // Serving off cancels the notification with id 0 posted by this app. Serving
                    // on leaves notifications as they are.
                    if (!isServeOn) {
                        NotificationManager notificationmanager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationmanager.cancel(0);
                    }
                } else {
                    // No preference is written on this path, so isServedOn keeps its previous
                    // value and the current screen stays.
                    Toast.makeText(activity.getApplicationContext(), result.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Records an ad hoc serve-on through syncOfflineServeOnAdhoc. The two flags play different
     * parts. isServeOnAdHoc picks the dialog title and is stored under "isServerOnAdhoc".
     * isServeOn picks which offline store keeps the record on failure and is stored under
     * "isServedOn".
     */
    public void servedOnAdHoc(final ServedEntity servedOnAdHoc, final boolean isServeOnAdHoc, final boolean isServeOn) {
        List<ServedEntity> listEntity = new ArrayList<>();
        listEntity.add(servedOnAdHoc);
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        if (isServeOnAdHoc) {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Masuk AdHoc");
            dialogServedOn.show();
        } else {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Keluar AdHoc");
            dialogServedOn.show();
        }
        // The third-party employee id identifies the caller for this request, not the user id that
        // servedOnOff sends.
        Observable observable = api.syncOfflineServeOnAdhoc("000","000",servedOnAdHoc.getThirdPartyEmployeeId(), listEntity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<SyncDataResult>>() {
                    @Override
                    public JSONResponseList<SyncDataResult> call(Throwable throwable) {
                        JSONResponseList<SyncDataResult> result = new JSONResponseList<>();
                        FirebaseCrash.report(throwable);
                        result.setStatus(false);
                        // keep the entry locally when the request fails
                        if (isServeOn) {
                            // The record goes to the serve-on store when isServeOn is true and to
                            // the serve-off store otherwise. The save runs on the main thread
                            // because the fallback follows observeOn.
                            OfflineServedOnOff some = new OfflineServedOnOff();
                            some.saveServedOnData(servedOnAdHoc, activity);
                        } else {
                            OfflineServedOnOff kebab = new OfflineServedOnOff();
                            kebab.saveServedOffData(servedOnAdHoc, activity);
                        }
                        return result;
                    }
                });

        ((Observable<JSONResponseList<SyncDataResult>>) observable).subscribe(new Subscriber<JSONResponseList<SyncDataResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<SyncDataResult> result) {
                // Status is not checked. After a successful send and after the offline fallback
                // alike, the flags are written, the shared serve-on data is cleared and
                // HomeFragment is shown, so the user moves on with the record either sent or kept
                // locally.
                dialogServedOn.dismiss();


                // The key spelling "isServerOnAdhoc" differs from "isServedOn". Any code that
                // reads this flag must use exactly this string.
                SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isServerOnAdhoc", isServeOnAdHoc);
                editor.putBoolean("isServedOn", isServeOn);
                editor.commit();
                ServedOnSingleton.getInstance().clear();
                ChangeActivityService cai = new ChangeActivityService();
                // Returns to HomeFragment, whereas servedOnOff opens HomeContainerFragment.
                cai.changeFragment(activity, new HomeFragment());
            }
        });
    }

    /**
     * Same flow as servedOnAdHoc but through syncOfflineServeOffAdhoc. The dialog titles, stored
     * keys and offline choice follow the same two flags. For example, a call with isServeOnAdHoc
     * false shows the "Absen Keluar AdHoc" title and stores false under "isServerOnAdhoc".
     */
    public void servedOffAdHoc(final ServedEntity servedOnAdHoc, final boolean isServeOnAdHoc, final boolean isServeOn) {
        List<ServedEntity> listEntity = new ArrayList<>();
        listEntity.add(servedOnAdHoc);
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        if (isServeOnAdHoc) {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Masuk AdHoc");
            dialogServedOn.show();
        } else {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Keluar AdHoc");
            dialogServedOn.show();
        }

        Observable observable = api.syncOfflineServeOffAdhoc("000","000",servedOnAdHoc.getThirdPartyEmployeeId(), listEntity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<SyncDataResult>>() {
                    @Override
                    public JSONResponseList<SyncDataResult> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        JSONResponseList<SyncDataResult> result = new JSONResponseList<>();
                        result.setStatus(false);
                        // The offline store is chosen by isServeOn, not by this being the
                        // serve-off endpoint. A call with isServeOn true saves the failed record
                        // as serve-on data.
                        if (isServeOn) {
                            OfflineServedOnOff some = new OfflineServedOnOff();
                            some.saveServedOnData(servedOnAdHoc, activity);
                        } else {
                            OfflineServedOnOff kebab = new OfflineServedOnOff();
                            kebab.saveServedOffData(servedOnAdHoc,  activity);
                        }
                        return result;
                    }
                });

        ((Observable<JSONResponseList<SyncDataResult>>) observable).subscribe(new Subscriber<JSONResponseList<SyncDataResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<SyncDataResult> result) {
                // As in servedOnAdHoc, the reply's status is ignored, and the flags, the singleton
                // and the screen are updated in every case.
                dialogServedOn.dismiss();

                SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isServerOnAdhoc", isServeOnAdHoc);
                editor.putBoolean("isServedOn", isServeOn);
                editor.commit();
                ServedOnSingleton.getInstance().clear();
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment(activity, new HomeFragment());
            }
        });
    }

    /**
     * Records a special-task serve-on through syncOfflineServeOnTugasKhusus with the same
     * structure as the ad hoc methods. isServeOnTugasKhusus picks the title and is stored under
     * "isServerOnTugasKhusus". isServeOn picks the offline store and the "isServedOn" value.
     */
    public void servedOnTugasKhusus(final ServedEntity servedOnTugasKhusus, final boolean isServeOnTugasKhusus, final boolean isServeOn) {
        List<ServedEntity> listEntity = new ArrayList<>();
        listEntity.add(servedOnTugasKhusus);
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        if (isServeOnTugasKhusus) {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Masuk Tugas Khusus");
            dialogServedOn.show();
        } else {
            dialogServedOn = builder.build();
            dialogServedOn.setTitle("Absen Keluar Tugas Khusus");
            dialogServedOn.show();
        }

        Observable observable = api.syncOfflineServeOnTugasKhusus("000","000",servedOnTugasKhusus.getThirdPartyEmployeeId(), listEntity).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<SyncDataResult>>() {
                    @Override
                    public JSONResponseList<SyncDataResult> call(Throwable throwable) {
                        // This is the only fallback in this class that does not report the
                        // exception to Firebase. It just marks the result failed and keeps the
                        // record offline according to isServeOn.
                        JSONResponseList<SyncDataResult> result = new JSONResponseList<>();
                        result.setStatus(false);
                        if (isServeOn) {
                            OfflineServedOnOff some = new OfflineServedOnOff();
                            some.saveServedOnData(servedOnTugasKhusus, activity);
                        } else {
                            OfflineServedOnOff kebab = new OfflineServedOnOff();
                            kebab.saveServedOffData(servedOnTugasKhusus, activity);
                        }
                        return result;
                    }
                });

        ((Observable<JSONResponseList<SyncDataResult>>) observable).subscribe(new Subscriber<JSONResponseList<SyncDataResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<SyncDataResult> result) {
                dialogServedOn.dismiss();

                // Writes the special-task flag and isServedOn whatever the status, then clears the
                // shared data and returns to HomeFragment.
                SharedPreferences.Editor editor = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isServerOnTugasKhusus", isServeOnTugasKhusus);
                editor.putBoolean("isServedOn", isServeOn);
                editor.commit();
                ServedOnSingleton.getInstance().clear();
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment(activity, new HomeFragment());
            }
        });
    }

    /**
     * Submits a new request and, on success, opens O3RequestContainerFragment with a confirmation
     * toast. The fragment parameter shadows the field and is the one used. On failure it is cast
     * to O3CreateRequestFragment and noDouble() is called, so callers must pass that screen type.
     */
    public void insertO3Request(O3RequestDTO dataInsert, final FragmentPage fragment) {

        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        // builder.show() builds and shows a new dialog in one step, and its title and content are
        // then replaced.
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Proses Penyimpanan Data Ke Server");
        dialogServedOn.setContent(R.string.please_wait);
        Gson g = new Gson();
        // The JSON string is built only for the debug log. The request itself sends the DTO
        // object.
        String jsonData = g.toJson(dataInsert);
        Log.d(("RIKO"), "jsonData" + jsonData);
        // The DTO's npk value is passed as the identifying argument, with the same DTO as the
        // request body.
        Observable observable = api.insertO3Request("000","000",dataInsert.getNpk(), dataInsert).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new O3RequestContainerFragment());
                    Toast.makeText(activity.getBaseContext(), "Pengajuan cuti/ijin berhasil", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Pengajuan cuti/ijin gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                    ((O3CreateRequestFragment) fragment).noDouble();
                }
                // The dialog is dismissed last, after either the screen switch or the failure
                // toasts and the noDouble() call.
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Loads requests into whichever of four list screens the field holds; any other screen gets
     * nothing. The list is still passed on when status is false, after the description toast.
     */
    public void viewO3Request(O3RequestDTO dataInsert) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d(("DEBUG"), "GENERATE DATA 4");

        // This list loader shows no progress dialog. The reply only feeds the held screen and, on
        // failure, one toast.
        Observable<JSONResponseList<O3RequestDTO>> observable = api.viewO3Request("000","000",dataInsert.getNpk(), dataInsert).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                    @Override
                    public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<O3RequestDTO> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<O3RequestDTO> result) {
                Log.d(("DEBUG"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                if (!result.isStatus()) {
                    Log.d(("RIKO"), "TOTAL DATA YANG DIDAPAT: " + result.getResult());
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                if (fragment instanceof O3RequestFragment) {
                    ((O3RequestFragment) fragment).setListData(result.getResult());
                } else if (fragment instanceof O3RequestDoneFragment) {
                    ((O3RequestDoneFragment) fragment).setListData(result.getResult());

                } else if (fragment instanceof O3RequestApprovalFragment) {
                    ((O3RequestApprovalFragment) fragment).setListData(result.getResult());
                } else if (fragment instanceof UnattendedMonitorFragment) {
                    ((UnattendedMonitorFragment) fragment).setListData(result.getResult());
                }
            }
        });
    }

    /**
     * Loads finished approval requests into the held screen, which is cast to
     * O3RequestApprovalDoneFragment without a type check. The service must be constructed with
     * that fragment before this is called.
     */
    public void viewO3ApprovalRequestdone(O3RequestDTO dataInsert) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d(("DEBUG"), "GENERATE DATA 4");

        Observable<JSONResponseList<O3RequestDTO>> observable = api.viewO3ApprovalRequestdone("000","000",dataInsert.getNpk(), dataInsert).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                    @Override
                    public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<O3RequestDTO> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<O3RequestDTO> result) {
                // There is no status check: the list is handed over directly, and a failure shows
                // no toast, only the error log in the fallback.
                Log.d(("DEBUG"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                ((O3RequestApprovalDoneFragment) fragment).setListData(result.getResult());


            }
        });
    }

    /**
     * Same flow as viewO3ApprovalRequestdone but for finished leave requests through
     * viewO3LeaveRequestdone. The field must hold an O3RequestDoneFragment, since it is cast
     * without a check.
     */
    public void viewO3LeaveRequestdone(O3RequestDTO dataInsert) {
        Gson g = new Gson();
        g.toJson(dataInsert);
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d(("DEBUG"), "GENERATE DATA 4");

        Observable<JSONResponseList<O3RequestDTO>> observable = api.viewO3LeaveRequestdone("000","000",dataInsert.getNpk(), dataInsert).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                    @Override
                    public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<O3RequestDTO> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<O3RequestDTO> result) {
                Log.d(("DEBUG"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                ((O3RequestDoneFragment) fragment).setListData(result.getResult());


            }
        });
    }

    /**
     * Loads substitute-task requests for CreateAdHocSubstituteAssignmentListFragment. Any other
     * held screen receives nothing, and a failure produces no toast, only the fallback's error
     * log.
     */
    public void viewO3Requesttugaspengganti(O3RequestDTO dataInsert) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d(("RIKO"), "GENERATE DATA 4");

        Observable<JSONResponseList<O3RequestDTO>> observable = api.viewO3Requesttugaspengganti("000","000",dataInsert.getNpk(), dataInsert).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<O3RequestDTO>>() {
                    @Override
                    public JSONResponseList<O3RequestDTO> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<O3RequestDTO> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<O3RequestDTO>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<O3RequestDTO> result) {
                Log.d(("RIKO"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                if (fragment instanceof CreateAdHocSubstituteAssignmentListFragment) {
                    ((CreateAdHocSubstituteAssignmentListFragment) fragment).setListData(result.getResult());
                }
            }
        });
    }

    /**
     * Sends an approval for the given request and, on success, returns to
     * ApprovalContainerFragmentO3. On failure, two toasts show the fixed "failed to save" text and
     * then the description, and the screen stays.
     */
    public void approveO3Request(final O3RequestDTO approvedData, String accountId) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Please wait");
        dialogServedOn.setContent(R.string.please_wait);

        // The approver is identified by accountId here, not by the DTO's npk as in the insert and
        // view calls.
        Observable observable = api.approveO3Request("000","000",accountId, approvedData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();

                    cai.changeFragment(activity, new ApprovalContainerFragmentO3());

                    Toast.makeText(activity.getBaseContext(), "success save", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "failed to save", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after either branch, once the toasts and any screen
                // switch have been started.
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Approves a substitute-task request through approveO3Requestpengganti. Success reopens
     * CreateAdHocSubstituteAssignmentListFragment with a confirmation toast. Failure keeps the
     * current screen and shows the fixed failure text followed by the description.
     */
    public void approveO3Requesttugaspengganti(final O3RequestDTO approvedData, String accountId) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Proses Penyimpanan Data Ke Server");
        dialogServedOn.setContent(R.string.please_wait);

        Observable observable = api.approveO3Requestpengganti("000","000",accountId, approvedData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        // Besides the Firebase report, the failure is logged with its stack trace
                        // before the failed response is returned.
                        Log.e("ERROR", throwable.getMessage(), throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new CreateAdHocSubstituteAssignmentListFragment());

                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Fetches monitor rows and routes them by the held screen. The search screen opens a new
     * AttendanceMonitorFragment preloaded with every row, and the absence screen keeps only rows
     * whose type is not AVAILABLE. The third argument is the fixed string "admin".
     */
    public void viewMonitor(Monitor monitor) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);

        Observable observable = api.viewMonitor("000","000","admin",monitor).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<Monitor>>() {
                    @Override
                    public JSONResponseList<Monitor> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        JSONResponseList<Monitor> result = new JSONResponseList<>();
                        result.setStatus(false);
                        // This fallback sets an empty list, so on failure the loops and
                        // setListData below work on zero rows after the description toast.
                        result.setResult(new ArrayList<Monitor>());
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponseList<Monitor>>) observable).subscribe(new Subscriber<JSONResponseList<Monitor>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponseList<Monitor> result) {
                if (!result.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                if (fragment instanceof AttendanceMonitorSearchFragment) {
                    ChangeActivityService cai = new ChangeActivityService();
                    // The list is set on the new fragment before changeFragment, so the rows are
                    // in place when the fragment is shown.
                    AttendanceMonitorFragment details = new AttendanceMonitorFragment();
                    details.setListData(result.getResult());
                    cai.changeFragment(activity, details);

                } else if (fragment instanceof AbsenceMonitorFragment) {
                    // Filtering builds a new list and leaves the response's own list unchanged.
                    List<Monitor> values = result.getResult();
                    List<Monitor> valuesd = new ArrayList<Monitor>();
                    for (Monitor value : values) {
                        // The comparison ignores case. For example, rows typed AVAILABLE, SICK and
                        // available give the one-row list [SICK]. Every row needs a non-null
                        // attendance type, or the comparison throws.
                        if (!value.getAttendancetype().equalsIgnoreCase("AVAILABLE")) {
                            valuesd.add(value);
                        }
                    }
                    ((AbsenceMonitorFragment) fragment).setListData(valuesd);
                } else if (fragment instanceof ViewAttendanceFragment) {
                    List<Monitor> values = result.getResult();
                    List<Monitor> valuesd = new ArrayList<Monitor>();
                    for (Monitor value : values) {
                        if (value.getAttendancetype().equalsIgnoreCase("AVAILABLE")) {
                            valuesd.add(value);
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves a batch of ad hoc assignments in one request. On success it opens
     * AssignmentMenuFragment and clears AddHocEventSingleton. On failure it shows two toasts and
     * leaves the screen as it is.
     */
    public void insertAddHocAssignment(List<AddHocAssignment> addHocAssignment, String accountId) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d("DEBUG", "APPROVE DATA 1");
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Proses Penyimpanan Data Ke Server");
        dialogServedOn.setContent("Mohon untuk menunggu...");
        // The whole list is sent as the body together with the account id. The server's single
        // status covers the entire batch.
        Observable observable = api.insertAddHoc("000","000",accountId, addHocAssignment).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", throwable.getMessage(), throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity, new AssignmentMenuFragment());
                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                    // The singleton is cleared only after a confirmed save, so after a failed save
                    // the collected assignments are still held there.
                    AddHocEventSingleton.getInstance().clear();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Loads attendance correction rows for the held approval screen. The list is passed on even
     * when status is false, after the description toast.
     */
    public void ListAttendanceCorrection(VwAttendanceCorrection viewAttendance , String accountId) {
        Log.d("DONI","masuk service");
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.i("DONI","masuk");
        // The account id is sent alongside the VwAttendanceCorrection object used as the request
        // body.
        Observable<JSONResponseList<VwAttendanceCorrection>> observable = api.AttendanceCorrection("000","000",accountId,viewAttendance)
                .subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<VwAttendanceCorrection>>() {
                    @Override
                    public JSONResponseList<VwAttendanceCorrection> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("RIKO", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<VwAttendanceCorrection> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<VwAttendanceCorrection>>() {
            @Override
            public void onCompleted() {
                // Because the chain ends in onErrorReturn, request failures arrive through onNext,
                // and these completion and error handlers only log.
                Log.d("DONI","On Complete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("DONI","On Error");
            }

            @Override
            public void onNext(final JSONResponseList<VwAttendanceCorrection> result) {
                Log.d(("RIKO"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                if (!result.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                if (fragment instanceof ExceptionHandlingApprovalFragment) {
                    ((ExceptionHandlingApprovalFragment) fragment).setListData(result.getResult());


                } else if (fragment instanceof O3RequestDoneFragment) {
                    ((ExceptionHandlingApprovalFragment) fragment).setListData(result.getResult());

                } else if (fragment instanceof O3RequestApprovalFragment) {
                    ((ExceptionHandlingApprovalFragment) fragment).setListData(result.getResult());
                }
            }
        });
    }

    /**
     * Submits a decision on an attendance correction through updateApprovaAttendance. Success
     * returns to ApprovalContainerFragment with a confirmation toast. Failure shows the fixed
     * failure text and the description, and the screen stays.
     */
    public void ApporvalAttendanceCorrection(AttendanceCorrection viewAttendance , String accountId) {

        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d("Riko", "APPROVE DATA 1");
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Proses Penyimpanan Data Ke Server");
        dialogServedOn.setContent("Mohon untuk menunggu...");
        Observable observable = api.updateApprovaAttendance("000","000",accountId, viewAttendance).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", throwable.getMessage(), throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                // Only a true status switches screens. The dialog is dismissed after either
                // branch.
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity,new ApprovalContainerFragment());
                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Loads ad hoc assignments awaiting approval. viewAddHocAssignment must not be null, because
     * its user id is read for logging before the request is built.
     */
    public void ListAdhocListApproval(ViewAddHocAssignment viewAddHocAssignment , String accountId) {
        Log.d("RIKO","masuk service"+viewAddHocAssignment.getUserId());
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.i("RIKO","masuk");
        Observable<JSONResponseList<ViewAddHocAssignment>> observable = api.viewAdhocListApproval("000","000",accountId,viewAddHocAssignment)
                .subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, JSONResponseList<ViewAddHocAssignment>>() {
                    @Override
                    public JSONResponseList<ViewAddHocAssignment> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("RIKO", "GENERATE DATA : " + throwable.getMessage(), throwable);
                        JSONResponseList<ViewAddHocAssignment> result = new JSONResponseList<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        observable.subscribe(new Subscriber<JSONResponseList<ViewAddHocAssignment>>() {
            @Override
            public void onCompleted() {
                Log.d("RIKO","onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("RIKO","ON ERROR");
            }

            @Override
            public void onNext(final JSONResponseList<ViewAddHocAssignment> result) {
                Log.d(("RIKO"), "TOTAL DATA YANG DIDAPAT: " + result.getResult().size());
                if (!result.isStatus()) {
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                // Only an EmployeeAdHocAssignmentFragment receives the list, unchanged, whether or
                // not status is true. Any other held screen gets only the failure toast.
                if (fragment instanceof EmployeeAdHocAssignmentFragment) {
                    ((EmployeeAdHocAssignmentFragment) fragment).setListData(result.getResult());


                } else if (fragment instanceof EmployeeAdHocAssignmentFragment) {
                    ((EmployeeAdHocAssignmentFragment) fragment).setListData(result.getResult());

                } else if (fragment instanceof EmployeeAdHocAssignmentFragment) {
                    ((EmployeeAdHocAssignmentFragment) fragment).setListData(result.getResult());
                }
            }
        });
    }

    /**
     * Sends one ad hoc assignment decision through updateadhocapproval. Success reopens
     * EmployeeAdHocAssignmentContainerFragment. Failure keeps the current screen and shows two
     * toasts.
     */
    public void updateadhocapproval(AddHocAssignment approvedData , String accountId) {

        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        Log.d("DEBUG", "APPROVE DATA 1");
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Proses Penyimpanan Data Ke Server");
        dialogServedOn.setContent("Mohon untuk menunggu...");

        // The account id identifies the caller, and the single AddHocAssignment is the request
        // body.
        Observable observable = api.updateadhocapproval("000","000",accountId, approvedData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        Log.e("ERROR", throwable.getMessage(), throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity,new EmployeeAdHocAssignmentContainerFragment());
                    Toast.makeText(activity.getBaseContext(), "Data berhasil disimpan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "Proses penyimpanan data gagal", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialogServedOn.dismiss();
            }
        });
    }

    /**
     * Sends the request through the same approveO3Request endpoint call, with the same fixed
     * arguments, as approveO3Request. The difference is that success returns to
     * O3RequestContainerFragment.
     */
    public void cancelo3request(final O3RequestDTO approvedData, String accountId) {
        AttendanceModuleService api = ServiceFactory.createRetrofitService(AttendanceModuleService.class, GlobalType.PORT_MODULE_ATTENDANCE.intValue(), activity);
        dialogServedOn = builder.show();
        dialogServedOn.setTitle("Please wait");
        dialogServedOn.setContent(R.string.please_wait);

        Observable observable = api.approveO3Request("000","000",accountId, approvedData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        FirebaseCrash.report(throwable);
                        JSONResponse<String> result = new JSONResponse<>();
                        result.setStatus(false);
                        result.setDescription(throwable.getMessage());
                        return result;
                    }
                });

        ((Observable<JSONResponse<String>>) observable).subscribe(new Subscriber<JSONResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JSONResponse<String> result) {
                // Status handling, toast texts and the final dismiss match approveO3Request. Only
                // the screen opened on success differs.
                if (result.isStatus()) {
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment(activity,new O3RequestContainerFragment());
                    Toast.makeText(activity.getBaseContext(), "success save", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), "failed to save", Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.getBaseContext(), "" + result.getDescription(), Toast.LENGTH_SHORT).show();
                }
                dialogServedOn.dismiss();
            }
        });
    }

}
