/*
 * Shows patrol summary rows using ViewAddHocViewHolder from the assignment package. Each row is
 * colored by patrol type, shows the type name and a relative time, and has a body of customer,
 * work location, officer and patrol time built as HTML. Tapping a row hands its record back to the
 * hosting page through doSomething1. The list passed to the constructor is kept by reference, so
 * clearApplications and addData change the caller's list and then notify the exact changed range.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.patroli;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocViewHolder;
import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.dto.VwPatroli;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatroliViewListAdapter extends RecyclerView.Adapter<ViewAddHocViewHolder> {
    private int rowLayout;
    private FragmentPage activity;
    private List<VwPatroli> listData;

    private TimeService timeService = new TimeService();
    private List<GlobalTypeEntity> listGlobalType = new ArrayList<>();

    public PatroliViewListAdapter(List<VwPatroli> listActivity , int rowLayout, FragmentPage activity) {
        listData = listActivity;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }


    @Override
    public ViewAddHocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewAddHocViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewAddHocViewHolder holder, int position) {
        final VwPatroli act = listData.get(position);

        // Only a patrol type equal to "5203", ignoring case, gets green for the icon tint and
        // title. Every other type, including unknown ones, gets blue. getPatroliType must not be
        // null here.
        if (act.getPatroliType().equalsIgnoreCase("5203")) {
            holder.label.setImageResource(R.drawable.ic_directions_walk_black_24dp);
            holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.green));
            holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.green));
        } else {
            holder.label.setImageResource(R.drawable.ic_directions_walk_black_24dp);
            holder.label.setColorFilter(ContextCompat.getColor(activity.getContext(), R.color.blue));
            holder.title.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.blue));
        }

        // Html.fromHtml does not lay out table tags, so the br tags are what put each label and
        // value on its own line. The patrol time row is last and needs none.
        String text = "<table>\n" +
                "\t<tr>\n" +
                "\t\t<td><b>Pelanggan</b></td>\n" +
                "\t\t<td>: " + act.getCustomerName() +
                "<br /></td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t\t<td><b>Lokasi Kerja</b></td>\n" +
                "\t\t<td>: " + act.getWorklocationName() + ", " + act.getLocationName() +
                "<br /></td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t\t<td><b>Petugas</b></td>\n" +
                "\t\t<td>: "+ act.getCheckerName() + "<br /></td>\n" +
                "\t</tr>\n" +
                "\t<tr>\n" +
                "\t\t<td><b>Waktu Patroli</b></td>\n" +
                "\t\t<td>: "+ act.getPatroliTimeString() +"</td>\n" +
                "\t</tr>\n" +
                "</table>";
        holder.title.setText(act.getPatroliTypeName());
        // getPatroliTime is taken as epoch milliseconds for the Date that
        // TwitterTimeDifferentitaion turns into the relative time text.
        holder.time.setText(TimeService.TwitterTimeDifferentitaion(new Date(act.getPatroliTime())));
        holder.content.setText(Html.fromHtml(text));

        // The listener is set again on every bind, and it captures the final record for this
        // position, so a recycled row reports the record it now shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.doSomething1(act, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return listData == null ? 0 : listData.size();
    }

    public void clearApplications() {
        // Index 0 is removed once per element counted before the loop, then one range notification
        // covers all removed rows. An empty list skips the notification.
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public void addData(List<VwPatroli> applications) {
        // Inserted items start at the old size, so the notified range begins exactly where the new
        // data lands.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

}
