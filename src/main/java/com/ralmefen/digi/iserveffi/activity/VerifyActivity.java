/*
 * Lets a user activate an account by entering a username, password and activation token, and
 * checks the username against the server before activating. A click on the verify button validates
 * the three fields in order. It then builds an activation request with the hashed password and the
 * domain-account checkbox state, and shows a blocking progress dialog. A profile lookup runs off
 * the main thread, and a failure is turned into a status-false response. On the main thread the
 * dialog is dismissed, and either the activation call is made or a toast explains why not.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponse;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.UserManagementModuleServiceImplementation;
import com.ralmefen.digi.iserveffi.service.retrofit.UserManagementService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VerifyActivity extends AppCompatActivity {
    EditText editNpk;
    EditText editPassword;
    EditText editToken;
    TextView buttonVerify;
    CheckBox domainAccount;

    /**
     * Follows the domain checkbox through its listener and is set back to false after each lookup
     * result; the request itself reads the checkbox directly, not this field.
     */
    private boolean useLDAP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        editNpk = (EditText) findViewById(R.id.editNPK);
        editToken = (EditText) findViewById(R.id.editToken);
        editPassword = (EditText) findViewById(R.id.editPassword);
        buttonVerify = (TextView) findViewById(R.id.buttonVerify);
        domainAccount = (CheckBox) findViewById(R.id.domainCbo);
        domainAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                useLDAP = b;
            }
        });
        // Extras are optional; without them the username field stays empty and editable.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String userName = extras.getString("username");
            editNpk.setText(userName);
            // Making the prefilled field non-focusable keeps the user from editing the username
            // handed in by the caller.
            editNpk.setFocusable(false);
        }

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A field counts as empty when its text converts to an empty string. Fields are
                // checked in the order username, password, token, and only the first empty one
                // gets a toast and an inline error; no request is sent.
                if (String.valueOf(editNpk.getText()) == null || String.valueOf(editNpk.getText()) == "" || String.valueOf(editNpk.getText()).isEmpty()) {
                    Toast.makeText(getBaseContext(), R.string.username_cant_be_empty, Toast.LENGTH_SHORT).show();
                    editNpk.setError(getString(R.string.npk_cant_be_empty));
                } else if (String.valueOf(editPassword.getText()) == null || String.valueOf(editPassword.getText()) == "" || String.valueOf(editPassword.getText()).isEmpty()) {
                    Toast.makeText(getBaseContext(), R.string.password_cant_be_empty, Toast.LENGTH_SHORT).show();
                    editPassword.setError(getString(R.string.password_cant_be_empty));
                } else if (String.valueOf(editToken.getText()) == null || String.valueOf(editToken.getText()) == "" || String.valueOf(editToken.getText()).isEmpty()) {
                    Toast.makeText(getBaseContext(), R.string.token_cant_be_empty, Toast.LENGTH_SHORT).show();
                    editToken.setError(getString(R.string.token_cant_be_empty));
                } else {
                    // autoDismiss(false) and cancelable(false) keep the dialog up until code
                    // dismisses it, so every branch of onNext below has to call dismiss.
                    MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(VerifyActivity.this)
                            .title("Checking data in server")
                            .titleColorRes(R.color.colorPrimary)
                            .backgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white))
                            .contentColor(ContextCompat.getColor(getBaseContext(), R.color.color_text_dark))
                            .content("Please wait...").progress(true, 0).autoDismiss(false)
                            .cancelable(false).progressIndeterminateStyle(true);
                    final UserRegisterRequest activationRequest = new UserRegisterRequest();
                    activationRequest.setUsername(String.valueOf(editNpk.getText()));
                    // The password goes out as the MD5Util hash of the typed text, not as the
                    // typed text itself.
                    activationRequest.setPassword(MD5Util.MD5Encrypt(String.valueOf(editPassword.getText())));
                    activationRequest.setActivationCode(String.valueOf(editToken.getText()));
                    // The request takes the checkbox's current state rather than the useLDAP
                    // field.
                    activationRequest.setUseLDAP(domainAccount.isChecked() ? true : false);
                    final UserManagementModuleServiceImplementation serviceImplementation =
                            new UserManagementModuleServiceImplementation(VerifyActivity.this, new FragmentPage());
                    UserManagementService userService = ServiceFactory.createRetrofitService(UserManagementService.class, GlobalType.PORT_DEFAULT, VerifyActivity.this);
                    final MaterialDialog dialog = mBuilder.show();
                    // A one-element array lets the anonymous error handler set a flag that onNext
                    // reads later, since a captured local variable must be effectively final.
                    final boolean[] requestFailed = {false};
                    // Subscribing on a new thread and observing on the main thread moves the
                    // network call off the UI thread while the dialog and toasts in onNext run on
                    // it.
                    userService.searchuserprofiles("000", "000", "000", activationRequest.getUsername()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Func1<Throwable, JSONResponse<VwUserProfiles>>() {
                                @Override
                                public JSONResponse<VwUserProfiles> call(Throwable throwable) {
                                    // Any lookup error becomes a status-false response carrying
                                    // the error message, so onNext runs instead of onError and the
                                    // dialog still gets dismissed.
                                    JSONResponse<VwUserProfiles> response = new JSONResponse<VwUserProfiles>();
                                    Log.d("VerifyActivity", throwable.getMessage(), throwable);
                                    requestFailed[0] = true;
                                    response.setStatus(false);
                                    response.setDescription(throwable.getMessage());
                                    return response;
                                }
                            }).subscribe(new Subscriber<JSONResponse<VwUserProfiles>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponse<VwUserProfiles> vwUserProfilesJSONResponse) {
                            useLDAP = false;
                            // Status true means a profile was found; activation goes ahead only
                            // when that profile has a non-empty email.
                            if (vwUserProfilesJSONResponse.isStatus()) {

                                Log.d("VERIFY", "response.getResult().getEmail(): " + vwUserProfilesJSONResponse.getResult().getEmail());
                                if (vwUserProfilesJSONResponse.getResult().getEmail() == null || vwUserProfilesJSONResponse.getResult().getEmail().isEmpty()) {
                                    dialog.dismiss();
                                    Toast.makeText(getBaseContext(), "This user dont have any email data in server", Toast.LENGTH_LONG).show();
                                } else {
                                    dialog.dismiss();
                                    // The activation call gets the same request built from the
                                    // form, including the hashed password and the token.
                                    serviceImplementation.activateAccount(activationRequest);
                                }
                            } else {
                                dialog.dismiss();
                                // The flag separates a request that failed, marked in the error
                                // handler, from a server reply whose status is false, which is
                                // reported as an unknown username.
                                if (requestFailed[0]) {
                                    Toast.makeText(getBaseContext(), "Unable to reach server, please try again", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "User not found with such username", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
