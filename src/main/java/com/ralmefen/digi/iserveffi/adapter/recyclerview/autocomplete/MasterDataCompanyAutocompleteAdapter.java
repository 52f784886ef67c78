/*
 * Backs a company-name AutoCompleteTextView with an ArrayAdapter of strings. Typing runs the
 * filter against a snapshot of the full name list, and the matches replace the adapter's visible
 * contents. Tapping a row looks up the company profile, supplied through setData, whose name
 * equals the tapped text, stores it as the selection, fills the field and closes the dropdown.
 * setData must come before any tap, or no profile can match and getSelected keeps its earlier
 * value.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.VwMasterDataCompany;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class MasterDataCompanyAutocompleteAdapter extends ArrayAdapter<String> {

    O3RequestDetailDTO data = new O3RequestDetailDTO();
    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    AutoCompleteTextView autoCompleteTextView;
    List<VwMasterDataCompany> profiles = new ArrayList<>();
    private VwMasterDataCompany selected;

    public MasterDataCompanyAutocompleteAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        // items is the same list given to super, so clear() and add() in publishResults change
        // what getCount and getView read. They also change the caller's list.
        this.items = objects;
        // Snapshot of the full list, so each filter pass starts from every original name rather
        // than the last filtered subset.
        tempItems = new ArrayList<>(objects);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        this.data = data;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Always inflates the fixed autocomplete row layout; the resource passed in is stored
            // but not used here.
            view = inflater.inflate(R.layout.recycleview_row_autocomplete, parent, false);
        }
        final String names = items.get(position);
        if (names != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null) {
                lblName.setText(names);
            }
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.autocomplete_linear_layout);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (VwMasterDataCompany prof : profiles) {
                        // Matching ignores case and stops at the first hit; with no hit, selected
                        // keeps whatever it held before.
                        if (prof.getCompanyName().equalsIgnoreCase(names)) {
                            Log.d("DEBUG", "COMPANY NME OKE OKE: " +prof.getCompanyName());
                            selected = prof;
                            break;
                        }
                    }
                    autoCompleteTextView.setText(names);
                    autoCompleteTextView.dismissDropDown();

                }
            });
        }

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return searchFilter;
    }

    Filter searchFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                // This local list shadows the field of the same name; the field is never filled.
                List<String> suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Case-insensitive substring match: with names Alpha and Beta, typing "PH"
                    // keeps only Alpha.
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // Zero matches leave the previous list showing: after "ph" shows Alpha, typing "zz"
            // still shows Alpha.
            if (results != null && results.count > 0) {
                clear();
                for (String names : filterList) {
                    add(names);
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Replaces the profile list reference that row taps search.
     */
    public void setData(List<VwMasterDataCompany> profiles) {
        this.profiles = profiles;

    }

    public VwMasterDataCompany getSelected() {
        return selected;
    }

    /**
     * Lets the caller preset or clear the selection that a tap would otherwise set.
     */
    public void setSelected(VwMasterDataCompany selected) {
        this.selected = selected;
    }
}
