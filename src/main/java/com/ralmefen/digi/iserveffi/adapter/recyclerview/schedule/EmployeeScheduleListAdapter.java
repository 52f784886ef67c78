/*
 * Shows EmployeeScheduleDTO items as schedule rows with a date line and a description built from
 * the shift code and modified start and end times. Each bind picks one of three colour schemes:
 * rows whose modified start and end times are equal get dark red text, rows dated today get white
 * text on blue, and the rest get dark text on white. The caller's list is shared, and
 * clearApplications and addData edit it in place and notify the changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.schedule;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.EmployeeScheduleDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EmployeeScheduleListAdapter extends RecyclerView.Adapter<EmployeeScheduleViewHolder> {

    private List<EmployeeScheduleDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService com = new TimeService();

    public EmployeeScheduleListAdapter(List<EmployeeScheduleDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public EmployeeScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new EmployeeScheduleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EmployeeScheduleViewHolder holder, int position) {
        EmployeeScheduleDTO act = listData.get(position);

        holder.date.setText(act.getDate());

        // The shift code sits on the first line and the modified time range on the second, e.g.
        // the code, a newline, then "08:00 - 17:00".
        String desc = act.getEntity().getShiftDailyCode() + "\n" + act.getEntity().getModifiedStartTime() + " - " + act.getEntity().getModifiedEndTime();
        holder.desc.setText(desc);

        // Today is formatted in the default locale with a day-of-week abbreviation, two-digit day,
        // short month and four-digit year; a row date in any other form never matches and never
        // gets the blue scheme.
        final SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy");
        String date = df.format(new Date());

        // Equal modified times are tested first, so such a row stays red even on today's date;
        // every branch sets all four colours so a recycled holder never keeps the previous row's
        // scheme.
        if (act.getEntity().getModifiedStartTime().equalsIgnoreCase(act.getEntity().getModifiedEndTime())) {
            Log.d("DEBUG", "START TIME: " + act.getEntity().getStartTime() + "; END TIME: " + act.getEntity().getEndTime());
            Log.d("DEBUG", "START M TIME: " + act.getEntity().getModifiedStartTime() + "; END M TIME: " + act.getEntity().getModifiedEndTime());

            holder.date.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red_darker));
            holder.desc.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red_darker));
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.white));
            holder.view.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.iron));
        } else if (date.equalsIgnoreCase(act.getDate())) {
            holder.date.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.white));
            holder.desc.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.white));
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
            holder.view.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
        } else {
            holder.date.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.color_text_dark));
            holder.desc.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.color_text_dark));
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.white));
            holder.view.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.iron));
        }

    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Empties the shared list from the front and sends a single removal notification covering the
     * old range, or nothing if it was already empty.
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

    public void addData(List<EmployeeScheduleDTO> applications) {
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }


}
