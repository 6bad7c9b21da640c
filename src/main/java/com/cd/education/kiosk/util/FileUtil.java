package com.cd.education.kiosk.util;

import com.cd.common.security.file.FileSecurityAlgorithm;
import com.cd.common.security.file.FileSecurityAlgorithmFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 把加密文件 src 复制为 dest（建好目录）再解密这份副本，解密后的文件名去掉 .jctrev；src 保持不变
     */
    public static void decryptFile(String src, String dest) {
        File destFile = new File(dest);
        destFile.getParentFile().mkdirs();
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            FileSecurityAlgorithmFactory.getInstantce(FileSecurityAlgorithm.REVERSE_ALGORITHM).decrypt(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留），目录不存在时什么也不做
     */
    public static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAll(f);
            }
            f.delete();
        }
    }
}
