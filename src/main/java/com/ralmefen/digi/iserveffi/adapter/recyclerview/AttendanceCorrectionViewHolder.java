/*
 * Caches the name, reason, time and clickable container views of one attendance correction row, so
 * binding does not search the view tree each time. The inflated layout must contain these ids with
 * views of the cast types, or the cast fails; a missing id leaves its field null.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class AttendanceCorrectionViewHolder extends RecyclerView.ViewHolder{
    public TextView name;
    public TextView reason;
    public TextView time;

    public LinearLayout linearLayout;

    public AttendanceCorrectionViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.approval_name);
        reason = (TextView) itemView.findViewById(R.id.approval_reason);
        time = (TextView) itemView.findViewById(R.id.approval_time);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.approval_linear_layout);
    }
}
