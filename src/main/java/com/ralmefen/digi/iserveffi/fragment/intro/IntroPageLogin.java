/*
 * A registration slide that works in two stages. First the user enters an NPK and taps search,
 * which passes it to RegisterApplicationService.checkUser; showPanelRegister then swaps the search
 * row for the full registration form. registerUser reads every field and checks them in a fixed
 * order, stopping with a toast at the first failure. When all checks pass, it builds a
 * UserRegisterRequest from the hashed password, device identifiers and the Firebase token, and
 * hands it to registerUserForSigap. Because the slide policy returns true, the user can always
 * move past this slide.
 */
package com.ralmefen.digi.iserveffi.fragment.intro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.IntroActivity;
import com.ralmefen.digi.iserveffi.entity.EmployeeDataDTO;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.retrofit.RegisterApplicationService;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;
import com.google.firebase.iid.FirebaseInstanceId;

public class IntroPageLogin extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {

    /**
     * Row containers shown or hidden by showPanelRegister; layoutContainer is the root that takes
     * the slide background color.
     */
    private LinearLayout layoutContainer,layoutName,layoutEmail,layoutMobile,layoutPassword,
                         layoutRetypePassword,layoutBirthday,layoutAddress,layoutSearch;
    /**
     * usernameEditText holds the NPK used both for the search and as the request username; these
     * four are typed as TextView, so only getText is used on them.
     */
    private TextView searchAccountButton,usernameEditText,birthDayText,nameEditText;
    private EditText passwordEditText,emailEditText,
            addressEditText,phoneEditText,retypeEditText;

    public IntroPageLogin() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Unlike the agreement slide, this one inflates with the activity's own theme.
        View v = inflater.inflate(R.layout.fragment_intro_page_login, container, false);
        layoutContainer = (LinearLayout) v.findViewById(R.id.slide_intro_page_login);
        usernameEditText = (TextView) v.findViewById(R.id.register_input_npk);
        passwordEditText = (EditText) v.findViewById(R.id.register_input_password);
        emailEditText = (EditText) v.findViewById(R.id.register_input_email);
        birthDayText = (TextView) v.findViewById(R.id.register_input_birthday);
        addressEditText = (EditText) v.findViewById(R.id.register_input_address);
        phoneEditText = (EditText) v.findViewById(R.id.register_input_mobile_phone);
        retypeEditText = (EditText) v.findViewById(R.id.register_input_retype_password);
        nameEditText = (TextView) v.findViewById(R.id.register_input_username);
        searchAccountButton = (TextView) v.findViewById(R.id.registration_search_account_data_button);
        layoutSearch = (LinearLayout) v.findViewById(R.id.registration_layout_search);
        layoutName = (LinearLayout) v.findViewById(R.id.registration_layout_name);
        layoutEmail =(LinearLayout) v.findViewById(R.id.registration_layout_mail);
        layoutMobile = (LinearLayout) v.findViewById(R.id.registration_layout_phone);
        layoutPassword = (LinearLayout) v.findViewById(R.id.registration_layout_password);
        layoutRetypePassword = (LinearLayout) v.findViewById(R.id.registration_layout_retype_password);
        layoutBirthday = (LinearLayout) v.findViewById(R.id.registration_layout_birthday);
        layoutAddress = (LinearLayout) v.findViewById(R.id.registration_layout_address);


        searchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "CARI NPK");
                // The service is built with the current activity on every tap, before the input is
                // checked.
                RegisterApplicationService reg = new RegisterApplicationService(getActivity());
                String npk = String.valueOf(usernameEditText.getText());
                // An empty NPK shows a short toast and nothing is sent; a value made only of
                // spaces is not empty and goes to checkUser unchanged.
                if(npk == null || npk == "" || npk.isEmpty()) {
                    Toast.makeText(getContext(), "NPK tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("DEBUG", "CARI NPK");
                    reg.checkUser(npk);
                }
            }
        });

        return v;
    }

    /**
     * Switches the form from lookup to registration: the search row is removed from the layout and
     * the form rows are shown. It must run after onCreateView, since the row fields are assigned
     * there.
     */
    public void showPanelRegister(EmployeeDataDTO dataDTO){
        layoutSearch.setVisibility(View.GONE);
        layoutName.setVisibility(View.VISIBLE);
        layoutEmail.setVisibility(View.VISIBLE);
        layoutName.setVisibility(View.VISIBLE);
        layoutMobile.setVisibility(View.VISIBLE);
        layoutPassword.setVisibility(View.VISIBLE);
        layoutRetypePassword.setVisibility(View.VISIBLE);
        layoutBirthday.setVisibility(View.VISIBLE);
        layoutAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public int getDefaultBackgroundColor() {
        // Return the default background color of the slide.
        return Color.parseColor("#2980b9");
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // The same guard as on the agreement slide: a call made before the view exists is ignored.
        if (layoutContainer != null) layoutContainer.setBackgroundColor(backgroundColor);
    }

    @Override
    public boolean isPolicyRespected() {
        // Returning true lets the user leave this slide whether or not registration was sent.
        return true;
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        // do nothing
    }
    /**
     * Checks run in the order NPK, name, birthday, email, address, password, retype and match, and
     * only the first failure shows a toast. For example, an empty name together with an empty
     * email shows only the name message. The phone number is read but never checked, so it can be
     * sent empty. The fields are assigned in onCreateView, so that must have run first.
     */
    public void registerUser(IntroActivity activity){
        String email = String.valueOf(emailEditText.getText());
        String username = String.valueOf(usernameEditText.getText());
        String password = String.valueOf(passwordEditText.getText());
        String birthday = String.valueOf(birthDayText.getText());
        String address = String.valueOf(addressEditText.getText());
        String phone = String.valueOf(phoneEditText.getText());
        String retype = String.valueOf(retypeEditText.getText());
        String name = String.valueOf(nameEditText.getText());
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here, before any field is checked.
        RegisterApplicationService register = new RegisterApplicationService((AppCompatActivity) getActivity());
        if(username == null || username == "" || username.isEmpty()){
            Toast.makeText(getContext(), "NPK tidak boleh kosong", Toast.LENGTH_SHORT).show();
        } else {
            if(name == null || name == "" || name.isEmpty()){
                Toast.makeText(getContext(), "Nama tidak boleh kosong", Toast.LENGTH_SHORT).show();
            } else {
                if(birthday == null || birthday == "" || birthday.isEmpty()){
                    Toast.makeText(getContext(), "Tanggal lahir tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    if(email == null || email == "" || email.isEmpty()){
                        Toast.makeText(getContext(), "Email lahir tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    } else {
                        if(address == null || address == "" || address.isEmpty()){
                            Toast.makeText(getContext(), "Alamat lahir tidak boleh kosong", Toast.LENGTH_SHORT).show();
                        } else {
                            if(password == null || password == "" || password.isEmpty()){
                                Toast.makeText(getContext(), "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                            } else {
                                if(retype == null || retype == "" || retype.isEmpty()){
                                    Toast.makeText(getContext(), "Ulangi Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The comparison is exact and case-sensitive, and it runs on
                                    // the typed text before any hashing.
                                    if(!password.equals(retype)){
                                        Toast.makeText(getContext(), "Password dan ulangi password tidak sama", Toast.LENGTH_SHORT).show();
                                    } else {
                                        UserRegisterRequest request = new UserRegisterRequest();
                                        request.setUsername(username);
                                        request.setEmail(email);
                                        // The request carries only what MD5Util.MD5Encrypt returns
                                        // for the password, never the typed text.
                                        request.setPassword(MD5Util.MD5Encrypt(password));
                                        // TelephonyManager supplies the device id and the network
                                        // operator code. On newer Android versions getDeviceId
                                        // needs the phone-state permission at run time, otherwise
                                        // it throws SecurityException.
                                        final TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                                        request.setImei(manager.getDeviceId());
                                        request.setDevice(ConnectionUtil.getDeviceName());
                                        request.setOperator(manager.getNetworkOperator());
                                        request.setPhoneNumber(phone);
                                        request.setFcmKey("sample");
                                        // The Firebase token replaces the key set on the line
                                        // before. getToken can return null when no token has been
                                        // issued yet, and in that case null is what gets sent.
                                        String token = FirebaseInstanceId.getInstance().getToken();
                                        request.setFcmKey(token);
                                        // Delivery and any reply are left to the service; this
                                        // method handles no result.
                                        register.registerUserForSigap(request);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
