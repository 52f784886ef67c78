/*
 * Binds a list of patrol detail records into read-only rows, inflating a caller-supplied layout
 * for each row. Each bound row shows the type name, a "Status: " line and the remark as plain
 * text, and hides the spinner and editable remark that the row layout also holds. The list passed
 * to the constructor is kept by reference, so clearApplications and addData change the caller's
 * own list and then notify the RecyclerView of the exact range that changed.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class PatroliViewFormDetailListAdapter extends RecyclerView.Adapter<PatroliDetailViewHolder> {
    private int rowLayout;
    private FragmentPage activity;
    private List<PatroliDetailDTO> listData;

    private TimeService timeService = new TimeService();
    private List<String> listCondition = new ArrayList<>();
    private List<GlobalTypeEntity> listStatus = new ArrayList<>();

    public PatroliViewFormDetailListAdapter(List<PatroliDetailDTO> listActivity , int rowLayout, FragmentPage activity) {
        listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }



    @Override
    public PatroliDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout id comes from the constructor, so it must contain every view that
        // PatroliDetailViewHolder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new PatroliDetailViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final PatroliDetailViewHolder holder, int position) {
        // Every bind sets the visibility of each toggled view both ways, so a recycled row never
        // keeps an editable state from earlier use.
        final PatroliDetailDTO act = listData.get(position);
        holder.title.setText(act.getTypeName());

        holder.spinner.setVisibility(View.GONE);

        holder.spinnerText.setVisibility(View.VISIBLE);
        holder.spinnerText.setText("Status: " + act.getStatusName());

        holder.remark.setVisibility(View.GONE);

        holder.remarkText.setVisibility(View.VISIBLE);
        holder.remarkText.setText(act.getRemark());

        holder.line.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing when the RecyclerView asks for the size.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        // The size is read once before removing, and index 0 is removed that many times. One range
        // notification for all the removed rows then follows, and an empty list sends none.
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<PatroliDetailDTO> applications) {
        // The old size is the first new position, so adding 3 items to a list of 5 notifies an
        // insert at 5 with count 3.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

}
