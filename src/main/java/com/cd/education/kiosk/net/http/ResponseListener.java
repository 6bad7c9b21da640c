/*
 * Adapter for the okhttp-utils Callback. It parses each response body into a ResponseProtocol and
 * reduces failures to a message for onErrorResponse.
 */
package com.cd.education.kiosk.net.http;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseListener extends Callback<ResponseProtocol> {

    @Override
    public ResponseProtocol parseNetworkResponse(Response response) throws Exception {
        return ResponseProtocol.parse(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e) {
        // getMessage() can be null, so subclasses may receive a null message.
        onErrorResponse(e.getMessage());
    }

    public abstract void onErrorResponse(String message);
}
