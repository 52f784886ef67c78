/*
 * Shows a four-item grid menu of special assignments and turns a tap into a page change.
 * onCreateView builds DynamicMenuItem entries with ids 1 to 4 and passes them, along with this
 * page, to a GridMenuListAdapter. setDynamicMenuListener maps the chosen item's id to a new
 * FragmentPage and opens it through ChangeActivityService.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.common.GridMenuListAdapter;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class AssignmentMenuFragment extends FragmentPage{

    private RecyclerView mRecyclerView;
    private ViewPager viewPager;
    private GridMenuListAdapter mAdapter;
    private List<DynamicMenuItem> listNews = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();
    private GridView gridView;

    /**
     * Sets page id 10027, the title and the back arrow; each construction builds its own
     * HomeFragment as the back target.
     */
    public AssignmentMenuFragment() {
        super.setFragmentId(10027);
        super.setTitlePage("Tugas Khusus");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Inflate the layout for this fragment
        View rootView = localInflater.inflate(R.layout.fragment_grid_menu_assignment_page, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gateway_grid_view);

        // One item per id that setDynamicMenuListener routes.
        List<DynamicMenuItem> menu = new ArrayList<>();
        // The first argument is the menu id that setDynamicMenuListener reads back; the last
        // argument is 0 for all four items.
        menu.add(new DynamicMenuItem(1, ContextCompat.getDrawable(getContext(), R.drawable.ic_create_subs), "Tugas Pengganti", R.color.blue_darker, 0));
        menu.add(new DynamicMenuItem(2, ContextCompat.getDrawable(getContext(), R.drawable.ic_info_24dp), "Tugas Accidental", R.color.orange, 0));
        menu.add(new DynamicMenuItem(3, ContextCompat.getDrawable(getContext(), R.drawable.ic_event_black_24dp), "Tugas Event", R.color.green_darker, 0));
        menu.add(new DynamicMenuItem(4, ContextCompat.getDrawable(getContext(), R.drawable.ic_close_black_24dp), "Tugas Ditolak", R.color.colorAccent, 0));

        mAdapter = new GridMenuListAdapter(getContext(), R.layout.recycleview_row_dynamic_grid_menu, menu);
        // Passes this page to the adapter, which is how the grid reaches this fragment's methods.
        mAdapter.setFragmentPage(this);
        gridView.setAdapter(mAdapter);


        return rootView;

    }

    /**
     * The empty body means FragmentPage's own backAction is not run for this page.
     */
    @Override
    public void backAction() {

    }

    /**
     * For example, the item built with id 4 yields a new AdhocRejectFragment. An id outside 1 to 4
     * leaves fp null, so the tap changes nothing. Every tap builds a fresh fragment instance.
     */
    @Override
    public void setDynamicMenuListener(DynamicMenuItem dynamicMenuItem) {
        // A local service is created here in place of the field.
        ChangeActivityService cai = new ChangeActivityService();
        FragmentPage fp = null;
        int menuIdAssignment = dynamicMenuItem.getMenuId();
        Log.d("DEBUG","MENU ID: " + menuIdAssignment);
        if(menuIdAssignment == 1){
            fp = new AssignmentContainerFragment();
        } else if (menuIdAssignment == 2) {
            fp = new CreateAdHocAccidentalAssignmentFragment();
        } else if (menuIdAssignment == 3) {
            fp = new CreateAdHocEventAssignmentFragment();
        } else if (menuIdAssignment == 4) {
            fp = new AdhocRejectFragment();
        }

        if(fp != null) {
            cai.changeFragment((AppCompatActivity) getActivity(), fp);
        }
    }
}
