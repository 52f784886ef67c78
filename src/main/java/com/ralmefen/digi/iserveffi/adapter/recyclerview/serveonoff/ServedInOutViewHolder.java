/*
 * Holds the views of one served in/out row: the assignment, activity and time texts, a label text,
 * the LinearLayout that takes clicks, and the RoundedLetterView badge, each looked up by id when
 * the holder is created. ServedInOutListAdapter fills and recolours these on every bind and
 * attaches its click listener to the layout.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.RoundedLetterView;

public class ServedInOutViewHolder extends RecyclerView.ViewHolder {

    public TextView activity;
    public TextView assignment;
    public TextView label;
    public TextView newsId;
    public TextView serveGroup;
    public TextView time;
    public LinearLayout cardView;
    public RoundedLetterView labelRounded;

    public ServedInOutViewHolder(View itemView) {
        super(itemView);
        assignment = (TextView) itemView.findViewById(R.id.served_in_rv_assignment_name);
        activity = (TextView) itemView.findViewById(R.id.served_in_rv_activity_name);
        time = (TextView) itemView.findViewById(R.id.served_in_rv_time);
        label = (TextView) itemView.findViewById(R.id.served_in_rv_label);
        cardView = (LinearLayout) itemView.findViewById(R.id.served_in_linear_layout);
        labelRounded = (RoundedLetterView) itemView.findViewById(R.id.rlv_name_view);
    }
}
