// Stand-in for the com.lzy.okhttpserver library (the app's fork): own code written from the app's
// callers, not the maker's code. Each task downloads its url through okhttp3 into
// Constant.SD_DOWNLOAD/<last path segment of the url> on a worker thread, keeping state, progress
// and lengths on its own copy of the caller's DownloadInfo, and calls its listener on the main
// thread.
package com.lzy.okhttpserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cd.education.kiosk.comm.Constant;
import com.lzy.okhttpserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tasks live only in memory and every download starts from byte zero, overwriting the target file,
 * whereas the library keeps its tasks in a database and can pause and resume them; this stub has
 * no pause and never uses the library's paused state 3.
 */
public class DownloadManager {
    public static final int NONE = 0, WAITING = 1, DOWNLOADING = 2, FINISH = 4, ERROR = 5;

    private final OkHttpClient client = new OkHttpClient();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static class Task {
        final DownloadInfo info;
        volatile boolean removed;
        volatile Call call;

        Task(DownloadInfo info) {
            this.info = info;
        }
    }

    DownloadManager() {
    }

    /** The task for this course and url, or null. */
    public synchronized DownloadInfo getTaskById(int coursewareId, String url) {
        for (Task task : tasks) {
            if (task.info.coursewareId == coursewareId && TextUtils.equals(task.info.url, url)) {
                return task.info;
            }
        }
        return null;
    }

    public synchronized DownloadInfo getTaskByUrl(String url) {
        for (Task task : tasks) {
            if (TextUtils.equals(task.info.url, url)) {
                return task.info;
            }
        }
        return null;
    }

    public void addTask(String url, DownloadListener listener, DownloadInfo item, int userid) {
        DownloadInfo info = copy(item);
        info.url = url;
        info.userid = userid;
        info.listener = listener;
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        info.targetPath = new File(Constant.SD_DOWNLOAD, fileName).getPath();
        info.state = WAITING;
        info.progress = 0;
        info.downloadLength = 0;
        info.totalLength = 0;
        final Task task = new Task(info);
        synchronized (this) {
            tasks.add(task);
        }
        deliver(task, null, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /** A new DownloadInfo with the item's fields; the item stays as the list shows it. */
    private static DownloadInfo copy(DownloadInfo item) {
        DownloadInfo info = new DownloadInfo();
        try {
            for (Field field : DownloadInfo.class.getFields()) {
                field.set(info, field.get(item));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /** Stops and forgets the tasks for this url; nothing happens when there is none. */
    public synchronized void removeTask(String url) {
        for (Task task : new ArrayList<>(tasks)) {
            if (TextUtils.equals(task.info.url, url)) {
                task.removed = true;
                Call call = task.call;
                if (call != null) {
                    call.cancel();
                }
                if (task.info.state == WAITING || task.info.state == DOWNLOADING) {
                    task.info.state = NONE;
                }
                tasks.remove(task);
            }
        }
    }

    /** Forgets the tasks for this url without stopping them. */
    public synchronized void removeTaskByUrl(String url) {
        for (Task task : new ArrayList<>(tasks)) {
            if (TextUtils.equals(task.info.url, url)) {
                tasks.remove(task);
            }
        }
    }

    public boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    private void download(Task task) {
        DownloadInfo info = task.info;
        if (task.removed) {
            return;
        }
        info.state = DOWNLOADING;
        deliver(task, null, null);
        try {
            task.call = client.newCall(new Request.Builder().url(info.url).build());
            if (task.removed) {
                return;
            }
            Response response = task.call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("download failed, response code: " + response.code());
                }
                ResponseBody body = response.body();
                info.totalLength = Math.max(body.contentLength(), 0);
                File file = new File(info.targetPath);
                file.getParentFile().mkdirs();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long lastPost = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (task.removed) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        info.downloadLength += read;
                        if (info.totalLength > 0) {
                            info.progress = info.downloadLength * 1.0f / info.totalLength;
                        }
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastPost >= 200) {
                            lastPost = now;
                            deliver(task, null, null);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (task.removed) {
                return;
            }
            info.totalLength = info.downloadLength;
            info.progress = 1;
            info.state = FINISH;
            deliver(task, null, null);
        } catch (Exception e) {
            if (!task.removed) {
                info.state = ERROR;
                deliver(task, e.getMessage(), e);
            }
        }
    }

    /**
     * Posts onProgress, followed by onFinish for state 4 or onError for state 5, to the main
     * thread. A plain progress call that arrives after the task ended or was removed is dropped.
     */
    private void deliver(final Task task, final String errorMsg, final Exception e) {
        final DownloadInfo info = task.info;
        final int state = info.state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                boolean last = state == FINISH || state == ERROR;
                boolean ended = info.state == FINISH || info.state == ERROR;
                if (task.removed || listener == null || (!last && ended)) {
                    return;
                }
                listener.onProgress(info);
                if (state == FINISH) {
                    listener.onFinish(info);
                } else if (state == ERROR) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }
}
