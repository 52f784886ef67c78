/*
 * Shows leave balances in a RecyclerView, one LeaveBalanceDTO per row. Each bind writes the leave
 * name and a two-line text with the expiry date and the balance; the date is formatted from an
 * epoch-millisecond string. clearApplications and addData change the caller's list in place and
 * then notify the range, so the list passed to the constructor must be mutable.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveBalanceDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaveBalanceListAdapter extends RecyclerView.Adapter<LeaveBalanceViewHolder> {

    private List<LeaveBalanceDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService com = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public LeaveBalanceListAdapter(List<LeaveBalanceDTO> listActivity, int rowLayout, FragmentPage activity) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    //Override Method 1
    @Override
    public LeaveBalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new LeaveBalanceViewHolder(v);
    }

    //Override Method 2
    @Override
    public void onBindViewHolder(LeaveBalanceViewHolder holder, final int position) {

        // Declared final so the click listener below can capture it.
        final LeaveBalanceDTO act = listData.get(position);

        if (listGlobalType.size() > 0) {
            GlobalTypeSQLService globalService = new GlobalTypeSQLService();
            listGlobalType = globalService.getDataPerCategory("REQUEST_TYPE");
        }

        // The pattern gives a two-digit day and month and a four-digit year, joined by hyphens; a
        // new formatter is built on every bind.
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy");

        holder.name.setText(act.getName());
        // The end date is stored as text holding milliseconds since the epoch; Long.valueOf turns
        // it into a number that format accepts, and a non-numeric string throws
        // NumberFormatException. The result reads "Valid until: " with the formatted date, then a
        // new line with "Balance: " and the balance value.
        holder.reason.setText("Valid until: " + formatter2.format(Long.valueOf(act.getEndDeductionDate())) + "\nBalance: " + act.getBalanceInIserve());

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listData ? 0 : listData.size());
    }

    public void clearApplications() {
        // Clears from the head one item at a time, then sends a single removal notice for the
        // whole old range; an empty list sends nothing.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<LeaveBalanceDTO> applications) {
        // The old size marks where the appended items begin; 4 existing items plus 2 new ones
        // notify positions 4 and 5.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
