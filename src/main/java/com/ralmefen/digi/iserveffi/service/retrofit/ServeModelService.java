/*
 * Holds an activity and opens its private "iServePreferences" preferences when constructed.
 */
package com.ralmefen.digi.iserveffi.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class ServeModelService {

    private AppCompatActivity activity;
    private SharedPreferences prefs;

    public ServeModelService(AppCompatActivity activity){
        this.activity = activity;

        prefs = activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE);
    }
}
