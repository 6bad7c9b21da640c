/*
 * Static helpers for app and file handling. They check network and free space, find, launch and
 * uninstall apps by package name, and test whether a process runs in the foreground. openMyResoure
 * dispatches a downloaded file by type. Videos and .jctrev files go to VideoActivity. Apks are
 * launched if already installed, otherwise handed to an install task. Anything else goes to the
 * system viewer.
 */
package com.cd.education.kiosk.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cd.education.kiosk.activity.video.VideoActivity;
import com.cd.education.kiosk.tasks.InstallTask;
import com.cd.education.kiosk.tasks.MyResoureInstallTask;
import com.lorlavia.yh.panda.utils.ToastUtil;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.io.File;
import java.util.List;

public class AppUtils {
    /**
     * 剩余空间大于 1.5G 才能下载
     */
    private static final long MIN_FREE_SIZE = 1610612736L;

    /**
     * 是否有可用网络（有线或无线）
     */
    public static boolean haswire(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean canDownLoadable() {
        // The comparison is strict, so exactly 1.5 GiB free is not enough.
        return FileSizeUtil.getAvailableExternalMemorySize() > MIN_FREE_SIZE;
    }

    public static String getPackageName(Context context, String apkPath) {
        return PackeageInfoUtils.readPackageName(context, apkPath);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Found means installed; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void unInstallApk(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Opens the system uninstall prompt rather than removing the app directly. NEW_TASK allows
        // a non-activity context.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void runApk(Context context, String packageName) {
        doStartApplicationWithPackageName(context, packageName);
    }

    /**
     * 按包名启动应用；未安装时提示用户
     */
    public static void doStartApplicationWithPackageName(Context context, String packageName) {
        // Null when the package is empty, not installed, or has no launcher activity. All three
        // cases show the same toast.
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.showToast(context, "应用未安装！");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only a process whose name equals the package name. A package running solely
            // under another process name reads as not in the foreground.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开已下载的资源：视频（含加密的 .jctrev）用 VideoActivity 播放；apk 已安装则运行，未安装则静默安装
     * （课程列表用 InstallTask，我的资源用 MyResoureInstallTask）；其他文件交给能打开该类型的应用
     */
    public static void openMyResoure(Context context, DownloadInfo info, boolean isCourse) {
        String path = info.getTargetPath();
        // Strips the 7-character ".jctrev" suffix to reach the inner extension. Example:
        // "a.mp4.jctrev" → "a.mp4" → ext "mp4".
        String name = path.endsWith(".jctrev") ? path.substring(0, path.length() - 7) : path;
        // With no dot, lastIndexOf returns -1 and the whole name becomes ext.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // && binds tighter than ||. Every .jctrev file plays as video, whatever its inner MIME
        // type.
        if (path.endsWith(".jctrev") || mime != null && mime.startsWith("video/")) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("videoPath", path);
            context.startActivity(intent);
        } else if ("apk".equals(ext)) {
            // The package name is read from the apk file itself. If none is read, isAppInstalled
            // returns false and installation is attempted.
            String packageName = getPackageName(context, path);
            if (isAppInstalled(context, packageName)) {
                runApk(context, packageName);
            } else if (isCourse) {
                new InstallTask(context, null, path).execute(path);
            } else {
                new MyResoureInstallTask(context, null, path).execute(path);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(context, "没有可以打开该文件的应用！");
            }
        }
    }
}
