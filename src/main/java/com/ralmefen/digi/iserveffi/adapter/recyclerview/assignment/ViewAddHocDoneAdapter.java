/*
 * Adds row taps on top of the ad hoc list adapter. It keeps its own reference to the list it
 * passes to the parent, and after the parent binds a row it sets that row's click listener to hand
 * the row's assignment to the host's viewdetail.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment;

import android.view.View;

import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;
import com.ralmefen.digi.iserveffi.fragment.assignment.EmployeeAdHocDoneAssignmentFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

/**
 * Rows as in ViewAddHocListAdapter; a tap opens the detail through the host
 * EmployeeAdHocDoneAssignmentFragment. Clicking throws ClassCastException on any other page.
 */
public class ViewAddHocDoneAdapter extends ViewAddHocListAdapter {

    /**
     * The same list object given to the parent, kept so that onBindViewHolder can read each row's
     * assignment.
     */
    private List<ViewAddHocAssignment> listData;
    private FragmentPage activity;

    public ViewAddHocDoneAdapter(List<ViewAddHocAssignment> listActivity, int rowLayout, FragmentPage fragment) {
        super(listActivity, rowLayout, fragment);
        this.listData = listActivity;
        this.activity = fragment;
    }

    @Override
    public void onBindViewHolder(ViewAddHocViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Read at bind time and captured by the listener, so a tap opens the assignment shown in
        // this row.
        final ViewAddHocAssignment act = listData.get(position);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EmployeeAdHocDoneAssignmentFragment) activity).viewdetail(act);
            }
        });
    }
}
