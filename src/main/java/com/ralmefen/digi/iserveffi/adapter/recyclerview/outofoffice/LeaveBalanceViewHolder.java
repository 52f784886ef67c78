/*
 * Keeps the name, detail text and clickable container of one leave balance row, found by id once
 * when the holder is created, for LeaveBalanceListAdapter to fill on each bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class LeaveBalanceViewHolder extends RecyclerView.ViewHolder {

    public  TextView name;
    public  TextView reason;
    public LinearLayout linearLayout;

    public LeaveBalanceViewHolder(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.leave_name);
        reason = (TextView) itemView.findViewById(R.id.leave_detail);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.leave_balance_linear_layout);
    }
}
