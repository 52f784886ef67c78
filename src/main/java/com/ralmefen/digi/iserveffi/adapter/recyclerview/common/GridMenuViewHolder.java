/*
 * Finds the name, icon, card and circular badge views inside one grid cell. GridMenuListAdapter
 * builds one for each getView call and writes to these public fields.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.github.pavlospt.CircleView;

public class GridMenuViewHolder extends RecyclerView.ViewHolder {

    public TextView menuName, notificationText;
    public ImageView icon;
    public CardView cardView;
    /**
     * The CircleView from the pavlospt library; the adapter puts the item count into its title
     * text.
     */
    public CircleView notificationCardView;

    public GridMenuViewHolder(View itemView) {
        super(itemView);

        menuName = (TextView) itemView.findViewById(R.id.dynamic_grid_menu_name);
        icon = (ImageView) itemView.findViewById(R.id.dynamic_grid_menu_icon);
        cardView = (CardView) itemView.findViewById(R.id.dynamic_menu_card_view);
        notificationCardView = (CircleView) itemView.findViewById(R.id.notification_tray_icon);
    }
}
