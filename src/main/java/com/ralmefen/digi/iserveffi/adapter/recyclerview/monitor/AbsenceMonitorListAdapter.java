/*
 * Shows absence records from Monitor objects: employee name, work location, a date formatted from
 * a millisecond string, and a reason label chosen by attendance type. The list is held by
 * reference, so clearApplications and addData change the caller's list in place and then notify
 * the RecyclerView of the affected range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Monitor;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AbsenceMonitorListAdapter extends RecyclerView.Adapter<AbsenceMonitorViewHolder> {
    private List<Monitor> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService com = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public AbsenceMonitorListAdapter(List<Monitor> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public AbsenceMonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AbsenceMonitorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AbsenceMonitorViewHolder holder, int position) {

        Monitor act = listData.get(position);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.name.setText("" + act.getEmployeename());
        holder.address.setText("Lokasi Kerja: " + act.getWorklocationname());

        // Built on every bind with the default locale and time zone, so output follows the device
        // settings.
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yy");

        // getDate must be a decimal string of epoch milliseconds; a null or non-numeric value
        // throws NumberFormatException.
        holder.time.setText(format1.format(Long.valueOf(act.getDate())));

        String type;

        // Matching ignores case. LEAVE and SICK get their own labels, and any other value,
        // including PERMIT, falls through to the last label; a null type throws
        // NullPointerException.
        if (act.getAttendancetype().equalsIgnoreCase("LEAVE")) {
            type = "Cuti";
        } else if (act.getAttendancetype().equalsIgnoreCase("SICK")) {
            type = "Sakit";
        } else {
            type = "Izin";
        }

        holder.reason.setText("Alasan: " + type);
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Removes the first element size times and then sends one range removal; an empty list sends
     * nothing.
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
        // The old size is read first, so 10 rows plus 3 new gives notifyItemRangeInserted(10, 3).
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
