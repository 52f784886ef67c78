/*
 * Binds a list of VwPipelineUserMapping rows to RecyclerView items showing customer, pipeline
 * name, id and a status badge. onCreateViewHolder saves the badge's inflated background, and
 * onBindViewHolder restores it before applying status text and colour, then forwards row taps to
 * the FragmentPage. The caller's list is kept by reference, so clearApplications and addNews edit
 * that same list and report the changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.pipeline;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.bpi.VwPipelineUserMapping;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class PipelineListAdapter extends RecyclerView.Adapter<PipelineViewHolder> {

    private TimeService common = new TimeService();
    private List<VwPipelineUserMapping> listNews;
    private int rowLayout;
    private FragmentPage activity;


    public PipelineListAdapter(List<VwPipelineUserMapping> listNews, int rowLayout, FragmentPage fragment) {
        this.listNews = listNews;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public PipelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        PipelineViewHolder holder = new PipelineViewHolder(v);
        // Keeps the original badge background in the tag so binding can put it back on a recycled
        // holder that last showed the blue WIN background.
        holder.pipelineStatus.setTag(holder.pipelineStatus.getBackground());
        return holder;
    }

    @Override
    public void onBindViewHolder(PipelineViewHolder holder, int position) {
        final VwPipelineUserMapping pipe = listNews.get(position);

        holder.customer.setText(pipe.getCustname());
        holder.name.setText(pipe.getPipelinename());
        holder.pipelineId.setText(pipe.getPipelineid());

        holder.pipelineStatus.setBackground((Drawable) holder.pipelineStatus.getTag());
        // Status "0" reads ACTIVE on the default background, "1" reads WIN on blue, and any other
        // value is shown as is; the status must be non-null because equalsIgnoreCase is called on
        // it.
        if (pipe.getPipelinestatus().equalsIgnoreCase("0")) {
            holder.pipelineStatus.setText("ACTIVE");
        } else if (pipe.getPipelinestatus().equalsIgnoreCase("1")) {
            holder.pipelineStatus.setText("WIN");
            holder.pipelineStatus.setBackground(ContextCompat.getDrawable(activity.getContext(), R.color.blue));
        } else {
            holder.pipelineStatus.setText(pipe.getPipelinestatus());
        }

        holder.linearLayoutPipeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.doSomething2(pipe, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listNews == null ? 0 : listNews.size();
    }

    /**
     * Removes index 0 once per original element, so a list of 4 is emptied in four removals
     * followed by one notification for range (0, 4); an empty list sends none.
     */
    public void clearApplications() {
        int size = this.listNews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listNews.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * start is the size before adding, so 3 existing rows plus 2 new ones notifies insertion at
     * position 3 with count 2.
     */
    public void addNews(List<VwPipelineUserMapping> applications) {
        int start = this.listNews.size();
        this.listNews.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<VwPipelineUserMapping> getListNews() {
        return listNews;
    }
}
