/*
 * Renders news and event items as cards. Each card has a colored icon chosen by type id, an HTML
 * header with the publish date and type name, HTML body text and, when an attachment path exists,
 * a banner image loaded over HTTP with Picasso. The image URL is built from the server address
 * saved in the iServePreferences shared preferences plus GlobalType.PORT_DEFAULT. One Picasso
 * instance is created on the first image bind and reused later, including to cancel pending loads
 * into recycled holders. Tapping a card passes its item to the news fragment's detail view.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.fragment.news.NewsAndEventFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    private List<VwNewsEvent> listNews;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();
    /**
     * Stays null until a row with an attachment path is bound, and binds before that skip the
     * cancel step.
     */
    private Picasso picasso;


    /**
     * The fragment must be a NewsAndEventFragment, because the card click casts it to that type.
     */
    public NewsListAdapter(List<VwNewsEvent> listNews, int rowLayout, FragmentPage fragment) {
        this.listNews    = listNews;
        this.rowLayout  = rowLayout;
        this.activity   = fragment;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final VwNewsEvent act = listNews.get(position);
        holder.title.setText(act.getHeadertext());

        // Header text: a bold Publish Date label with the formatted creation date, then a line
        // break and a bold Type label with the item's name.
        String texts ="<b>Publish Date:</b> " +
                TimeService.TwitterTimeDifferentitaion(new Date(act.getCreateddate())) +
                "<br />  <b>Type:</b> "+act.getName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.date.setText(Html.fromHtml(texts, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.date.setText(Html.fromHtml(texts));
        }

        // Read on every bind; when no ipServer entry is saved, the default string given here is
        // used. Mode 0 is Context.MODE_PRIVATE.
        String ip = activity.getContext().getSharedPreferences("iServePreferences", 0)
                .getString("ipServer","http://server.example");

        // The banner is reset first because this holder may have shown another item. It is hidden,
        // any load still running into it is cancelled so that a late image from the previous row
        // cannot land here, and its old drawable is cleared.
        holder.imageBanner.setVisibility(View.GONE);
        if (picasso != null) {
            picasso.cancelRequest(holder.imageBanner);
        }
        holder.imageBanner.setImageDrawable(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later, flag 0 is FROM_HTML_MODE_LEGACY; older versions use the
            // single-argument form.
            holder.content.setText(Html.fromHtml(act.getContenttext(),0 ));
        } else {
            holder.content.setText(Html.fromHtml(act.getContenttext()));
        }
        // Only type id 7002 makes the banner visible. Other types keep it hidden, even though an
        // image may still be loaded into it below. A null type id throws NullPointerException
        // here.
        if (act.getNewseventtypeid().equalsIgnoreCase("7002")) {
            holder.imageBanner.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.ic_event_black_24dp);
            holder.image.setColorFilter(ContextCompat.getColor(
                    activity.getContext(), R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(
                    activity.getContext(), R.color.blue_darker));
            holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                    activity.getContext(), R.color.blue_darker));
        }

        else
            if (act.getNewseventtypeid().equalsIgnoreCase("7001")) {
            holder.image.setImageResource(R.drawable.ic_info_24dp);
            holder.image.setColorFilter(ContextCompat.getColor(
                    activity.getContext(), R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(
                    activity.getContext(), R.color.dark_lime));
            holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                    activity.getContext(), R.color.dark_lime));
        }
        else
            if (act.getNewseventtypeid().equalsIgnoreCase("7003")) {
                holder.image.setImageResource(R.drawable.ic_mail_24dp);
                holder.image.setColorFilter(ContextCompat.getColor(
                        activity.getContext(), R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(
                        activity.getContext(), R.color.magenta));
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                        activity.getContext(), R.color.magenta));
            }
        else if (act.getNewseventtypeid().equalsIgnoreCase("7004")) {
                holder.image.setImageResource(R.drawable.ic_account_name_24dp);
                holder.image.setColorFilter(ContextCompat.getColor(
                        activity.getContext(), R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(
                        activity.getContext(), R.color.red_darker));
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                        activity.getContext(), R.color.red_darker));
            }
            else if (act.getNewseventtypeid().equalsIgnoreCase("7005")) {
                holder.image.setImageResource(R.drawable.ic_chat_bubble_black_24dp);
                holder.image.setColorFilter(ContextCompat.getColor(
                        activity.getContext(), R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(
                        activity.getContext(), R.color.green));
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                        activity.getContext(), R.color.green));
            }
            else {
                // Any type id not listed above falls back to the mail icon in tosca. Every branch
                // sets icon, tint, title color and card color, so a recycled holder never keeps
                // the previous row's colors.
                holder.image.setImageResource(R.drawable.ic_mail_24dp);
                holder.image.setColorFilter(ContextCompat.getColor(
                        activity.getContext(), R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(
                        activity.getContext(), R.color.tosca));
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(
                        activity.getContext(), R.color.tosca));
            }

        // Null and empty paths both skip the download, which leaves the banner as cleared above.
        if(act.getPathattachmentimage() != null && !act.getPathattachmentimage().isEmpty()) {
            // The URL is the server address, a colon, the default port, the event image path, the
            // attachment path, a dot and the current time in milliseconds. With attachment path
            // abc and time 1000, the tail is /download/image/event/abc.1000. The time suffix makes
            // the URL differ on each bind, so Picasso's memory cache does not match a copy stored
            // under an earlier URL.
            String ipImage = ip+":"+ GlobalType.PORT_DEFAULT +"/download/image/event/"+
                    act.getPathattachmentimage()+"."+System.currentTimeMillis();

            Log.d("DEBUG", "IP IMAGE: "+ipImage);

            // One Picasso is built for this adapter so this failure listener can be attached.
            // Failures are logged, and the noimagefound drawable is shown instead. fit() scales
            // the image to imageBanner's measured size.
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(activity.getContext());
                builder.listener(new Picasso.Listener() {

                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri,
                                                  Exception exception) {
                        Log.e("DEBUG", "IMAGE ERROR JANCOK: "+exception.getMessage(), exception);
                    }
                });
                picasso = builder.build();
            }
            // Loading into imageBanner ties the request to that view, which is what lets
            // cancelRequest at the top of a later bind stop it.
            picasso.load(ipImage)
                    .error(R.drawable.noimagefound)
                    .fit()
                    .into(holder.imageBanner);

        }

        // The listener is replaced on every bind, so a recycled card opens the item currently at
        // this position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("JERI", "KLKKKKK");
                ((NewsAndEventFragment)activity).viewDetailNews(act);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listNews == null ? 0 : listNews.size();
    }

    public void clearApplications() {
        // Clears the shared list from the front and reports every old position as removed in one
        // range; the list must be non-null.
        int size = this.listNews.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listNews.remove(0);
            }

            this.notifyItemRangeRemoved(0,size);
        }
    }

    public void addNews(List<VwNewsEvent> applications) {
        // start is the old size: with 8 items and 2 more, positions 8 and 9 are reported as
        // inserted.
        int start = this.listNews.size();
        this.listNews.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the live list, not a copy; changes made through it are not reported to RecyclerView.
     */
    public List<VwNewsEvent> getListNews() {
        return listNews;
    }

}
