// Stand-in for the com.zhy.http.okhttp library: own code written from the app's callers, not the
// maker's code. Posts the content as text/plain;charset=utf-8.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content = "";

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(TEXT_PLAIN, content == null ? "" : content);
    }
}
