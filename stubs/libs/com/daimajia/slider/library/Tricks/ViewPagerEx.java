/*
 * Stand-in for the daimajia slider library as this app used it (a modified copy with slide ids,
 * which no registry serves): only the page-change listener interface, which the app's fragments
 * implement and hand to SliderLayout.addOnPageChangeListener.
 */
package com.daimajia.slider.library.Tricks;

public final class ViewPagerEx {

    private ViewPagerEx() {
    }

    /** Told by SliderLayout about changes of the shown slide. */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** Called with the index of the slide that has just been shown. */
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
