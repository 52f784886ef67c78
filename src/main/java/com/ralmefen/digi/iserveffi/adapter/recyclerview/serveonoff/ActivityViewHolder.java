/*
 * Holds the views of one activity row: the project name, customer name and address texts, the
 * label layout, and the two text views used as detail and checked-in actions, each looked up by id
 * once per holder. ActivityListAdapter sets the texts and tints the label and action texts through
 * these references on every bind.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public TextView viewDetailButton;
    public TextView checkedInButton;
    public TextView customerName;
    public TextView customerId;
    public TextView activityName;
    public TextView activityId;
    public TextView address;
    public LinearLayout labelLayout;

    public ActivityViewHolder(View itemView) {
        super(itemView);
        activityName = (TextView) itemView.findViewById(R.id.project_name);
        customerName = (TextView) itemView.findViewById(R.id.customer_name);
        address = (TextView) itemView.findViewById(R.id.project_address);
        labelLayout = (LinearLayout) itemView.findViewById(R.id.label_order);
        checkedInButton = (TextView) itemView.findViewById(R.id.checked_in_button);
        viewDetailButton = (TextView) itemView.findViewById(R.id.view_detail_activity);
    }
}
