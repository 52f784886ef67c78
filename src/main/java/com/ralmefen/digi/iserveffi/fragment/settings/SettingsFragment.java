/*
 * Shows the signed-in employee's profile and a few settings rows, built from values kept in the
 * "iServePreferences" shared preferences. onCreateView inflates the layout under the app theme,
 * wires the FAQ, privacy and hidden admin entries to other fragments through
 * ChangeActivityService, and lets the user edit the stored server address in a dialog. The profile
 * fields and picture come from an employee JSON record in the same preferences, and the server
 * address stored there also forms the picture URL. onStart and onResume resync the shared drawer
 * toggle so the toolbar shows the back arrow.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Page metadata is passed to FragmentPage in the constructor; the view is rebuilt on each
 * onCreateView call.
 */
public class SettingsFragment extends FragmentPage {
    private TextView name,userID,supervisorID,employeeId,email,department;
    private LinearLayout themeLayout,fontSizeLayout,accountLayout,ipServerLayout;
    private TextView themes,fontSize,account;
    private TextView privacy,faq,ipServer;
    /**
     * Read once when the fragment is constructed, so ToolbarSingleton must already hold a toggle
     * by then.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();
    private SharedPreferences prefs;
    /**
     * Kept on the fragment instance rather than the view, so taps still count after the view is
     * rebuilt, until the count reaches 10.
     */
    private int adminTapCount = 0;

    /**
     * Back navigation is set to a fresh HomeContainerFragment rather than the previous page.
     */
    public SettingsFragment() {
        super.setFragmentId(10012);
        super.setTitlePage("My Profile");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here and not in onCreate, so every listener below depends on onCreateView
        // having run first.
        prefs = this.getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // Inflating through a cloned inflater applies this theme to the settings views whatever
        // theme the host activity uses.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater layoutInflater = inflater.cloneInContext(contextWrapper);

        final View rootView = layoutInflater.inflate(R.layout.fragment_settings,container,false);
        ipServer = (TextView) rootView.findViewById(R.id.settings_ip);
        ipServerLayout = (LinearLayout) rootView.findViewById(R.id.settings_ip_server_layout);
        faq = (TextView) rootView.findViewById(R.id.settings_support_faq);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(),new FAQFragment());
            }
        });
        privacy = (TextView) rootView.findViewById(R.id.settings_support_privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(),new PrivacyAndPolicyFragment());
            }
        });

        // Falls back to the same default as the dialog and the picture URL, so all three agree
        // when nothing has been saved yet.
        String ip = prefs.getString("ipServer", "http://app-server.example");
        ipServer.setText(ip);
        ipServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ipServerCLick = prefs.getString("ipServer", "http://app-server.example");
                // The dialog is prefilled with the value read at click time, so it shows the
                // latest saved address. The false flag passed to input disallows an empty entry.
                new MaterialDialog.Builder(getContext())
                        .title("Set IP Server")
                        .content("Insert IP address")
                        .positiveText("SAVE")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                        .input("IP Server", ipServerCLick, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Writes to the same preferences file through the activity, so the
                                // value read at the next click or the next onCreateView is the one
                                // saved here.
                                SharedPreferences prfs = getActivity().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prfs.edit();
                                editor.putString("ipServer", input + "");
                                // commit writes synchronously before the label updates, so a
                                // picture URL built right after already sees the new address.
                                editor.commit();
                                ipServer.setText(input + "");
                            }
                        })
                        .show();
            }
        });

        this.name = (TextView) rootView.findViewById(R.id.settings_profile_name);
        this.userID = (TextView) rootView.findViewById(R.id.settings_account_user_id);
        this.supervisorID = (TextView) rootView.findViewById(R.id.settings_supervisor);
        // Tapping the user ID repeatedly opens the admin page
        userID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminTapCount ++;

                // Worked example: taps 1 to 7 do nothing, tap 8 shows the toast, tap 9 does
                // nothing, and tap 10 opens AdminPageFragment and resets the counter, so a later
                // visit needs ten more taps.
                if (adminTapCount == 8 ) {
                    Toast.makeText(getContext(),"You will enter admin mode ",Toast.LENGTH_SHORT).show();
                }else if (adminTapCount == 10 ){
                    adminTapCount =0;
                    ChangeActivityService cai = new ChangeActivityService();
                    cai.changeFragment((AppCompatActivity) getActivity(),new AdminPageFragment());
                }

            }
        });
        this.employeeId = (TextView) rootView.findViewById(R.id.settings_account_employee_id);
        this.email = (TextView) rootView.findViewById(R.id.settings_account_email);
        this.department = (TextView) rootView.findViewById(R.id.settings_account_department);
        // The stored value must be a Gson-compatible MDEmployeeTemplate JSON. With the empty
        // default, fromJson returns null and the first getter throws inside the try below.
        String employeeData = prefs.getString("employee_data_iserve", "");
        Gson gson = new Gson();
        try {
            prefs.getString("profile_username", "");
            // Any failure while parsing or filling the fields skips everything after it, including
            // the picture load, leaving the layout's default texts.
            MDEmployeeTemplate employeeTemplate = gson.fromJson(employeeData, MDEmployeeTemplate.class);
            userID.setText(employeeTemplate.getUsername());
            supervisorID.setText(employeeTemplate.getDirectHeadName());
            employeeId.setText(employeeTemplate.getNpk());
            email.setText(employeeTemplate.getEmail());
            department.setText(employeeTemplate.getDepartmentName());
            this.name.setText(employeeTemplate.getEmployeename());

            ImageView profilesPicture = (ImageView) rootView.findViewById(R.id.profile_picture);
            String serverAddress = prefs.getString("ipServer", "http://app-server.example");
            // The result has the form server + ":" + port + "/download/profpict/" + npk +
            // ".png.1". Because a port is always appended, the saved address must not already
            // contain one.
            String url = serverAddress + ":" + GlobalType.PORT_MODULE_CONFIGURATION + "/download/profpict/" + employeeTemplate.getNpk() + ".png.1";
            // The placeholder shows while loading and stays on failure. fit defers loading until
            // the ImageView is measured, and the context tag lets Picasso requests be paused or
            // cancelled as a group.
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.profile_icon)
                    .error(R.drawable.profile_icon)
                    .fit()
                    .tag(getContext())
                    .into(profilesPicture);

        }catch (Exception e){
            // Errors are only logged, so the page still opens with partial or default content.
            Log.e("ERROR",e.getMessage(),e);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        // Resyncs the drawer indicator with the drawer state each time the page becomes visible
        // again.
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        drawerToggle.syncState();
        super.onResume();
    }
}
