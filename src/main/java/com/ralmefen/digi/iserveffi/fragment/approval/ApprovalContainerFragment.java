/*
 * Builds a tabbed approval screen whose pager holds three child pages: O3RequestApprovalFragment,
 * OvertimeRequestApprovalBySupervisor and ExceptionHandlingApprovalFragment, labelled "Cuti",
 * "Lembur" and "Absen". The constructor sets the page id, back arrow, title and a new HomeFragment
 * as the back target. onCreateView then builds the pager, its adapter and the sliding tabs each
 * time the view is made. currentItem picks which tab opens first, so setCurrentItem must be called
 * before the view is created to take effect.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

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
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeRequestApprovalBySupervisor;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class ApprovalContainerFragment extends FragmentPage {

    private SlidingTabLayout tabs;
    private ViewPager viewPager;
    /**
     * Index of the tab shown first, 0 to 2 for the three pages added in onCreateView; swiping does
     * not write back to it.
     */
    private int currentItem;

    /**
     * Only entries 0 and 1 are used below.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    public ApprovalContainerFragment() {
        currentItem = 0;

        setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Persetujuan");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);

        // The child fragment manager ties the tab pages' lifecycle to this fragment rather than to
        // the activity.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        tabPagerAdapter.addFrag(new O3RequestApprovalFragment(), "Cuti", tabIcons[1]);//approvalnya leave
        tabPagerAdapter.addFrag(new OvertimeRequestApprovalBySupervisor(), "Lembur", tabIcons[1]);
        tabPagerAdapter.addFrag(new ExceptionHandlingApprovalFragment(), "Absen", tabIcons[0]);

        viewPager.setAdapter(tabPagerAdapter);
        // Comes after setAdapter, because the pager has no pages to select before it has an
        // adapter.
        viewPager.setCurrentItem(currentItem);


        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        // Tabs are attached last, once the pager has its adapter and starting page.
        tabs.setViewPager(viewPager);

        return rootView;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
