/*
 * Drives an AutoCompleteTextView whose rows may be city strings or employee strings, filtering
 * them by case-insensitive substring against a copy of the initial list. A tap tries both lookups,
 * keeps any hit in selectedCity or selectedUserProfiles, and calls
 * actionAfterAutoCompleteClickListener. Only after that does it write the row into the field and
 * close the dropdown. The page and type come from the six-argument constructor or from setPage and
 * setType. Selections stay in their fields across taps and can be read through getSelectedCity and
 * getProfiles.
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
import com.ralmefen.digi.iserveffi.entity.LeaveLocationConfig;
import com.ralmefen.digi.iserveffi.entity.dto.O3RequestDetailDTO;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete adapter over city or employee display strings. A click resolves the city from
 * locationConfigs or the employee from profiles and passes it, with the stored type, to the page.
 */
public class SearchEmployeeAdapterForAddHocEvent extends ArrayAdapter<String> {

    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    O3RequestDetailDTO data = new O3RequestDetailDTO();
    List<VwUserProfiles> profiles = new ArrayList<>();
    AutoCompleteTextView autoCompleteTextView;

    /**
     * Replaced only when a tap matches, so it keeps the previous employee on a miss. It is passed
     * to the page only when its id is non-null.
     */
    VwUserProfiles selectedUserProfiles = new VwUserProfiles();
    /**
     * Starts empty and is filled through setLocationConfigs. While it is empty no tap selects a
     * city.
     */
    List<LeaveLocationConfig> locationConfigs = new ArrayList<>();
    /**
     * Replaced only on a match, so a tap that matches no city keeps the city chosen earlier.
     * setSelectedCity lets a caller reset it.
     */
    LeaveLocationConfig selectedCity = new LeaveLocationConfig();

    /**
     * Passed back to the page unchanged with each selection. It is 0 unless the constructor or
     * setType sets it.
     */
    private int type = 0;
    private FragmentPage page = null;

    public SearchEmployeeAdapterForAddHocEvent(@NonNull Context context, @LayoutRes int resource,
                                @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        // A fixed copy, so filtering keeps searching the full starting list after publishResults
        // rewrites the entries.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        // The page stays null here, so taps reach no page until setPage is called.
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public SearchEmployeeAdapterForAddHocEvent(@NonNull Context context, @LayoutRes int resource,
                                @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView,
                                               FragmentPage page,int type) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        this.page = page;
        this.type = type;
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
            // The constructor's resource is not used for rows; every row uses the shared
            // autocomplete layout.
            convertView = inflater.inflate(R.layout.recycleview_row_autocomplete, parent, false);
        }

        String names = items.get(position);
        String finalNames = names;
        if (names != null)
        {
            TextView lblName = (TextView) convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
            {
                lblName.setText(names);
            }

            LinearLayout linearLayout = convertView.findViewById(R.id.autocomplete_linear_layout);
            // The listener is replaced on each bind, so a recycled row always acts on the text it
            // now shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both lookups run on every tap, whatever kind of row was tapped. A city
                    // matches when the row equals cityid + " - " + cityname ignoring case: cityid
                    // 12 with cityname Abc matches "12 - ABC".
                    for (LeaveLocationConfig prof: locationConfigs) {
                        if (finalNames.equalsIgnoreCase(prof.getCityid()+" - "+prof.getCityname())){
                            Log.d("DEBUG","DATA USER ADD HOC DITEMUKAN");
                            selectedCity =prof;
                            break;
                        }
                    }
                    // Employee rows read "username - name", as the search callers build them.
                    for (VwUserProfiles prof : profiles) {
                        if (finalNames.equalsIgnoreCase(prof.getUsername() + " - " + prof.getName())) {
                            selectedUserProfiles = prof;
                            break;
                        }
                    }
                    // The page is notified before the field text is replaced and the dropdown
                    // closed.
                    actionAfterAutoCompleteClickListener();
                    autoCompleteTextView.setText(finalNames);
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
            // The row string itself is the value the field receives on selection.
            String str = (String)(resultValue);
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                // Each run replaces the suggestions field, so it holds the latest query's matches.
                // publishResults reads the list from the results, not from this field.
                suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Case-insensitive substring test: "ab" keeps "7 - Abc" and "Tab".
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields count 0, so publishResults changes nothing.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With no matches the previous entries stay instead of being cleared.
            if (results != null && results.count > 0) {
                clear();
                for (String names : filterList) {
                    add(names);
                    notifyDataSetChanged();
                }
            }
        }
    };

    private void actionAfterAutoCompleteClickListener(){
        // With a page set, it gets the picked city (city id neither null nor empty), else the
        // picked employee. Otherwise a click just fills the field.
        if (page!=null && selectedCity != null && selectedCity.getCityid() != null && !"".equals(selectedCity.getCityid())) {
            page.doSomething(selectedCity,type);
        } else if (page != null && selectedUserProfiles.getId() != null) {
            page.doSomething(selectedUserProfiles, type);
        }
    }

    public void setProfiles(List<VwUserProfiles> profiles) {
        this.profiles = profiles;
    }

    /**
     * Returns the last matched employee, not the list given to setProfiles.
     */
    public VwUserProfiles getProfiles(){
        return this.selectedUserProfiles;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(FragmentPage page) {
        this.page = page;
    }

    public List<LeaveLocationConfig> getLocationConfigs() {
        return locationConfigs;
    }

    public void setLocationConfigs(List<LeaveLocationConfig> locationConfigs) {
        // The list is stored as given and must be set before taps for city rows to resolve.
        this.locationConfigs = locationConfigs;
    }

    public LeaveLocationConfig getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(LeaveLocationConfig selectedCity) {
        // Setting a city whose cityid is null or empty makes the next tap fall through to the
        // employee check.
        this.selectedCity = selectedCity;
    }
}
