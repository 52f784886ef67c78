/*
 * Backs an AutoCompleteTextView dropdown with a list of name strings and turns a tapped suggestion
 * into a selected SearchNewsEventDTO. Typing runs searchFilter, which matches against a snapshot
 * of the original names and rewrites the adapter's list with the hits. getView inflates each row
 * and sets its click handler. A click looks up the tapped name in the profiles list set through
 * setProfiles and keeps the match as the selection. If a page is set and the match has an id, the
 * selection and type go to page.doSomething. The click then writes the name into the text box and
 * closes the dropdown.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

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
import com.ralmefen.digi.iserveffi.entity.dto.SearchNewsEventDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsEventAdapter extends ArrayAdapter<String> {

    Context context;
    int resource, textViewResourceId;
    private int type;
    SearchNewsEventDTO data = new SearchNewsEventDTO();
    /**
     * items is the same list handed to super, so ArrayAdapter's clear and add in publishResults
     * change it and getCount follows it. tempItems is a copy taken in the constructor and stays
     * the full source for every filter pass, even after items has been narrowed.
     */
    List<String> items, tempItems, suggestions;
    /**
     * Searched by name when a row is clicked; until setProfiles is called it is empty and a click
     * cannot change the selection.
     */
    List<SearchNewsEventDTO> profiles = new ArrayList<>();
    /**
     * Holds the last DTO matched by a click; it is replaced only on a match, so a click with no
     * match keeps the earlier selection.
     */
    SearchNewsEventDTO selectedUserProfiles = new SearchNewsEventDTO();
    private FragmentPage page;

    AutoCompleteTextView autoCompleteTextView;

    /**
     * Leaves page null and type 0, so a click only fills the text box until setPage is called.
     */
    public SearchNewsEventAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.type = 0;
        this.page = null;
        this.context = context;
        this.resource = resource;
        this.items = objects;
        this.tempItems = new ArrayList<>(objects);
        this.suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;

    }

    /**
     * With a page given, a matched click also passes the DTO and this type to page.doSomething.
     */
    public SearchNewsEventAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView, FragmentPage page, int type) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        this.tempItems = new ArrayList<>(objects);
        this.suggestions = new ArrayList<>();
        this.autoCompleteTextView = autoCompleteTextView;
        this.page = page;
        this.type = type;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A non-null convertView is reused and only relabelled; a null one is inflated from the
        // fixed autocomplete row layout, not from resource.
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.recycleview_row_autocomplete, parent, false);
        }

        // position indexes items, which publishResults keeps in step with the filtered
        // suggestions.
        final String names = getItems().get(position);
        if (names != null) {
            Log.d("DEVLOG", "masuk adapterrrr");


            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null) {
                lblName.setText(names);
            }

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.autocomplete_linear_layout);
            // The listener is set again on every bind, so the captured names always matches the
            // row's current text.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first case-insensitive match wins, e.g. a row reading Seminar selects
                    // the first DTO named SEMINAR or seminar.
                    for (SearchNewsEventDTO prof : SearchNewsEventAdapter.this.profiles) {
                        if (names.equalsIgnoreCase(prof.getName())) {
                            Log.d("DEVLOG", "DATA USER ADD HOC DITEMUKAN" + prof.getId());
                            SearchNewsEventAdapter.this.selectedUserProfiles = prof;
                            break;
                        }
                    }

                    actionAfterAutoCompleteClickListener();

                    autoCompleteTextView.setText(names);
                    autoCompleteTextView.dismissDropDown();

                }
            });
        }

        return view;
    }

    private void actionAfterAutoCompleteClickListener() {
        // Forwards only when a page is set and the selection has a non-null id.
        if (this.page != null && selectedUserProfiles != null && selectedUserProfiles.getId() != null) {
            page.doSomething(selectedUserProfiles, type);
        }
    }


    /**
     * Replaces the list that clicks search by name; the suggestion strings are not touched.
     */
    public void setProfiles(List<SearchNewsEventDTO> profiles) {
        this.profiles = profiles;
    }

    @Override
    public int getCount() {
        // Counts items rather than asking the superclass; both are one list unless setItems swaps
        // items.
        return items.size();
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return searchFilter;
    }

    Filter searchFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultString) {
            // Each result is already a String, so the chosen suggestion goes into the text box
            // unchanged.
            String str = (String) resultString;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                // suggestions is a new list on each pass, and the results hold it. Matching is a
                // case-insensitive substring test, so "ana" matches "Banana".
                ArrayList<String> suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            ArrayList<String> filterList = (ArrayList<String>) results.values;
            // Only a non-empty result replaces the list, so zero matches leave the previous
            // suggestions showing.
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
     * Returns the clicked selection, not the list given to setProfiles.
     */
    public SearchNewsEventDTO getProfiles() {
        return this.selectedUserProfiles;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(FragmentPage page) {
        this.page = page;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * A new list here changes what getCount and getView read, but not the superclass list that
     * clear and add edit, nor tempItems.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }
}
