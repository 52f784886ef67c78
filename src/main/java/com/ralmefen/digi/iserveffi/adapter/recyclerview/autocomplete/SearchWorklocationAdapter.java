/*
 * Feeds an AutoCompleteTextView with work-location names. It filters a fixed copy of the initial
 * list by case-insensitive substring and rebuilds the adapter's entries from the matches. A tap
 * writes the row text into the field. If listWorklocation was set through setListWorklocation, the
 * tap also records in selectedWorklocation the work location whose name matches the row. Callers
 * read the result with getSelectedWorklocation after the tap, since nothing is pushed to them.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.autocomplete;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.entity.dto.Worklocation;

import java.util.ArrayList;
import java.util.List;

public class SearchWorklocationAdapter extends ArrayAdapter<String> {

    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    O3RequestDetailDTO data = new O3RequestDetailDTO();
    List<Worklocation> listWorklocation =new ArrayList<>();
    /**
     * Null until a tap matches a name or setSelectedWorklocation is called. A tap with no match
     * leaves the previous value.
     */
    Worklocation selectedWorklocation;
    AutoCompleteTextView autoCompleteTextView;

    public SearchWorklocationAdapter(@NonNull Context context, @LayoutRes int resource,
                                     @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        // A fixed copy, so publishResults' clear and add do not narrow later searches.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater  inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows always use the shared autocomplete layout; the resource argument is not used
            // for them.
            convertView = inflater.inflate(R.layout.recycleview_row_autocomplete, parent, false);
        }

        String names = items.get(position);
        if (names != null)
        {
            TextView lblName = (TextView) convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
            {
                lblName.setText(names);
            }

            LinearLayout linearLayout = convertView.findViewById(R.id.autocomplete_linear_layout);
            // Each bind replaces the listener, so a recycled row matches on the name it currently
            // shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list skips the lookup and leaves selectedWorklocation as it was.
                    if (listWorklocation.size()>0){
                        for (Worklocation worklocation :listWorklocation) {
                            // Rows here are bare names compared ignoring case. The loop does not
                            // stop at a match, so with duplicate names the last one in the list
                            // wins.
                            if (worklocation.getWorklocatioName().equalsIgnoreCase(names)){
                                selectedWorklocation = worklocation;
                            }
                        }
                    }
                    // The field is filled whether or not a work location matched.
                    autoCompleteTextView.setText(names);
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    Filter searchFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The row string itself is what the field receives on selection.
            String str = (String)(resultValue);
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                // Matches go into a new local list on each run; the suggestions field is not
                // touched.
                List<String> suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Case-insensitive substring test: "ab" keeps "Abc Site" and "Tab".
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields count 0, which publishResults ignores.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // No matches leaves the previous entries in place.
            if (results != null && results.count > 0) {
                clear();
                for (String names : filterList) {
                    add(names);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public List<Worklocation> getListWorklocation() {
        return listWorklocation;
    }

    public void setListWorklocation(List<Worklocation> listWorklocation) {
        // Set this before taps, because the lookup compares each row with getWorklocatioName of
        // the entries in this list.
        this.listWorklocation = listWorklocation;
    }

    public Worklocation getSelectedWorklocation() {
        return selectedWorklocation;
    }

    public void setSelectedWorklocation(Worklocation selectedWorklocation) {
        // Lets a caller clear or preset the choice before or after taps.
        this.selectedWorklocation = selectedWorklocation;
    }
}
