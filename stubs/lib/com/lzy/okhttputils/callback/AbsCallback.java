// Stand-in for the com.lzy.okhttputils library: own code written from the app's callers, not the
// maker's code. parseNetworkResponse runs on a worker thread, the other methods on the main thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** response and e may each be null. */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);
}
