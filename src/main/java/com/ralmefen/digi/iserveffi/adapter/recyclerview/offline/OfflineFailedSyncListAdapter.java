/*
 * Shows OfflinePendingRequest entries in a RecyclerView, one row per entry, using the shared
 * OfflinePendingRequestViewHolder. Rows are inflated from the caller's layout id and filled with
 * the raw data id and type, with no parsing. The list passed in is kept by reference, so
 * clearApplications and addListData change the caller's list and then notify the exact range that
 * changed.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class OfflineFailedSyncListAdapter extends RecyclerView.Adapter <OfflinePendingRequestViewHolder>
{
    private List<OfflinePendingRequest> listData;
    private int rowLayout;
    private FragmentPage activity;
    private int offset = 0;

    private TimeService common = new TimeService();


    public OfflineFailedSyncListAdapter(List<OfflinePendingRequest> listNews, int rowLayout, FragmentPage activity) {
        this.listData = listNews;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    //Override Method 1
    @Override
    public OfflinePendingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new OfflinePendingRequestViewHolder(v);

    }

    //Override Method 2
    @Override
    public void onBindViewHolder(OfflinePendingRequestViewHolder holder, int position) {

        OfflinePendingRequest act = listData.get(position);
        // The data id and type are shown as they are, in the name and type views.
        holder.name.setText(act.getDataId());
        holder.type.setText(act.getType());

    }

    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listData ? 0 :listData.size());
    }



    public void clearApplications() {
        offset = 0;
        // Head-first removal followed by one range notice; for 4 items, remove(0) runs four times
        // and notifyItemRangeRemoved(0, 4) fires once. With nothing to remove, no notice is sent.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addListData(List<OfflinePendingRequest> applications) {
        // The old size is the index of the first appended item; 2 existing items plus 3 new ones
        // notify positions 2 to 4.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
