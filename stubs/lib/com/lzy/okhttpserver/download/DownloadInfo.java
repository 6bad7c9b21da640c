// Stand-in for the com.lzy.okhttpserver library (the app's fork): own code written from the app's
// callers, not the maker's code. One class is the server's course item (fastjson), the download
// task (a copy of the item) and the database row (xUtils stand-in: plain fields are columns, id is
// the key).
package com.lzy.okhttpserver.download;

import android.text.TextUtils;

import com.lzy.okhttpserver.listener.DownloadListener;

public class DownloadInfo {
    public int id;
    public int coursewareId;
    public int dictId;
    public int catgory;
    public String name;
    public String url;
    public String shortPic;
    public String description;
    public String size;
    public String type;
    public String md5;
    public int isActive;
    public String created;
    public int createdby;
    public int downid;
    public int userid;
    public boolean isCheck;
    /** 0 none, 1 waiting, 2 downloading, 4 finished, 5 error. */
    public int state;
    /** Fraction from 0 to 1. */
    public float progress;
    public long totalLength;
    public long downloadLength;
    public String targetPath;
    public DownloadListener listener;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getName() {
        return name;
    }

    /** The same url is the same course file. */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadInfo && TextUtils.equals(url, ((DownloadInfo) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
