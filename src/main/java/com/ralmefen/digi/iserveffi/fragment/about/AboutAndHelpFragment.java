/*
 * Shows a static about screen: it inflates one layout under the app theme and resyncs the shared
 * drawer toggle each time the fragment starts or resumes, with no data loading or click handling.
 */
package com.ralmefen.digi.iserveffi.fragment.about;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;

public class AboutAndHelpFragment extends FragmentPage {

    /**
     * Read from the toolbar singleton when this fragment object is constructed, so the toggle must
     * already be stored there by then or the later syncState calls fail.
     */
    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();

    public AboutAndHelpFragment() {
        // Registers 10012 as this page's id with the FragmentPage base.
        super.setFragmentId(10012);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in the app theme and cloning the inflater makes the layout use
        // that theme whatever theme the host activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View v = localInflater.inflate(R.layout.fragment_about_apps, container, false);

        return v;
    }

    @Override
    public void onStart() {
        // Sync the toggle state so the app bar is refreshed
        drawerToggle.syncState();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Refresh the app bar after resume
        drawerToggle.syncState();
        super.onResume();
    }
}
