// Stand-in for the com.lzy.okhttpserver library: own code written from the app's callers, not the
// maker's code. Only hands out the process-wide DownloadManager; no Android Service is needed.
package com.lzy.okhttpserver.download;

import android.content.Context;

public class DownloadService {
    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
