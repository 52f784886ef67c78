/*
 * Fills a RecyclerView with FAQ entries fetched one page at a time from NewsEventService.
 * onCreateView sets up the list, scroll paging and pull-to-refresh, then asks for page 0.
 * generateFAQ builds a 10-row NewsEventRequest and hands it to a new service along with this
 * fragment; the rows come back through setListNews, which appends them and stops the spinners. A
 * pull clears the adapter and resets the scroll listener's page count before asking for page 0
 * again, and viewDetailNewAndEvent renders a chosen entry's answer as HTML in a dialog.
 */
package com.ralmefen.digi.iserveffi.fragment.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.newsevent.FAQListAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.request.NewsEventRequest;
import com.ralmefen.digi.iserveffi.fragment.home.HomeContainerFragment;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventService;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the FAQ entries from the server. Tapping an entry shows its answer in a dialog.
 */
public class FAQFragment extends FragmentPage {
    private RecyclerView mRecyclerView;
    /**
     * Kept as a field so a refresh can reset its page counter; otherwise paging would carry on
     * from the old page after the rows are cleared.
     */
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private FAQListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public FAQFragment() {
        super.setFragmentId(10017);
        super.setTitlePage("FAQ");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeContainerFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_list_common, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.common_list_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FAQListAdapter(new ArrayList<NewsEvent>(), R.layout.recycleview_row_faq, this);
        mRecyclerView.setAdapter(mAdapter);

        // Scrolling near the end asks for the next page, which setListNews appends.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page is the listener's own counter, passed straight through with no
                // offset.
                generateFAQ(false, current_page);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.common_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The spinner runs until the first page arrives in setListNews.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 with refreshLayout true, so the rows are cleared before the new request
                // goes out.
                generateFAQ(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.commonProgressbar);

        // First load uses refreshLayout false, so the bottom progress bar shows alongside the
        // swipe spinner started above.
        generateFAQ(false, 0);

        return rootView;
    }

    /**
     * With refreshLayout true the rows are cleared and paging starts again; otherwise the bottom
     * progress bar is shown while the page loads.
     */
    public void generateFAQ(boolean refreshLayout, int page) {
        // Hiding the list and the bottom bar during a refresh leaves only the swipe spinner until
        // setListNews shows the list again.
        if (refreshLayout) {
            mAdapter.clearApplications();
            // Resetting keeps the listener's page count in step with the now-empty adapter.
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        NewsEventRequest request = new NewsEventRequest();
        request.setPage(page);
        // Ten rows per page; page is the zero-based index chosen by the caller, 0 for the first
        // load and for a refresh.
        request.setRow(10);

        // A new service per request, given this fragment so it can reach setListNews; the cast
        // requires an AppCompatActivity host.
        NewsEventService newsEventService = new NewsEventService((AppCompatActivity) getActivity(), this);
        newsEventService.getFAQ(request);
    }

    /**
     * Called by NewsEventService with one page of entries, which is appended below the rows
     * already shown.
     */
    public void setListNews(List<NewsEvent> listNews) {
        // A null list adds no rows, but the list is still shown and both spinners still stop.
        if (listNews != null) {
            mAdapter.addNews(listNews);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the tapped entry: the question as title and the answer, which may hold HTML, as
     * content.
     */
    public void viewDetailNewAndEvent(NewsEvent newsEvent) {
        // A null answer becomes empty text so Html.fromHtml never receives null.
        String content = newsEvent.getContenttext() == null ? "" : newsEvent.getContenttext();
        CharSequence answer;
        // The overload with a mode flag exists from Android N on; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            answer = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            answer = Html.fromHtml(content);
        }
        new MaterialDialog.Builder(getContext())
                .title(newsEvent.getHeadertext() == null ? "" : newsEvent.getHeadertext())
                .content(answer)
                .positiveText("OK")
                .positiveColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // OK only closes the dialog; the choice has no other effect.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
