/*
 * Downloads a file over HTTP with okhttputils while showing and updating one progress notification
 * under a caller-chosen id. notify_progress posts the notification and starts the download into
 * the directory and file name taken from savePath. It rewrites the same builder on each progress
 * callback, and on success or error cancels the notification before calling the DownLoadListener.
 * The id ties every post and the final cancel to one notification, so two instances sharing an id
 * would overwrite each other.
 */
package com.cd.education.kiosk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带进度通知的安装包下载
 */
public class NotifyApkUtil {

    private Context context;
    /**
     * Notification id used for every notify and cancel of this download.
     */
    private int id;
    private NotificationManager manager;

    public NotifyApkUtil(Context context, int id) {
        this.context = context;
        this.id = id;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 把 url 下载到 savePath，下载中通知栏显示进度，结束后取消进度通知并回调 listener
     */
    public void notify_progress(PendingIntent pendingIntent, int smallIcon, String ticker, String title, String content,
                                boolean sound, boolean vibrate, boolean lights, String url, String savePath,
                                final DownLoadListener listener) {
        // The builder is kept and reused by the progress callback, so later posts keep these texts
        // and this icon and only change the bar. setOngoing keeps the user from swiping it away
        // mid-download.
        final Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .setProgress(100, 0, false);
        // Sound, vibration and lights flags are OR-ed into one mask, e.g. sound and lights only
        // give DEFAULT_SOUND | DEFAULT_LIGHTS.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
        manager.notify(id, builder.build());

        File file = new File(savePath);
        // The path is split into directory and name because FileCallback takes them separately;
        // the request is tagged with this instance.
        OkHttpUtils.get(url).tag(this).execute(new FileCallback(file.getParent(), file.getName()) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress is treated as a fraction, so 0.42 becomes 42 out of a max of 100.
                // Re-posting under the same id updates the existing notification.
                builder.setProgress(100, (int) (progress * 100), false);
                manager.notify(id, builder.build());
            }

            @Override
            public void onResponse(boolean isFromCache, File file, Request request, Response response) {
                manager.cancel(id);
                listener.OnSuccess(file);
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                manager.cancel(id);
                // With no HTTP response the error code falls back to 0, and a null exception gives
                // a null message. Both callbacks call listener without a check, so it must be
                // non-null.
                listener.onFailure(e, response == null ? 0 : response.code(), e == null ? null : e.getMessage());
            }
        });
    }

    /**
     * errorNo carries the HTTP status when a response exists, else 0.
     */
    public interface DownLoadListener {
        void onFailure(Throwable t, int errorNo, String strMsg);

        void OnSuccess(File file);
    }
}
