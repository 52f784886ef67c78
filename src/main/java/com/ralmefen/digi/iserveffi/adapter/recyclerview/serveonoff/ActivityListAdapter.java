/*
 * Binds Activity entities to rows showing address, customer name and activity name, with a colour
 * chosen from the activity type code. The chosen colour resource is stored on the entity with
 * setLabelColor and read back to tint the label bar and both action texts, so each item keeps the
 * colour it was last bound with. clearApplications and addActivity change the caller's list in
 * place and notify RecyclerView of the changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.Activity;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityViewHolder> {

    private List<Activity> listActivity;
    private int rowLayout;
    private FragmentPage activity;

    public ActivityListAdapter(List<Activity> listActivity, int rowLayout, FragmentPage fragment) {
        this.listActivity = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        Activity act = listActivity.get(position);

        holder.address.setText(act.getAddress());
        holder.customerName.setText(act.getCustomerName());
        holder.activityName.setText(act.getActivityName());

        // Codes are compared exactly: "1000" gives colorPrimaryDark, "1001" orange, "1002" green,
        // "1003" red_darker, and anything else falls back to colorPrimaryDark; a null type throws
        // here.
        if (act.getActivityType().equals("1000")) {
            act.setLabelColor(R.color.colorPrimaryDark);
        } else if (act.getActivityType().equals("1001")) {
            act.setLabelColor(R.color.orange);
        } else if (act.getActivityType().equals("1002")) {
            act.setLabelColor(R.color.green);
        } else if (act.getActivityType().equals("1003")) {
            act.setLabelColor(R.color.red_darker);
        } else {
            act.setLabelColor(R.color.colorPrimaryDark);
        }

        // getLabelColor holds a colour resource id, so each use resolves it to an actual colour
        // through ContextCompat.getColor with the fragment's context.
        holder.labelLayout.setBackgroundColor(ContextCompat.getColor(activity.getContext(), act.getLabelColor()));
        holder.viewDetailButton.setTextColor(ContextCompat.getColor(activity.getContext(), act.getLabelColor()));
        holder.checkedInButton.setTextColor(ContextCompat.getColor(activity.getContext(), act.getLabelColor()));
    }

    @Override
    public int getItemCount() {
        return listActivity == null ? 0 : listActivity.size();
    }

    public void clearApplications() {
        int size = this.listActivity.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listActivity.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addActivity(List<Activity> applications) {
        int start = this.listActivity.size();
        this.listActivity.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }


}
