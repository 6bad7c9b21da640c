/*
 * Stores Serializable values with Java serialization, one file per key, in an "ACache" folder
 * under the app cache directory. Keys are used as file names as given, so each key must be a valid
 * file name.
 */
package com.lorlavia.yh.panda.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存可序列化对象的简单缓存，一个键一个文件
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // mkdirs runs on every get and does nothing when the folder already exists.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier value for the key; failures are only printed, so put returns
        // nothing to check.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any read error, including a stored class that no longer matches, yields null, the
            // same as a missing key.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // False when there was no file for the key or deletion failed.
        return new File(cacheDir, key).delete();
    }
}
