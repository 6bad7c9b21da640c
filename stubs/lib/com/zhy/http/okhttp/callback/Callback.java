// Stand-in for the com.zhy.http.okhttp library: own code written from the app's callers, not the
// maker's code. parseNetworkResponse runs on a worker thread, onError / onResponse on the main
// thread; inProgress is only there for the app's override and is never called.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
