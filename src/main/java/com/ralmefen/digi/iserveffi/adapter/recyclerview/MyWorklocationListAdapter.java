/*
 * Shows a user's scheduled work locations as cards, one per MDSchedulePerUser, and styles each
 * card by whether its type is project. onBindViewHolder builds an HTML snippet of the address and
 * coordinates and renders it with Html.fromHtml. The date and banner views of the card layout stay
 * hidden. The list passed in is kept by reference, and clearApplications, addNews and getListNews
 * all work on that same list, so the caller and the adapter see the same contents.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class MyWorklocationListAdapter extends RecyclerView.Adapter<MyWorklocationViewHolder> {
    private List<MDSchedulePerUser> listNews;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();


    public MyWorklocationListAdapter(List<MDSchedulePerUser> listNews, int rowLayout, FragmentPage fragment) {
        this.listNews    = listNews;
        this.rowLayout  = rowLayout;
        this.activity   = fragment;
    }

    @Override
    public MyWorklocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MyWorklocationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyWorklocationViewHolder holder, int position) {
        final MDSchedulePerUser act = listNews.get(position);
        holder.date.setVisibility(View.GONE);
        holder.title.setText(act.getWorkLocationName());
        // Default text for rows that are not projects: the address, then latitude and longitude on
        // a second line. With address A, latitude 1.5 and longitude 2.5, the card shows A above
        // 1.5,2.5.
        String text = act.getAddress()+"<br />"+act.getLatitude() + "," + act.getLongitude();

        // The match ignores case, so Project or PROJECT also count, and a null type throws
        // NullPointerException. Project rows show the assignment id as the title and put the
        // location name on the first text line instead.
        if(act.getType().equalsIgnoreCase("project")) {
            holder.title.setText(act.getAssignmentId());
            text = act.getWorkLocationName() + "<br />"+act.getAddress()+"<br />"+act.getLatitude() + "," + act.getLongitude();
            holder.image.setImageResource(R.drawable.ic_location_on_black_24dp);
            holder.image.setColorFilter(ContextCompat.getColor(
                    activity.getContext(), R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(
                    activity.getContext(), R.color.green));
            holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                    activity.getContext(), R.color.green));
        }
        else {
            // Both branches set the icon, tint, title color and card color because holders are
            // recycled; a branch that skipped one would leave the colors of whatever row the
            // holder showed before.
            holder.image.setImageResource(R.drawable.ic_location_city_black_24dp);
            holder.image.setColorFilter(ContextCompat.getColor(
                    activity.getContext(), R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(
                    activity.getContext(), R.color.magenta));
            holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                    activity.getContext(), R.color.magenta));
        }

        // From API 24 the flag overload of Html.fromHtml is used; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.content.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.content.setText(Html.fromHtml(text));
        }
        holder.imageBanner.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return listNews == null ? 0 : listNews.size();
    }

    /**
     * Empties the shared list from the front, then reports one removed range of the old size; the
     * list must not be null.
     */
    public void clearApplications() {
        int size = this.listNews.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listNews.remove(0);
            }

            this.notifyItemRangeRemoved(0,size);
        }
    }

    public void addNews(List<MDSchedulePerUser> applications) {
        // Appends after the existing rows: with 2 rows and 4 added, positions 2 to 5 are reported
        // as inserted.
        int start = this.listNews.size();
        this.listNews.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<MDSchedulePerUser> getListNews() {
        return listNews;
    }

}
