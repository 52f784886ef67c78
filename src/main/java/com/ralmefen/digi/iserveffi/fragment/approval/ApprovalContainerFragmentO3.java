/*
 * Builds a two-tab leave approval screen: O3RequestApprovalFragment under "In progress" and
 * O3RequestApprovalDoneFragment under "Done". The constructor sets the page id, title, back arrow
 * and a new HomeFragment as the back target. onCreateView builds the pager, adapter and tabs anew
 * on each view creation. currentItem chooses the opening tab and must be set before the view is
 * made.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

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
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class ApprovalContainerFragmentO3  extends FragmentPage {

    private SlidingTabLayout tabs;
    private ViewPager viewPager;
    /**
     * 0 opens "In progress" and 1 opens "Done"; swipes do not write back here.
     */
    private int currentItem;

    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp
    };

    public ApprovalContainerFragmentO3() {
        currentItem = 0;

        // 10024 is also the id ApprovalContainerFragment registers, so the two pages share one id.
        setFragmentId(10024);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Leave Approval");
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

        // Pages are managed by the child fragment manager, so they are created and destroyed along
        // with this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFrag(new O3RequestApprovalFragment(), "In progress", tabIcons[1]);
        tabPagerAdapter.addFrag(new O3RequestApprovalDoneFragment(), "Done", tabIcons[1]);

        viewPager.setAdapter(tabPagerAdapter);
        // Must follow setAdapter, because before that the pager has no pages to select.
        viewPager.setCurrentItem(currentItem);


        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_accent));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        // Tabs are hooked up last, after the pager has its adapter and starting page.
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
