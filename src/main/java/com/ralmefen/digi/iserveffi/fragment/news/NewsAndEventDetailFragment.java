/*
 * Shows one news item: the header in a colour chosen by its type id, an optional image, the HTML
 * body in a WebView, and the publish date and type name. The item comes from
 * NewsEventSingletonnew; setselectedNews writes it to both the field and the singleton, and
 * onCreateView reads it back from the singleton, so the choice survives moving between fragment
 * instances. For type "7005" a floating button opens NewsAndEventCommentFragment, which reads the
 * same singleton entry.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.TimeService;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class NewsAndEventDetailFragment extends FragmentPage{

    private TextView textViewTitle;
    private TextView textViewTime;
    private ImageView imageView;
    private WebView webView;
    private VwNewsEvent selectedNews;
    /**
     * Static so one Picasso instance with its failure logger is shared by every detail screen; it
     * is built from the application context, so it keeps no reference to an activity.
     */
    private static Picasso picasso;

    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();

    /**
     * Sets the page id, the title, the back-arrow mode and the list fragment to return to.
     */
    public NewsAndEventDetailFragment(){
        this.setFragmentId(10008);
        this.setTitlePage("News & Event Detail");
        this.setChangeToArrowBack(true);
        this.setBackFragment(new NewsAndEventFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int fontStyle = R.style.AppTheme_iserve_application;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), fontStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_news_event_detail, container, false);
        // Read from the singleton, so setselectedNews must have run before this view is created or
        // the type checks below fail on null.
        selectedNews = NewsEventSingletonnew.getInstance().getSelectedNews();
        textViewTitle = (TextView) rootView.findViewById(R.id.news_event_detail_title);
        textViewTime = (TextView) rootView.findViewById(R.id.news_event_detail_time);
        imageView = (ImageView) rootView.findViewById(R.id.news_event_detail_image);
        webView = (WebView) rootView.findViewById(R.id.news_event_detail_content);

        CardView cardViewBanner=(CardView)rootView.findViewById(R.id.card_view_image_banner);


        // The banner card is hidden by default and shown only for type "7002".
        cardViewBanner.setVisibility(View.GONE);
        // Each known type id picks a header colour and any other id falls back to tosca; the
        // comparison ignores case.
        if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7002")){
            cardViewBanner.setVisibility(View.VISIBLE);
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_darker));
        }else if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7001")){
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.dark_lime));
        }else if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7003")){
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.magenta));
        }else if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7004")){
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.red_darker));
        }else if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7005")){
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.green));
        }else{
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.tosca));
        }


        // The image is requested only when the attachment path is neither null nor empty;
        // otherwise the image view keeps its layout content.
        if(selectedNews.getPathattachmentimage() != null && !selectedNews.getPathattachmentimage().isEmpty()){
            String ip = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).getString("ipServer", "http://server.example");
            // The current time is appended to the path, e.g. "abc" becomes
            // ".../download/image/event/abc.<millis>", so each opening requests a different URL
            // and a copy cached under an earlier URL is not reused.
            String finalurl = ip + ":" + GlobalType.PORT_DEFAULT + "/download/image/event/" + selectedNews.getPathattachmentimage()+"."+System.currentTimeMillis();
            Log.d("DEBUG","IP IMAGE: "+ finalurl);
            // A separate Picasso instance is built once and shared so load failures get logged.
            // The noimagefound drawable is shown in place of a failed image.
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
                builder.listener(new Picasso.Listener()
                {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e)
                    {
                        Log.e("DEBUG", "IMAGE ERROR JANCOK: " + e.getMessage(), e);
                    }
                });
                picasso = builder.build();
            }
            // fit sizes the image to the view's bounds, and the error drawable replaces it if
            // loading fails.
            picasso
                    .load(finalurl)
                    .error(R.drawable.noimagefound)
                    .fit()
                    .into(imageView);
        }

        textViewTitle.setText(selectedNews.getHeadertext());
        Log.d("NEWS","masuk viewdetaillllll "+ selectedNews.getContenttext());
        // The body is HTML and is loaded as a UTF-8 page; the transparent background lets the card
        // colour show through.
        webView.loadData(selectedNews.getContenttext(), "text/html; charset=utf-8", "UTF-8");
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The created date is passed to the Date constructor and formatted by TimeService before
        // being placed into the small HTML snippet.
        String text = "<b>Publish Date:</b> " + TimeService.convertDateToString(new Date(selectedNews.getCreateddate())) + "<br /> <b>Type:</b> " + selectedNews.getName();

        // From Android N on, fromHtml needs a mode flag; older versions only have the one-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textViewTime.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_COMPACT));
        else
            textViewTime.setText(Html.fromHtml(text));

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_news_comment);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The comment button stays hidden for every type except "7005".
        fab.setVisibility(View.GONE);
        if(selectedNews.getNewseventtypeid().equalsIgnoreCase("7005")){
            fab.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen gets no arguments; it reads the selected item from the
                // singleton set here.
                new ChangeActivityService().changeFragment((AppCompatActivity)getActivity(),  new NewsAndEventCommentFragment());
            }
        });

        return rootView;
    }

    @Override
    public void backAction() {
        super.backAction();
    }

    public void setSelectedNewsEvent(NewsEvent selectedNewsEvent) {

    }

    /**
     * Stores the item both locally and in the singleton so that this and later fragments read the
     * same news item.
     */
    public void setselectedNews(VwNewsEvent selectednews){
        this.selectedNews=selectednews;
        NewsEventSingletonnew.getInstance().setSelectedNews(selectednews);
    }


}
