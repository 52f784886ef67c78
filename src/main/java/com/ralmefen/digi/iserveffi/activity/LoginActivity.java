/*
 * Login screen: a tap on the login button gathers the typed username, the MD5Util hash of the
 * password, and device and network details into a UserInfoRequest, then passes it to
 * SecurityModuleRetrofitServiceImplementation.login. The other buttons open the register intro,
 * forgot-password and help screens, each on top of this one. hasPermissions is a static helper
 * that checks several runtime permissions in one call.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.SecurityModuleRetrofitServiceImplementation;

public class LoginActivity extends AppCompatActivity {
    EditText editUsername;
    EditText editPassword;
    TextView buttonLogin;
    TextView buttonRegister;
    TextView buttonForgot;
    TextView buttonHelp;

    /**
     * True only when every listed permission is granted; it stops at the first one denied. A null
     * context or null array skips the check and gives true, as does an empty list. Example: camera
     * granted and phone state denied gives false on the second.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editUsername = (EditText) findViewById(R.id.login_username);
        editPassword = (EditText) findViewById(R.id.login_password);
        buttonLogin = (TextView) findViewById(R.id.login_button);
        buttonRegister = (TextView) findViewById(R.id.login_register);
        buttonForgot = (TextView) findViewById(R.id.login_forgot);
        buttonHelp = (TextView) findViewById(R.id.login_help);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device id and operator name are read on every tap; getDeviceId needs the
                // phone-state permission granted at runtime, or Android throws a
                // SecurityException.
                TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                UserInfoRequest userInfoRequest = new UserInfoRequest();
                // The typed username fills both the user id and the username of the request.
                userInfoRequest.setUserId(editUsername.getText().toString());
                userInfoRequest.setUsername(editUsername.getText().toString());
                // Only the hash of the password goes into the request, never the typed text.
                userInfoRequest.setPassword(MD5Util.MD5Encrypt(editPassword.getText().toString()));
                userInfoRequest.setImei(telephonyManager.getDeviceId());
                userInfoRequest.setIpAddress(ConnectionUtil.getIPAddress(true));
                userInfoRequest.setMacAddress(telephonyManager.getDeviceId());
                userInfoRequest.setDevice(ConnectionUtil.getDeviceName());
                userInfoRequest.setOperator(telephonyManager.getNetworkOperatorName());
                // Nothing checks the fields first, so empty input is sent as typed; each tap makes
                // a new request and a new service object.
                new SecurityModuleRetrofitServiceImplementation(LoginActivity.this, null).login(userInfoRequest);
            }
        });
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, IntroActivity.class));
            }
        });
        buttonForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, HelpStepActivity.class);
                intent.putExtra("OPTION", 3);
                startActivity(intent);
            }
        });
    }
}
