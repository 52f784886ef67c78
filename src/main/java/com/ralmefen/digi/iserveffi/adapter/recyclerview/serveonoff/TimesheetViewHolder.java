/*
 * Holds one timesheet row's assignment, activity, time and label text views, looked up by id once
 * when the holder is created so TimesheetListAdapter can set their text and recolour the label
 * background on each bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class TimesheetViewHolder extends RecyclerView.ViewHolder {

    public TextView activity;
    public TextView assignment;
    public TextView label;
    public TextView newsId;
    public TextView serveGroup;
    public TextView time;

    public TimesheetViewHolder(View itemView) {
        super(itemView);
        assignment = (TextView) itemView.findViewById(R.id.timesheet_rv_assignment_name);
        activity = (TextView) itemView.findViewById(R.id.timesheet_rv_activity_name);
        time = (TextView) itemView.findViewById(R.id.timesheet_rv_time);
        label = (TextView) itemView.findViewById(R.id.timesheet_rv_label);
    }
}
