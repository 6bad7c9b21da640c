// Stand-in for the com.lzy.okhttpserver library (jeasonlzy okhttpserver, as the app's fork uses
// it): own code written from the app's callers, not the maker's code. All calls come on the main
// thread; onProgress comes for every state, also 4 (finished) and 5 (error) just before
// onFinish / onError.
package com.lzy.okhttpserver.listener;

import com.lzy.okhttpserver.download.DownloadInfo;

public abstract class DownloadListener {
    private Object userTag;

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
