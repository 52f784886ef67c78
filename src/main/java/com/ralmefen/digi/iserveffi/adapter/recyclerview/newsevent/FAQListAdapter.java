/*
 * Feeds a RecyclerView with NewsEvent rows from a list that the caller owns and this adapter edits
 * in place. onCreateViewHolder inflates the given row layout into an FAQViewHolder, and
 * onBindViewHolder shows the header text and sends taps back to the FAQFragment. clearApplications
 * and addNews change the shared list and then send the matching range notification, so only the
 * changed rows are redrawn.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.newsevent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.fragment.settings.FAQFragment;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.List;

public class FAQListAdapter extends RecyclerView.Adapter <FAQViewHolder>
{
    private List <NewsEvent> listNews;
    private int rowLayout;
    private FAQFragment activity;
    private TimeService common = new TimeService();

    public FAQListAdapter(List<NewsEvent> listNews, int rowLayout, FAQFragment activity) {
        this.listNews = listNews;
        this.rowLayout = rowLayout;
        this.activity = activity;
    }

    //Override Method 1
    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new FAQViewHolder(v);

    }

    //Override Method 2
    @Override
    public void onBindViewHolder(FAQViewHolder holder, int position) {

        // Declared final so the click listener below captures this row's item; a tap passes it to
        // viewDetailNewAndEvent on the fragment.
        final NewsEvent act = listNews.get(position);
        holder.title.setText(act.getHeadertext());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.viewDetailNewAndEvent(act);
            }
        });

    }

    //Override Method 3
    @Override
    public int getItemCount() {
        return (null == listNews ? 0 :listNews.size());
    }



    /**
     * Removes from the head size times, then sends one range notice; for example, 3 items give
     * remove(0) three times and then notifyItemRangeRemoved(0, 3). An empty list sends no notice.
     */
    public  void clearApplications() {
        int size = this.listNews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listNews.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addNews(List<NewsEvent> applications) {
        // Read before addAll so it is the index of the first new item; 5 existing items plus 2 new
        // ones notify positions 5 and 6.
        int start = listNews.size();
        listNews.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notifications above.
     */
    public List<NewsEvent> getListNews() {
        return listNews;
    }
}
