/*
 * Reuses the parent's row binding, then sets the row layout's click listener, which replaces any
 * listener set on that view before. The click swaps the host activity's fragment for a new
 * OvertimeApprovalDetailFragment through ChangeActivityService.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.approval;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.fragment.approval.OvertimeApprovalDetailFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.List;

/**
 * Overtime approval rows, shown as in ApprovalListAdapter; a tap opens
 * OvertimeApprovalDetailFragment.
 */
public class ApprovalOvertimeListAdapter extends ApprovalListAdapter {

    /**
     * The page whose activity receives the fragment change when a row is tapped.
     */
    private FragmentPage activity;

    public ApprovalOvertimeListAdapter(List<ApprovalEntity> listActivity, int rowLayout, FragmentPage fragment) {
        super(listActivity, rowLayout, fragment);
        this.activity = fragment;
    }

    @Override
    public void onBindViewHolder(ApprovalViewHolder holder, final int position) {
        // The parent binds the row first, so the listener set after it is the one that fires.
        super.onBindViewHolder(holder, position);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new service and a new detail fragment are made on each click, and the fragment
                // is given no data about the tapped row.
                ChangeActivityService cai = new ChangeActivityService();
                // getActivity() of the given page must be an AppCompatActivity, or this cast
                // throws on click.
                cai.changeFragment((AppCompatActivity) activity.getActivity(), new OvertimeApprovalDetailFragment());
            }
        });
    }
}
