/*
 * Read-only counterpart of the patrol form. Each row shows the type name and either the saved
 * remark as plain text or a nested PatroliViewFormDetailListAdapter fed with the item's sub-items.
 * Nothing is loaded from the database here, so a row shows only what its PatroliDetailDTO already
 * holds.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class PatroliViewDetailListAdapter extends RecyclerView.Adapter<PatroliViewHolder> {

    private TimeService timeService;
    private List<PatroliDetailDTO> listData;
    private int rowLayout;
    private FragmentPage activity;

    public PatroliViewDetailListAdapter(List<PatroliDetailDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.timeService = new TimeService();
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public PatroliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new PatroliViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PatroliViewHolder holder, int position) {
        final PatroliDetailDTO act = listData.get(position);
        holder.title.setText(act.getTypeName());

        // The editable remark field is always hidden. The remark goes to remarkText, which is set
        // even when it is hidden a few lines later.
        holder.remark.setVisibility(View.GONE);
        holder.remarkText.setText(act.getRemark());

        RecyclerView mRecyclerView = holder.recyclerView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new nested adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous item's sub-items.
        PatroliViewFormDetailListAdapter mAdapter = new PatroliViewFormDetailListAdapter(new ArrayList<PatroliDetailDTO>(), R.layout.recyclerview_row_patrol_visit_detail, activity);
        mRecyclerView.setAdapter(mAdapter);

        // The nested list is shown only when sub-items exist; otherwise the remark text takes its
        // place. getListDetailData must not be null.
        if (act.getListDetailData().size() > 0) {
            mAdapter.clearApplications();
            mAdapter.addData(act.getListDetailData());
            mAdapter.notifyDataSetChanged();

            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.remarkText.setVisibility(View.GONE);
        }
        else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.remarkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (null != listData ? listData.size() : 0);
    }

    public void clearApplications() {
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<PatroliDetailDTO> applications) {
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PatroliDetailDTO> getListData() {
        return listData;
    }

}
