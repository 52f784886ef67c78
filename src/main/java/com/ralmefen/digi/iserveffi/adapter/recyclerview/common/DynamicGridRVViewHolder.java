/*
 * Looks up the header TextView and the grid view once per inflated row so DynamicGridRVAdapter can
 * bind them directly; the row layout must contain both ids.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class DynamicGridRVViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    /**
     * Package-private, which is enough for the adapter in the same package.
     */
    ExpandableHeightGridView gridView;

    public DynamicGridRVViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.menu_header_name);
        this.gridView = (ExpandableHeightGridView) itemView.findViewById(R.id.grid_view_menu);
    }
}
