/*
 * Holds the views of one FAQ row; the constructor finds title and cardView by id once, so
 * FAQListAdapter can set the text and click listener on every bind without searching again.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.newsevent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class FAQViewHolder extends RecyclerView.ViewHolder {

    public TextView date;
    public TextView content;
    public TextView newsId;
    public  TextView title;
    public ImageView image;
    public LinearLayout cardView;

    public FAQViewHolder(View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.faq_title);
        cardView = (LinearLayout) v.findViewById(R.id.faq_card_view);
    }
}
