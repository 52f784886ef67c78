/*
 * Looks up the views of one date row once, when the row is inflated, so each bind can reuse them:
 * the date text, the replacement employee field, and the approval and payment spinners. The layout
 * must contain each id looked up, or the matching field is null.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.outofoffice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class O3RequestDateForApprovalViewHolder extends RecyclerView.ViewHolder {
    public Spinner spiner_approval;
    public TextView date, staff;
    public LinearLayout linearLayout;
    public AutoCompleteTextView autoCompleteTextView;
    public Spinner paymentType;

    public O3RequestDateForApprovalViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.o3_rv_date);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.o3_request_linear_layout);
        autoCompleteTextView = (AutoCompleteTextView) itemView.findViewById(R.id.autocomplete_o3_request);
        paymentType = (Spinner) itemView.findViewById(R.id.spinner_add_hoc_payment_type);
        spiner_approval = (Spinner)itemView.findViewById(R.id.spinner_approval);
    }
}
