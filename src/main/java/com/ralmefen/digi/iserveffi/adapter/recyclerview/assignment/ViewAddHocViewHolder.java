package com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

/**
 * Row holder shared by the ad hoc, overtime and patrol list adapters: a title, a time, a content
 * text, a label icon and the clickable row layout. The row layout must contain all five ids.
 */
public class ViewAddHocViewHolder extends RecyclerView.ViewHolder {

    public TextView title, time, content;
    public ImageView label;
    public LinearLayout linearLayout;

    public ViewAddHocViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.add_hoc_title);
        time = (TextView) itemView.findViewById(R.id.add_hoc_time);
        content = (TextView) itemView.findViewById(R.id.add_hoc_content);
        label = (ImageView) itemView.findViewById(R.id.add_hoc_label);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.add_hoc_linear_layout);
    }
}
