/*
 * Keeps a horizontally scrolling tab bar in step with a ViewPager. setViewPager rebuilds one tab
 * view per adapter page inside the SlidingTabStrip. It also adds a page-change listener that moves
 * the strip's indicator and scrolls the bar so the current tab stays in view. Tab type, text
 * colour and even distribution are read only while tabs are built, so they affect only tabs made
 * by a later setViewPager. Indicator colours and strip position go straight to the strip and
 * redraw at once.
 */
package com.ralmefen.digi.iserveffi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

/**
 * A scrollable row of tabs, one per page of a ViewPager, with a SlidingTabStrip indicator under
 * the selected one. Tapping a tab selects its page. Set the look first, then call setViewPager
 * after the pager has its adapter: the tabs are built from that adapter.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * TEXT shows each page's title; ICON shows its icon, which needs a TabPagerAdapter.
     */
    public enum TabType {
        TEXT, ICON
    }

    private static final int TAB_PADDING_DIPS = 12;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final int TITLE_OFFSET_DIPS = 24;

    private SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabType tabType = TabType.TEXT;
    private boolean distributeEvenly;
    /**
     * Null until setColorText is called, which leaves the default text colour and no icon tint.
     */
    private Integer colorText;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the bar's width when the tabs are narrower, which the weighted
        // layout of setDistributeEvenly needs in order to share that width.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabType(TabType tabType) {
        this.tabType = tabType;
    }

    /**
     * The colour of the tab titles, or the tint of the tab icons.
     */
    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    /**
     * The strip picks a colour by tab index modulo the number of colours, so a single colour
     * serves every tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setTabStripPosition(SlidingTabStrip.TabStripType tabStripType) {
        tabStrip.setTabStripType(tabStripType);
        // In the shared tab container a bar placed UP sits above the pages (the layout puts it below).
        View pages = getParent() instanceof RelativeLayout ? ((View) getParent()).findViewById(R.id.common_viewpager) : null;
        if (tabStripType == SlidingTabStrip.TabStripType.UP && pages != null) {
            RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            setLayoutParams(bar);
            RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The pages are placed below this bar by its id, so the bar needs an id in the layout.
            below.addRule(RelativeLayout.BELOW, getId());
            pages.setLayoutParams(below);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first makes a repeat call rebuild the tabs instead of appending to them.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            // Once a new pager is set, the old one stops driving this bar.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Guards against pages without a tab, for example when the adapter grew after
                    // the tabs were built.
                    if (position >= tabStrip.getChildCount()) {
                        return;
                    }
                    tabStrip.onViewPagerPageChanged(position, positionOffset);
                    View selectedTab = tabStrip.getChildAt(position);
                    // The scroll follows the drag in proportion to the tab width: offset 0.5 on a
                    // 200 px tab scrolls 100 px past its left edge.
                    scrollToTab(position, (int) (positionOffset * selectedTab.getWidth()));
                }

                @Override
                public void onPageSelected(int position) {
                    tabStrip.onViewPagerPageChanged(position, 0f);
                    scrollToTab(position, 0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter no tabs are made, though the listener stays attached; tabs appear
        // only through a later setViewPager.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            // ICON falls back to a text tab when the adapter is not a TabPagerAdapter.
            if (tabType == TabType.ICON && adapter instanceof TabPagerAdapter) {
                tabView = createIconTab(((TabPagerAdapter) adapter).getPageIcon(i));
            } else {
                tabView = createTextTab(adapter.getPageTitle(i));
            }
            // Evenly: width 0 and weight 1 give each tab an equal share; otherwise each tab takes
            // its own width and the row scrolls.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView, lp);
        }
        // Places the indicator on the current page at once, without waiting for a scroll.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createTextTab(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(title);
        if (colorText != null) {
            textView.setTextColor(colorText);
        }
        setTabLook(textView);
        return textView;
    }

    private ImageView createIconTab(int icon) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(icon);
        if (colorText != null) {
            imageView.setColorFilter(colorText);
        }
        setTabLook(imageView);
        return imageView;
    }

    private void setTabLook(View tabView) {
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so each tab shows the platform's pressed
        // feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tabView.setBackgroundResource(outValue.resourceId);
        // Dips to pixels: at density 2, the 12 dp padding is 24 px on each side.
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        tabView.setPadding(padding, padding, padding, padding);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // Null when the index has no tab.
        if (selectedTab == null) {
            return;
        }
        int targetScrollX = selectedTab.getLeft() + positionOffset;
        // The first tab at rest scrolls to exactly 0; any other target is shifted left by the
        // offset.
        if (tabIndex > 0 || positionOffset > 0) {
            // Leaves part of the previous tab in sight.
            targetScrollX -= (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        }
        // HorizontalScrollView clamps the target into the scrollable range; for example, a tab at
        // 300 px on a density-2 screen scrolls to 252.
        scrollTo(targetScrollX, 0);
    }
}
