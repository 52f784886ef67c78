/*
 * Keeps the app's navigation state in one eagerly created instance. It holds the current and
 * previous FragmentPage, the selected detail page with its title, a detail-mode flag and the
 * hosting activity. Every field starts null or false and changes only through its setter. Readers
 * must handle null before the first set.
 */
package com.ralmefen.digi.iserveffi.helper;

import android.support.v7.app.AppCompatActivity;

public class FragmentParseSingleton {

    /**
     * Built when the class loads, so getInstance never returns null and needs no creation check.
     */
    private static FragmentParseSingleton ourInstance = new FragmentParseSingleton();
    private FragmentPage fragment ;
    private FragmentPage before ;
    private FragmentPage selectedDetailFragment ;
    private String titleSelectedDetailFragment ;
    /**
     * This is only a flag; setting it does not touch selectedDetailFragment or its title. Callers
     * keep the flag and the detail page in step themselves.
     */
    private boolean inDetailFragment = false ;
    private AppCompatActivity mainActivity ;


    public static FragmentParseSingleton getInstance() {
        return ourInstance;
    }

    private FragmentParseSingleton() {
    }

    public FragmentPage getFragment() {
        return fragment;
    }

    public void setFragment(FragmentPage fragment) {
        this.fragment = fragment;
    }

    public boolean isInDetailFragment() {
        return inDetailFragment;
    }

    public void setInDetailFragment(boolean inDetailFragment) {
        this.inDetailFragment = inDetailFragment;
    }

    public FragmentPage getBefore() {
        return before;
    }

    public void setBefore(FragmentPage before) {
        this.before = before;
    }

    public FragmentPage getSelectedDetailFragment() {
        return selectedDetailFragment;
    }

    public void setSelectedDetailFragment(FragmentPage selectedDetailFragment) {
        this.selectedDetailFragment = selectedDetailFragment;
    }

    public String getTitleSelectedDetailFragment() {
        return titleSelectedDetailFragment;
    }

    public void setTitleSelectedDetailFragment(String titleSelectedDetailFragment) {
        this.titleSelectedDetailFragment = titleSelectedDetailFragment;
    }

    public AppCompatActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(AppCompatActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
