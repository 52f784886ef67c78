/*
 * Lists leave approval requests in a RecyclerView, showing requester, reason and date on each row.
 * Tapping any row opens a new O3ApprovalDetailFragment through ChangeActivityService in the host
 * activity of the stored page. clearApplications and addData edit the shared list in place and
 * notify only the affected range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.approval;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.fragment.o3.O3ApprovalDetailFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.List;

public class ApprovalLeaveListAdapter extends RecyclerView.Adapter<ApprovalViewHolder> {
    private List<ApprovalEntity> listData;

    private int rowLayout;
    private FragmentPage activity;
    private TimeService com= new TimeService();

    /**
     * The list is kept by reference, so the caller's list and this adapter's rows are the same
     * data.
     */
    public ApprovalLeaveListAdapter(List<ApprovalEntity> listActivity, int rowLayout, FragmentPage fragment) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity=fragment;
    }

    @Override
    public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ApprovalViewHolder holder, final int position) {
        final ApprovalEntity act= listData.get(position);
        // Name and the getNpk value are joined by a spaced dash, e.g. A and 123 show A - 123.
        holder.name.setText(act.getName() + " - " + act.getNpk());
        holder.reason.setText(act.getReason());
        holder.time.setText(act.getDate());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity of the stored page must be an AppCompatActivity for the cast
                // to succeed.
                ChangeActivityService cai=new ChangeActivityService();
                cai.changeFragment((AppCompatActivity)activity.getActivity(), new O3ApprovalDetailFragment());

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though clearApplications and addData need a non-null
        // list.
        return listData == null ? 0: listData.size();
    }


    public void clearApplications() {
        // Removing index 0 size times empties the list, and one notice covers it all, e.g.
        // notifyItemRangeRemoved(0, 5) for 5 rows.
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<ApprovalEntity> applications) {
        // Added rows start at the old size, e.g. 2 rows plus 3 gives notifyItemRangeInserted(2,
        // 3).
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
