/*
 * Shows one of five help layouts, chosen by the integer "OPTION" extra from 1 to 5. The extra
 * defaults to 0 when absent, and 0 or any value outside 1 to 5 sets no content view at all.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.os.Bundle;

import com.ralmefen.digi.iserveffi.R;
import com.akexorcist.localizationactivity.LocalizationActivity;

public class HelpStepActivity extends LocalizationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int helpOption = getIntent().getIntExtra("OPTION", 0);
        if (helpOption == 1) {
            setContentView(R.layout.activity_help_step);
        } else if (helpOption == 2) {
            setContentView(R.layout.activity_help_verification_layout);
        } else if (helpOption == 3){
            setContentView(R.layout.activity_help_login_layout);
        } else if (helpOption == 4){
            setContentView(R.layout.activity_help_serveon_layout);
        } else if (helpOption == 5){
            setContentView(R.layout.activity_help_serveoff_layout);
        }


    }
}
