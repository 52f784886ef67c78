/*
 * Holds one schedule row's date and description texts, the LinearLayout used as its card
 * background and a separate line view, all looked up by id when the holder is built so the adapter
 * can recolour them on each bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class EmployeeScheduleViewHolder extends RecyclerView.ViewHolder {

    public TextView date;
    public TextView desc;
    public LinearLayout cardView;
    public View view;

    public EmployeeScheduleViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.employee_schedule_date);
        desc = (TextView) itemView.findViewById(R.id.employee_schedule_description);
        cardView = (LinearLayout) itemView.findViewById(R.id.employee_schedule_card_view);
        view = (View) itemView.findViewById(R.id.employee_schedule_line);
    }
}
