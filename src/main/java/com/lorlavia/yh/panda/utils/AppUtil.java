/*
 * Converts dp to pixels with the display density and reads the app's own version name.
 */
package com.lorlavia.yh.panda.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static float dip2px(Context context, float dpValue) {
        // Scales by density plus 0.5, e.g. 10 dp at density 2.0 gives 20.5.
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty string is returned when the package manager cannot find this package.
            return "";
        }
    }
}
