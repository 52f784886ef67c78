/*
 * Builds download URLs for images and APKs on a fixed host, using the default port from
 * GlobalType. It appends a dot and the current time in milliseconds, so file "logo" requested at
 * time 1000 becomes ".../image/logo.1000".
 */
package com.ralmefen.digi.iserveffi.helper;

import com.ralmefen.digi.iserveffi.global.GlobalType;

public class URLUtil {

    public static String getImageUrl(String fileName) {
        String url = "http://server.example:" + GlobalType.PORT_DEFAULT + "/image/" + fileName + "." + System.currentTimeMillis();
        return url;
    }

    public static String getAPKUrl(String fileName) {
        String url = "http://server.example:" + GlobalType.PORT_DEFAULT + "/apk/" + fileName + "." + System.currentTimeMillis();
        return url;
    }
}
