/*
 * Looks up the name, time, content, image and card container views of one comment row once, when
 * the row is inflated, so NewsCommentListAdapter can fill them on each bind without searching the
 * view tree. The layout must contain these ids with views of the cast types, and a missing id
 * leaves its field null.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class NewsCommentViewHolder extends RecyclerView.ViewHolder{
    public TextView userName;
    public TextView timeInfo;
    public TextView text;
    public ImageView image;
    public LinearLayout cardView;

    public NewsCommentViewHolder(View itemView) {
        super(itemView);

        userName = (TextView) itemView.findViewById(R.id.location_information_username);
        timeInfo = (TextView) itemView.findViewById(R.id.location_information_time);
        text = (TextView) itemView.findViewById(R.id.location_information_content);
        image = (ImageView) itemView.findViewById(R.id.location_information_image);
        cardView = (LinearLayout) itemView.findViewById(R.id.location_information_card_view);

    }
}
