/*
 * Stand-in for the daimajia slider library as this app used it (a modified copy with slide ids,
 * which no registry serves): one slide's data (description, image url, error image, scale type,
 * click listener, extra bundle and a String id the app matches against its news items) and the
 * Picasso image loading shared by slide types. The setters return this slide for chaining.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseSliderView {

    /** How the slide's image fills its area. */
    public enum ScaleType {
        /** Stretched to fill the whole slide. */
        Fit,
        /** Scaled to cover the slide, cropping the overflow. */
        CenterCrop,
        /** Scaled to fit inside the slide, keeping its proportions. */
        CenterInside
    }

    /** Told when the user taps a slide. */
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private final Bundle bundle = new Bundle();
    private String description;
    private String url;
    private int errorResId;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;
    private String id;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** Drawable shown when the image can't be loaded (or there is no url). */
    public BaseSliderView error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType == null ? ScaleType.Fit : scaleType;
        return this;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public BaseSliderView setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    /** Extra values the app attaches to the slide. */
    public Bundle getBundle() {
        return bundle;
    }

    /** The view showing this slide; the same instance on every call. */
    public abstract View getView();

    /** The view holding the description, for the description animation; null if none. */
    public View getDescriptionView() {
        return null;
    }

    /** Makes a click on the slide view call the listener, and loads the image into target. */
    protected void bindEventAndShow(View slideView, ImageView target) {
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });

        switch (scaleType) {
            case CenterCrop:
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CenterInside:
                target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            default:
                target.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }

        if (url == null || url.trim().isEmpty()) {
            // Picasso rejects an empty path; show the error image straight away.
            if (errorResId != 0) {
                target.setImageResource(errorResId);
            } else {
                target.setImageDrawable(null);
            }
            return;
        }

        RequestCreator request = Picasso.with(context).load(url).fit();
        if (scaleType == ScaleType.CenterCrop) {
            request = request.centerCrop();
        } else if (scaleType == ScaleType.CenterInside) {
            request = request.centerInside();
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        request.into(target);
    }
}
