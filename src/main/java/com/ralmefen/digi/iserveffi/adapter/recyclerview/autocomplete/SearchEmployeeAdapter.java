/*
 * Backs an employee AutoCompleteTextView with an ArrayAdapter of display strings, filtered by
 * case-insensitive substring against a snapshot taken at construction. The two constructors decide
 * what a tap does. Without a request object, a tap copies the tapped text into the field. With an
 * O3RequestDetailDTO, a tap finds the profile from setProfiles whose "username - name" text equals
 * the row, copies that employee's ids, company, customer and site into the DTO, and shows the
 * DTO's name. setProfiles must be called before a tap for any profile to be found.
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
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeeAdapter extends ArrayAdapter<String> {

    O3RequestDetailDTO data = new O3RequestDetailDTO();
    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    AutoCompleteTextView autoCompleteTextView;
    List<VwUserProfiles> profiles = new ArrayList<>();

    public SearchEmployeeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        // Shared with super, so filtering through clear() and add() rewrites this list and the
        // caller's list alike.
        this.items = objects;
        // Full-list snapshot that every filter pass searches, so earlier narrowing never hides
        // names from later queries.
        tempItems = new ArrayList<>(objects);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        // Null here switches row taps to plain text copying.
        data = null;
    }

    public SearchEmployeeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView, O3RequestDetailDTO data) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        tempItems = new ArrayList<>(objects);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        // The caller's request object, filled in place when a row is tapped.
        this.data = data;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the fixed autocomplete row layout regardless of the resource argument.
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
                    // The profile lookup runs only in request mode and is skipped when profiles is
                    // null or empty.
                    if (data != null) {
                        if (profiles != null && profiles.size() > 0) {
                            for (VwUserProfiles prof : profiles) {
                                // Rows must be built as username, " - ", name for this to match: a
                                // profile with username abc and name Xyz matches the row "abc -
                                // Xyz" in any case. The first match wins.
                                if (names.equalsIgnoreCase(prof.getUsername()+" - "+prof.getName())) {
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

                        // Shows the DTO's name, not the tapped text; with no matching profile,
                        // this is whatever name the DTO already held.
                        autoCompleteTextView.setText(data.getName());
                    } else {
                        autoCompleteTextView.setText(names);
                    }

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
            // A null constraint returns empty results, which leave the list unchanged.
            if (constraint != null) {
                List<String> suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Both sides are lower-cased, so typing "ABC" finds "abc - Xyz".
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
            // Only a non-empty result replaces the list; no matches keep the last suggestions
            // visible.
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
     * Sets the profiles searched on tap; a null list is tolerated because the tap handler checks
     * for it.
     */
    public void setProfiles(List<VwUserProfiles> profiles) {
        this.profiles = profiles;
    }
}
