/*
 * Holds an employee autocomplete text field and the surrounding row views of one list row, each
 * looked up once by id when the holder is built.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;

public class AddEmployeeAutoCompleteViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout cardView;
    public TextView cardViewId;
    public LinearLayout image;
    public AutoCompleteTextView autoCompleteTextView;

    public AddEmployeeAutoCompleteViewHolder(View v) {
        super(v);
        autoCompleteTextView = (AutoCompleteTextView) v.findViewById(R.id.autocomplete_employee);
        // The field named image is a LinearLayout, found by the row's delete id.
        image = (LinearLayout) v.findViewById(R.id.rv_document_delete);
        cardView = (LinearLayout) v.findViewById(R.id.document_scan_card_view);
        cardViewId = (TextView) v.findViewById(R.id.employee_autocomplete_name);
    }
}
