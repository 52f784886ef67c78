/*
 * Caches the views of one offline-request row, found by id in the constructor, so both offline
 * list adapters can fill name and type on every bind without repeated lookups.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class OfflinePendingRequestViewHolder extends RecyclerView.ViewHolder {

    public  TextView name;
    public  TextView type;
    public ImageView image;
    public LinearLayout cardView;

    public OfflinePendingRequestViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.offline_data_id);
        type = (TextView) itemView.findViewById(R.id.offline_data_type);
        cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
    }
}
