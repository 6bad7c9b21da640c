/*
 * Returns free external-storage bytes as available blocks times block size, e.g. 1000 blocks of
 * 4096 bytes give 4,096,000.
 */
package com.cd.education.kiosk.util;

import android.os.Environment;
import android.os.StatFs;

public class FileSizeUtil {
    /**
     * 外部存储剩余空间（字节）
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
