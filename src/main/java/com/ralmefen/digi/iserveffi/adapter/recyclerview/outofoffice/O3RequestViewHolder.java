/*
 * Caches the views of one request row when it is inflated: the name, reason and time texts, the
 * clickable row container and the status label whose background the list adapter colors.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class O3RequestViewHolder extends RecyclerView.ViewHolder {
    public TextView name, reason, time;
    public LinearLayout linearLayout, label;

    public O3RequestViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.approval_name);
        reason = (TextView) itemView.findViewById(R.id.approval_reason);
        time = (TextView) itemView.findViewById(R.id.approval_time);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.approval_linear_layout);
        label = (LinearLayout)itemView.findViewById(R.id.label_order);
    }
}
