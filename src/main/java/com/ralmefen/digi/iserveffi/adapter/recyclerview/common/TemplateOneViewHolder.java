/*
 * Caches the TextView for a document id and the LinearLayout used as a delete button. Both are
 * looked up by ids that the row layout must define.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class TemplateOneViewHolder extends RecyclerView.ViewHolder {
    public TextView documentId;
    /**
     * Being a LinearLayout, the whole container is the touch target for any click listener set on
     * it.
     */
    public LinearLayout deleteButton;

    public TemplateOneViewHolder(View itemView) {
        super(itemView);
        this.documentId = (TextView) itemView.findViewById(R.id.rv_document_id);
        deleteButton = (LinearLayout) itemView.findViewById(R.id.rv_document_delete);
    }
}
