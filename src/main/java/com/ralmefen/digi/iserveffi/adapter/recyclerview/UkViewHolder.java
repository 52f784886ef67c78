/*
 * Caches the title text and clickable container of one competency-test row so binding does not
 * search the view tree again.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class UkViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public LinearLayout cardView;

    public UkViewHolder(View itemView) {
        super(itemView);
        // Both lookups return null if the row layout lacks that id, and binding would then fail on
        // first use.
        title = (TextView) itemView.findViewById(R.id.uk_title);
        cardView = (LinearLayout) itemView.findViewById(R.id.uk_card_view);
    }
}
