/*
 * Shows a list of date strings in rows inflated from rowLayout and wires each row's delete button
 * to the host page. clearApplications and addListData edit the shared list and send range
 * notifications, so the RecyclerView updates only the affected rows.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.adapter.recyclerview.common.TemplateOneViewHolder;
import com.ralmefen.digi.iserveffi.fragment.o3.O3CreateRequestFragment;
import com.ralmefen.digi.iserveffi.fragment.test.TestBersamaFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

/**
 * The leave dates picked so far, one per row with a delete button. Deleting hands the date text
 * to the host's delete(String), which removes it from the host's own list and rebuilds this one.
 * The caller's list is changed in place.
 */
public class AddLeaveDateListAdapter extends RecyclerView.Adapter<TemplateOneViewHolder> {
    private List<String> listData;
    private int rowLayout;
    private FragmentPage activity;

    public AddLeaveDateListAdapter(List<String> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public TemplateOneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new TemplateOneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TemplateOneViewHolder holder, final int position) {
        // Final and read at bind time, so the listener captures the date shown in this row rather
        // than looking it up by position later.
        final String act = listData.get(position);
        holder.documentId.setText(act);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two host types are checked, so on any other FragmentPage the delete
                // button does nothing.
                if (activity instanceof O3CreateRequestFragment) {
                    ((O3CreateRequestFragment) activity).delete(act);
                } else if (activity instanceof TestBersamaFragment) {
                    ((TestBersamaFragment) activity).delete(act);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but clearApplications and addListData read the list
        // directly and need it non-null.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        int size = listData.size();
        if (size > 0) {
            // Removes the head size times, so all elements go: with size 3, three removals leave
            // the list empty.
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            // One notification for positions 0 to size-1 after the loop; skipped when the list was
            // already empty.
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addListData(List<String> applications) {
        // New items go after the current ones, so insertion starts at the old size: with 2 rows
        // and 3 new dates, positions 2 to 4 are announced.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
