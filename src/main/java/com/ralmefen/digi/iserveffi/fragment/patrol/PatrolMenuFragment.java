/*
 * Shows a two-item grid menu that opens one of the two patrol flows. GridMenuListAdapter receives
 * this fragment, and a tapped item comes back through setDynamicMenuListener, which picks the
 * target page from the item's id and switches to it with ChangeActivityService. Back goes to
 * HomeFragment. Unlike the other patrol pages, the constructor does not turn on the arrow-back
 * icon.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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

public class PatrolMenuFragment extends FragmentPage {

    /* Component */
    private GridView gridView;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private GridMenuListAdapter mAdapter;

    private List<DynamicMenuItem> listNews = new ArrayList<>();
    private ChangeActivityService cai = new ChangeActivityService();

    public PatrolMenuFragment() {
        super.setFragmentId(10027);
        super.setTitlePage("Patroli");
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme wrapper makes the cloned inflater style the grid with the app theme, whatever
        // theme the host activity uses.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        View rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_grid_menu_page, container, false);
        gridView = (GridView)rootView.findViewById(R.id.gateway_grid_view);

        // One item per id that setDynamicMenuListener routes. Registering this fragment lets item
        // clicks reach setDynamicMenuListener.
        List<DynamicMenuItem> menu = new ArrayList<>();
        // The first constructor argument is the menu id that setDynamicMenuListener switches on;
        // id 1 opens the visit patrol and id 2 opens the special patrol, so a new entry needs a
        // matching case.
        menu.add(new DynamicMenuItem(1, ContextCompat.getDrawable(getContext(), R.drawable.ic_directions_walk_black_24dp), "Patroli Kunjungan", R.color.green_darker, 0));
        menu.add(new DynamicMenuItem(2, ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_black_24dp), "Patroli Khusus", R.color.blue_darker, 0));
        mAdapter = new GridMenuListAdapter(getContext(), R.layout.recycleview_row_dynamic_grid_menu, menu);
        mAdapter.setFragmentPage(this);

        gridView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void setDynamicMenuListener(DynamicMenuItem menu) {
        ChangeActivityService cai = new ChangeActivityService();
        FragmentPage fragmentPage = null;
        switch (menu.getMenuId()) {
            case 1:
                fragmentPage = new VisitPatrolFragment();
                break;
            case 2:
                fragmentPage = new PatrolFragment();
                break;
        }
        if (fragmentPage != null) {
            cai.changeFragment((AppCompatActivity)getActivity(), fragmentPage);
        }
    }

    @Override
    public void backAction() {

    }
}
