/*
 * Hosts the patrol screen as a ViewPager with two text tabs. The first tab holds
 * PatrolMenuFragment and the second holds ListDonePatrolFragment. Both pages are held by the child
 * fragment manager through a TabPagerAdapter, and a SlidingTabLayout strip is styled and bound to
 * the pager. The page opened first comes from getSelectedPage, inherited from FragmentPage. Back
 * navigation leads to HomeFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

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

public class PatrolContainerFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    public PatrolContainerFragment() {
        setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Patroli");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The themed inflater makes the tab layout use the app theme whatever theme the hosting
        // activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        // Get ViewPager from layout
        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);
        // Child pages are held by this fragment's child fragment manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // The order of the addFrag calls sets the tab positions: 0 is the menu and 1 is the
        // finished-patrol list. getSelectedPage is read against these positions.
        PatrolMenuFragment mainMenuFragment = new PatrolMenuFragment();
        adapter.addFrag(mainMenuFragment, "Patroli", tabIcons[1]);
        ListDonePatrolFragment commonListDataFragment = new ListDonePatrolFragment();
        adapter.addFrag(commonListDataFragment, "Selesai", tabIcons[1]);

        viewPager.setAdapter(adapter);

        // Give the SlidingTabLayout the ViewPager
        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        // All styling is set before setViewPager binds the strip to the pager, and any new tab
        // settings should keep that order.
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);

        tabs.setViewPager(viewPager);

        // ViewPager clamps out-of-range positions to the last page, so a selected page of 1 opens
        // the second tab, and any larger value does the same.
        viewPager.setCurrentItem(getSelectedPage());

        return rootView;
    }
}
