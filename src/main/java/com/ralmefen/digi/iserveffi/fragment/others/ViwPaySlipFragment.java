/*
 * Builds a pay slip page like ViewPaySlipFragment, with the same layout, month and year spinners,
 * and a password dialog behind the button. Its submit callback is shorter: it reads only the NPK
 * from "iServePreferences" and builds a UserInfoRequest with user id, username and the MD5 of the
 * typed password. It sets no device, IP or operator fields, then calls
 * LoginService.doCheckPassword with the selected year and month text. The callback has no
 * emptiness test of its own and relies on the dialog's input settings to block empty submissions.
 * The constructor sets the title, back arrow and HomeFragment as the back target on FragmentPage.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.request.UserInfoRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.MD5Util;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.LoginService;

import java.util.ArrayList;
import java.util.List;

public class ViwPaySlipFragment extends com.ralmefen.digi.iserveffi.helper.FragmentPage {

    private CardView mainCardView;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private List<ApprovalEntity> listData = new ArrayList<>();
    private com.ralmefen.digi.iserveffi.service.common.ChangeActivityService cai = new ChangeActivityService();

    public ViwPaySlipFragment() {
        // This page uses the same fragment id, 10022, as ViewPaySlipFragment and ViewUKFragment.
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Lihat Gaji");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a themed wrapper applies AppTheme_iserve_application to this page's
        // views.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        final View rootView = localInflater.inflate(R.layout.fragment_view_pay_slip, container, false);

        //spinner month
        final Spinner spinnerSGSchedule = (Spinner) rootView.findViewById(R.id.spinner_month_date);
        // Spinner entries come straight from the "bulan" and "year" arrays, and their text is what
        // reaches doCheckPassword.
        String[] list = getResources().getStringArray(R.array.bulan);
        String[] listYear = getResources().getStringArray(R.array.year);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSGSchedule.setAdapter(adapterSpinner);
        // The first array entry is the default. An empty array would make getSelectedItem return
        // null, and the toString call in onInput would throw.
        spinnerSGSchedule.setSelection(0);

        //spinner year
        final Spinner spinnerYear = (Spinner) rootView.findViewById(R.id.spinner_year);
        ArrayAdapter<String> adapterSpinner2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listYear);
        adapterSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(adapterSpinner2);
        // The year spinner also starts on its first entry, so a user who doesn't change it
        // requests the first listed year.
        spinnerYear.setSelection(0);


        //action view_pay_slip
        Button button = (Button) rootView.findViewById(R.id.button_view_pay_slip);
        // A new MaterialDialog is built on every click.
        button.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The input(..., false, ...) call below disallows empty input, which is the only
                // guard before the request is built.
                new MaterialDialog.Builder(getContext())
                        .title("Password")
                        .content("Masukkan password anda")
                        .positiveText("PROSES")
                        .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.color_button))
                        .input("Password", null, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                // Preferences are read from the activity itself in private mode. A
                                // missing "profile_npk" gives "", which is then sent as both user
                                // id and username.
                                String userId = getActivity().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("profile_npk", "");
                                UserInfoRequest userInfoRequest = new UserInfoRequest();
                                userInfoRequest.setUserId(userId);
                                userInfoRequest.setUsername(userId);
                                // String.valueOf turns the CharSequence into text, which is hashed
                                // inline, so the plain password is never kept in a variable.
                                userInfoRequest.setPassword(MD5Util.MD5Encrypt(String.valueOf(input)));
                                // A new LoginService is tied to this fragment for each submission.
                                // The cast requires an AppCompatActivity host, and the year is
                                // passed before the month.
                                new LoginService(ViwPaySlipFragment.this).doCheckPassword(userInfoRequest, (AppCompatActivity) getActivity(),
                                        spinnerYear.getSelectedItem().toString(),
                                        spinnerSGSchedule.getSelectedItem().toString());

                            }
                        })
                        .show();

            }
        });

        // The returned view holds the spinners that the click listener reads when the dialog is
        // submitted.
        return rootView;
    }




}
