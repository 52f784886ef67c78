/*
 * Fetches a payslip for ViewPaySlipDetailFragment and hands it back decoded. getListPayslip posts
 * the Payslip to the integration port on a new thread, observes on the main thread and maps
 * request errors to a status-false response. onNext then verifies the returned string as a signed
 * JWT, reads its subject as Payslip JSON with Gson and passes the result to setListData. When no
 * result comes back, it closes the detail view instead. The stored fragment must be a
 * ViewPaySlipDetailFragment, since the callbacks cast to it.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.Payslip;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.fragment.others.ViewPaySlipDetailFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.google.gson.Gson;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IntegrationService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    private FragmentPage fragment;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    public IntegrationService(AppCompatActivity activity, FragmentPage fragment) {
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

    public void getListPayslip(Payslip dto){

        Integer port = GlobalType.PORT_MODULE_INTEGRATION;

        IntegrationModuleService service = ServiceFactory.createRetrofitService(IntegrationModuleService.class, port, activity);
        // The three header values are literals here rather than values read from the stored
        // preferences.
        service.listPayslip("000", "000", "admin", dto).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        // Status false with the throwable's message, which onNext shows as a
                        // toast.
                        JSONResponse<String> responseList = new JSONResponse<String>();
                        responseList.setStatus(false);
                        responseList.setDescription(throwable.getMessage());
                        return responseList;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Request errors never arrive here because onErrorReturn replaces them. This
                    // runs when onNext itself throws, for example on a bad token signature or
                    // malformed JSON, and closes the detail view with the message.
                    @Override
                    public void onError(Throwable e) {
                        ((ViewPaySlipDetailFragment)fragment).exitDetail();
                        Toast.makeText(activity.getBaseContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONResponse<String> responseList) {

                        // A false status only adds a toast; processing still continues to the
                        // result check below.
                        if (responseList.isStatus()) {
                        } else {
                            Toast.makeText(activity.getBaseContext(), "" + responseList.getDescription(), Toast.LENGTH_SHORT).show();
                        }

                        // A null or empty result closes the detail view; any other string must be
                        // a valid token.
                        if(responseList.getResult() != null && !responseList.getResult().equalsIgnoreCase("")){

                            // The signing key is the MD5Util output for a fixed input. It must
                            // match the server's key, or parseClaimsJws throws.
                            String md5Text = MD5Util.MD5Encrypt("-");

                            // parseClaimsJws accepts only a signed token whose signature checks
                            // out; otherwise it throws and control goes to onError.
                            Jws<Claims> decode = Jwts.parser().setSigningKey(md5Text).parseClaimsJws(responseList.getResult());
                            // The token's subject claim carries the payslip as JSON.
                            String test =  decode.getBody().getSubject();

                            Gson gson = new Gson();
                            Payslip payslip = new Payslip();
                            // Replaces the placeholder Payslip built on the line above with the
                            // one Gson decodes.
                            payslip = gson.fromJson(test, Payslip.class);
                            ((ViewPaySlipDetailFragment)fragment).setListData(payslip);

                        } else {
                            ((ViewPaySlipDetailFragment)fragment).exitDetail();
                            // Shows a no-data message after closing the detail view.
                            Toast.makeText(activity.getBaseContext(), "Tidak ada data ditemukan", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
