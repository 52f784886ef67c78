/*
 * Stand-in for the daimajia slider library as this app used it (a modified copy with slide ids,
 * which no registry serves): a slide showing its image across the whole slide, with the
 * description in a translucent bar along the bottom (the bar is hidden when there is no
 * description). The view is built in code and loaded once, when first asked for.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    private FrameLayout view;
    private TextView descriptionView;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view != null) {
            return view;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(context);
        view.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setBackgroundColor(0x77000000);
        descriptionView.setSingleLine(true);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        int padH = (int) (12 * density);
        int padV = (int) (6 * density);
        // Extra bottom padding leaves room for the slide indicator dots.
        descriptionView.setPadding(padH, padV, padH, padV + (int) (10 * density));
        String description = getDescription();
        descriptionView.setText(description);
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        view.addView(descriptionView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        bindEventAndShow(view, imageView);
        return view;
    }

    @Override
    public View getDescriptionView() {
        getView();
        return descriptionView;
    }
}
