/*
 * Binds VwUserProfiles to rows inflated from rowLayout, showing each name in cardViewId and using
 * the row's image as the delete control. The host FragmentPage decides what a delete means through
 * actionForListAdapter. clearApplications and addActivity edit the shared list and send range
 * notifications.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

/**
 * The employees added to an ad hoc assignment, one name per row with a delete button. Deleting
 * passes the row position, boxed as an Integer, to the host's actionForListAdapter. The caller's
 * list is changed in place.
 */
public class AddEmployeeAutoCompleteListAdapter extends RecyclerView.Adapter<AddEmployeeAutoCompleteViewHolder> {
    private List<VwUserProfiles> listData;
    private int rowLayout;
    private FragmentPage activity;

    public AddEmployeeAutoCompleteListAdapter(List<VwUserProfiles> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public AddEmployeeAutoCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AddEmployeeAutoCompleteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddEmployeeAutoCompleteViewHolder holder, final int position) {
        final VwUserProfiles act = listData.get(position);
        holder.cardViewId.setText(act.getName());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the host receives the index this
                // row had at that bind.
                activity.actionForListAdapter(Integer.valueOf(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null counts as empty only here; clearApplications and addActivity read the list directly
        // and need it non-null.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        int size = listData.size();
        if (size > 0) {
            // Takes the head size times: with size 4, four removals empty the list, then one
            // notification covers positions 0 to 3.
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    public void addActivity(List<VwUserProfiles> applications) {
        // Appends after the current rows, so with 1 row and 2 new profiles, positions 1 and 2 are
        // announced.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
