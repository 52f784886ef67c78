/*
 * Holds shared references to toolbar-related views so that code without direct access to them,
 * such as broadcast receivers, can reach them through one lazily created instance. Each field
 * starts null (firstShow starts false) until a caller passes a value to its setter. Any getter may
 * therefore return null, and readers must check for that, as CheckConnectionService does for the
 * two network icons.
 */
package com.ralmefen.digi.iserveffi.helper;

import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class ToolbarSingleton {
    /**
     * Created on the first getInstance call and kept for the life of the process, so any view
     * stored here stays reachable for as long as this instance holds it.
     */
    private static ToolbarSingleton ourInstance = null;
    private Toolbar mToolbar;
    private Toolbar mDetailToolbar;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Network status icons for the main and detail toolbars; CheckConnectionService tints them
     * white when connected and orange when not.
     */
    private ImageView networkMain;
    private ImageView networkDetail;
    private ActionBarDrawerToggle drawerToggle;
    private TextView o3Button;
    private NavigationView navigationMenu;
    private boolean firstShow = false;

    private ToolbarSingleton() {
    }

    /**
     * Later calls return the same object, so a view set by one caller is the one every other
     * caller gets back.
     */
    public static ToolbarSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new ToolbarSingleton();
        }
        return ourInstance;
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public void setmToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        this.drawerToggle = drawerToggle;
    }

    public TextView getO3Button() {
        return o3Button;
    }

    public void setO3Button(TextView o3Button) {
        this.o3Button = o3Button;
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public NavigationView getNavigationMenu() {
        return navigationMenu;
    }

    public void setNavigationMenu(NavigationView navigationMenu) {
        this.navigationMenu = navigationMenu;
    }

    public Toolbar getmDetailToolbar() {
        return mDetailToolbar;
    }

    public void setmDetailToolbar(Toolbar mDetailToolbar) {
        this.mDetailToolbar = mDetailToolbar;
    }

    public BottomSheetLayout getBottomSheetLayout() {
        return bottomSheetLayout;
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheetLayout) {
        this.bottomSheetLayout = bottomSheetLayout;
    }

    public ImageView getNetworkMain() {
        return networkMain;
    }

    public void setNetworkMain(ImageView networkMain) {
        this.networkMain = networkMain;
    }

    public ImageView getNetworkDetail() {
        return networkDetail;
    }

    public void setNetworkDetail(ImageView networkDetail) {
        this.networkDetail = networkDetail;
    }
}
