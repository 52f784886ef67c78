/*
 * Hosts a detail fragment that was chosen elsewhere. On creation it registers its toolbar and
 * connection icon with ToolbarSingleton, then shows whatever fragment FragmentParseSingleton holds
 * as selected. The icon is tinted white when ConnectionUtil reports a connection and orange when
 * it does not. Back navigation reads the stored "currentFragment" value to decide between closing
 * the activity and stepping back inside it.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentParseSingleton;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

public class DetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView image = (ImageView) findViewById(R.id.connection_notification);
        ToolbarSingleton.getInstance().setNetworkDetail(image);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        ToolbarSingleton.getInstance().setmDetailToolbar(toolbar);
        ChangeActivityService cai = new ChangeActivityService();
        cai.changeFragment(this, FragmentParseSingleton.getInstance().getSelectedDetailFragment());

        boolean status = ConnectionUtil.checkConnection(getBaseContext());

        ImageView main;
        // The icon is read back from the singleton rather than the local view, so the null check
        // guards against an unset entry.
        main = ToolbarSingleton.getInstance().getNetworkDetail();
        if (main != null) {
            if (status) {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.white));
            } else {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.orange));
            }

        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        int current = prefs.getInt("currentFragment", 10000);
        ChangeActivityService cai = new ChangeActivityService();
        // 10000 is also the default when nothing is stored, so with no saved fragment the back key
        // closes the activity; any other value, for example 3, is passed to backActionForToolbar.
        if (current == 10000) {
            finish();
        } else {
            cai.backActionForToolbar(this);
        }

    }
}
