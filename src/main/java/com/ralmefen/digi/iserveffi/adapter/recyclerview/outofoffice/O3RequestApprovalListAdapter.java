/*
 * Lists requests that are waiting for approval. Each bind reads the first leave configuration for
 * the request type from the local SQL store, colours the label by request type, fills the time,
 * type name and requester text, and sets a tap that opens the O3RequestApprovalFragment detail.
 * All of this runs inside one try block, so a failure anywhere, such as no configuration for the
 * type, leaves the row blank and not clickable instead of stopping the list. clearApplications and
 * addData edit the caller's list and notify the changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.o3.O3RequestApprovalFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class O3RequestApprovalListAdapter extends RecyclerView.Adapter <O3RequestViewHolder>
{
    private List<O3RequestDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    /**
     * Reassigned on each bind and read right after it for the type name text.
     */
    private LeaveTypeDto leaveTypeDto2;
    private TimeService common = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public O3RequestApprovalListAdapter(List<O3RequestDTO> listActivity, int rowLayout, FragmentPage activity) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    //Override Method 1
    @Override
    public O3RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new O3RequestViewHolder(v);

    }

    //Override Method 2
    @Override
    public void onBindViewHolder(O3RequestViewHolder holder, int position) {

        final O3RequestDTO act = listData.get(position);

        if (listGlobalType.size() > 0) {
            GlobalTypeSQLService globalService = new GlobalTypeSQLService();
            listGlobalType = globalService.getDataPerCategory("REQUEST_TYPE");
        }
        try{
        // get(0) throws when the type has no configuration, and the catch below handles that case.
        leaveTypeDto2 = (LeaveTypeDto) LeaveTypeSqlService.getleaveConfigurationid(act.getRequestType()).get(0);
        Log.d("DEBUG", "Reuest Type: " + act.getRequestType());


        // The colour depends on the request type, not the status: "5060" gives green, "5061" gives
        // orange, and anything else gives blue.
        if(act.getRequestType().equalsIgnoreCase("5060")){
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.green));
        }else if(act.getRequestType().equalsIgnoreCase("5061")){
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.orange));
        }else{
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.blue));
        }


        // The request date is turned into a relative time text by TimeService.
        holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getRequestDate())));
        holder.name.setText("Type "+leaveTypeDto2.getName());
        holder.reason.setText(act.getName() + "/" + act.getNpk() + "\n" + act.getRemark());

        // Set on every bind; the activity must be an O3RequestApprovalFragment, or the cast throws
        // when the row is tapped.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((O3RequestApprovalFragment) activity).viewDetail(act);
            }
        });}
        catch (Exception e){
            // A recycled holder still carries the previous row's text, colour and listener, so
            // every field is reset; without this, a failed row would show, and open, another
            // request.
            Log.e("DEBUG", "Failed to bind request row", e);
            holder.label.setBackgroundColor(Color.TRANSPARENT);
            holder.time.setText("");
            holder.name.setText("");
            holder.reason.setText("");
            holder.linearLayout.setOnClickListener(null);
        }


    }

    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listData ? 0 :listData.size());
    }

    public  void clearApplications() {
        // Removes the head item size times and then sends one removal notice for positions 0 to
        // size minus 1; an empty list sends nothing.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<O3RequestDTO> applications) {
        // Read before addAll; 3 existing items plus 4 new ones notify positions 3 to 6.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
