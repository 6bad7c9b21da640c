/*
 * Text helpers: keeping the soft keyboard off an EditText and shortening long names.
 */
package com.cd.education.kiosk.util;

import android.widget.EditText;

public class StrUtils {
    private static final int MAX_LENGTH = 12;

    /**
     * 保留焦点但不弹出软键盘
     */
    public static void hideSoftInputMethod(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * 过长的名字中间以省略号代替
     */
    public static String middleOmitString(String str) {
        if (str.length() <= MAX_LENGTH) {
            return str;
        }
        int half = MAX_LENGTH / 2;
        // Keeps the first 6 and the last 5 characters around the ellipsis, so the result is 12
        // characters long. For example, a 20-character name keeps indices 0 to 5 and 15 to 19.
        return str.substring(0, half) + "…" + str.substring(str.length() - half + 1);
    }
}
