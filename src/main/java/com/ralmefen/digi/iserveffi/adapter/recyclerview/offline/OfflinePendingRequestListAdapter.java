/*
 * Lists offline attendance requests that are waiting to be sent. For each row, the request's JSON
 * payload is parsed into a ServedEntity with Gson and formatted into a multi-line summary. The
 * type decides the heading and whether the serve-off time is included. clearApplications and
 * addData edit the caller's list in place, and each is followed by a range notification.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.google.gson.Gson;

import java.util.List;

public class OfflinePendingRequestListAdapter extends RecyclerView.Adapter <OfflinePendingRequestViewHolder>
{
    private List<OfflinePendingRequest> listData;
    private int rowLayout;
    private FragmentPage activity;

    private TimeService com = new TimeService();

    public OfflinePendingRequestListAdapter(List<OfflinePendingRequest> listActivity, int rowLayout, FragmentPage activity) {
        this.listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    //Override Method 1
    @Override
    public OfflinePendingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new OfflinePendingRequestViewHolder(v);

    }

    //Override Method 2
    @Override
    public void onBindViewHolder(OfflinePendingRequestViewHolder holder, int position) {

        OfflinePendingRequest act = listData.get(position);

        String name = "";
        String desc = "";

        Gson gson = new Gson();

        // The check ignores case, and every type other than "OFFLINE_SERVED_ON" falls into the
        // second branch, which also prints the serve-off time.
        if(act.getType().equalsIgnoreCase("OFFLINE_SERVED_ON")){
            name = "ABSEN MASUK";
            // The payload is parsed again on every bind; nothing is cached between rows.
            ServedEntity ent = gson.fromJson(act.getJson(), ServedEntity.class);
            desc += "NPK: "+ent.getNpk();
            desc += "\nLokasi: " + ent.getCompanyName();
            // The site name is added after a slash only when it is present; company "A" with site
            // "B" gives "Lokasi: A/B", and with no site it stays "Lokasi: A".
            if(ent.getSiteName()!=null && ent.getSiteName()!="" && !ent.getSiteName().isEmpty()){
                desc += "/" + ent.getSiteName();
            }
            desc += "\n Shift: " + ent.getShiftId() +" (" + ent.getStartTime() + " - " + ent.getEndTime() + ")";
            desc += "\n Waktu Masuk: " + ent.getServeOnTimeString();
        }else{
            name = "ABSEN KELUAR";
            ServedEntity ent = gson.fromJson(act.getJson(), ServedEntity.class);
            desc += "NPK: "+ent.getNpk();
            desc += "\nLokasi: " + ent.getCompanyName();
            if(ent.getSiteName()!=null && ent.getSiteName()!="" && !ent.getSiteName().isEmpty()){
                desc += "/" + ent.getSiteName();
            }
            // Prints the shift id with its start and end times in brackets; shift 2 running 08:00
            // to 17:00 prints "Shift: 2 (08:00 - 17:00)".
            desc += "\nShift: " + ent.getShiftId() +" (" + ent.getStartTime() + " - " + ent.getEndTime() + ")";
            desc += "\nWaktu Masuk: " + ent.getServeOnTimeString();
            desc += "\nWaktu Keluar: " + ent.getServeOffTimeString();
        }

        // The heading goes to the name view and the whole summary goes to the type view.
        holder.name.setText(name);
        holder.type.setText(desc);

    }

    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listData ? 0 :listData.size());
    }

    public  void clearApplications() {
        // Removes items from index 0 until the list is empty, then sends one
        // notifyItemRangeRemoved covering the old size; an empty list sends no notice.
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<OfflinePendingRequest> applications) {
        // Taken before addAll so the inserted range starts right after the old last item.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
