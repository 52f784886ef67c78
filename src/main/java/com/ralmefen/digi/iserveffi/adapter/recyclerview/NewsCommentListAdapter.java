/*
 * Lists the comments on a news item: each row shows the commenter's name, the comment text and a
 * time string made from the comment's creation date. The adapter keeps the caller's list.
 * clearApplications and addListMyBooking change that list in place and then notify RecyclerView of
 * the exact range, while getListInfo hands back the same live list.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.entity.Comment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;

import java.util.Date;
import java.util.List;

public class NewsCommentListAdapter extends RecyclerView.Adapter<NewsCommentViewHolder> {
    private List<Comment> listInfo;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();


    public NewsCommentListAdapter(List<Comment> listNews, int rowLayout, FragmentPage fragment) {
        this.listInfo = listNews;
        this.rowLayout  = rowLayout;
        this.activity   = fragment;
    }

    @Override
    public NewsCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new NewsCommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsCommentViewHolder holder, int position) {
        final Comment act = listInfo.get(position);
        holder.userName.setText(act.getName());
        holder.text.setText(act.getContentcomment());
        // The created date is wrapped in a Date and passed to the static
        // TimeService.TwitterTimeDifferentitaion, whose result is shown as it is returned.
        holder.timeInfo.setText(TimeService.TwitterTimeDifferentitaion(
                new Date(act.getCreatedDate())));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    public void clearApplications() {
        int size = this.listInfo.size();

        // Removing the head element size times clears the list, and a single
        // notifyItemRangeRemoved(0, size) then tells RecyclerView that all old rows are gone.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listInfo.remove(0);
            }

            this.notifyItemRangeRemoved(0,size);
        }
    }

    public void addListMyBooking(List<Comment> applications) {
        // start is the old size, so appending 3 comments to 10 reports positions 10 to 12 as
        // inserted.
        int start = this.listInfo.size();
        this.listInfo.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<Comment> getListInfo() {
        return listInfo;
    }

}
