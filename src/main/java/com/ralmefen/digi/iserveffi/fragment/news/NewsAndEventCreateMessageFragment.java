/*
 * Builds a new message-type news event addressed to one recipient that the user picks from
 * server-side search suggestions. Each text change in the autocomplete field sends a search on a
 * new thread and the answer is handled on the main thread, where SearchNewsEventAdapter gets the
 * names as suggestions and the full result objects as profiles. doSomething stores the picked
 * result in selectedData, and the send button uses it to build a NewsEvent with the title, the
 * body and one access entry carrying that id, then passes it to NewsEventService.InsertNewsEvent
 * with the staff id. A suggestion must therefore be picked before sending does anything.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.SearchNewsEventAdapter;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.NewsEventAccess;
import com.ralmefen.digi.iserveffi.entity.dto.SearchNewsEventDTO;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.AutoCompleteUtil;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.helper.ToolbarSingleton;
import com.ralmefen.digi.iserveffi.service.common.ServiceFactory;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventModuleService;
import com.ralmefen.digi.iserveffi.service.retrofit.NewsEventService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsAndEventCreateMessageFragment extends  FragmentPage{

    private TextView textViewTime;
    private ImageView imageView;
    private WebView webView;
    private AppCompatButton Send;
    private SearchNewsEventDTO selectedNewsEvent;
    private ArrayAdapter<String> adapterEmployee;
    SearchNewsEventDTO selectedData;

    ActionBarDrawerToggle drawerToggle = ToolbarSingleton.getInstance().getDrawerToggle();

    /**
     * Sets the page id, the title, the back-arrow mode and the list fragment to return to.
     */
    public NewsAndEventCreateMessageFragment(){
        this.setFragmentId(10008);
        this.setTitlePage("Buat Pesan");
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
        // The inflater is cloned with the app theme so the form's views take the app's style.
        int fontStyle = R.style.AppTheme_iserve_application;
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), fontStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.fragment_news_create_message, container, false);
        Send=(AppCompatButton)rootView.findViewById(R.id.served_on_button_save);



        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_news_event);
        // The adapter starts with no entries and receives the text field, this fragment and the
        // value 1; it is filled only by the search responses below.
        adapterEmployee = new SearchNewsEventAdapter(getContext(),R.layout.recycleview_row_autocomplete, new ArrayList<String>(), autoCompleteTextView, this,1);
        autoCompleteTextView.setAdapter(adapterEmployee);
        Log.d("NEWS","adsfss");
        // Read once here and used inside the listener, so the server address is looked up from
        // these preferences on every keystroke.
        SharedPreferences prefs3 = getContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("NEWS","TOKEN: "+ s);
                int cursor = start;
                Log.d("NEWS","TOKEN cursor: "+ cursor);
                if (cursor >= s.length())
                    cursor = s.length() - 1;
                Log.d("NEWS","TOKEN cursor 2: "+ cursor);
                // The search term is taken by AutoCompleteUtil.getToken from the current text at
                // the edit position start.
                String token = AutoCompleteUtil.getToken(s, start);
                Log.d("NEWS","TOKEN: "+ token);

                String ip = prefs3.getString("ipServer", "http://server.example");
                String finalurl = ip + ":" + GlobalType.PORT_MODULE_NEWS_EVENT + "/";
                Log.d("NEWS","TOKEN: "+ finalurl);
                // A fresh Retrofit service is created for every change to the text.
                NewsEventModuleService service= ServiceFactory.createRetrofitService(NewsEventModuleService.class, finalurl);
                // The three "000" arguments are fixed and only the token varies; earlier
                // subscriptions are not cancelled, so whichever response arrives last fills the
                // list.
                service.searchgroup( "000", "000","000",token).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Func1<Throwable, JSONResponseList<SearchNewsEventDTO>>() {
                            @Override
                            public JSONResponseList<SearchNewsEventDTO> call(Throwable throwable) {
                                Log.e("NEWS", throwable.getMessage(), throwable);
                                JSONResponseList<SearchNewsEventDTO> response = new JSONResponseList<>();
                                response.setResult(new ArrayList<SearchNewsEventDTO>());
                                response.setStatus(false);
                                return response;
                            }
                        })
                        .subscribe(new Subscriber<JSONResponseList<SearchNewsEventDTO>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(JSONResponseList<SearchNewsEventDTO> response) {
                                // Names are collected in result order and profiles are set from
                                // the same list, so suggestion i and profile i describe the same
                                // entry; an empty result leaves the adapter empty.
                                Log.d("NEWS","AUTO COMPLETE: "+ response.isStatus());
                                Log.d("NEWS","AUTO COMPLETE data: "+ response.getResult().size());
                                List<String> suggest = new ArrayList<String>();
                                if(response.getResult().size()>0){
                                    for (SearchNewsEventDTO data : response.getResult()) {
                                        Log.d("NEWS","AUTO COMPLETE data: "+ data.getDeskripsi());
                                        suggest.add(data.getName());
                                    }
                                }

                                Log.d("NEWS","SUGGEST "+ suggest.size());
                                // Clear before addAll so suggestions from the previous keystroke
                                // do not pile up.
                                adapterEmployee.clear();
                                adapterEmployee.addAll(suggest);
                                ((SearchNewsEventAdapter)adapterEmployee).setProfiles(response.getResult());
                                adapterEmployee.notifyDataSetChanged();
                                Log.d("NEWS","SUGGEST OKE");
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences and both text fields are read at click time, so edits made after
                // choosing a recipient are included.
                SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
                final String npk = prefs.getString("profile_npk", "");
                final String userid = prefs.getString("staff_id", "");
                EditText pesan= (EditText) rootView.findViewById(R.id.pesan);
                String pesan2=String.valueOf(pesan.getText());
                EditText header= (EditText) rootView.findViewById(R.id.title_news);
                String header2=String.valueOf(header.getText());
                Log.d("NEWS","SUGGEST OKE "+ userid);
                // nothing to send until a recipient has been picked from the suggestions
                if (selectedData == null) {
                    return;
                }
                List<String> accessvalue= new ArrayList<String>();
                accessvalue.add(selectedData.getId());
                // Title and body are not checked for being empty and are sent as typed.
                NewsEvent add= new NewsEvent();
                add.setHeadertext(header2);
                add.setContenttext(pesan2);
                // One access entry of type "7012" with the chosen id is added to the event's
                // access list, making that id the only recipient.
                NewsEventAccess access= new NewsEventAccess();
                access.setAccessType("7012");
                access.setValue(selectedData.getId());
                add.getNewsAccessValue().add(access);
                // "7005" is the same type id that the detail screen checks to show its comment
                // button.
                add.setNewseventtypeid("7005");
                Log.d("NEWS","DATAAAAAAAA new sevent"+ add.getHeadertext());


                NewsEventService service = new NewsEventService((AppCompatActivity) getActivity(), NewsAndEventCreateMessageFragment.this);
                // The NewsEvent is handed to NewsEventService together with the staff id read
                // above.
                service.InsertNewsEvent(add,userid);

            }
        });

        return rootView;
    }

    @Override
    public void backAction() {
        super.backAction();
    }

    /**
     * Called with the picked suggestion; the cast ignores type, so anything other than a
     * SearchNewsEventDTO throws ClassCastException, and each call replaces the earlier choice.
     */
    @Override
    public void doSomething(Object object, int type) {
        selectedData = ((SearchNewsEventDTO)object);
        Log.d("NEWS","************ "+selectedData.getName());
    }

}
