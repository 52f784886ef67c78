/*
 * Shows a two-page tabbed screen: a ViewPager that holds an O3 request approval page and an
 * overtime approval page, with a SlidingTabLayout of text tabs above it. The constructor uses
 * FragmentPage setters to give the page its id, title and back arrow, and to name HomeFragment as
 * the page to go back to. onCreateView inflates the shared tab container under the app theme and
 * fills the pager adapter. It then selects the starting page, and only after that hands the pager
 * to the tab strip.
 */
package com.ralmefen.digi.iserveffi.fragment.attendance;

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

public class MonitoringAttendanceFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    /**
     * Index of the page shown when the view is built. It starts at 0, the first page added below,
     * and nothing in this class changes it.
     */
    private int currentItem = 0;
    /**
     * Drawable ids that can go with each page. Both pages below take index 1.
     */
    private int tabIcons[] = {R.drawable.grey_ic_home_24dp1, R.drawable.grey_ic_reorder_24dp, R.drawable.grey_ic_event_24dp};

    public MonitoringAttendanceFragment() {
        super.setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Monitoring");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Wrapping the activity in the app theme makes the inflated views use
        // AppTheme_iserve_application whatever theme the host activity has.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.common_viewpager);

        // The pages are held by this fragment's child fragment manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Pages are indexed in the order they are added, so this one is page 0 and is shown first.
        adapter.addFrag(new O3RequestApprovalFragment(), "Ketidakhadiran", tabIcons[1]);
        adapter.addFrag(new OvertimeRequestApprovalBySupervisor(), "Kehadiran", tabIcons[1]);

        viewPager.setAdapter(adapter);
        // The current page is set before the tabs are bound so that the tab strip starts on the
        // right tab.
        viewPager.setCurrentItem(currentItem);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        tabs = (SlidingTabLayout) view.findViewById(R.id.common_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);

        // The tab text and the selection indicator both use the accent color. The strip is placed
        // at the top position.
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        tabs.setViewPager(viewPager);

        return view;
    }
}
