/*
 * Stand-in for the daimajia slider library as this app used it (a modified copy with slide ids,
 * which no registry serves): the animation SliderLayout.setCustomAnimation takes. Each time a
 * slide is shown, its description bar fades in and rises from the bottom edge.
 */
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation {

    private static final long DURATION_MS = 400;

    public DescriptionAnimation() {
    }

    /** Runs the entry animation on a freshly shown slide's description view (null: nothing). */
    public void onSlideShown(View descriptionView) {
        if (descriptionView == null || descriptionView.getVisibility() != View.VISIBLE) {
            return;
        }
        descriptionView.animate().cancel();
        descriptionView.setAlpha(0f);
        float rise = descriptionView.getHeight() > 0
                ? descriptionView.getHeight()
                : 24 * descriptionView.getResources().getDisplayMetrics().density;
        descriptionView.setTranslationY(rise);
        descriptionView.animate().alpha(1f).translationY(0f).setDuration(DURATION_MS).start();
    }
}
