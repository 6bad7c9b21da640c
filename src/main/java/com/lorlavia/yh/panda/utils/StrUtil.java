/*
 * Null-safe string checks: emptiness through TextUtils and a mobile-number pattern.
 */
package com.lorlavia.yh.panda.utils;

import android.text.TextUtils;

public class StrUtil {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNo(String mobile) {
        // The second digit must be 3 to 9, e.g. "13800000001" passes and "12800000001" fails.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
