/*
 * Hosts two service approval pages, Non Project and Project, as swipeable tabs. The constructor
 * sets the page metadata. onCreateView inflates a themed tab container and registers both page
 * fragments with a TabPagerAdapter backed by this fragment's child fragment manager. It then
 * styles the SlidingTabLayout and binds it to the pager.
 */
package com.ralmefen.digi.iserveffi.fragment.served;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabLayout;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabStrip;
import com.ralmefen.digi.iserveffi.adapter.TabPagerAdapter;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class ServeApprovalContainerFragment extends FragmentPage {
    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    /**
     * Sets id 10028, the title, a back arrow, and HomeFragment as the back target.
     */
    public ServeApprovalContainerFragment(){
        setFragmentId(10028);
        super.setTitlePage("Service Approval");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }

    /**
     * Overridden with an empty body, so a back action on this page does not run FragmentPage's
     * version.
     */
    @Override
    public void backAction() {
    }

    /**
     * Icons indexed by tab position; indexes 0 and 1 are passed to the two tabs below.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the AppTheme_Iserve_Login theme for the inflated container rather than the
        // activity's theme.
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                getActivity(),
                R.style.AppTheme_Iserve_Login);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        final View rootView = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);
        // Pages are registered with this fragment's child fragment manager.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFrag(new ServeApprovalFragment(), "Non Project", tabIcons[0]);
        tabPagerAdapter.addFrag(new ServeApprovalProjectFragment(), "Project", tabIcons[1]);
        // The pager needs both pages added before the adapter is set and before the tabs are bound
        // to it.
        viewPager.setAdapter(tabPagerAdapter);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        // The tabs share the width equally and show text only, with the indicator strip placed at
        // the top.
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_text_header));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_button));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        tabs.setViewPager(viewPager);

        return rootView;
    }
}
