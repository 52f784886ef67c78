/*
 * Builds the main screen after login and wires it up so pages can reach the shared views. onCreate
 * inflates the layout and registers the network icon, toolbar, drawer toggle, navigation view and
 * bottom sheet with ToolbarSingleton before any page is shown. It then routes each drawer item to
 * a page through ChangeActivityService, shows the home page, and switches straight to serve off
 * when opened from the serve-off notification. It also starts the background refresh services and
 * tints the network icon by the current connection. onPostCreate and onConfigurationChanged keep
 * the drawer toggle in step, and onBackPressed uses the page id saved in shared preferences to
 * choose between leaving and going home.
 */
package com.ralmefen.digi.iserveffi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.fragment.about.AboutAndHelpFragment;
import com.ralmefen.digi.iserveffi.fragment.approval.ApprovalContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.assignment.AssignmentMenuFragment;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.MonitorContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.monitor.UnattendedMonitorFragment;
import com.ralmefen.digi.iserveffi.fragment.others.ViewListUKFragment;
import com.ralmefen.digi.iserveffi.fragment.others.ViewPaySlipFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.CommonPatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolContainerFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServedOffFragment;
import com.ralmefen.digi.iserveffi.fragment.timesheet.TimesheetView;
import com.ralmefen.digi.iserveffi.helper.ConnectionUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentParseSingleton;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.ActivitySchedulingService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.CheckEmployeeDataService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.CheckEmployeeScheduleService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.GroupMessageScheduleService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.LeaveTypeService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.ResultSchedulingService;
import com.ralmefen.digi.iserveffi.service.default_product_intentservice.ServeGroupSchedulingService;
import com.ralmefen.digi.iserveffi.service.intentservice.AssignmentSchedulingService;
import com.ralmefen.digi.iserveffi.service.intentservice.BPIValidationLocationConfiguration;
import com.ralmefen.digi.iserveffi.service.intentservice.LocationMappingScheduleService;
import com.ralmefen.digi.iserveffi.service.intentservice.OfflineDataSyncService;
import com.ralmefen.digi.iserveffi.service.intentservice.UserProfileDataService;

