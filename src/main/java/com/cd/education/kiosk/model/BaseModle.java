/*
 * Shared base for the network models: it holds the tag that requests are labelled with, cancels
 * requests through OkHttpUtils, and supplies the listener that turns a ResponseProtocol into calls
 * on a typed Callback. Subclasses build a request and pass post(callback, isArray) as its
 * listener, so the result reaches the callback as a success, a server error or a transport error.
 */
package com.cd.education.kiosk.model;

import android.text.TextUtils;
import android.util.Log;

import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.net.RequestParam;
import com.cd.education.kiosk.net.ResponseListener;
import com.cd.education.kiosk.net.http.ResponseProtocol;
import com.lorlavia.yh.mvp.IModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

public class BaseModle implements IModel {
    /**
     * Defaults to the subclass's canonical name; the constructor swaps in any non-empty tag, so a
     * null or "" tag keeps the default.
     */
    public String TAG=this.getClass().getCanonicalName();
    public BaseModle(String tag) {
        if(!TextUtils.isEmpty(tag)){
            TAG=tag;
        }
    }

    @Override
    public void cancelRequest(Object tag) {
        OkHttpUtils. getInstance().cancelTag(tag);
    }

    @Override
    public void cancelAllRequest() {
        // Only requests built with .tag(TAG) are cancelled; untagged requests keep running.
        OkHttpUtils. getInstance().cancelTag(TAG);
    }
    protected <T> void postCallbackList(RequestParam param, Callback<T> callback, String tag, int method){
    }
    protected <T> void postCallbackObject(RequestParam param, Callback<T> callback, String tag, int method){
    }
    protected <T> void postCallbackList(RequestParam param, List<File> files, Callback<T> callback, String tag, int method){
    }
    protected <T> void postCallbackObject(RequestParam param,List<File> files, Callback<T> callback, String tag, int method){
    }

    /**
     * isArray chooses between getArray and getObject to parse the payload into
     * callback.getClazz(); a response that is not isSuccess goes to onServerError with its code
     * and message.
     */
    public ResponseListener post(final Callback callback, final boolean isArray){
        return new ResponseListener() {

            @Override
            public void inProgress(float progress) {
                callback.inProgress(progress);
            }

            @Override
            public void onResponse(ResponseProtocol response) {
                if (response.isSuccess()) {
                    if (isArray) {
                        callback.onSuccess(response.getArray(callback.getClazz()));
                    } else {
                        callback.onSuccess(response.getObject(callback.getClazz()));
                    }
                } else {
                    Log.e("tag", "--------------------" + response.msg);
                    callback.onServerError(response.code,response.getMsg(response));
                }
            }

            @Override
            public void onErrorResponse(String message) {
                callback.onHttpError(message);
            }
        };
    }
}
