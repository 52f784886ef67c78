/*
 * Binds one row per DynamicGridRecyclerViewDTO: each row shows a title above an
 * ExpandableHeightGridView of that row's menu items. On every bind a fresh GridMenuListAdapter is
 * built from the row's menu list and given the same FragmentPage, so taps on grid cells reach that
 * page. The list is held by reference, not copied. clearApplications and addNews therefore change
 * the caller's list in place and then report the changed index range to the RecyclerView.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.DynamicGridRecyclerViewDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class DynamicGridRVAdapter extends RecyclerView.Adapter<DynamicGridRVViewHolder> {

    /**
     * Shared with the caller and returned as-is by getListMenu. getItemCount treats null as empty,
     * but clearApplications and addNews need a non-null list.
     */
    private List<DynamicGridRecyclerViewDTO> listMenu;
    private int rowLayout;
    private TimeService common = new TimeService();
    private FragmentPage activity;

    public DynamicGridRVAdapter(List<DynamicGridRecyclerViewDTO> listUk, int rowLayout, FragmentPage fragment) {
        this.listMenu = listUk;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public DynamicGridRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new DynamicGridRVViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DynamicGridRVViewHolder holder, int position) {

        DynamicGridRecyclerViewDTO dto = listMenu.get(position);

        holder.title.setText(dto.getTitle());
        ExpandableHeightGridView gridView = holder.gridView;

        // A new inner adapter per bind means a recycled row always shows the current DTO's menu.
        // activity must still be attached, because both this line and the grid cells call
        // getContext on it.
        final GridMenuListAdapter mAdapter = new GridMenuListAdapter(activity.getContext(), R.layout.recycleview_row_dynamic_grid_menu, dto.getMenu());
        mAdapter.setFragmentPage(activity);

        gridView.setAdapter(mAdapter);

        gridView.setExpanded(true);
    }

    @Override
    public int getItemCount() {
        return listMenu == null ? 0 : listMenu.size();
    }

    public void clearApplications() {
        // The first element is removed size times and then one range notification is sent; with 3
        // rows that is three removals and notifyItemRangeRemoved(0, 3), and with an empty list
        // nothing is sent.
        int size = this.listMenu.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listMenu.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addNews(List<DynamicGridRecyclerViewDTO> applications) {
        // The old size is read before addAll, so the inserted range starts at the old end; 4 rows
        // plus 2 new gives notifyItemRangeInserted(4, 2).
        int start = this.listMenu.size();
        this.listMenu.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the live list, so edits made through it bypass the notifications above.
     */
    public List<DynamicGridRecyclerViewDTO> getListMenu() {
        return listMenu;
    }
}
