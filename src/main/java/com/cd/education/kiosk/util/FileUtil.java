/*
 * Loads and saves the offline course, category and park lists as UTF-8 JSON files through
 * fastjson. It also handles two file chores: making a decrypted copy of an encrypted file and
 * emptying a directory tree. Each typed reader goes through readJsonText, which gives null for a
 * missing or unreadable file, and then turns a null parse result into an empty list, so callers
 * always get a list. The typed writers all go through writerJson, which replaces the whole file.
 */
package com.cd.education.kiosk.util;

import com.alibaba.fastjson.JSON;
import com.cd.common.security.file.FileSecurityAlgorithm;
import com.cd.common.security.file.FileSecurityAlgorithmFactory;
import com.cd.education.kiosk.activity.charat.bean.JcharatBean;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.park.bean.JparkBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * 读取离线课程列表（course.json / spec_course.json），文件不存在时返回空列表
     */
    public static List<JcharatBean> readSpeCourseFromJson(String path) {
        List<JcharatBean> list = JSON.parseArray(readJsonText(path), JcharatBean.class);
        // A null result, as when readJsonText found no file, becomes a new empty list rather than
        // null.
        return list == null ? new ArrayList<JcharatBean>() : list;
    }

    /**
     * 读取离线乐园列表（paradise.json），文件不存在时返回空列表
     */
    public static List<JparkBean> readParaFromJson(String path) {
        List<JparkBean> list = JSON.parseArray(readJsonText(path), JparkBean.class);
        return list == null ? new ArrayList<JparkBean>() : list;
    }

    /**
     * Reads the whole file into one byte array sized from its length and decodes it as UTF-8.
     * Returns null when the path is not a regular file (missing, or a directory) or when reading
     * fails.
     */
    private static String readJsonText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            // read may return fewer bytes than asked, so the loop runs until the buffer is full;
            // an early end of stream stops it, and only the n bytes actually read are decoded.
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取离线课程分类（catogry.json），文件不存在时返回空列表
     */
    public static List<HomeCourse> readCatogryFromJson(String path) {
        List<HomeCourse> list = JSON.parseArray(readJsonText(path), HomeCourse.class);
        return list == null ? new ArrayList<HomeCourse>() : list;
    }

    public static void writerJson2FileCourse(File file, List<HomeCourse> list) throws IOException {
        writerJson(file, list);
    }

    public static void writerJson2FilePark(File file, List<JparkBean> list) throws IOException {
        writerJson(file, list);
    }

    public static void writerJson2FileCharat(File file, List<JcharatBean> list) throws IOException {
        writerJson(file, list);
    }

    /**
     * 以 UTF-8 的 JSON 覆盖写入文件
     */
    private static void writerJson(File file, Object data) throws IOException {
        // FileOutputStream truncates an existing file, so the previous JSON is fully replaced. The
        // stream is closed even if write throws, and the IOException goes to the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(data).getBytes("UTF-8"));
        }
    }

/**
     * 把加密文件 src 复制为 dest（建好目录）再解密这份副本，解密后的文件名去掉 .jctrev；src 保持不变
     */
    public static void decryptFile(String src, String dest) {
        File destFile = new File(dest);
        // Creates any missing parent directories so the copy can be opened; this does nothing when
        // they already exist.
        destFile.getParentFile().mkdirs();
        // Copies in 64 KB chunks, writing only len bytes each time because the last read is
        // usually partial.
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the copy fails the method stops here, so decryption never runs; the error is only
            // printed and the caller gets no signal.
            return;
        }
        try {
            // Decryption works on the dest path itself, which is why the copy is made first and
            // src is left untouched; failures are printed and swallowed.
            FileSecurityAlgorithmFactory.getInstance(FileSecurityAlgorithm.REVERSE_ALGORITHM).decrypt(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留），目录不存在时什么也不做
     */
    public static void deleteAll(File dir) {
        // listFiles gives null when dir does not exist or is not a directory, which ends the call.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has entries.
            if (f.isDirectory()) {
                deleteAll(f);
            }
            f.delete();
        }
    }
}
