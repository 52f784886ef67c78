/*
 * Caches the container, name, work-location, time and reason views of an absence row so
 * AbsenceMonitorListAdapter can set their text on each bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.monitor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class AbsenceMonitorViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout linearLayout;
    /**
     * Not declared in the order they are looked up; each field is matched to its view by id, not
     * by position.
     */
    public TextView name, address, time, reason;

    public AbsenceMonitorViewHolder(View v) {
        super(v);
        linearLayout = (LinearLayout) v.findViewById(R.id.absence_monitor_layout);
        name = (TextView) v.findViewById(R.id.absenceName);
        address = (TextView) v.findViewById(R.id.workLocation);
        reason = (TextView) v.findViewById(R.id.absenceReason);
        time = (TextView) v.findViewById(R.id.absenceTime);
    }
}
