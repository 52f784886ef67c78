package com.akexorcist.localizationactivity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the Localization Activity library, which no registry serves: the app's
 * activities only extend it and call none of its own members, so it adds nothing to
 * AppCompatActivity.
 */
public class LocalizationActivity extends AppCompatActivity {
}
