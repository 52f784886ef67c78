/*
 * Hosts the service monitoring tabs: a ViewPager whose adapter holds a new
 * AttendanceMonitorSearchFragment and a new AbsenceMonitorFragment, labelled and styled by a
 * SlidingTabLayout bound to that pager. The page registers itself under fragment id 10029 and
 * inflates its views with the login theme. Its back target is a fresh HomeContainerFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.monitor;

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

public class MonitorContainerFragment extends FragmentPage {


    private ViewPager viewPager;
    private SlidingTabLayout tabs;

    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    public MonitorContainerFragment (){
        setFragmentId(10029);
        super.setTitlePage("Service Monitoring");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);

        inflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);
        // Pages are attached through this fragment's child manager rather than the activity's
        // fragment manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager()) ;

        // The order of addFrag calls is the page order: index 0 is the attendance search and index
        // 1 the absence list, each given the icon at the same index.
        adapter.addFrag(new AttendanceMonitorSearchFragment(), "Kehadiran", tabIcons[0]);
        adapter.addFrag(new AbsenceMonitorFragment(), "Ketidakhadiran", tabIcons[1]);

        viewPager.setAdapter(adapter);
        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);

        // Evenly distributed text tabs, accent-coloured labels, a button-coloured indicator and
        // the UP strip type are all set before setViewPager binds the tabs to the pager, which
        // already has its adapter.
        tabs.setDistributeEvenly(true);

        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_button));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);

        tabs.setViewPager(viewPager);

        return rootView;
    }



    /**
     * Left empty, so this container adds no back handling of its own on top of the base class.
     */
    @Override
    public void backAction() {

    }
}
