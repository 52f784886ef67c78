/*
 * Hosts a tab pager whose pages are nested fragments held by this fragment's child manager.
 * onCreateView fills a TabPagerAdapter, sets it on the ViewPager, then styles a SlidingTabLayout
 * and links it to that pager. A single tab is added: CreateAdHocSubstituteAssignmentListFragment,
 * with the icon at index 1.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabLayout;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabStrip;
import com.ralmefen.digi.iserveffi.adapter.TabPagerAdapter;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class AssignmentContainerFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    /**
     * Add icon if need
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp,
    };

    /**
     * Each construction builds its own new HomeFragment as the back target.
     */
    public AssignmentContainerFragment() {
        setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Pengganti");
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
        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);
        // Receives this fragment's child manager so the nested tab fragments follow this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
                getChildFragmentManager()
        );


        // Of the three entries in tabIcons, only index 1 is read.
        tabPagerAdapter.addFrag(new CreateAdHocSubstituteAssignmentListFragment(), "Daftar cuti/ijin yang belum ada pengganti", this.tabIcons[1]);

        viewPager.setAdapter(tabPagerAdapter);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        tabs.setDistributeEvenly(false);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.white));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        // Linked last, once the pager already holds its adapter and the strip has been styled.
        tabs.setViewPager(viewPager);

        return rootView;
    }


}
