/*
 * Hosts three tabbed pages in a ViewPager joined to a SlidingTabLayout: O3RequestFragment,
 * LeaveBalanceFragment and O3RequestDoneFragment, in that order. The constructor sets the page
 * title and makes HomeFragment the back target. onCreateView builds the pager adapter, styles the
 * tab strip and links it to the pager.
 */
package com.ralmefen.digi.iserveffi.fragment.o3;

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

public class O3RequestContainerFragment extends FragmentPage {

    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    /**
     * The icons are used by position, so index 0 goes with the first tab added in onCreateView, 1
     * with the second and 2 with the third.
     */
    private int[] tabIcons = {
            R.drawable.grey_ic_home_24dp1,
            R.drawable.grey_ic_reorder_24dp,
            R.drawable.grey_ic_event_24dp,
    };

    public O3RequestContainerFragment(){
        setFragmentId(10028);
        // A fragment that is not yet attached returns null from getContext(), so during
        // construction the lookup throws and the catch sets the fixed title "Leave Requests".
        try{
            super.setTitlePage(getContext().getString(R.string.leave_request));
        } catch(Exception x){
            super.setTitlePage("Leave Requests");
        }
        super.setChangeToArrowBack(true);

        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The empty override means a back action on this page runs no code of its own.
     */
    @Override
    public void backAction() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);

        View view = localInflater.inflate(R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.common_viewpager);

        // The child fragment manager is used because the tab pages are nested inside this fragment
        // rather than placed in the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new O3RequestFragment(), getContext().getString(R.string.in_progress), tabIcons[0]);
        adapter.addFrag(new LeaveBalanceFragment(), getContext().getString(R.string.leave_balance), tabIcons[1]);
        adapter.addFrag(new O3RequestDoneFragment(), getContext().getString(R.string.done), tabIcons[2]);

        viewPager.setAdapter(adapter);

        tabs = (SlidingTabLayout) view.findViewById(R.id.common_tabs);
        // Tabs share the width equally, show text labels, and draw the indicator strip at the top
        // in the button colour.
        tabs.setDistributeEvenly(true);
        tabs.setTabType(SlidingTabLayout.TabType.TEXT);
        tabs.setColorText(ContextCompat.getColor(getContext(), R.color.color_text_header));
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.color_button));
        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.UP);
        tabs.setViewPager(viewPager);

        return view;
    }
}
