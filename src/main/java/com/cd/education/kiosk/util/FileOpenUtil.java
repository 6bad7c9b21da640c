/*
 * Builds a VIEW intent for an apk path with the package-archive MIME type so the system installer
 * handles it. NEW_TASK lets a non-activity context start it.
 */
package com.cd.education.kiosk.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileOpenUtil {
    public static Intent getApkFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }
}
