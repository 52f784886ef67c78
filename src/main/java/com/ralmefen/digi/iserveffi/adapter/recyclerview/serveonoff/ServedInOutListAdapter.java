/*
 * Lists ServedInOut records as rows with activity group name, assignment id, a rounded letter
 * badge and a start date. The serve group id picks the badge letters and colour. A tap on the row
 * hands the bound record to the fragment, which must be a HomeServeAccessFragment because the
 * click listener casts it. The caller's list is held by reference, and clearApplications and
 * addData change it and report the changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.serveonoff;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.ServedInOut;
import com.ralmefen.digi.iserveffi.fragment.home.HomeServeAccessFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServedInOutListAdapter extends RecyclerView.Adapter<ServedInOutViewHolder> {

    private List<ServedInOut> listServed;
    private int rowLayout;
    private FragmentPage activity;

    public ServedInOutListAdapter(List<ServedInOut> listActivity, int rowLayout, FragmentPage fragment) {
        this.listServed = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public ServedInOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ServedInOutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ServedInOutViewHolder holder, int position) {
        final ServedInOut act = listServed.get(position);

        holder.activity.setText(act.getActivityGroupName());
        holder.labelRounded.setTitleSize(40);
        holder.assignment.setText(act.getAssignmentId());

        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        final SimpleDateFormat aformat = new SimpleDateFormat("HH:mm");

        // The label's background must be a GradientDrawable for this cast to succeed; it is
        // recoloured only in the fallback branch below.
        GradientDrawable dr = (GradientDrawable)holder.label.getBackground();
        // Group ids match case-insensitively: "5010" gives S on green, "5011" BD on red, "5012" PI
        // on orange, "5013" PO on colorPrimary, "5014" IS on aluminum, and any other id OT on
        // black; the id must be non-null.
        if (act.getServeGroupId().equalsIgnoreCase("5010")) {
            holder.labelRounded.setTitleText("S");
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
        } else if (act.getServeGroupId().equalsIgnoreCase("5011")) {
            holder.labelRounded.setTitleText("BD");
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
        } else if (act.getServeGroupId().equalsIgnoreCase("5012")) {
            holder.labelRounded.setTitleText("PI");
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
        } else if (act.getServeGroupId().equalsIgnoreCase("5013")) {
            holder.labelRounded.setTitleText("PO");
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.colorPrimary));
        } else if (act.getServeGroupId().equalsIgnoreCase("5014")) {
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.aluminum));
            holder.labelRounded.setTitleText("IS");
        } else {
            dr.setColor(ContextCompat.getColor(activity.getContext(), R.color.black));
            holder.labelRounded.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.black));
            holder.labelRounded.setTitleText("OT");
        }

        // Only the day, short month and year of the start time are shown, formatted in the default
        // locale.
        holder.time.setText(""+format.format(new Date(act.getStartTime())));
        // The listener captures this position's final record, so a later tap reports that record;
        // a FragmentPage that is not a HomeServeAccessFragment makes the tap throw
        // ClassCastException.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeServeAccessFragment)activity).viewDetailActivity(act);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listServed == null ? 0 : listServed.size();
    }

    /**
     * Empties the shared list from the front, then sends one removal notification for the whole
     * old range, or none if it was already empty.
     */
    public void clearApplications() {
        int size = this.listServed.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listServed.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<ServedInOut> applications) {
        int start = this.listServed.size();
        this.listServed.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }


}
