/*
 * Lists requests whose approval is finished. Each bind looks up the leave configuration for the
 * row's request type in the local SQL store to get a display name. It then colours the label by
 * status code, shows a relative request time, and sets a tap that opens the
 * O3RequestApprovalDoneFragment detail view. The FragmentPage given to the constructor supplies
 * the context for colours and, on a tap, is cast to that fragment, so it must be one. addData and
 * clearApplications change the caller's list in place and notify the exact range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDTO;
import com.ralmefen.digi.iserveffi.fragment.approval.O3RequestApprovalDoneFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class O3ListApprovalDoneAdapter extends RecyclerView.Adapter <O3RequestViewHolder>
{
    private List<O3RequestDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    /**
     * Overwritten on every bind, so it holds only the configuration of the row bound last; the
     * click listener does not read it.
     */
    private LeaveTypeDto leaveTypeDto2;
    private TimeService common = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public O3ListApprovalDoneAdapter(List<O3RequestDTO> listActivity, int rowLayout, FragmentPage activity) {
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

        // Declared final so the click listener can capture it and open this row's detail.
        final O3RequestDTO act = listData.get(position);

        if (listGlobalType.size() > 0) {
            GlobalTypeSQLService globalService = new GlobalTypeSQLService();
            listGlobalType = globalService.getDataPerCategory("REQUEST_TYPE");
        }
        // The first leave configuration matching the request type is used; an empty result leaves
        // it null.
        List<?> leaveConfigs = LeaveTypeSqlService.getleaveConfigurationid(act.getRequestType());
        leaveTypeDto2 = leaveConfigs.isEmpty() ? null : (LeaveTypeDto) leaveConfigs.get(0);
        // Logs the request type of every bound row under the DEBUG tag.
        Log.d("DEBUG", "Reuest Type: " + act.getRequestType());




        // Status codes are compared as text, ignoring case: "5072" gives green, "5073" gives red,
        // and any other status gives blue.
        if(act.getStatus().equalsIgnoreCase("5072")){
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.green));
        }else if(act.getStatus().equalsIgnoreCase("5073")){
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.red));
        }else{
            holder.label.setBackgroundColor(ContextCompat.getColor(activity.getContext(),R.color.blue));
        }


        // The request date becomes a Date, which TimeService turns into a relative time text.
        holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getRequestDate())));
        // Falls back to the raw request type when no configuration was found; type "X" with no
        // match shows "Type X".
        holder.name.setText("Type "+(leaveTypeDto2 == null ? act.getRequestType() : leaveTypeDto2.getName()));
        // The second line starts with the requester's name and NPK, then the remark; name "A" and
        // NPK "123" with remark "Late" give "A/123" and then "Late" on the next line.
        holder.reason.setText(act.getName() + "/" + act.getNpk() + "\n" + act.getRemark());

        // The listener is replaced on every bind, so a recycled holder always opens the item it
        // now shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((O3RequestApprovalDoneFragment)activity).viewDetail2(act);
            }
        });


    }

    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listData ? 0 :listData.size());
    }

    public void addData(List<O3RequestDTO> applications) {
        // Read before addAll so the notification starts at the first appended position.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

    public  void clearApplications() {
        // Removes from index 0 as many times as there were items, then notifies that whole range
        // once; nothing is sent for an empty list.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }
}
