/*
 * Caches the six text views and the container of an attendance row for
 * AttendanceMonitorListAdapter to fill on each bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class AttendanceMonitorViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout linearLayout;
    public TextView name, address, workTime, startWorkTime, endWorkTime, status;

    public AttendanceMonitorViewHolder(View v) {
        super(v);
        linearLayout = (LinearLayout) v.findViewById(R.id.attendance_approval_layout);
        // The name and location ids are the same ones the absence row uses, so both layouts must
        // declare these ids.
        name = (TextView) v.findViewById(R.id.absenceName);
        address = (TextView) v.findViewById(R.id.workLocation);
        workTime = (TextView) v.findViewById(R.id.workingTime);
        startWorkTime = (TextView) v.findViewById(R.id.startWorkingTime);
        endWorkTime = (TextView) v.findViewById(R.id.endWorkingTime);
        status = (TextView) v.findViewById(R.id.attendanceStatus);
    }
}
