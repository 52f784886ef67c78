package com.ralmefen.digi.iserveffi.fragment.offline;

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

/**
 * Sync screen container with two pager tabs: the requests not yet synced to the server, and the
 * ones the sync cannot send.
 */
public class OfflineContainerFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    /**
     * Only index 1 is used below; keep the order in step with any index passed to addFrag.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    public OfflineContainerFragment() {
        // Required empty public constructor
        super.setFragmentId(10028);
        super.setTitlePage("Sinkronisasi");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // MANDATORY: Setting Standard Style
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login));
        // Uses the cloned inflater, so theme attributes in this layout resolve against
        // AppTheme_Iserve_Login rather than the activity theme.
        View rootView = inflater.inflate(R.layout.fragment_tabs_container, container, false);

        this.viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Tabs are titled with their full text labels because the strip below is set to TEXT mode.
        adapter.addFrag(new OfflinePendingRequestFragment(), "Data yang Belum Tersinkronisasi ke server", tabIcons[1]);
        adapter.addFrag(new OfflineFailedRequestFragment(), "Data yang Gagal Tersinkronisasi", tabIcons[1]);

        this.viewPager.setAdapter(adapter);

        // Assigning the Sliding Tab Layout View
        this.tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);

        // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available
        // width
        this.tabs.setDistributeEvenly(false);
        this.tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        this.tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        this.tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.white));
        this.tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);

        // Setting the ViewPager For the SlidingTabsLayout
        this.tabs.setViewPager(this.viewPager);

        return rootView;
    }

    @Override
    public void backAction() {

    }
}
