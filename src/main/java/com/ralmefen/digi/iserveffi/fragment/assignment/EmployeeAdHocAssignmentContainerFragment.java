/*
 * Hosts three assignment lists as swipeable tabs: assignments not yet accepted
 * (EmployeeAdHocAssignmentFragment), accepted ones (EmployeeAdHocAcceptedAssignmentFragment) and
 * EmployeeAdHocDoneAssignmentFragment. A TabPagerAdapter on the child fragment manager feeds a
 * ViewPager, and a SlidingTabLayout bound to that pager shows text tabs above it.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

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
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class EmployeeAdHocAssignmentContainerFragment extends FragmentPage {
    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    /**
     * Only index 1 is used; every tab is given the same icon.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };
    
    /**
     * Page id 10024 with a back arrow; going back leads to a new HomeFragment.
     */
    public EmployeeAdHocAssignmentContainerFragment(){
        super();
        setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Tugas Khusus");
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
        // The child fragment manager makes the tab fragments nested fragments whose lifecycle
        // follows this container.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Tabs appear in the order they are added, and the pager opens on the first one.
        adapter.addFrag(new EmployeeAdHocAssignmentFragment(), "Belum Diterima",tabIcons[1]);
        adapter.addFrag(new EmployeeAdHocAcceptedAssignmentFragment(), "Dalam Proses",tabIcons[1]);
        adapter.addFrag(new EmployeeAdHocDoneAssignmentFragment(), "Selesai", tabIcons[1]);
        viewPager.setAdapter(adapter);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        tabs.setDistributeEvenly(false);
        // TEXT mode with the accent color for labels and the button color for the selected
        // indicator, with the strip placed UP.
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_button));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        // Binds the tab strip to the pager after the pager has its adapter and the tabs are
        // styled.
        tabs.setViewPager(viewPager);

        return rootView;


    }
}
