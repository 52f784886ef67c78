/*
 * Holds the views of one patrol row, looked up once by id when the row is created, so binding code
 * can set them without searching again.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class PatroliViewHolder extends RecyclerView.ViewHolder{
    public TextView title , remarkText;
    public LinearLayout linearLayout;
    public RecyclerView recyclerView;
    public EditText remark;
    public PatroliViewHolder(View itemView) {
        super(itemView);

        // Each cast assumes the row layout holds a view of that type under that id; a missing id
        // leaves the field null.
        title = (TextView) itemView.findViewById(R.id.label_name);
        remark = (EditText) itemView.findViewById(R.id.remark);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.common_list_data);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.card_view);
        remarkText= (TextView) itemView.findViewById(R.id.remark_text);

    }
}
