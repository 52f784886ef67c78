/*
 * Lists the comments of the news item held in NewsEventSingletonnew and lets the user post a new
 * comment on it. onCreateView wires a RecyclerView, an endless-scroll listener, pull-to-refresh
 * and a send button, and all three load paths go through generateInfo, which asks NewsEventService
 * for one page of ten comments sorted by createdDate. NewsEventService is given this fragment, and
 * setListComment is the public method that puts a loaded list on screen, stopping the refresh
 * spinner and hiding the progress bar. The selected news must already be in the singleton when the
 * view is created, because the comment requests read its id.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.NewsCommentListAdapter;
import com.ralmefen.digi.iserveffi.entity.Comment;
import com.ralmefen.digi.iserveffi.entity.NewsComment;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventService;

import java.util.ArrayList;
import java.util.List;

public class NewsAndEventCommentFragment extends FragmentPage{

    private CardView mainCardView;
    private ViewPager viewPager;
    private List<NewsComment> listInfo = new ArrayList<>();
    private VwNewsEvent selectedNews;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsCommentListAdapter mAdapter;
    private AppCompatActivity activity;
    private ChangeActivityService cai;
    LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    /**
     * Sets the page id, the title, the back-arrow mode and the screen to return to, which is a
     * fresh detail fragment that reads the same singleton again.
     */
    public NewsAndEventCommentFragment(){
        cai = new ChangeActivityService();
        this.setFragmentId(10023);
        this.setTitlePage("Komentar Pesan");
        this.setChangeToArrowBack(true);
        this.setBackFragment(new NewsAndEventDetailFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with the app theme so the inflated layout takes the app's style
        // rather than only the container's theme.
        int fontStyle = R.style.AppTheme_iserve_application;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), fontStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_news_event_comment, container, false);
        // Read from the singleton rather than passed in, so whoever opens this screen must first
        // store the news item there; otherwise the getNewseventid calls below fail.
        selectedNews = NewsEventSingletonnew.getInstance().getSelectedNews();

        final EditText   text= (EditText) rootView.findViewById(R.id.location_information_text);
        ImageView send= (ImageView) rootView.findViewById(R.id.location_information_send);

        //Recycler View
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_location_information);
        linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is filled only through setListComment; it also receives
        // this fragment.
        mAdapter = new NewsCommentListAdapter(new ArrayList<Comment>(), R.layout.recycleview_row_news_comment,this);

        mRecyclerView.setAdapter(this.mAdapter);
        // The listener supplies the next page number as current_page once scrolling nears the end,
        // and that number goes straight into the request.
        endlessRecyclerOnScrollListener =new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateInfo(false,current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        this.mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_location_information);
        this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        // The spinner is shown from the start because generateInfo runs at the end of
        // onCreateView; setListComment switches it off.
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                generateInfo(false,0);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsEventService service = new NewsEventService((AppCompatActivity) getActivity(), NewsAndEventCommentFragment.this);
                // Preferences are read on each click, so the current staff_id and profile_name are
                // used; a missing key yields an empty string.
                SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                String employeeId = prefs.getString("staff_id", "");
                String name = prefs.getString("profile_name", "");
                Comment request =new Comment();
                String comment = String.valueOf(text.getText());
                Log.d("NEWS","WWEW "+name);
                // An empty box only shows a toast and sends nothing; text made only of spaces is
                // not empty and is sent.
                if (comment.equalsIgnoreCase("")){
                    Toast.makeText(getContext(),"Tidak Boleh Kosong",Toast.LENGTH_SHORT).show();
                }else {
                    request.setContentcomment(comment);
                    request.setIdnewsevent(selectedNews.getNewseventid());
                    request.setUserid(employeeId);
                    request.setName(name);
                    // The employee id goes both inside the Comment as userid and as a separate
                    // argument.
                    service.InsertComment(request,employeeId);
                }
            }
        });

        this.mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressLocationInformation);

        generateInfo(false,0);

        return rootView;
    }



    /**
     * With refreshLayout true the adapter is cleared, the endless listener is reset to its first
     * page and both list and progress bar are hidden; with false only the progress bar is shown
     * and the current rows stay until the answer arrives.
     */
    private void generateInfo(boolean refreshLayout, int page){
        if(refreshLayout){
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Log.d("DEBUG","HALAMAN COMMENT: "+page);
        NewsEventService service = new NewsEventService((AppCompatActivity) getActivity(), this);
        Comment request =new Comment();
        request.setIdnewsevent(selectedNews.getNewseventid());
        // Row fixes the page size at 10, and page is passed unchanged, so page 0 from the first
        // load or a refresh asks for the first ten comments.
        request.setRow(10);
        request.setPage(page);
        request.setSort("createdDate");
        service.listcomment(request);

    }

    /**
     * Each call clears the adapter and inserts the given list, so it replaces what is shown rather
     * than appending to it.
     */
    public void setListComment(List<Comment> listComment){
        mAdapter.clearApplications();
        mAdapter.addListMyBooking(listComment);
        this.mAdapter.notifyDataSetChanged();
        // Scrolls to the newest entry at the bottom: with 5 comments lastindex is 4, and with an
        // empty list it stays 0.
        int lastindex=0;
        if (listComment.size()>0){
            lastindex=listComment.size()-1;
        }
        linearLayoutManager.scrollToPosition(lastindex);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }



}
