/*
 * Shows one attendance record per Monitor: name with employee id, work location, scheduled hours,
 * clock-in and clock-out times, and a coloured status chosen by attendance type. Colours are
 * resolved through the FragmentPage's context, so the page must be attached while binding. The
 * list is held by reference; clearApplications and addData change the caller's list in place and
 * notify the RecyclerView of the exact range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class AttendanceMonitorListAdapter extends RecyclerView.Adapter<AttendanceMonitorViewHolder> {

    private List<Monitor> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService com = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public AttendanceMonitorListAdapter(List<Monitor> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public AttendanceMonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AttendanceMonitorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AttendanceMonitorViewHolder holder, int position) {

        Monitor act = listData.get(position);
        // Shown as name/id; a null part appears as "null".
        holder.name.setText(act.getEmployeename() + "/" + act.getEmployeeid());
        holder.address.setText("Lokasi Kerja: " + act.getWorklocationname());

        holder.workTime.setText("Jam Kerja: " + act.getStarttime() + " - " + act.getEndtime());

        // Matching ignores case, and a null type throws NullPointerException. NONE shows red
        // not_attends; LEAVE and PERMIT both show orange leave; SICK shows orange sick; any other
        // value counts as attended and shows green with the real times. Every branch sets both
        // time texts, the status text and the colour, so a recycled row never keeps an earlier
        // record's values.
        if (act.getAttendancetype().equalsIgnoreCase("NONE")) {
            holder.startWorkTime.setText("Jam Masuk: -");
            holder.endWorkTime.setText("Jam Keluar: -");

            holder.status.setText(R.string.not_attends);
            holder.status.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));

        } else if (act.getAttendancetype().equalsIgnoreCase("LEAVE")) {

            holder.startWorkTime.setText("Jam Masuk: -");
            holder.endWorkTime.setText("Jam Keluar: -");

            holder.status.setText(R.string.leave);
            holder.status.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.orange));

        } else if (act.getAttendancetype().equalsIgnoreCase("PERMIT")) {

            holder.startWorkTime.setText("Jam Masuk: -");
            holder.endWorkTime.setText("Jam Keluar: -");

            holder.status.setText(R.string.leave);
            holder.status.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
        } else if (act.getAttendancetype().equalsIgnoreCase("SICK")) {

            holder.startWorkTime.setText("Jam Masuk: -");
            holder.endWorkTime.setText("Jam Keluar: -");

            holder.status.setText(R.string.sick);
            holder.status.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
        } else {

            // Only this branch reads getTimein and getTimeout; a missing value prints as "null".
            holder.startWorkTime.setText("Jam Masuk: " + act.getTimein());
            holder.endWorkTime.setText("Jam Keluar: " + act.getTimeout());

            holder.status.setText(R.string.attends);
            holder.status.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Same clearing as the other adapters: the head is removed size times, then one
     * notifyItemRangeRemoved(0, size), and nothing happens for an empty list.
     */
    public void clearApplications() {
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<Monitor> applications) {
        // The start index is the size before appending, so the inserted range covers exactly the
        // new rows.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
