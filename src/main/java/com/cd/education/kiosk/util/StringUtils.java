/*
 * Null-tolerant string checks for emptiness and for HTTP or HTTPS URLs.
 */
package com.cd.education.kiosk.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNetUrl(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }
}
