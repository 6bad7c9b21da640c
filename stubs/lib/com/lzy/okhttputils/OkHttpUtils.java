// Stand-in for the com.lzy.okhttputils library (jeasonlzy okhttputils): own code written from the
// app's callers, not the maker's code. Requests go through okhttp3.
package com.lzy.okhttputils;

import android.app.Application;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /** Nothing to set up: the client needs no context. */
    public static void init(Application app) {
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest(url);
    }
}
