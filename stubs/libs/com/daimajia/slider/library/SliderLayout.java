/*
 * Stand-in for the daimajia slider library as this app used it (a modified copy with slide ids,
 * which no registry serves): a FrameLayout holding a list of slides and showing one at a time,
 * with a row of indicator dots. While auto-cycling is on (the default; setDuration sets the
 * interval and turns it back on, as does startAutoCycle; stopAutoCycle turns it off) it moves to the next slide every
 * interval, wrapping around. Page-change listeners get onPageSelected whenever the shown slide
 * changes, including when the first slide is added.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose SliderLayout pages its slides with a ViewPager and offers many more
 * transformers, this stub swaps a single child view in a FrameLayout and knows only Default and
 * Fade.
 */
public class SliderLayout extends FrameLayout {

    /** How a newly shown slide appears. */
    public enum Transformer {
        /** Replaces the previous slide at once. */
        Default,
        /** Fades the new slide in. */
        Fade
    }

    /** Where the indicator dots sit. */
    public enum PresetIndicators {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
        Right_Bottom(Gravity.RIGHT | Gravity.BOTTOM),
        Left_Bottom(Gravity.LEFT | Gravity.BOTTOM),
        Center_Top(Gravity.CENTER_HORIZONTAL | Gravity.TOP),
        Right_Top(Gravity.RIGHT | Gravity.TOP),
        Left_Top(Gravity.LEFT | Gravity.TOP);

        final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private static final long DEFAULT_DURATION_MS = 4000;
    private static final long FADE_MS = 300;

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final List<ViewPagerEx.OnPageChangeListener> pageListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                show((current + 1) % slides.size());
            }
            scheduleCycle();
        }
    };

    private FrameLayout slideHolder;
    private LinearLayout indicator;
    private int current = -1;
    private Transformer transformer = Transformer.Default;
    private DescriptionAnimation descriptionAnimation;
    private long duration = DEFAULT_DURATION_MS;
    private boolean autoCycle = true;
    private boolean attached;

    public SliderLayout(Context context) {
        super(context);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        slideHolder = new FrameLayout(context);
        addView(slideHolder, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(6);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, PresetIndicators.Center_Bottom.gravity);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicator, lp);
    }

    public void addSlider(BaseSliderView slider) {
        if (slider == null) {
            return;
        }
        slides.add(slider);
        if (current < 0) {
            show(0);
        } else {
            updateIndicator();
        }
        scheduleCycle();
    }

    public void removeAllSliders() {
        slides.clear();
        current = -1;
        slideHolder.removeAllViews();
        updateIndicator();
        handler.removeCallbacks(nextSlide);
    }

    public void setPresetTransformer(Transformer transformer) {
        this.transformer = transformer == null ? Transformer.Default : transformer;
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        PresetIndicators preset = presetIndicator == null ? PresetIndicators.Center_Bottom : presetIndicator;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = preset.gravity;
        indicator.setLayoutParams(lp);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.descriptionAnimation = animation;
    }

    /** Sets the auto-cycle interval and (re)starts auto-cycling. */
    public void setDuration(long durationMs) {
        this.duration = durationMs > 0 ? durationMs : DEFAULT_DURATION_MS;
        autoCycle = true;
        scheduleCycle();
    }

    public void startAutoCycle() {
        autoCycle = true;
        scheduleCycle();
    }

    public void stopAutoCycle() {
        autoCycle = false;
        handler.removeCallbacks(nextSlide);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private void scheduleCycle() {
        handler.removeCallbacks(nextSlide);
        if (autoCycle && attached && slides.size() > 1) {
            handler.postDelayed(nextSlide, duration);
        }
    }

    private void show(int index) {
        BaseSliderView slide = slides.get(index);
        current = index;

        View view = slide.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        slideHolder.removeAllViews();
        slideHolder.addView(view, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        view.animate().cancel();
        if (transformer == Transformer.Fade) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            view.setAlpha(1f);
        }
        if (descriptionAnimation != null) {
            descriptionAnimation.onSlideShown(slide.getDescriptionView());
        }

        updateIndicator();
        for (ViewPagerEx.OnPageChangeListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageSelected(index);
        }
    }

    private void updateIndicator() {
        int count = slides.size();
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        if (indicator.getChildCount() != count) {
            indicator.removeAllViews();
            int size = dp(7);
            int gap = dp(3);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(gap, 0, gap, 0);
                indicator.addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
