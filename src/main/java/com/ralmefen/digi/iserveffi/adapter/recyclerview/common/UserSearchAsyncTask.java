/*
 * AsyncTask built with an Activity and a FragmentPage that exposes public fields for data, an
 * adapter and suggestions. doInBackground reads only the first key and returns null as its result.
 */
package com.ralmefen.digi.iserveffi.adapter.recyclerview.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.ralmefen.digi.iserveffi.helper.FragmentPage;

import java.util.List;

public class UserSearchAsyncTask extends AsyncTask<String, String, String> {
    public String data;
    public ArrayAdapter<String> aAdapter;
    public List<String> suggest;
    private Activity context;
    private FragmentPage page;

    public UserSearchAsyncTask(Activity context, FragmentPage page) {

        this.context = context;
        this.page = page;
    }

    @Override
    protected String doInBackground(String... key) {
        // execute must be given at least one string, or key[0] throws
        // ArrayIndexOutOfBoundsException.
        String s = key[0];
        return null;
    }
}
