/*
 * Shows leave and absence requests in a RecyclerView as O3RequestViewHolder rows. Each row's label
 * is coloured by request type code. Status code 5071 then shows the request's relative time and
 * its remark; any other status shows the approval time and a status word, and recolours the label.
 * Clicking a row hands its DTO to the host fragment's viewDetail. The constructor keeps the
 * caller's list by reference, so clearApplications and addData edit that list in place and send
 * matching range notifications.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice.O3RequestViewHolder;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.assignment.CreateAdHocSubstituteAssignmentListFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssignmentListAdapter extends RecyclerView.Adapter<O3RequestViewHolder> {
    private List<O3RequestDTO> listData;
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();
    private int rowLayout;
    /**
     * Used both for its Context when colours are resolved and, by cast, as the click target in
     * onBindViewHolder.
     */
    private FragmentPage activity;
    /**
     * Turns the stored millisecond timestamps, wrapped in java.util.Date, into the text shown in
     * the time slot.
     */
    private TimeService timeService = new TimeService();

    public AssignmentListAdapter(List<O3RequestDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public O3RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's params be read.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new O3RequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(O3RequestViewHolder holder, int position) {
        O3RequestDTO act = listData.get(position);

        if(listGlobalType.size() > 0) {
            listGlobalType = new GlobalTypeSQLService().getDataPerCategory("REQUEST_TYPE");
        }

        Log.d("DEBUG", "Reuest Type: " + act.getRequestType());

        // Each branch below overwrites this, so any code other than 5060 or 5061 falls to "Sakit"
        // with a blue label.
        String type = "Sakit";

        // getRequestType() must not be null here, or equalsIgnoreCase throws while binding.
        if(act.getRequestType().equalsIgnoreCase("5060")) {
            type = "Cuti";
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
        } else if (act.getRequestType().equalsIgnoreCase("5061")) {
            type = "Ijin";
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.orange));
        } else {
            type = "Sakit";
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
        }
        // Only the non-5071 branch recolours the label, so the colour from the request type
        // survives just for 5071 rows.
        if(act.getStatus().equalsIgnoreCase("5071")) {
            holder.time.setText(timeService.TwitterTimeDifferentitaion(new Date(act.getRequestDate())));
            holder.name.setText("Pengajuan " + type);
            holder.reason.setText(act.getName() + "/" + act.getNpk() + "\n" + act.getRemark());

            // Set again on every bind because holders are recycled; the listener captures this
            // row's act, not the position.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast assumes the FragmentPage given to the constructor is a
                    // CreateAdHocSubstituteAssignmentListFragment; any other page throws
                    // ClassCastException on click.
                    Log.d("RAKA", "KLIKKKKK22222");
                    ((CreateAdHocSubstituteAssignmentListFragment) activity).viewDetail(act);
                }
            });
        } else {
            // Stays empty for unmatched status codes, so the row ends in "Status: " with nothing
            // after it and a red label.
            String status = "";
            if (act.getStatus().equalsIgnoreCase("5072")) {
                holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
                status = "Diterima";
            } else if(act.getStatus().equalsIgnoreCase("5073")) {
                holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
                status = "Ditolak";
            } else if(act.getStatus().equalsIgnoreCase("5074")) {
                holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
                status = "Batal";
            } else if(act.getStatus().equalsIgnoreCase("5075")) {
                holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.green));
                status = "Diterima";
            } else {
                holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(), R.color.red));
            }

            // An approve date of zero or less counts as not yet decided and shows "-".
            if(act.getApproveDate() > 0){
                holder.time.setText(timeService.TwitterTimeDifferentitaion(new Date(act.getApproveDate())));
            } else {
                holder.time.setText("-");
            }

            holder.name.setText("Pengajuan " + type);
            // The request date appears here as its stored string, because the time slot already
            // holds the approval time.
            holder.reason.setText(act.getName() + "/" + act.getNpk() + "\nTanggal Pengajuan: " + act.getRequestDateString() +"\nStatus: " + status);

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("RAKA", "KLIKKKK");
                    ((CreateAdHocSubstituteAssignmentListFragment) activity).viewDetail(act);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be drawn before data arrives.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        // Size is read before the loop because each remove(0) shrinks the list; for example, 4
        // items give four removals, then one notifyItemRangeRemoved(0, 4).
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<O3RequestDTO> applications) {
        // Start is read before addAll: 3 existing rows plus 2 new ones give
        // notifyItemRangeInserted(3, 2). An empty batch notifies a range of zero.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
