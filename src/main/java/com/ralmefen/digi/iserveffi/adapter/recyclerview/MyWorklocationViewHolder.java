/*
 * Keeps the views of one card row, looked up once when the row is inflated, using the same view
 * ids as NewsViewHolder. The work location adapter fills title, image, content and iconContainer
 * and hides date and imageBanner. newsId is never assigned here and stays null. Each cast requires
 * the layout's view at that id to be of the declared type, and a missing id leaves its field null.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class MyWorklocationViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView date;
    public TextView newsId;
    public ImageView image;
    public TextView content;
    public LinearLayout cardView;
    public ImageView imageBanner;
    public CardView iconContainer;


    public MyWorklocationViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.news_title);
        date = (TextView) itemView.findViewById(R.id.news_time);
        image = (ImageView) itemView.findViewById(R.id.news_list_image);
        content = (TextView) itemView.findViewById(R.id.text_content);
        cardView = (LinearLayout) itemView.findViewById(R.id.news_event_card_view);
        imageBanner = (ImageView) itemView.findViewById(R.id.image_banner);
        iconContainer = (CardView) itemView.findViewById(R.id.fab_icon);
    }
}
