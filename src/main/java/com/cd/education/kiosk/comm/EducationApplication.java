/*
 * Runs once at process start to set up process-wide services. It publishes itself through a static
 * field, then initializes the crash handler, the HTTP client and the preference store, and last
 * publishes a download manager statically.
 */
package com.cd.education.kiosk.comm;

import android.app.Application;

import com.cd.education.kiosk.persistence.SpHandler;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;
import com.lzy.okhttputils.OkHttpUtils;


public class EducationApplication extends Application {
    /**
     * Null until onCreate has run, as is downloadManager.
     */
    public static Application application;
    public static DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        CrashHandler.getInstance().init(getApplicationContext());
        OkHttpUtils.init(application);
        SpHandler.initialize(application);

        downloadManager = DownloadService.getDownloadManager(application);


    }
}
