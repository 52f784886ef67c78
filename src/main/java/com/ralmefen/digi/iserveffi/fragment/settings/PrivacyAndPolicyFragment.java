/*
 * Static page: the constructor sets FragmentPage's title, back arrow and home back target, and
 * onCreateView only inflates fragment_privacy_policy with the app theme applied. It loads no data
 * and sets no listeners.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

/**
 * Shows the privacy policy text held in the layout.
 */
public class PrivacyAndPolicyFragment extends FragmentPage {

    public PrivacyAndPolicyFragment() {
        super.setFragmentId(10019);
        super.setTitlePage("Privacy Policy");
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
        // Cloning the inflater with this themed context makes the layout use
        // AppTheme_iserve_application whatever the hosting activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_privacy_policy, container, false);

        return rootView;
    }
}
