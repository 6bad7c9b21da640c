// Stand-in for the com.lzy.okhttputils library: own code written from the app's callers, not the
// maker's code. Writes the response body into destFileDir/destFileName (the folder is created),
// posting downloadProgress to the main thread on the way.
package com.lzy.okhttputils.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Both the folder and the file name must be given here, while the library can take the file name
 * from the response when none is given.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastPost = 0;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastPost >= 100) {
                    lastPost = now;
                    post(current, total, start, now);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        post(current, total > 0 ? total : current, start, SystemClock.elapsedRealtime());
        return file;
    }

    private void post(final long current, final long total, long start, long now) {
        final float progress = total > 0 ? current * 1.0f / total : 0;
        final long speed = now > start ? current * 1000 / (now - start) : current;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
