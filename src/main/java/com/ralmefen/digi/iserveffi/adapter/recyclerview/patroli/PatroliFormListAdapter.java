/*
 * Shows one row per patrol type, each either a free-text remark or a nested list of sub-items.
 * Which one depends on whether the local GlobalType table has child entries for that type under a
 * category picked from the fragment's class. When children exist, they are turned once into
 * PatroliDetailDTOs stored on the parent item, and a fresh PatroliFormDetailListAdapter shows
 * those same objects, so edits in the nested rows land in the parent's list. getListData returns
 * the live list, letting the caller read every remark and nested status after editing.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.fragment.patrol.CommonPatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.PatrolFragment;
import com.ralmefen.digi.iserveffi.fragment.patrol.VisitPatrolFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatroliFormListAdapter extends RecyclerView.Adapter<PatroliViewHolder> {

    private TimeService timeService;

    private List<PatroliDetailDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    /**
     * The watcher currently attached to each remark field, keyed by the view, so that a rebind can
     * detach the watcher that still points at the previous item.
     */
    private final Map<View, TextWatcher> remarkWatchers = new HashMap<View, TextWatcher>();

    public PatroliFormListAdapter(List<PatroliDetailDTO> listActivity, int rowLayout, FragmentPage fragment) {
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
        // The old watcher is removed first. The new one is attached before the remark text is set
        // further down, so any callback from that setText writes only into this same item.
        TextWatcher oldWatcher = remarkWatchers.get(holder.remark);
        if (oldWatcher != null) {
            holder.remark.removeTextChangedListener(oldWatcher);
        }
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                act.setRemark(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.remark.addTextChangedListener(remarkWatcher);
        remarkWatchers.put(holder.remark, remarkWatcher);

        GlobalTypeSQLService service = new GlobalTypeSQLService();
        List<GlobalTypeEntity> data = new ArrayList<GlobalTypeEntity>();

        // The parent key is the item's type as a string. A fragment of any other class leaves data
        // empty, which shows the plain remark.
        if (activity instanceof VisitPatrolFragment) {
            data = service.getDataPerCategoryAndParent("IF_PAT_KUN_DETAIL", act.getType() + "");
        } else if (activity instanceof PatrolFragment) {
            data = service.getDataPerCategoryAndParent("IF_PAT_KHUSUS_DETAIL", act.getType() + "");
        } else if (activity instanceof CommonPatrolFragment) {
            data = service.getDataPerCategoryAndParent("IF_PAT_LAPORAN", act.getType() + "");
        }

        if (data != null) {
            if (data.size() > 0) {
                RecyclerView mRecyclerView = holder.recyclerView;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getContext(), LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // A new nested adapter is made on every bind, starting from its own empty list;
                // addData further down copies the references, not the DTOs.
                PatroliFormDetailListAdapter mAdapter = new PatroliFormDetailListAdapter(new ArrayList<PatroliDetailDTO>(), R.layout.recyclerview_row_patrol_visit_detail, activity);

                // Sub-items are generated only when the parent has none yet, so rebinding doesn't
                // duplicate them. For example, three child types give three DTOs with type id and
                // name set and no remark or status. getListDetailData must not be null.
                if (!(act.getListDetailData().size() > 0)) {
                    for (GlobalTypeEntity gte : data) {
                        PatroliDetailDTO patroli = new PatroliDetailDTO();
                        patroli.setType(gte.getTypeId());
                        patroli.setTypeName(gte.getName());
                        act.getListDetailData().add(patroli);
                    }
                }

                mRecyclerView.setAdapter(mAdapter);
                // clearApplications does nothing on the fresh empty list, and addData then fills
                // it with the parent's sub-items.
                mAdapter.clearApplications();
                mAdapter.addData(act.getListDetailData());
                mAdapter.notifyDataSetChanged();
                holder.recyclerView.setVisibility(View.VISIBLE);
                // With sub-items, the parent's own remark field is hidden and its text is not set.
                holder.remark.setVisibility(View.GONE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.remark.setVisibility(View.VISIBLE);
                holder.remark.setText(act.getRemark());
            }
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(act.getRemark());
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
     * Returns the adapter's list itself, not a copy, including the nested sub-item lists.
     */
    public List<PatroliDetailDTO> getListData() {
        return listData;
    }

}
