/*
 * Reads the package name declared inside an APK file on disk without installing it.
 */
package com.cd.education.kiosk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackeageInfoUtils {

    /**
     * 读取一个apk包的包名info.packageName
     * @param context
     * @param apkpath 包的绝对路径 含apk
     * @return 包名，解析失败时为null
     */
    public static String readPackageName(Context context, String apkpath){
        String pkgName = null;

        PackageManager pm = context.getPackageManager();
        // Parses the archive with activity info requested; only packageName is read from the
        // result.
        PackageInfo info = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        if(info != null){
            pkgName = info.packageName;
            return pkgName;
        }
        return pkgName;
    }
}
