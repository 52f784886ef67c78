/*
 * Holds the views of one pipeline row, looked up by id once when the holder is created so
 * PipelineListAdapter can set text, background and click handling on them at each bind without
 * searching the layout again.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.pipeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class PipelineViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView customer;
    public TextView pipelineStatus;
    public TextView pipelineId;
    public LinearLayout linearLayoutPipeline;

    public PipelineViewHolder(View itemView) {
        super(itemView);
        pipelineStatus = (TextView) itemView.findViewById(R.id.pipeline_status);
        customer = (TextView) itemView.findViewById(R.id.pipeline_customer_name);
        pipelineId = (TextView) itemView.findViewById(R.id.pipeline_id);
        name = (TextView) itemView.findViewById(R.id.pipeline_name);
        linearLayoutPipeline = (LinearLayout) itemView.findViewById(R.id.linear_layout_pipeline);
    }
}
