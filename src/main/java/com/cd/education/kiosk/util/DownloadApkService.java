/*
 * Downloads an APK named by the starting intent into the download directory, shows progress
 * through NotifyApkUtil, then launches the installer and posts a completion notice. onStartCommand
 * reads the download_url, apkName and id extras. It rejects an apkName whose canonical path leaves
 * the download directory, points savePath at the target, and starts the download with a listener.
 * On success the listener stops the service before opening the file. Each start command overwrites
 * the shared fields download_url, apkName, savePath and mFile.
 */
package com.cd.education.kiosk.util;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.bean.NotifactionTask;
import com.cd.education.kiosk.comm.Constant;

import java.io.File;
import java.io.IOException;

public class DownloadApkService extends Service {

    /**
     * Holds the notifier of the latest start command and is assigned only after that download has
     * been started.
     */
    private NotifyApkUtil currentNotify;


    File mFile;
    String savePath = Constant.SD_DOWNLOAD + File.separator + "supply.apk";//下载存放地址
    /**
     * Set once per service instance from uptime; with FLAG_UPDATE_CURRENT, a later start whose
     * install intent matches an earlier one updates that PendingIntent instead of creating a new
     * one.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();

    String download_url;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    String apkName ;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 系统重启粘性服务时 intent 为 null，没有要下载的内容
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        final NotifactionTask task = new NotifactionTask();
        // Reserves a fresh id for the completion notice, separate from the progress notification's
        // id extra, which defaults to 0 when absent.
        task.id = NotifactionUtil.getNoticeId();
        task.title = "三方软件下载";
        mFile = new File(savePath);
        if (mFile.exists()) {
            mFile.mkdirs();
        }

        download_url = intent.getStringExtra("download_url");

        apkName =  intent.getStringExtra("apkName");
        int id = intent.getIntExtra("id", 0);

        Log.e("test", "执行onStartCommand" + download_url);
        // Built from the raw apkName before any check, and reused by the install PendingIntent and
        // the success callback.
        final String target = Constant.SD_DOWNLOAD + File.separator + apkName;
        final Intent intent_noti = new Intent();
        intent_noti.setAction(Intent.ACTION_VIEW);
        intent_noti.setDataAndType(Uri.fromFile(new File(target)),
                "application/vnd.android.package-archive");
        final PendingIntent rightPendIntent = PendingIntent.getActivity(this,
                requestCode, intent_noti, PendingIntent.FLAG_UPDATE_CURRENT);
        final int smallIcon = R.mipmap.ic_icon;
        final String ticker = "正在下载第三方软件";
        NotifyApkUtil apkNotify = new NotifyApkUtil(this, id);
        // Runs before savePath is reassigned, so a rejected name starts no download; for example
        // an apkName of "../x.apk" resolves outside the directory and the service stops.
        if (!isInsideDownloadDir(target)) {
            Log.e("test", "apkName不在下载目录内: " + apkName);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        savePath = Constant.SD_DOWNLOAD + File.separator + apkName;
        apkNotify.notify_progress(rightPendIntent, smallIcon, ticker, "三方软件下载", "正在下载中", false, false, false, download_url,
                savePath, new NotifyApkUtil.DownLoadListener() {


                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                    }

                    public void OnSuccess(File file) {
                        mFile = file;
                        stopSelf();
                        // target equals savePath here because both join SD_DOWNLOAD with the same
                        // apkName from this call.
                        startActivity(FileOpenUtil.getApkFileIntent(target));
                        NotifactionUtil.noticefaction(DownloadApkService.this,task, FileOpenUtil.getApkFileIntent(target));
                    }
                });
        currentNotify = apkNotify;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Canonical paths resolve ".." segments before the prefix test. The trailing separator stops a
     * sibling from matching: with base "/d", "/dx/a.apk" fails, and so does "/d" itself. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(Constant.SD_DOWNLOAD + File.separator).getCanonicalPath();
            String resolved = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return resolved.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
