/*
 * Shows the detail page for one UK item by inflating fragment_uk_detail under the app theme and
 * returning it without binding any data in this class. A caller hands over the chosen ResponeUk
 * through selecteduk, which keeps it in a field and also stores it in UkSingleton. Back navigation
 * returns to ViewListUKFragment.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.entity.ApprovalEntity;
import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;

import java.util.ArrayList;
import java.util.List;

public class ViewUKFragment extends com.ralmefen.digi.iserveffi.helper.FragmentPage {

    private CardView mainCardView;
    private ViewPager viewPager;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private List<ApprovalEntity> listData = new ArrayList<>();
    private com.ralmefen.digi.iserveffi.service.common.ChangeActivityService cai = new ChangeActivityService();

    private ProgressDialog pDialog;

    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;

    // File url to download
    private static String file_url = "http://203.0.113.10:30102/uk/download/";

    private ResponeUk selecteduk;
    Integer pageNumber = 0;

    public ViewUKFragment() {
        // The id 10022 is the same one used by both pay slip fragments.
        super.setFragmentId(10022);
        super.setChangeToArrowBack(true);
        super.setTitlePage("Lihat UK");
        // Back goes to the list of UK entries instead of home, and a new list fragment is built
        // for each instance.
        super.setBackFragment(new ViewListUKFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The theme wrapper gives views in fragment_uk_detail the AppTheme_iserve_application
        // styling, however the activity is themed.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);

        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        // Inflate the layout for this fragment
        final View rootView = localInflater.inflate(R.layout.fragment_uk_detail, container, false);

        return rootView;
    }

    /**
     * Must be called by whoever opens this page for it to hold a selection. The field lasts only
     * as long as this instance, while the copy in UkSingleton is reached through getInstance.
     */
    public void selecteduk(ResponeUk data){
        // Concatenating the object logs its toString result, or "null" if none was passed.
        Log.d("ViewUK", "masukkkk lempar selecteduk"+data);
        this.selecteduk = data;
        //simpan di singleton
        UkSingleton.getInstance().setSelecteduk(data);
    }

}
