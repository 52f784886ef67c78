/*
 * Switches screens between the main activity's container and a separate DetailActivity, keeping
 * navigation state in FragmentParseSingleton. That state is the current fragment, the one before
 * it, and whether the detail screen is showing. changeFragment picks one of four paths from the
 * detail flag and the target's arrow-back flag. backActionForToolbar works out the page to return
 * to and either feeds it back into changeFragment or closes the detail screen. Each changeFragment
 * call with a non-null target also saves that target's fragment id under "currentFragment" in
 * shared preferences.
 */
package com.ralmefen.digi.iserveffi.service.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.activity.DetailActivity;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.FragmentParseSingleton;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;

public class ChangeActivityService {

    private String tagLog = "CHANGE_ACTIVITY_APPS";

    public ChangeActivityService() {
    }

    /**
     * A null target only logs an error. Outside detail, a target without a back arrow replaces the
     * main container, while one with a back arrow is stored in the singleton and DetailActivity is
     * started. Inside detail, a target without a back arrow closes the detail activity and is
     * shown in the main activity, while one with a back arrow replaces the detail container.
     */
    public void changeFragment(AppCompatActivity activity, FragmentPage targetFragment) {
        ChangeActivityService activityService = this;
        if (targetFragment != null) {

            String title = targetFragment.getTitlePage();

            boolean isDetail = FragmentParseSingleton.getInstance().isInDetailFragment();

            if (!isDetail) {
                if (!targetFragment.isChangeToArrowBack()) {

                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.container_body, targetFragment);
                    // commitAllowingStateLoss does not throw if the activity has already saved its
                    // state, unlike the plain commit used in the detail branch.
                    fragmentTransaction.commitAllowingStateLoss();

                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    activity.getSupportActionBar().setDisplayShowHomeEnabled(false);

                    activity.getSupportActionBar().setTitle(title);

                    // The fragment shown until now becomes "before", and then the target becomes
                    // current.
                    FragmentPage afterFragment = FragmentParseSingleton.getInstance().getFragment();
                    FragmentParseSingleton.getInstance().setBefore(afterFragment);
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);

                } else {

                    // The flag is set before DetailActivity starts, so later changeFragment calls
                    // take the detail branch.
                    FragmentParseSingleton.getInstance().setInDetailFragment(true);
                    FragmentParseSingleton.getInstance().setSelectedDetailFragment(targetFragment);

                    FragmentParseSingleton.getInstance().setTitleSelectedDetailFragment(title);

                    Intent intent = new Intent(activity, DetailActivity.class);
                    activity.startActivity(intent);

                }
            } else {

                if (!targetFragment.isChangeToArrowBack()) {

                    FragmentParseSingleton.getInstance().setBefore(new FragmentPage());
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);
                    // The flag must be cleared before the recursive call below; left true, that
                    // call would land in this same branch and recurse without end. Cleared, it
                    // runs the main-container path on the main activity.
                    FragmentParseSingleton.getInstance().setInDetailFragment(false);

                    // Only the detail activity is closed; the main activity kept in the singleton
                    // receives the fragment.
                    activity.finish();

                    activityService.changeFragment(FragmentParseSingleton.getInstance().getMainActivity(), targetFragment);

                } else {

                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.container_body_detail, targetFragment);
                    fragmentTransaction.commit();

                    FragmentPage before = FragmentParseSingleton.getInstance().getFragment();
                    FragmentParseSingleton.getInstance().setBefore(before);
                    FragmentParseSingleton.getInstance().setFragment(targetFragment);

                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

                    activity.getSupportActionBar().setTitle(title);

                    // Each navigation inside detail re-registers the toolbar's back arrow to call
                    // backActionForToolbar with this activity, and the local alias lets the
                    // listener reach this service.
                    ToolbarSingleton.getInstance().getmDetailToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityService.backActionForToolbar(activity);
                        }
                    });

                }
            }

            SharedPreferences pref = activity.getSharedPreferences("iServePreferences", 0);
            SharedPreferences.Editor editor = pref.edit();
            // commit writes synchronously. In the recursive case the id is saved once by each
            // call, with the same value.
            editor.putInt("currentFragment", targetFragment.getFragmentId());
            editor.commit();
            Log.i(tagLog, "FRAGMENT ID: " + targetFragment.getFragmentId());
        } else {
            Log.e(tagLog, "Target fragment is required: ");
        }
    }

    /**
     * Outside detail, back always leads to a new home container page. Inside detail, the current
     * page supplies its back page and has backAction run on it. If that back page also uses the
     * arrow, it is shown in the detail container; otherwise the singleton is reset to empty pages
     * and the detail activity finishes.
     */
    public void backActionForToolbar(AppCompatActivity activity) {
        ChangeActivityService activityService = this;
        Log.i(tagLog, "BACK ACTION");
        FragmentPage currentFragment = new FragmentPage();

        SharedPreferences pref = activity.getSharedPreferences("iServePreferences", 0);

        int index = FragmentParseSingleton.getInstance().getFragment().getFragmentId();

        boolean isDetail = FragmentParseSingleton.getInstance().isInDetailFragment();
        if (!isDetail) {
            FragmentPage homeActivity = new HomeContainerFragment();
            homeActivity.backAction();
            activityService.changeFragment(activity, homeActivity);
            // This is set after changeFragment, so it has no effect on how the home page is
            // routed.
            FragmentParseSingleton.getInstance().setInDetailFragment(false);
        } else {
            FragmentPage before = FragmentParseSingleton.getInstance().getFragment().getBackFragment();
            FragmentParseSingleton.getInstance().getFragment().backAction();

            if (before.isChangeToArrowBack()) {
                // The detail flag stays true, so changeFragment takes the detail branch and
                // replaces the detail container.
                FragmentParseSingleton.getInstance().setInDetailFragment(true);
                activityService.changeFragment(activity, before);
            } else {
                FragmentParseSingleton.getInstance().setBefore(new FragmentPage());
                FragmentParseSingleton.getInstance().setFragment(new FragmentPage());

                FragmentParseSingleton.getInstance().setInDetailFragment(false);
                activity.finish();
            }
        }


        Log.i(tagLog, "SUCCESS");
    }

}
