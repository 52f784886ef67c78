/*
 * Caches the views of one approval row, each looked up once by id, so the adapter's bind can fill
 * them directly each time the holder is reused.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.attendanceapproval;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class AttendanceApprovalViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout linearLayout;
    public TextView requestDate;
    public TextView assignmentTitle;
    public TextView serveGroup;
    /**
     * A TextView for the timesheet activity name, not the host page; the adapter's field of the
     * same name is the page.
     */
    public TextView activity;
    public TextView time;
    public TextView type;
    public TextView name;
    public LinearLayout allLayout;
    public CheckBox checkBox;
    public TextView remarkTitle;
    public TextView remarkDescription;

    public AttendanceApprovalViewHolder(View v) {
        super(v);
        // The adapter writes the relative serve-off age here.
        requestDate = (TextView) v.findViewById(R.id.attendance_time);
        linearLayout = (LinearLayout) v.findViewById(R.id.attendance_approval_layout);
        allLayout = (LinearLayout) v.findViewById(R.id.all_layout);
        checkBox = (CheckBox) v.findViewById(R.id.attendance_approval_checkBox);
        name = (TextView) v.findViewById(R.id.attendance_approval_requester_name);
        type = (TextView) v.findViewById(R.id.attendance_approval_badge);
        // Holds the assignment name, although its id names a project number.
        assignmentTitle = (TextView) v.findViewById(R.id.approval_project_number);
        serveGroup = (TextView) v.findViewById(R.id.approval_serve_group);
        activity = (TextView) v.findViewById(R.id.approval_activity);
        time = (TextView) v.findViewById(R.id.approval_time);
        remarkTitle = (TextView) v.findViewById(R.id.approval_serve_on_remark_title);
        remarkDescription = (TextView) v.findViewById(R.id.approval_serve_on_remark_detail);
    }
}
