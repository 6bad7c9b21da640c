/*
 * Fetches the advert data with one form POST; the listener parses a successful payload as a list
 * and hands it to the callback.
 */
package com.cd.education.kiosk.model;

import com.cd.education.kiosk.activity.splash.bean.Adver;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.net.http.NetTool;
import com.cd.education.kiosk.net.http.ResponseListener;
import com.cd.education.kiosk.request.AdsParam;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class AdverModle extends BaseModle {
    public AdverModle(String tag) {
        super(tag);
    }

    public void getAdver(Callback<Adver> callback){
        AdsParam adsParam=new AdsParam();
        postCallbackList(adsParam, callback, TAG,4);
        String url= NetTool.getRequestUrl(adsParam);
        ResponseListener responseListener=post(callback,true);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url)
                .tag(TAG);
        // No auth headers are sent, read and write timeouts are raised to 30 seconds, and the TAG
        // tag lets cancelAllRequest stop the request.
        postFormBuilder.build().readTimeOut(30000) .writeTimeOut(30000).execute(responseListener);
    }
}