/**
 * Main activity opened after login. Main pages are swapped in R.id.container_body by
 * ChangeActivityService, which also starts DetailActivity for detail pages. The toolbar, drawer
 * toggle, navigation view, bottom sheet and network icon are registered in ToolbarSingleton.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Kept for the life of the activity; it serves both as the support action bar and as the
     * toolbar the drawer toggle draws its icon on.
     */
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Created in onCreate, so onPostCreate and onConfigurationChanged, which run later in the
     * lifecycle, always find it set.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below looks in it.
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView image = (ImageView) findViewById(R.id.connection_notification);
        // Registered so other code can recolour the icon; this code tints it once, at the end of
        // onCreate.
        ToolbarSingleton.getInstance().setNetworkMain(image);

        setSupportActionBar(toolbar);
        ToolbarSingleton.getInstance().setmToolbar(toolbar);

        // Pages take this toggle from ToolbarSingleton and call syncState on it, which puts the
        // drawer icon back after ChangeActivityService hides the home button.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar lets the toggle put its drawer icon there and open or close the
        // drawer when that icon is tapped; the two strings describe the open and closed states for
        // accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.home_drawer_open, R.string.home_drawer_close);
        // As a drawer listener, the toggle animates its icon while the drawer slides and tracks
        // whether the drawer is open.
        drawerLayout.addDrawerListener(drawerToggle);
        ToolbarSingleton.getInstance().setDrawerToggle(drawerToggle);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ToolbarSingleton.getInstance().setNavigationMenu(navigationView);
        // Every tap closes the drawer first; an item whose id is not listed below changes no page.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                ChangeActivityService cai = new ChangeActivityService();
                if (item.getItemId() == R.id.nav_view_payslip) {
                    cai.changeFragment(HomeActivity.this, new ViewPaySlipFragment());
                } else if (item.getItemId() == R.id.nav_uji_kompetensi) {
                    cai.changeFragment(HomeActivity.this, new ViewListUKFragment());
                } else if (item.getItemId() == R.id.nav_about_help) {
                    cai.changeFragment(HomeActivity.this, new AboutAndHelpFragment());
                } else if (item.getItemId() == R.id.nav_timesheet) {
                    cai.changeFragment(HomeActivity.this, new TimesheetView());
                } else if (item.getItemId() == R.id.nav_assignment) {
                    cai.changeFragment(HomeActivity.this, new AssignmentMenuFragment());
                } else if (item.getItemId() == R.id.nav_patrol) {
                    cai.changeFragment(HomeActivity.this, new PatrolContainerFragment());
                } else if (item.getItemId() == R.id.nav_activity_report) {
                    cai.changeFragment(HomeActivity.this, new CommonPatrolFragment());
                } else if (item.getItemId() == R.id.nav_approval) {
                    cai.changeFragment(HomeActivity.this, new ApprovalContainerFragment());
                } else if (item.getItemId() == R.id.nav_monitor) {
                    cai.changeFragment(HomeActivity.this, new MonitorContainerFragment());
                } else if (item.getItemId() == R.id.nav_unattended_monitor) {
                    cai.changeFragment(HomeActivity.this, new UnattendedMonitorFragment());
                }
                // Returning true shows the tapped item as selected in the navigation view.
                return true;
            }
        });

        BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        // Registered so pages can reach the bottom sheet through ToolbarSingleton.
        ToolbarSingleton.getInstance().setBottomSheetLayout(bottomSheetLayout);

        // A new main activity starts outside detail, so the first change lands in container_body.
        FragmentParseSingleton.getInstance().setMainActivity(this);
        FragmentParseSingleton.getInstance().setInDetailFragment(false);
        ChangeActivityService cai = new ChangeActivityService();
        // The home page is always changed in first, so the serve-off page below, when shown, is
        // changed in after it.
        cai.changeFragment(this, new HomeContainerFragment());

        // The serve-off notification posted by HomeFragment opens this activity with the running
        // serve, and leads straight to serve off.
        if ("from_notification".equals(getIntent().getStringExtra("tag"))) {
            ServedOffFragment servedOffFragment = new ServedOffFragment();
            // The "data" extra holds a ServedEntity as JSON, which Gson parses back before the
            // page is shown.
            servedOffFragment.setServedEntity(new Gson().fromJson(getIntent().getStringExtra("data"), ServedEntity.class));
            cai.changeFragment(this, servedOffFragment);
        }

        // The scheduled refreshes and the offline sync run from here on, each on its own timer.
        for (Class<?> service : new Class<?>[]{CheckEmployeeDataService.class, CheckEmployeeScheduleService.class,
                AssignmentSchedulingService.class, BPIValidationLocationConfiguration.class, LocationMappingScheduleService.class,
                ActivitySchedulingService.class, ResultSchedulingService.class, ServeGroupSchedulingService.class,
                LeaveTypeService.class, UserProfileDataService.class, GroupMessageScheduleService.class,
                OfflineDataSyncService.class}) {
            // Each creation of the activity sends a start to all twelve services; a service that
            // is already running gets another start command rather than a second instance.
            startService(new Intent(this, service));
        }

        // The connection is checked once, at creation: white marks a connection, orange marks
        // none.
        boolean status = ConnectionUtil.checkConnection(getBaseContext());

        ImageView main;
        main = ToolbarSingleton.getInstance().getNetworkMain();
        // The icon comes from ToolbarSingleton, set at the top of onCreate; if the layout had no
        // such view, it is null and the tint is skipped.
        if (main != null) {
            if (status) {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.white));
            } else {
                main.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.orange));
            }

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the icon matches whether the drawer was left
        // open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle reload its configuration-dependent resources, such as its icon, after a
        // rotation or similar change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * An open drawer is closed first. On the home page (id 10000) back leaves the app; on any
     * other main page it returns to the home page.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            // An open drawer uses up the back press, so no page changes.
            return;
        }
        SharedPreferences prefs = getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
        // With nothing saved, the default 10000 counts as the home page, so back then finishes the
        // activity.
        int current = prefs.getInt("currentFragment", 10000);
        ChangeActivityService cai = new ChangeActivityService();
        if (current == 10000) {
            finish();
        } else {
            cai.backActionForToolbar(this);
        }
    }
}
