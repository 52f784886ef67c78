/*
 * Shows the file path of one ResponeUk record as the title of the news detail layout and tints its
 * comment button with the primary colour. selecteduk must be called before the view is created,
 * because onCreateView reads the field directly; it also stores the record in UkSingleton. Going
 * back leads to a new ViewListUKFragment and clears NewsEventSingleton.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.fragment.news.NewsEventSingleton;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;

public class ViewListUkDetailFragment extends FragmentPage {
    private TextView textViewTitle;
    private ResponeUk selecteduk;
    /**
     * Sets fragment id 10008, the title and a back arrow leading to a new ViewListUKFragment.
     */
    public ViewListUkDetailFragment(){
        super.setFragmentId(10008);
        super.setTitlePage("Detail UK");
        super.setChangeToArrowBack(true);
        super.setBackFragment(new ViewListUKFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);

        View rootView = localInflater.inflate(R.layout.fragment_news_event_detail, container, false);

        textViewTitle = (TextView) rootView.findViewById(R.id.news_event_detail_title);
        // Throws NullPointerException if selecteduk was not called first.
        textViewTitle.setText(selecteduk.getFilepath());

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_news_comment);
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));


        return rootView;
    }
    /**
     * Keeps the record locally for onCreateView and also shares it through UkSingleton.
     */
    public void selecteduk(ResponeUk data){
        Log.d("JERI","masukkkk lempar selecteduk"+ data);

        selecteduk = data;
        UkSingleton.getInstance().setSelecteduk(data);
    }

    @Override
    public void backAction() {
        super.backAction();
        // Runs after the base back handling and empties the news event singleton.
        NewsEventSingleton.getInstance().clear();
    }
}
