/*
 * Fetches a list of ResponeUk records from the module on GlobalType.PORT_MODULE_UK and hands it to
 * a ViewListUKFragment. getlistuk builds a Retrofit service through ServiceFactory, posts dto with
 * the username header on a new thread, and observes the result on the main thread. Errors are
 * logged, reported to Firebase Crash and replaced by a response with status false and the error
 * text, so they reach onNext. onNext toasts the description when status is false, then passes the
 * result to the fragment either way.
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
import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.fragment.others.ViewListUKFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.firebase.crash.FirebaseCrash;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UkService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;

    private MaterialDialog dialog;
    private MaterialDialog.Builder builder;
    /**
     * Receives the result list, but only when it is a ViewListUKFragment.
     */
    private FragmentPage fragment;

    /**
     * The constructor stores the activity and fragment and builds a non-cancelable progress
     * template titled "Load data".
     */
    public UkService(AppCompatActivity activity, FragmentPage fragment) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        builder = new MaterialDialog.Builder(activity)
                .title("Load data")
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
     * Returns immediately; the list is delivered later on the main thread through the fragment's
     * setListData.
     */
    public void getlistuk(ResponeUk dto,String username){
        Log.d("UkService","masuk service");
        UkModuleService ukservice = ServiceFactory
                .createRetrofitService
                        (UkModuleService.class,GlobalType.PORT_MODULE_UK,activity);

        Log.i("UkService","masuk");
        // The token and series headers are sent as the fixed string "000"; only the username
        // varies between calls.
        ukservice.listuk("000","000",username,
                dto
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponseList<ResponeUk>>() {
                    @Override
                    public JSONResponseList<ResponeUk> call(Throwable throwable) {
                        // The failure is logged and reported, then replaced by a list response
                        // with status false whose description is the exception message.
                        FirebaseCrash.report(throwable);
                        Log.e("UkService", "GENERATE DATA : "+throwable.getMessage(),throwable);

                        JSONResponseList<ResponeUk> responseList = new JSONResponseList<ResponeUk>();
                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());

                        return responseList;
                    }
                })
                .subscribe(new Subscriber<JSONResponseList<ResponeUk>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponseList<ResponeUk> responseList) {

                        // Both debug lines use the same label; the first logs the result count and
                        // the second logs the description.
                        Log.d("UkService", "TOTAL DATA YANG DIDAPAT: " + responseList.getResult().size());
                        Log.d("UkService", "TOTAL DATA YANG DIDAPAT: " + responseList.getDescription());

                        // A false status produces a toast with the description, but execution
                        // continues, so the fragment still receives the result.
                        if (!responseList.isStatus()) {
                            Toast.makeText(activity.getBaseContext(), "" + responseList.getDescription(), Toast.LENGTH_SHORT).show();
                        }

                        // Only a ViewListUKFragment receives the result; any other fragment type
                        // gets nothing and no message is shown.
                        if (fragment instanceof ViewListUKFragment) {
                            ((ViewListUKFragment) fragment).setListData(responseList.getResult());
                        } else if (fragment instanceof ViewListUKFragment) {
                            ((ViewListUKFragment) fragment).setListData(responseList.getResult());
                        } else if (fragment instanceof ViewListUKFragment) {
                            ((ViewListUKFragment) fragment).setListData(responseList.getResult());
                        }
                    }
                });

    }
}
