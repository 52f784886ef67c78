/*
 * Binds attendance correction records to RecyclerView rows and sends a tapped row back to the
 * approval fragment for its detail view. The adapter keeps the caller's list rather than a copy.
 * clearApplications and addData edit that same list, then report only the changed range so
 * RecyclerView updates just those rows. Rows are inflated from the layout id given to the
 * constructor and wrapped in AttendanceCorrectionViewHolder.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;
import com.ralmefen.digi.iserveffi.fragment.approval.ExceptionHandlingApprovalFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class AttendanceCorrectionListAdapter extends RecyclerView.Adapter<AttendanceCorrectionViewHolder> {
    private List<VwAttendanceCorrection> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService timeService = new TimeService();

    /**
     * The fragment must be an ExceptionHandlingApprovalFragment, because the row click casts it to
     * that type and would otherwise throw ClassCastException.
     */
    public AttendanceCorrectionListAdapter(List<VwAttendanceCorrection> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        activity = fragment;
    }

    @Override
    public AttendanceCorrectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AttendanceCorrectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AttendanceCorrectionViewHolder holder, final int position) {
        final VwAttendanceCorrection act = listData.get(position);
        holder.name.setText(act.getName() + " - "+act.getNpk());

        // Reason code 8001 gets its own label, while 8002 and every other value, unknown codes
        // included, get the same second label. A null reason throws NullPointerException here.
        if (act.getReason().equalsIgnoreCase("8001")) {
            holder.reason.setText("HP Hilang");
        }

        else
        if (act.getReason().equalsIgnoreCase("8002")) {
            holder.reason.setText(" Hp ketinggalan");
        }
        else {
            holder.reason.setText(" Hp ketinggalan");
        }

        // A new listener is set on every bind, so a recycled row always opens the record now at
        // this position, not the one it showed before.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("JERI", "di klikkkk"+act.getName());
                ((ExceptionHandlingApprovalFragment) activity).viewDetailAttendanceCorrection(act);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but clearApplications and addData dereference the list
        // and so need it to be non-null.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        int size = this.listData.size();
        Log.d("JERI", "*********** claer " + this.listData.size());
        // Removing index 0 size times empties the list, and one range notification then covers
        // every old row; with 4 rows this becomes notifyItemRangeRemoved(0, 4).
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<VwAttendanceCorrection> applications) {
        // New rows go after the old ones: with 5 rows and 3 added, start is 5 and positions 5 to 7
        // are reported as inserted.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
