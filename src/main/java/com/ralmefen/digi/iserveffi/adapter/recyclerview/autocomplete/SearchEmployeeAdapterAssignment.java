/*
 * Backs an AutoCompleteTextView with a list of display strings: it filters them by
 * case-insensitive substring and writes the chosen row into the field when it is tapped. Filtering
 * always searches tempItems, a copy taken at construction. The rows drawn come from items, the
 * list also handed to the base adapter, which publishResults clears and refills. When an
 * O3requestDetail is supplied, a tap also finds the matching entry in profiles and copies its
 * employee, company, customer and site fields into that object. For that copy to happen,
 * setProfiles must be called before taps.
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
import com.ralmefen.digi.iserveffi.entity.dto.O3requestDetail;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeeAdapterAssignment extends ArrayAdapter<String> {

    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    /**
     * Both constructors replace this value, so the instance built here is never read: the field is
     * null with the four-argument constructor and the caller's object with the five-argument one.
     */
    O3requestDetail data = new O3requestDetail();
    /**
     * Starts empty, so before setProfiles is called a tap in data mode copies nothing and only
     * shows the name data already holds.
     */
    List<VwUserProfiles> profiles = new ArrayList<>();
    AutoCompleteTextView autoCompleteTextView;

    public SearchEmployeeAdapterAssignment(@NonNull Context context, @LayoutRes int resource,
            @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        // A separate copy taken once, so the clear and add in publishResults do not shrink the
        // pool that later queries search.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        // Null here puts onClick in plain mode, where the tapped row text goes into the field
        // unchanged.
        this.data = null;
    }

    public SearchEmployeeAdapterAssignment(@NonNull Context context, @LayoutRes int resource,
            @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView,O3requestDetail data) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // Counts items, the list given to the constructor and to the base adapter, rather than
        // asking the base class.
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
            // Always inflates the shared autocomplete row layout; the resource passed to the
            // constructor is not used for rows.
            convertView = inflater.inflate(R.layout.recycleview_row_autocomplete, parent, false);
        }

        String names = items.get(position);
        // A null entry skips binding, so a recycled row keeps the label and listener from its
        // previous position.
        if (names != null)
        {
            TextView lblName = (TextView) convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
            {
                lblName.setText(names);
            }

            LinearLayout linearLayout = convertView.findViewById(R.id.autocomplete_linear_layout);
            // Each bind sets a new listener and replaces the one from the view's previous
            // position, so a recycled row acts on the name it now shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null){
                        if (profiles != null && profiles.size()>0){
                            for (VwUserProfiles prof: profiles) {
                                // Rows are matched as username + " - " + name, ignoring case:
                                // username u1 with name Abc matches the row "U1 - ABC". The first
                                // match ends the search.
                                if (names.equalsIgnoreCase(prof.getUsername()+" - "+prof.getName())){
                                    data.setName(prof.getName());
                                    data.setSubstituteEmployeeId(prof.getThirdEmployeeId());
                                    data.setSubstituteEmployeeNpk(prof.getEmployeeId());
                                    data.setUserId(prof.getId());
                                    data.setCompanyId(prof.getCompanyId());
                                    data.setCompanyName(prof.getCompanyName());
                                    data.setCustomerId(prof.getCompanyId());
                                    data.setCustomerName(prof.getCustomerName());
                                    data.setSiteName(prof.getSiteName());
                                    data.setSiteId(prof.getSiteId());
                                    break;
                                }
                            }
                        }
                        // The field shows only the name, not the whole row. If no profile matched,
                        // this is whatever name data already held.
                        autoCompleteTextView.setText(data.getName());
                    }else {
                        autoCompleteTextView.setText(names);
                    }
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Every query from the field goes through this single shared filter instance.
        return searchFilter;
    }

    Filter searchFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The picked value is the display string itself, so that string is what the field
            // receives on selection.
            String str = (String)(resultValue);
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint gives empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                List<String> suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Case-insensitive substring test: the constraint "ab" keeps "x1 - Abc" and
                    // "Tab" but drops "a b".
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With no matches the adapter's entries are left as they were rather than emptied.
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
     * onClick's null and size check tolerates a null or empty list, but then no fields are copied
     * into data.
     */
    public void setProfiles(List<VwUserProfiles> profiles) {
        this.profiles = profiles;
    }
}
