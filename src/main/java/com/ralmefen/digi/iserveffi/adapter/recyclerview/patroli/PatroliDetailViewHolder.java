/*
 * Holds the views of one patrol detail row: the type name, a remark field with its read-only text
 * and divider line, a status spinner with its label, and the row container.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class PatroliDetailViewHolder extends RecyclerView.ViewHolder {
    public Spinner spinner;
    public EditText remark;
    public TextView title, remarkText, spinnerText;
    public View line;
    public LinearLayout linearLayout;

    public PatroliDetailViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.name);
        remark = (EditText) itemView.findViewById(R.id.remark);
        spinner = (Spinner) itemView.findViewById(R.id.spinner);
        // The container is found by the card_view id and cast to LinearLayout, so the row layout
        // must use that type for it. Any id missing from the inflated layout leaves its field
        // null.
        linearLayout = (LinearLayout) itemView.findViewById(R.id.card_view);

        remarkText = (TextView) itemView.findViewById(R.id.remark_text);
        spinnerText = (TextView) itemView.findViewById(R.id.spinner_text);
        line = itemView.findViewById(R.id.remark_line);
    }
}
