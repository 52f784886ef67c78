/*
 * Shows one editable row per PatroliDetailDTO, with a remark field and a status spinner whose
 * choices come from the local PATROLI_STATUS category. Typing and spinner choices are written
 * straight into the bound DTO, so the list handed to the constructor, held by reference, carries
 * the user's input. The spinner labels are built once per adapter with a placeholder first, and
 * listStatus keeps the matching entities so that a chosen label can be mapped back to a type id.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;

import java.util.ArrayList;
import java.util.List;

public class PatroliFormDetailListAdapter extends RecyclerView.Adapter<PatroliDetailViewHolder> {

    private TimeService timeService;

    /**
     * Entities behind the spinner labels, in the same order as listCondition from index 1 on.
     */
    private List<GlobalTypeEntity> listStatus;
    private List<PatroliDetailDTO> listData;
    private int rowLayout;
    private FragmentPage activity;
    /**
     * Spinner labels: index 0 is the "Pilih Status" placeholder and the rest are status names. The
     * list is empty until the first bind fills it.
     */
    private List<String> listCondition;

    public PatroliFormDetailListAdapter(List<PatroliDetailDTO> listActivity, int rowLayout, FragmentPage fragment) {
        this.timeService = new TimeService();
        this.listCondition = new ArrayList<String>();
        this.listStatus = new ArrayList<GlobalTypeEntity>();

        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public PatroliDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new PatroliDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PatroliDetailViewHolder holder, int position) {
        final PatroliDetailDTO act = listData.get(position);

        holder.title.setText(act.getTypeName());
        // The previous bind's watcher is kept in the remark's tag and removed before setText.
        // Otherwise, setting this item's remark would run the old watcher and write the text into
        // the item the holder showed before.
        Object oldWatcher = holder.remark.getTag();
        if (oldWatcher instanceof TextWatcher) {
            holder.remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        holder.remark.setText(act.getRemark());

        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                act.setRemark(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Storing the watcher in the tag replaces anything else put in this view's tag.
        holder.remark.setTag(remarkWatcher);
        holder.remark.addTextChangedListener(remarkWatcher);

        final Spinner spinnerCondition = holder.spinner;
        // The database is read on every bind, but the result is used only while listCondition is
        // still empty.
        List<GlobalTypeEntity> list = new GlobalTypeSQLService().getDataPerCategory("PATROLI_STATUS");
        // The labels are filled only once. If the category is missing or empty, the list holds
        // only the placeholder and is not rebuilt on later binds.
        if (listCondition.size() <= 0) {
            listCondition = new ArrayList<String>();
            listCondition.add("Pilih Status");

            if (list != null) {
                if (list.size() > 0) {
                    listStatus.clear();
                    listStatus.addAll(list);
                    for (GlobalTypeEntity dt : list) {
                        listCondition.add(dt.getName());
                    }
                }
            }
        }

        ArrayAdapter<String> adapterSpinnerKondisi = new ArrayAdapter<String>(activity.getContext(), R.layout.spinner_item_small, listCondition);
        adapterSpinnerKondisi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCondition.setAdapter(adapterSpinnerKondisi);
        // indexOf gives -1 for an unknown or null status and 0 for the placeholder, and both fall
        // back to index 1, the first real status. For example, with labels [Pilih Status, A, B],
        // status B selects 2 and no status selects 1.
        int selectedCondition = listCondition.indexOf(act.getStatusName());
        spinnerCondition.setSelection(selectedCondition > 0 ? selectedCondition : 1);

        spinnerCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and changes nothing. The label is matched against
                // listStatus by name, ignoring case, and if two entities share a name the last one
                // wins.
                if (position > 0) {
                    for (GlobalTypeEntity typeEntity : listStatus) {
                        String text = listCondition.get(position);
                        Log.d("DEBUG", "SPINNER PATROLI: " + text);
                        if (typeEntity.getName().equalsIgnoreCase(text)) {
                            Log.d("DEBUG", "SPINNER PATROLI: MATCH");
                            act.setStatusId(typeEntity.getTypeId());
                            act.setStatusName(typeEntity.getName());
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != listData ? listData.size() : 0);
    }

    public void clearApplications() {
        // Removes from the front size times and sends one range notification; an empty list sends
        // nothing.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<PatroliDetailDTO> applications) {
        // Notifies only the appended range, which starts at the old size.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
