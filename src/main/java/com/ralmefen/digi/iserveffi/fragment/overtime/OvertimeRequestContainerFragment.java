/*
 * Hosts the employee's overtime request lists as two swipeable tabs, one for requests in process
 * and one for finished ones. Each tab is a child fragment paged by a ViewPager, and back
 * navigation targets the home container.
 */
package com.ralmefen.digi.iserveffi.fragment.overtime;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabLayout;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabStrip;
import com.ralmefen.digi.iserveffi.adapter.TabPagerAdapter;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class OvertimeRequestContainerFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    /**
     * Page id 10028; the back arrow leads to a new HomeContainerFragment.
     */
    public OvertimeRequestContainerFragment() {
        super.setFragmentId(10028);
        super.setTitlePage("Pengajuan Lembur");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    /**
     * Overridden with an empty body, so FragmentPage's own backAction does not run for this page.
     */
    @Override
    public void backAction() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);

        // Clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate with cloned inflater:
        View rootView = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        /*
 * Setup and Instantiate fragments and add them to the adapter
 */

        viewPager = (ViewPager)rootView.findViewById(R.id.common_viewpager);
        // 1. get TabPagerAdapter and add the fragment object.

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Tabs appear in addFrag order, so index 0 is Dalam Proses. The child fragment manager
        // keeps both tab fragments nested in this container's lifecycle.
        adapter.addFrag(new OvertimeRequestOnProcessFragment(), "Dalam Proses",tabIcons[0]);
        adapter.addFrag(new OvertimeRequestDoneFragment(), "Selesai",tabIcons[1]);

        // 2. set adapter
        viewPager.setAdapter(adapter);

        tabs = (SlidingTabLayout)rootView.findViewById(R.id.common_tabs);
        // Tabs share the width equally and show titles as text.
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_button));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        // Called last, after the adapter is set, so the strip can build one tab for each adapter
        // page.
        tabs.setViewPager(viewPager);

        return rootView;
    }
}
