package com.ralmefen.digi.iserveffi.service.common;

import android.content.Context;

import com.ralmefen.digi.iserveffi.global.GlobalType;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services whose calls return RxJava 1 Observables and whose bodies are read and
 * written with Gson.
 */
public class ServiceFactory {

    /**
     * Used while no server has been set in the settings screen.
     */
    private static final String DEFAULT_IP_SERVER = "http://localhost";

    /**
     * The base URL is the "ipServer" preference plus ":" + port + "/", e.g.
     * "http://localhost:30120/". A stored value without a scheme gets "http://", and a port of 0
     * or less leaves the port out ("http://localhost/").
     */
    public static <T> T createRetrofitService(final Class<T> clazz, int port, Context context) {
        String ipServer = context.getSharedPreferences(GlobalType.ISERVE_PRERENCES, Context.MODE_PRIVATE)
                .getString(GlobalType.SP_IP_SERVER, DEFAULT_IP_SERVER);
        ipServer = ipServer == null ? "" : ipServer.trim();
        if (ipServer.isEmpty()) {
            ipServer = DEFAULT_IP_SERVER;
        }
        if (!ipServer.contains("://")) {
            ipServer = "http://" + ipServer;
        }
        while (ipServer.endsWith("/")) {
            ipServer = ipServer.substring(0, ipServer.length() - 1);
        }
        String baseUrl = port > 0 ? ipServer + ":" + port + "/" : ipServer + "/";
        return createRetrofitService(clazz, baseUrl);
    }

    /**
     * endPoint is the full base URL, e.g. "http://localhost:30120/". An invalid URL throws
     * IllegalArgumentException.
     */
    public static <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
