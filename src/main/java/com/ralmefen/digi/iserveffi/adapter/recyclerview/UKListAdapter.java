/*
 * Shows one row per ResponeUk in a RecyclerView, titled with its period year. Tapping a row hands
 * that entry to the owning ViewListUKFragment through viewdetailuk. The list is held by reference.
 * clearApplications and addNews change it in place and send matching range notices.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.fragment.others.ViewListUKFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class UKListAdapter extends RecyclerView.Adapter<UkViewHolder> {
    private List<ResponeUk> listUk;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common= new TimeService();
    /**
     * fragment must be a ViewListUKFragment, because the click handler casts it to that type.
     */
    public UKListAdapter(List<ResponeUk> listUk, int rowLayout, FragmentPage fragment) {
        this.listUk = listUk;
        this.rowLayout = rowLayout;
        this.activity=fragment;
    }

    @Override
    public UkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new UkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UkViewHolder holder, final int position) {
        final ResponeUk act= listUk.get(position);
        // getTahun is appended straight after the label, e.g. a value of 2020 shows Uji Kompetensi
        // Periode2020.
        holder.title.setText("Uji Kompetensi Periode"+act.getTahun());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException on click if the stored page is any other
                // type.
                Log.d("DEVLOG","di klikkkk");
                ((ViewListUKFragment)activity).viewdetailuk(act);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though clearApplications and addNews need a non-null
        // list.
        return listUk == null ? 0:listUk.size();
    }


    public void clearApplications() {
        // Size is read once, and removing index 0 that many times empties the list. One notice
        // then covers every removed row, e.g. 3 rows give notifyItemRangeRemoved(0, 3).
        int size = listUk.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listUk.remove(0);
            }

            notifyItemRangeRemoved(0, size);
        }
    }

    public void addNews(List<ResponeUk> applications) {
        // New rows go after the old end, so with 4 rows and 2 added the notice is
        // notifyItemRangeInserted(4, 2).
        int start = listUk.size();
        listUk.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

    public List<ResponeUk> getListNews() {
        return listUk;
    }
}
