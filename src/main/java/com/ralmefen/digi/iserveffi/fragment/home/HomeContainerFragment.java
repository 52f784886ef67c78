/*
 * Builds a three-tab home screen: a ViewPager fed by a TabPagerAdapter that holds a HomeFragment,
 * a MenuFragment and a SettingsFragment, with an icon-only sliding tab strip pinned to the bottom.
 * The constructor sets page values on the FragmentPage base. onCreateView inflates the layout
 * through a themed inflater, fills the adapter, attaches it to the pager and then hands the pager
 * to the tab layout.
 */
package com.ralmefen.digi.iserveffi.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabLayout;
import com.ralmefen.digi.iserveffi.adapter.SlidingTabStrip;
import com.ralmefen.digi.iserveffi.adapter.TabPagerAdapter;
import com.ralmefen.digi.iserveffi.fragment.settings.SettingsFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class HomeContainerFragment extends FragmentPage {

    // Declare Variables
    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    //Drawable
    private int[] tabIcons = {
        R.drawable.grey_ic_home_24dp1,
        R.drawable.grey_ic_reorder_24dp,
        R.drawable.grey_ic_profile
    };

    /**
     * Passes identifier 10000, a false back-arrow flag and an empty title to the base class
     * setters.
     */
    public HomeContainerFragment(){
        super.setFragmentId(10000);
        super.setChangeToArrowBack(false);
        super.setTitlePage("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Cloning the inflater onto a ContextThemeWrapper applies AppTheme_Iserve_Login to this
        // view tree only, leaving the activity's own theme untouched.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Login);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View rootView = localInflater.inflate(
                R.layout.fragment_tabs_container, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.common_viewpager);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment, so their lifecycle follows it.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new HomeFragment(), "Home", tabIcons[0]);
        adapter.addFrag(new MenuFragment(), "Services", tabIcons[1]);
        adapter.addFrag(new SettingsFragment(), "Profile",tabIcons[2]);

        // All three pages are added before the adapter is attached, so the pager sees the full set
        // from the start.
        viewPager.setAdapter(adapter);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.common_tabs);
        // These params replace the ones declared in the layout, and ALIGN_PARENT_BOTTOM only takes
        // effect when the tab view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tabs.setLayoutParams(lp);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        tabs.setTabType(SlidingTabLayout.TabType.ICON);

        tabs.setColorText(ContextCompat.getColor(getContext(),R.color.color_text_header));
        // Setting custom color for the selected tab indicator
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(),R.color.color_text_header));

        tabs.setTabStripPosition(SlidingTabStrip.TabStripType.BOTTOM);
        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(viewPager);
        return rootView;
    }

    /**
     * Left empty, so a back action routed to this page does nothing here.
     */
    @Override
    public void backAction(){


    }
}
