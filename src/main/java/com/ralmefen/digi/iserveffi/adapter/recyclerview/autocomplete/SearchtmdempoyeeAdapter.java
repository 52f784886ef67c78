/*
 * Backs an AutoCompleteTextView whose rows are employee strings built as npk + " - " +
 * employeeName, filtering a copy of the initial list by case-insensitive substring. A tap matches
 * the row against the employee list from setEmployee and keeps the hit in selectedemployee. It
 * then hands the employee and type to the page through doSomething1, and only after that fills the
 * field and closes the dropdown. The page comes from the six-argument constructor or setPage.
 * Without a page, a tap only updates selectedemployee and the field.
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
import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.ArrayList;
import java.util.List;

public class SearchtmdempoyeeAdapter extends ArrayAdapter<String> {

    Context context;
    int resource, textViewResourceId;
    List<String> items, tempItems, suggestions;
    AutoCompleteTextView autoCompleteTextView;
    private FragmentPage page = null;
    /**
     * There is no setter, so only the six-argument constructor can give this a value other than 0.
     */
    private int type = 0;
    /**
     * Replaced only when a tap matches, so a miss keeps the previous employee. The page is called
     * only when its npk is non-null and non-empty.
     */
    MDEmployeeTemplate selectedemployee =new MDEmployeeTemplate();
    /**
     * Starts empty, so no tap selects anyone until setEmployee supplies the list.
     */
    List<MDEmployeeTemplate> employee = new ArrayList<>();
    public SearchtmdempoyeeAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @NonNull List<String> objects, AutoCompleteTextView autoCompleteTextView) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.items = objects;
        // A fixed copy, so filtering always searches the full starting list.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
        // The page stays null here, so taps reach no page until setPage is called.
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public SearchtmdempoyeeAdapter(@NonNull Context context, @LayoutRes int resource,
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
            // Rows always use the shared autocomplete layout, not the resource argument.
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
            // Each bind replaces the listener, so a recycled row acts on the text it now shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (MDEmployeeTemplate prof: employee) {
                        // Ignoring case, npk A7 with name Abc matches the row "a7 - ABC". The
                        // first match ends the search.
                        if (finalNames.equalsIgnoreCase(prof.getNpk()+" - "+prof.getEmployeeName())){
                            Log.d("DEBUG","DATA USER ADD HOC DITEMUKAN");
                            selectedemployee =prof;
                            break;
                        }
                    }
                    // The page sees the selection before the field text is replaced.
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
            // The row string itself is what the field receives on selection.
            String str = (String)(resultValue);
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                // Each run replaces the suggestions field with the latest matches. publishResults
                // reads the list from the results instead.
                suggestions = new ArrayList<>();
                for (String names : tempItems) {
                    // Case-insensitive substring test: "a7" keeps "A7 - Abc" and "xa70".
                    if (names.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }

                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields count 0, so publishResults leaves the entries alone.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With no matches the previous entries stay.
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
        // Because selectedemployee is not reset on a miss, a tap that matches nothing reports the
        // previously selected employee again, provided that employee has an npk.
        if (page!=null && selectedemployee != null && selectedemployee.getNpk() != null && !"".equals(selectedemployee.getNpk())) {
            page.doSomething1(selectedemployee,type);
        }
    }

    public MDEmployeeTemplate getSelectedemployee() {
        return selectedemployee;
    }

    public void setSelectedemployee(MDEmployeeTemplate selectedemployee) {
        // Setting an employee whose npk is null or empty stops taps from reaching the page until a
        // new match replaces it.
        this.selectedemployee = selectedemployee;
    }

    public List<MDEmployeeTemplate> getEmployee() {
        return employee;
    }

    public void setEmployee(List<MDEmployeeTemplate> employee) {
        // The list is stored as given and must be set before taps for rows to resolve.
        this.employee = employee;
    }

    public FragmentPage getPage() {
        return page;
    }

    public void setPage(FragmentPage page) {
        // Taps reach doSomething1 only after a page has been set.
        this.page = page;
    }
}
