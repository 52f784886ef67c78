/*
 * Binds Timesheet entries to rows showing the activity group name, the assignment name in upper
 * case, a coloured group label, and a date with a time range. The label is a TextView whose
 * GradientDrawable background is recoloured in place according to the serve group id, so that
 * background must be a GradientDrawable. clearApplications and addTimesheet change the caller's
 * list directly and notify RecyclerView of the removed or inserted range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.Timesheet;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimesheetListAdapter extends RecyclerView.Adapter<TimesheetViewHolder> {

    private List<Timesheet> listTimesheet;
    private int rowLayout;
    private FragmentPage activity;

    public TimesheetListAdapter(List<Timesheet> listActivity, int rowLayout, FragmentPage fragment) {
        this.listTimesheet = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public TimesheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new TimesheetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimesheetViewHolder holder, int position) {
        Timesheet act = listTimesheet.get(position);

        holder.activity.setText(act.getActivityGroupName());
        // toUpperCase uses the default locale, and the assignment name must be non-null.
        holder.assignment.setText(act.getAssignmentName().toUpperCase());

        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

        GradientDrawable dr = (GradientDrawable)holder.label.getBackground();
        // The group mapping is the same as in the served in/out list, but it is drawn on the
        // label's own background: "5010" S green, "5011" BD red, "5012" PI orange, "5013" PO
        // colorPrimary, "5014" IS aluminum, anything else OT black.
        if (act.getServeGroupId().equalsIgnoreCase("5010")) {
            holder.label.setText("S");
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.green));
        } else if (act.getServeGroupId().equalsIgnoreCase("5011")) {
            holder.label.setText("BD");
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.red));
        } else if (act.getServeGroupId().equalsIgnoreCase("5012")) {
            holder.label.setText("PI");
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
        } else if (act.getServeGroupId().equalsIgnoreCase("5013")) {
            holder.label.setText("PO");
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.colorPrimary));
        } else if (act.getServeGroupId().equalsIgnoreCase("5014")) {
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.aluminum));
            holder.label.setText("IS");
        } else {
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.black));
            holder.label.setText("OT");
        }

        // Joins the formatted timesheet date with the raw start and end strings, e.g. the date
        // followed by "08:00 - 17:00".
        holder.time.setText(format.format(new Date(act.getTimesheetDate()))+" "+act.getStartTime()+ " - " + act.getEndTime());

    }

    @Override
    public int getItemCount() {
        return listTimesheet == null ? 0 : listTimesheet.size();
    }

    public void clearApplications() {
        int size = this.listTimesheet.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listTimesheet.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Inserts after the current last row: with 5 rows and 2 new entries, the notification covers
     * positions 5 and 6.
     */
    public void addTimesheet(List<Timesheet> applications) {
        int start = this.listTimesheet.size();
        this.listTimesheet.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }


}
