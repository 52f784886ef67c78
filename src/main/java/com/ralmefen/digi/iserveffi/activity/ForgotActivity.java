/*
 * Two-stage password reset screen. The first stage collects an NPK, a birth date from a material
 * date picker and an email. It checks that each is non-empty and sends them through
 * RegisterApplicationService.forgotpassword. showPanelRegister switches to the second stage: it
 * keeps the given profile, hides the lookup fields and shows the new-password fields. The save
 * button then checks that the password and its retype match, and if so sends the profile id with
 * the MD5 hash of the new password through savechangepassword.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.ForgotPasswordDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.retrofit.RegisterApplicationService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class ForgotActivity extends AppCompatActivity {
    Activity activity;
    private LinearLayout tglLinearLayout;
    private TextView buttonforgot;
    private EditText tgllahirEditText;
    private SharedPreferences prefs;
    private EditText npkEditText;
    private EditText emailEditText;
    private LinearLayout layout_cari;
    private LinearLayout layout_email;
    private LinearLayout layout_npk;
    /**
     * Stays null until the picker successfully parses a date, and holds the yyyy-MM-dd form that
     * is sent to the server.
     */
    private String tgllahir;
    private LinearLayout layout_password;
    private LinearLayout retype_password;
    private Button save_forgot_password;
    /**
     * Null until showPanelRegister runs, and the save handler reads its id.
     */
    private VwUserProfiles dataprofiles;
    private EditText passwordEditText;
    private EditText retypepasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forgot_password);
        npkEditText = (EditText) findViewById(R.id.forgot_password_npk);
        tgllahirEditText = (EditText) findViewById(R.id.forgot_tgl_lahir);
        emailEditText = (EditText) findViewById(R.id.forgot_email);
        buttonforgot = (TextView) findViewById(R.id.search_forgot_password);
        tglLinearLayout = (LinearLayout) findViewById(R.id.forgot_layout_birthday2);
        layout_email = (LinearLayout) findViewById(R.id.layout_email);
        layout_npk = (LinearLayout) findViewById(R.id.layout_npk);
        layout_cari = (LinearLayout) findViewById(R.id.registration_layout_search);
        retype_password = (LinearLayout) findViewById(R.id.registration_layout_retype_password);
        layout_password = (LinearLayout) findViewById(R.id.registration_layout_password);
        save_forgot_password = (Button) findViewById(R.id.save_password);
        passwordEditText = (EditText) findViewById(R.id.register_input_password);
        retypepasswordEditText = (EditText) findViewById(R.id.register_input_retype_password);

        //make material picker
        tglLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The empty listener passed here is replaced by the one set just below, which does
                // the real work.
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the pre-increment. Picking 5
                        // March 1990 gives "5-3-1990", which parses with dd-M-yyyy, is shown as
                        // "05 Mar 1990" (month name per default locale) and is stored as
                        // "1990-03-05".
                        String date = dayOfMonth + "-" + (++monthOfYear) + "-" + (year);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-M-yyyy");
                        try {

                            Date dateFormat1 = sdf1.parse(date);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                            tgllahirEditText.setText(sdf2.format(dateFormat1));
                            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                            tgllahir = sdf3.format(dateFormat1);
                        } catch (ParseException e) {
                            // On a parse failure the raw string is shown, but tgllahir keeps its
                            // previous value or stays null.
                            tgllahirEditText.setText(date);
                        }
                    }
                });

                dpd.show(getFragmentManager(), "datePicker");
            }
        });
        buttonforgot.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                String npk = String.valueOf(npkEditText.getText());
                                                String email = String.valueOf(emailEditText.getText());
                                                // The birth date comes from tgllahir, not from the
                                                // text field, so only a date chosen in the picker
                                                // counts.
                                                String birthDate = tgllahir;
                                                RegisterApplicationService reg = new RegisterApplicationService(ForgotActivity.this);
                                                // Fields are checked in the order NPK, birth date,
                                                // email. The first empty one gets a toast and an
                                                // inline error, and no request is sent.
                                                if(npk != null && npk != "" && !npk.isEmpty()){
                                                    if(birthDate != null && birthDate != "" && !birthDate.isEmpty()){
                                                        if(email != null && email != "" && !email.isEmpty()){
                                                            reg.forgotpassword(npk, birthDate, email);
                                                        }else{
                                                            Toast.makeText(ForgotActivity.this.getBaseContext(),
                                                                    R.string.email_cant_be_empty, Toast.LENGTH_SHORT).show();

                                                            emailEditText.setError(getString(R.string.email_cant_be_empty));
                                                        }
                                                    }else{
                                                        Toast.makeText(ForgotActivity.this.getBaseContext(),
                                                                R.string.date_of_birth_cant_be_empty, Toast.LENGTH_SHORT).show();

                                                        tgllahirEditText.setError(getString(R.string.date_of_birth_cant_be_empty));
                                                    }
                                                }else{
                                                    Toast.makeText(ForgotActivity.this.getBaseContext(),
                                                            R.string.npk_cant_be_empty, Toast.LENGTH_SHORT).show();

                                                    npkEditText.setError(getString(R.string.npk_cant_be_empty));
                                                }
                                            }
                                        }
        );

        save_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String npk = String.valueOf(npkEditText.getText());
                String pass = String.valueOf(passwordEditText.getText());
                String retype = String.valueOf(retypepasswordEditText.getText());
                ForgotPasswordDTO request = new ForgotPasswordDTO();
                request.setUserId(dataprofiles.getId());
                // The hash is computed before the comparison but only sent when both entries
                // match; the server never receives the plain text.
                request.setNewPassword(MD5Util.MD5Encrypt(pass));

                // The comparison is exact and case-sensitive, so "Abc" and "abc" are rejected as a
                // mismatch.
                if(pass.equals(retype)) {
                    RegisterApplicationService reg = new RegisterApplicationService(ForgotActivity.this);
                    reg.savechangepassword(request);
                }
                else {
                    Toast.makeText(ForgotActivity.this.getBaseContext(),
                            R.string.password_not_same, Toast.LENGTH_SHORT).show();
                    retypepasswordEditText.setError(getString(R.string.retype_unmatch));
                }
            }
        });

    }
    /**
     * Moves the screen from lookup to password entry and keeps the profile for the save handler,
     * which needs its id.
     */
    public void showPanelRegister(VwUserProfiles data){
        dataprofiles = data;
        layout_npk.setVisibility(View.GONE);
        layout_email.setVisibility(View.GONE);
        tglLinearLayout.setVisibility(View.GONE);
        buttonforgot.setVisibility(View.GONE);
        layout_password.setVisibility(View.VISIBLE);
        retype_password.setVisibility(View.VISIBLE);
        save_forgot_password.setVisibility(View.VISIBLE);
    }

    public static boolean checkEmail(String email) {

        final Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile("[a-zA-Z0-9+._%-+]{1,256}@"
                        + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
                        + "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
}
