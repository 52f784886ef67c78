/*
 * Shows serve on/off approval requests as selectable rows and keeps each row's checked flag in
 * step with the selection held by the host page. The checked flag lives on each ServeEntityDTO,
 * not on the view. Binding, long press, checkbox taps and checkedAll change that flag and call
 * addApprovalEntity or removeApprovalEntity on the host. They only do so when the host is a
 * ServeApprovalFragment or a ServeApprovalProjectFragment. The data list is the caller's own list,
 * held by reference, so clearApplications and addData change it in place.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.attendanceapproval;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.default_product.ServeEntityDTO;
import com.ralmefen.digi.iserveffi.fragment.served.ServeApprovalFragment;
import com.ralmefen.digi.iserveffi.fragment.served.ServeApprovalProjectFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceApprovalListAdapter extends RecyclerView.Adapter<AttendanceApprovalViewHolder> {

    /**
     * Same list object the constructor received; getItemCount treats null as empty, but bind,
     * clear, add and checkedAll all read it directly.
     */
    private List<ServeEntityDTO> listData;
    private int rowLayout;
    /**
     * Host page: selection syncing happens only for the two approval fragment types, while a plain
     * row tap calls doSomething1 on any host.
     */
    private FragmentPage activity;
    private int lastItemPos = 0;
    private TimeService timeService = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();


    public AttendanceApprovalListAdapter(List<ServeEntityDTO> listActivities, int rowLayout, FragmentPage activity) {
        this.listData = listActivities;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    @Override
    public AttendanceApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the row layout comes
        // from the constructor, not from this class.
        View v = LayoutInflater.from(parent.getContext()).inflate(this.rowLayout, parent, false);
        return new AttendanceApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AttendanceApprovalViewHolder holder, int position) {
        final ServeEntityDTO act = listData.get(position);
        // Records the last bound position.
        lastItemPos = holder.getAdapterPosition();

        // A recycled holder may still show the previous row's tick, so the checkbox is reset from
        // the DTO flag on every bind, and the host add/remove runs again each time the row is
        // bound.
        if (activity instanceof ServeApprovalFragment) {
            if (act.isChecked()){
                holder.checkBox.setChecked(true);
                ((ServeApprovalFragment) activity).addApprovalEntity(act);
            }else{
                holder.checkBox.setChecked(false);
                ((ServeApprovalFragment) activity).removeApprovalEntity(act);
            }
        } else if (activity instanceof ServeApprovalProjectFragment) {
            if (act.isChecked()){
                holder.checkBox.setChecked(true);
                ((ServeApprovalProjectFragment) activity).addApprovalEntity(act);
            }else{
                holder.checkBox.setChecked(false);
                ((ServeApprovalProjectFragment) activity).removeApprovalEntity(act);
            }
        }

        holder.name.setText(act.getName() + " (" + act.getNpk() +")");
        // The request date is the serve-off time shown as a relative age by TimeService.
        holder.requestDate.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getServeOffTime())));

        // The "40" and unknown branches hide the remark rows. The other branches show them and set
        // their text.
        if (act.getType().equalsIgnoreCase("10") || act.getType().equalsIgnoreCase("30")) {
            holder.type.setText("Serve On & Serve Off");
            holder.type.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            holder.remarkTitle.setVisibility(View.VISIBLE);
            holder.remarkDescription.setVisibility(View.VISIBLE);
            holder.remarkTitle.setText("Served On Location");
            holder.remarkDescription.setText(act.getServeOnLocation());
        } else if (act.getType().equalsIgnoreCase("40")) {
            holder.type.setText("Serve On & Serve Off via Web");
            holder.type.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
            holder.remarkTitle.setVisibility(View.GONE);
            holder.remarkDescription.setVisibility(View.GONE);
        } else if (act.getType().equalsIgnoreCase("20")) {
            holder.type.setText("Correction");
            holder.type.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
            holder.remarkTitle.setVisibility(View.VISIBLE);
            holder.remarkDescription.setVisibility(View.VISIBLE);
            holder.remarkTitle.setText("Correction Reason");
            // Correction rows read the reason from the nested corrections object instead of a
            // location.
            holder.remarkDescription.setText(act.getCorrections().getReasonName());
        } else {
            holder.type.setText("Unknown");
            holder.type.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red_darker));
            holder.remarkTitle.setVisibility(View.GONE);
            holder.remarkDescription.setVisibility(View.GONE);
        }

        // Assignment, group and activity text all come from the nested timesheet object.
        holder.serveGroup.setText(act.getTimeSheets().getServe_group_name());
        holder.assignmentTitle.setText(act.getTimeSheets().getAssignmentName());
        holder.activity.setText(act.getTimeSheets().getActivity_name());

        // Both formatters use the device's default locale and time zone, so the same timestamp can
        // print differently on other devices.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

        String serveOn = format.format(new Date(act.getServeOnTime()));
        String serveOff = format.format(new Date(act.getServeOffTime()));
        String serveOnTime = formatTime.format(new Date(act.getServeOnTime()));
        String serveOffTime = formatTime.format(new Date(act.getServeOffTime()));
        String times = "";

        // When on and off fall on the same day, the date is printed once: on at 08:00 and off at
        // 17:00 give "<day> 08:00 - 17:00". Spans over several days use the DTO's own preformatted
        // strings instead.
        if (serveOn.equalsIgnoreCase(serveOff)) {
            times = serveOff + " " + serveOnTime + " - " + serveOffTime;
        } else {
            times = act.getServeOnTimeString() + " - " + act.getServeOffTimeString();
        }

        holder.time.setText(times);

        // Long press toggles the row based on what the checkbox currently shows, then writes the
        // same state to the DTO and the host. Returning true consumes the event, so the plain
        // click listener below does not also fire.
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (activity instanceof ServeApprovalFragment) {
                    if (holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(false);
                        act.setChecked(false);

                        ((ServeApprovalFragment) activity).removeApprovalEntity(act);
                    } else if (!holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(true);
                        act.setChecked(true);

                        ((ServeApprovalFragment) activity).addApprovalEntity(act);
                    }
                } else if (activity instanceof ServeApprovalProjectFragment) {
                    if (holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(false);
                        act.setChecked(false);

                        ((ServeApprovalProjectFragment) activity).removeApprovalEntity(act);
                    } else if (!holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(true);
                        act.setChecked(true);

                        ((ServeApprovalProjectFragment) activity).addApprovalEntity(act);
                    }
                }

                return true;
            }
        });

        // The CheckBox has already flipped its own tick when onClick runs, so this handler flips
        // only the DTO flag and the host selection. It keys off the DTO's previous flag, which
        // matches the tick as long as bind set them equal.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof ServeApprovalFragment) {
                    if (!act.isChecked()){
                        act.setChecked(true);

                        ((ServeApprovalFragment) activity).addApprovalEntity(act);
                    }else{
                        act.setChecked(false);

                        ((ServeApprovalFragment) activity).removeApprovalEntity(act);
                    }
                } else if (activity instanceof ServeApprovalProjectFragment){
                    if (!act.isChecked()){
                        act.setChecked(true);

                        ((ServeApprovalProjectFragment) activity).addApprovalEntity(act);
                    }else{
                        act.setChecked(false);

                        ((ServeApprovalProjectFragment) activity).removeApprovalEntity(act);
                    }
                }

            }
        });

        // A plain row tap hands the item to the host with a fixed 0 argument and does not touch
        // the selection.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.doSomething1(act, 0);
            }
        });

    }

    @Override
    public int getItemCount() {

        return listData == null ? 0 : listData.size();
    }

    /**
     * Always removing index 0, once per original element, empties the list; a single range
     * notification then covers all removed rows.
     */
    public void clearApplications() {
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * The insert starts at the old size, so only the appended tail is announced and existing rows
     * are not rebound.
     */
    public void addData(List<ServeEntityDTO> newdata) {
        int start = this.listData.size();
        this.listData.addAll(newdata);
        this.notifyItemRangeInserted(start, newdata.size());
    }

    /**
     * An empty list returns at once without calling doSomething2; checkboxes already on screen are
     * not ticked here.
     */
    public void checkedAll() {
        if (listData.size() > 0) {
            // marks every item and adds it to the host selection
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).setChecked(true);
                if (activity instanceof ServeApprovalFragment) {
                    ((ServeApprovalFragment) activity).addApprovalEntity(listData.get(i));
                } else if (activity instanceof ServeApprovalProjectFragment) {
                    ((ServeApprovalProjectFragment) activity).addApprovalEntity(listData.get(i));
                }

            }
            // Rows also push the new flags to the host selection when they next bind.
            activity.doSomething2(null, 0);
        }
    }
}
