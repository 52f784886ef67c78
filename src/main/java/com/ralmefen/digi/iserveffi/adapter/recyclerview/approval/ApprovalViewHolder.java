/*
 * Holds the row views shared by both approval adapters, looked up once when the row is created.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.approval;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class ApprovalViewHolder extends RecyclerView.ViewHolder {

    public TextView name, reason, time;
    public LinearLayout linearLayout;

    public ApprovalViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.approval_name);
        reason = (TextView) itemView.findViewById(R.id.approval_reason);
        // findViewById gives null when the row has no approval_time view. ApprovalListAdapter
        // never touches time, so its row layout need not contain one.
        time = (TextView) itemView.findViewById(R.id.approval_time);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.approval_linear_layout);
    }
}
