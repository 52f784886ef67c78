/*
 * Binds overtime requests to card rows in a RecyclerView and chooses what each row shows by the
 * concrete type of the FragmentPage it was built with. The list passed to the constructor is kept
 * by reference, so clearApplications and addData change the caller's list too and then tell the
 * RecyclerView which range changed. onCreateViewHolder records the layout's original label image
 * once, and onBindViewHolder restores it through resetLabel for statuses that have no icon of
 * their own. Tapping a row hands its Overtime back to the fragment through doSomething1.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.overtime;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocViewHolder;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.Overtime;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeRequestDoneFragment;
import com.ralmefen.digi.iserveffi.fragment.overtime.OvertimeRequestOnProcessFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OvertimeListAdapter extends RecyclerView.Adapter<ViewAddHocViewHolder> {

    private TimeService timeService;
    private List<Overtime> listData;
    private List<GlobalTypeEntity> listGlobalType;
    private int rowLayout;
    private FragmentPage activity;
    /**
     * Shared template of the label image as the row layout first inflated it. It stays null until
     * a holder with a label drawable is created and never changes after that. Keeping the constant
     * state rather than one Drawable lets resetLabel give each row its own new instance.
     */
    private Drawable.ConstantState defaultLabel;

    public OvertimeListAdapter(List<Overtime> listActivity, int rowLayout, FragmentPage fragment) {
        this.timeService = new TimeService();
        this.listGlobalType = new ArrayList<GlobalTypeEntity>();

        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public ViewAddHocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        ViewAddHocViewHolder holder = new ViewAddHocViewHolder(v);
        // The image is captured only from the first holder that has one, before any bind replaces
        // it with a status icon; later holders are not consulted.
        if (defaultLabel == null && holder.label.getDrawable() != null) {
            defaultLabel = holder.label.getDrawable().getConstantState();
        }
        return holder;
    }

    /**
     * A recycled holder may still show a thumb-up or close icon from an earlier row, so statuses
     * without their own icon call this to put back the layout's image. If no default was captured,
     * the label is cleared to no image.
     */
    private void resetLabel(ViewAddHocViewHolder holder) {
        holder.label.setImageDrawable(defaultLabel != null ? defaultLabel.newDrawable(holder.label.getResources()) : null);
    }

    @Override
    public void onBindViewHolder(ViewAddHocViewHolder holder, int position) {
        // The item is final because the click listener at the end of this method captures it.
        final Overtime act = listData.get(position);
        // The in-process list prefixes the title with "Status: ", and the done list shows the bare
        // status name. Every other page shows the requester name and leaves the label and title
        // colour as the layout or an earlier bind set them.
        if (activity instanceof OvertimeRequestOnProcessFragment) {

            holder.title.setText("Status: " + act.getStatusName());
            holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getCreatedDate())));
            // The body always has three lines: customer and work location, then "Waktu: " with the
            // start and end times, then the status name again. A null field prints as "null".
            holder.content.setText(act.getCustomerName() + ", " + act.getWorklocationName() + "\nWaktu: " + act.getOvertimeStartTime() + " - " + act.getOvertimeEndTime() + "\nStatus: " + act.getStatusName());

            // The status is compared as a string without regard to case, and a null status throws
            // here. 6011 and any unlisted code restore the layout's default image and tint it green. 6012
            // and 6013 set the thumb-up icon, and 6014 to 6016 set the close icon in red.
            if (act.getStatus().equalsIgnoreCase("6011")) {
                resetLabel(holder);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            } else if (act.getStatus().equalsIgnoreCase("6012")) {
                holder.label.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            } else if (act.getStatus().equalsIgnoreCase("6013")) {
                holder.label.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.blue));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
            } else if (act.getStatus().equalsIgnoreCase("6014")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else if (act.getStatus().equalsIgnoreCase("6015")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else if (act.getStatus().equalsIgnoreCase("6016")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else {
                resetLabel(holder);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            }

        } else if (activity instanceof OvertimeRequestDoneFragment) {
            // Concatenating with the empty string turns the name into a String, so a null status
            // name prints as "null".
            holder.title.setText("" + act.getStatusName());
            holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getCreatedDate())));
            holder.content.setText(act.getCustomerName() + ", " + act.getWorklocationName() + "\nWaktu: " + act.getOvertimeStartTime() + " - " + act.getOvertimeEndTime() + "\nStatus: " + act.getStatusName());

            // This is the same status-to-icon mapping as the in-process branch; only the title
            // text differs.
            if (act.getStatus().equalsIgnoreCase("6011")) {
                resetLabel(holder);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            } else if (act.getStatus().equalsIgnoreCase("6012")) {
                holder.label.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            } else if (act.getStatus().equalsIgnoreCase("6013")) {
                holder.label.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.blue));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
            } else if (act.getStatus().equalsIgnoreCase("6014")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else if (act.getStatus().equalsIgnoreCase("6015")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else if (act.getStatus().equalsIgnoreCase("6016")) {
                holder.label.setImageResource(R.drawable.ic_close_black_24dp);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.red));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            } else {
                resetLabel(holder);
                holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
                holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            }
        } else {
            // This branch applies no status styling, so a recycled holder keeps whatever icon and
            // colours it had before.
            holder.title.setText(act.getRequesterName());
            holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getCreatedDate())));
            holder.content.setText(act.getCustomerName() + ", " + act.getWorklocationName() + "\nWaktu: " + act.getOvertimeStartTime() + " - " + act.getOvertimeEndTime() + "\nStatus: " + act.getStatusName());
        }

        // A new listener replaces the earlier one on every bind, so a recycled row always reports
        // the item it currently shows. The second argument is always 0.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.doSomething1(act, 0);
                Log.d("ALEX", "dosomething1");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (null != listData ? listData.size() : 0);
    }

    /**
     * The loop removes from the front size times, then sends one range notification. For example,
     * 4 items give four remove(0) calls and notifyItemRangeRemoved(0, 4), and an empty list sends
     * nothing. Unlike getItemCount, this needs a non-null list.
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

    /**
     * Appends and notifies only the new range, which starts at the old size: with 3 rows and 2 new
     * items it reports an insert at 3 with count 2.
     */
    public void addData(List<Overtime> applications) {
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
