/*
 * Declares the fields of a list page but no methods, so all of its behavior comes from
 * FragmentPage. The fields cover a RecyclerView fed by a ViewAddHocListAdapter, an endless-scroll
 * listener, swipe refresh, a progress bar and a card.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.assignment.ViewAddHocListAdapter;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

public class AdhocRejectDetailFragment extends FragmentPage {


    private RecyclerView mRecyclerView;
    private ViewPager viewPager;
    private ViewAddHocListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * A new service is built for each instance of this fragment when it is constructed.
     */
    private ChangeActivityService cai = new ChangeActivityService();
    private CardView mainCardView;

}
