/*
 * Runs a two-step sign-up screen. The search panel takes an identifier, and its click passes the
 * text to MasterDataModuleServiceImplementation.findMasterDataEmployee. showPanelRegister takes a
 * found MDEmployeeTemplate, swaps to the employee panel, fills and locks fields from it, and keeps
 * it in employeeDTO. The register button goes through checkPermission, which calls registerUser
 * only when all listed runtime permissions are already granted. registerUser validates the form
 * and sends a UserRegisterRequest built from the fields, the device and the kept template. A
 * camera or gallery pick comes back through onActivityResult, which shrinks it and stores a base64
 * copy for that request.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.materialdialog.MaterialSimpleListAdapter;
import com.ralmefen.digi.iserveffi.adapter.materialdialog.MaterialSimpleListItem;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.entity.request.UserRegisterRequest;
import com.ralmefen.digi.iserveffi.helper.Base64Util;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.MasterDataModuleServiceImplementation;
import com.ralmefen.digi.iserveffi.service.default_product_retrofit.UserManagementModuleServiceImplementation;
import com.akexorcist.localizationactivity.LocalizationActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class IntroActivity extends LocalizationActivity {

    private SharedPreferences prefs;
    private Button registerButton;

    private EditText emailEditText, phoneEditText, retypeEditText, departmentEditText, addressEditText, nameEditText;
    private TextView npkEditText, usernameEditText;
    private EditText passwordEditText, registeredShowNpk;
    private TextView birthDayText, searchAccountButton;
    private FloatingActionButton fabButton;
    /**
     * Dates picked in the two date dialogs, stored as yyyy-MM-dd text; birthdDay stays null until
     * the birthday picker has been used at least once.
     */
    private String birthdDay, registerDate1;
    /**
     * Request code for the gallery pick; it must differ from CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
     * so onActivityResult can tell the two results apart.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private Bitmap selectedBitmap = null;
    /**
     * Starts empty; registerUser attaches a profile picture only when this is non-empty, so a user
     * who picks no photo sends none.
     */
    private String imageBase64 = "";
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private ImageView imagePict;
    /**
     * Set only by showPanelRegister; registerUser reads getBirthDate from it once validation
     * passes, so a successful lookup must come before a completed registration.
     */
    private MDEmployeeTemplate employeeDTO;
    private LinearLayout layoutContainer,layoutName, layoutUsername, layoutEmail, layoutMobile;
    private LinearLayout layoutPassword, layoutRetypePassword, layoutBirthday, layoutAddress, layoutSearch;
    private LinearLayout showPanelSearchEmployee, showEmployeePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_intro_page_login);
        layoutContainer = (LinearLayout) findViewById(R.id.slide_intro_page_login);
        showPanelSearchEmployee = (LinearLayout) findViewById(R.id.search_employee_data_panel);
        showEmployeePanel = (LinearLayout) findViewById(R.id.show_employee_data_panel);
        // The screen opens on the search panel with the employee panel hidden; showPanelRegister
        // flips both.
        showPanelSearchEmployee.setVisibility(View.VISIBLE);
        showEmployeePanel.setVisibility(View.GONE);
        npkEditText = (TextView) findViewById(R.id.register_input_npk);
        passwordEditText = (EditText) findViewById(R.id.register_input_password);
        emailEditText = (EditText) findViewById(R.id.register_input_email);
        retypeEditText = (EditText) findViewById(R.id.register_input_retype_password);
        addressEditText = (EditText) findViewById(R.id.register_input_address);
        phoneEditText = (EditText) findViewById(R.id.register_input_mobile_phone);
        birthDayText = (TextView) findViewById(R.id.register_input_birthday);
        nameEditText = (EditText) findViewById(R.id.register_input_username);
        usernameEditText = (TextView) findViewById(R.id.register_input_username_id);
        imagePict = (ImageView) findViewById(R.id.registration_profile_picture);
        registeredShowNpk = (EditText) findViewById(R.id.register_show_npk);
        departmentEditText = (EditText) findViewById(R.id.regsiter_input_department);
        searchAccountButton = (TextView) findViewById(R.id.registration_search_account_data_button);
        layoutSearch = (LinearLayout) findViewById(R.id.registration_layout_search);
        layoutName = (LinearLayout) findViewById(R.id.registration_layout_name);
        layoutUsername = (LinearLayout) findViewById(R.id.registration_layout_username);
        layoutEmail = (LinearLayout) findViewById(R.id.registration_layout_mail);
        layoutMobile = (LinearLayout) findViewById(R.id.registration_layout_phone);
        layoutPassword = (LinearLayout) findViewById(R.id.registration_layout_password);
        layoutRetypePassword = (LinearLayout) findViewById(R.id.registration_layout_retype_password);
        layoutBirthday = (LinearLayout) findViewById(R.id.registration_layout_birthday);
        layoutAddress = (LinearLayout) findViewById(R.id.registration_layout_address);


        registerButton = (Button) findViewById(R.id.register_button_2);
        fabButton = (FloatingActionButton) findViewById(R.id.fab_photo);
        fabButton.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_button));
        fabButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseContext(), R.color.color_button)));

        // Built once and shared by every dialog the photo button opens; the index handed to
        // actionMaterialDialog follows add order, so Camera is 0 and Gallery is 1.
        final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                actionMaterialDialog(dialog, index, item.getContent().toString());
            }
        });
        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content("Camera")
                .icon(R.drawable.ic_photo_camera_black_24dp)
                .backgroundColor(Color.WHITE)
                .build());

        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content("Gallery")
                .icon(R.drawable.ic_folder_black_24dp)
                .backgroundColor(Color.WHITE)
                .build());

        // Each tap builds and shows a new dialog around the same adapter; the dialog is dismissed
        // by actionMaterialDialog after a choice.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(IntroActivity.this)
                        .title("Profile Photo")
                        .backgroundColor(Color.WHITE)
                        .titleColor(ContextCompat.getColor(getBaseContext(), R.color.color_text_header))
                        .contentColor(ContextCompat.getColor(getBaseContext(), R.color.color_text_dark))
                        .adapter(adapter, null)
                        .show();
            }
        });

        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The listener given to newInstance does nothing; it is replaced by
                // setOnDateSetListener below before the dialog is shown. The picker opens on
                // today's date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            }
                        },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );

                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added. Example: 5 March 2001
                        // arrives as monthOfYear 2, builds "5-3-2001", parses with dd-M-yyyy,
                        // shows as "05 Mar 2001" (month text follows the default locale) and is
                        // stored as "2001-03-05".
                        int pos = monthOfYear +1;
                        String date = dayOfMonth + "-" + pos + "-" + year;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
                        Date d = null;
                        try {
                            d = sdf.parse(date);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                            birthDayText.setText(formatter.format(d));

                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                            birthdDay = formatter1.format(d);
                        } catch (ParseException e) {
                            birthDayText.setText(date);
                        }
                    }
                });
                dpd.show(getFragmentManager(), "datePicker");
            }
        });

        searchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new service object and a new FragmentPage are created on every click.
                MasterDataModuleServiceImplementation reg = new MasterDataModuleServiceImplementation(IntroActivity.this, new FragmentPage());
                String npk = String.valueOf(npkEditText.getText());
                // Empty input marks the field with an error and skips the lookup.
                if (npk == null || npk.equals("") || npk.isEmpty()) {
                    npkEditText.setError(getString(R.string.npk_cant_be_empty));
                } else {
                    reg.findMasterDataEmployee(npk);
                }

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration always passes through the permission check first, so registerUser
                // runs only when every permission there is already granted.
                checkPermission();
            }
        });

        // Wires the second date field the same way as the birthday field.
        setDatePicker();
    }

    public void showPanelRegister(MDEmployeeTemplate dataDTO){
        // Logs the whole received template as JSON under the registerresponse tag.
        Log.d("registerresponse", new Gson().toJson(dataDTO));
        String name = "";

        showEmployeePanel.setVisibility(View.VISIBLE);
        showPanelSearchEmployee.setVisibility(View.GONE);
        nameEditText.setText(name);

        employeeDTO = dataDTO;
        // Identifier, department, username and email are made non-focusable so they keep the
        // template's values; name, phone and address stay editable.
        registeredShowNpk.setText(dataDTO.getNpk());
        registeredShowNpk.setFocusable(false);
        nameEditText.setText(dataDTO.getEmployeename());
        emailEditText.setText(dataDTO.getEmail());
        departmentEditText.setText(dataDTO.getDepartmentName());
        departmentEditText.setFocusable(false);

        usernameEditText.setText(dataDTO.getUsername());
        usernameEditText.setFocusable(false);
        emailEditText.setFocusable(false);
        TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tMgr.getLine1Number();
        //dummy
        phone = "+62123";
        // The line number read above is replaced by a fixed string before display, so the phone
        // field always starts with that constant.
        phoneEditText.setText(phone);
        addressEditText.setText("Home Address");
    }

    /**
     * valid becomes false when any of the six permissions is missing; the permission request is
     * then fired with code 1000 and registration does not run on that click. The request itself
     * never calls registerUser, so the user taps again after granting.
     */
    private void checkPermission(){
        boolean valid = true;
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };


        if (!LoginActivity.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1000 );
            valid = false;
            Log.d("iservebtnlogin","tidak valid");
        }
        if(valid){
            Log.d("iservebtnlogin","login valid");
            registerUser();
        }
    }

    /**
     * Reads every field, then runs the checks in a fixed order: identifier, email present, email
     * format, username, password length, password content, retype present, retype match. The first
     * failure shows a toast and an error mark and stops; the request is built only when all pass.
     */
    public void registerUser(){
        String email = String.valueOf(emailEditText.getText());
        String npk = String.valueOf(npkEditText.getText());
        String username = String.valueOf(usernameEditText.getText());
        String password = String.valueOf(passwordEditText.getText());
        String birthday = birthdDay;
        String address = String.valueOf(addressEditText.getText());
        String mobilePhone = String.valueOf(phoneEditText.getText());
        String retypePassword = String.valueOf(retypeEditText.getText());
        String name = String.valueOf(nameEditText.getText());

        UserManagementModuleServiceImplementation serviceUserManagement = new UserManagementModuleServiceImplementation(this, new FragmentPage());
        if (npk == null || npk.equals("") || npk.isEmpty()) {
            Toast.makeText(this.getBaseContext(), R.string.npk_cant_be_empty, Toast.LENGTH_SHORT).show();
            npkEditText.setError(getString(R.string.npk_cant_be_empty));
        } else if (email == null || email.equals("") || email.isEmpty()) {
            Toast.makeText(this.getBaseContext(), R.string.email_cant_be_empty, Toast.LENGTH_SHORT).show();
            emailEditText.setError(getString(R.string.email_cant_be_empty));
        } else if (!checkEmail(email)) {
            Toast.makeText(this.getBaseContext(), R.string.wrong_email_format, Toast.LENGTH_SHORT).show();
            emailEditText.setError(getString(R.string.wrong_email_format));
        } else if (username == null || username.equals("") || username.isEmpty()) {
            Toast.makeText(this.getBaseContext(), R.string.username_cant_be_empty, Toast.LENGTH_SHORT).show();
            usernameEditText.setError(getString(R.string.username_cant_be_empty));
        } else if (password == null || password.equals("") || password.isEmpty() || password.length()<8) {
            Toast.makeText(this.getBaseContext(), "Password cannot be empty and shorter than 8 characters", Toast.LENGTH_SHORT).show();
            passwordEditText.setError("Password cannot be empty and shorter than 8 characters");
        } else if (!password.matches(".*\\d.*") || !password.toLowerCase().matches(".*[a-z].*")) {
            Toast.makeText(this.getBaseContext(), "Password must include 1 number and 1 character", Toast.LENGTH_SHORT).show();
            passwordEditText.setError("Password must include 1 number and 1 character");
        } else if (retypePassword == null || retypePassword.equals("") || retypePassword.isEmpty()) {
            Toast.makeText(this.getBaseContext(), R.string.retype_password_cant_be_empty, Toast.LENGTH_SHORT).show();
            // This error mark goes on the password field, not on the retype field.
            passwordEditText.setError(getString(R.string.retype_password_cant_be_empty));
        } else if (!retypePassword.equalsIgnoreCase(password)) {
            Toast.makeText(this.getBaseContext(), R.string.password_is_not_matched, Toast.LENGTH_SHORT).show();
            passwordEditText.setError(getString(R.string.password_is_not_matched));
        } else {
            // The birthday sent comes from the kept template rather than from the picker value
            // read into birthday above; the password is passed through MD5Util.MD5Encrypt before
            // it is set.
            UserRegisterRequest request = new UserRegisterRequest();
            request.setEmployeeData(employeeDTO);
            request.setAddress(address);
            request.setBirthday(employeeDTO.getBirthDate());
            request.setName(name);
            request.setEmail(email);
            request.setUsername(username);
            request.setPassword(MD5Util.MD5Encrypt(password));
            // getDeviceId needs READ_PHONE_STATE, which checkPermission checks before calling this
            // method; registerUser is public, so another caller would skip that check.
            TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            request.setImei(manager.getDeviceId());
            request.setDevice(ConnectionUtil.getDeviceName());
            request.setOperator(manager.getNetworkOperator());
            request.setPhoneNumber(mobilePhone);


            if(imageBase64 != null && !imageBase64.equals("")){
                Log.d("REGISTER", "ADA GAMBAR");
                request.setProfilePicture(imageBase64);
            }
            // The Firebase token can be null or empty when none has been issued yet; then a toast
            // is shown and nothing is sent, otherwise the token is set and the request goes to
            // registerUserViaMobile.
            String token = FirebaseInstanceId.getInstance().getToken();
            if(token==null || token.equals("")){
                Toast.makeText(this.getBaseContext(),"Cannot get FCM Key", Toast.LENGTH_SHORT).show();
            }else {
                request.setFcmKey(token);
                serviceUserManagement.registerUserViaMobile(request);
            }
        }
    }

    public static boolean checkEmail(String email) {
        java.util.regex.Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[a-zA-Z0-9+._%-+]{1,256}" +
                        "@" +
                        "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" +
                        ")+"
        );
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Position 0 launches the camera and position 1 the gallery; any other position only closes
     * the dialog.
     */
    private void actionMaterialDialog(MaterialDialog dialog, int position, String message){
        if(position == 0){
            // No output Uri is given, so the camera app returns only a small bitmap in the "data"
            // extra, which onActivityResult reads.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
        else if(position == 1){
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("REGISTRATION_IMAGE", "resultCode: "+resultCode);
        Log.d("REGISTRATION_IMAGE", "requestCode: "+requestCode);

        // Only successful results are handled; a cancelled pick leaves the previous preview and
        // imageBase64 unchanged.
        if(resultCode ==RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Both branches resize to 160 by 160, keep the bitmap, store its base64 form for
                // registerUser and show it in the preview.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                imageBitmap = Base64Util.resize(imageBitmap, 160, 160);

                selectedBitmap = imageBitmap;
                imageBase64 = Base64Util.convertBitmapToBase64(imageBitmap);
                imagePict.setImageBitmap(imageBitmap);
            }
            else if (requestCode == RESULT_LOAD_IMAGE) {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();

                // The bitmap is decoded from the content Uri through getBitmapFromUri; an
                // IOException is logged and the earlier image is kept.
                try {
                    Bitmap imageBitmap = getBitmapFromUri(selectedImage);
                    imageBitmap = Base64Util.resize(imageBitmap, 160, 160);
                    selectedBitmap = imageBitmap;
                    imageBase64 = Base64Util.convertBitmapToBase64(imageBitmap);
                    imagePict.setImageBitmap(imageBitmap);
                } catch (IOException e) {
                    Log.d("GET_IMAGE", e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Opens the Uri read-only through the ContentResolver, decodes the full image from the
     * descriptor and closes the descriptor before returning.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }


    /**
     * Same picker flow as the birthday field, but for the register_date view, with the result
     * stored in registerDate1.
     */
    private void setDatePicker(){
        TextView registerDate = (TextView) findViewById(R.id.register_date);

        registerDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                            }
                        },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );

                dpd.setThemeDark(false);
                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Zero-based month plus one, as in the birthday picker; on a parse failure
                        // the raw text is shown and registerDate1 is left unchanged.
                        int pos = monthOfYear+1;
                        String date = dayOfMonth + "-" + pos + "-" + year;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
                        Date d = null;
                        try {
                            d = sdf.parse(date);
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                            registerDate.setText(formatter.format(d));
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                            registerDate1 = formatter1.format(d);
                        } catch (ParseException e) {
                            registerDate.setText(date);
                        }
                    }
                });
                dpd.show(getFragmentManager(), "datePicker");
            }
        });
    }


}
