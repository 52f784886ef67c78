/*
 * An intro slide with an agreement check box. The slide library calls isPolicyRespected before
 * moving on, so the slide can be passed only once the box is ticked, and it can recolor the
 * slide's root layout through setBackgroundColor.
 */
package com.ralmefen.digi.iserveffi.fragment.intro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralmefen.digi.iserveffi.R;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;

public class IntroPage2 extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {

    private LinearLayout layoutContainer;
    private CheckBox checkBox;

    public IntroPage2() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wrapping the activity in the intro theme and cloning the inflater makes the inflated
        // views take that theme instead of the activity's own.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Iserve_Intro);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View v = localInflater.inflate(R.layout.fragment_intro_page2, container, false);
        layoutContainer = (LinearLayout) v.findViewById(R.id.slide_intro_page2);
        checkBox = (CheckBox) v.findViewById(R.id.intro_check_box_agree);

        return v;
    }

    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#3498db");
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // layoutContainer stays null until onCreateView has run, so an earlier call does nothing
        // instead of throwing.
        if (layoutContainer != null)
            layoutContainer.setBackgroundColor(backgroundColor);
    }

    @Override
    public boolean isPolicyRespected() {
        boolean isAgree;

        // The answer mirrors the check box state; checkBox is assigned in onCreateView, so this
        // depends on the view having been created.
        if (checkBox.isChecked()) {
            isAgree = true;
        } else {
            isAgree = false;
        }
        return isAgree;
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        // Empty
    }
}
