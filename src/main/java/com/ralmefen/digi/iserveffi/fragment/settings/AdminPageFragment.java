/*
 * Builds a two-entry menu screen in which each tapped entry replaces the current fragment through
 * ChangeActivityService. The constructor fills in FragmentPage's page settings, and onCreateView
 * inflates the themed layout and wires one click listener per entry.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

/**
 * Hidden admin page, opened by tapping the user ID in SettingsFragment ten times. It leads to the
 * locally stored data and to the map radius check.
 */
public class AdminPageFragment extends FragmentPage {

    public AdminPageFragment() {
        super.setFragmentId(0);
        super.setTitlePage("Admin");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a clone of the inflater bound to this themed context applies
        // AppTheme_iserve_application to the layout, whatever the activity's own theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_admin_page, container, false);

        TextView sqlData = (TextView) rootView.findViewById(R.id.admin_page_sql_data);
        sqlData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is cast to AppCompatActivity, so the host must be one or the tap
                // throws; a new ChangeActivityService is built on every tap.
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ViewSQLDataFragment());
            }
        });

        TextView mapRadius = (TextView) rootView.findViewById(R.id.admin_page_map_radius);
        mapRadius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityService cai = new ChangeActivityService();
                cai.changeFragment((AppCompatActivity) getActivity(), new ViewRadiusFragment());
            }
        });

        return rootView;
    }
}
