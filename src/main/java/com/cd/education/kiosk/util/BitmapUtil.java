/*
 * Renders a view into a bitmap and writes bitmaps to storage as JPEG. getBitmapFromView returns
 * null for an unlaid-out view or an empty SketchpadView. saveBitmapToSDCard creates the parent
 * folders, reports success or failure through its return value, and shows a toast unless quiet is
 * set.
 */
package com.cd.education.kiosk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cd.education.kiosk.view.SketchpadView;
import com.lorlavia.yh.panda.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 把 View 画成一张图；View 还没有大小或画板上什么都没画时返回 null
     */
    public static Bitmap getBitmapFromView(View v) {
        // Before layout the size is 0, and createBitmap rejects zero dimensions.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        if (v instanceof SketchpadView && !((SketchpadView) v).hasDraw()) {
            return null;
        }
        // ARGB_8888 costs 4 bytes per pixel: 1920x1080 is about 8.3 MB.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * 以 JPEG 写到 path，写完才返回；quiet 为 true（发布时）不提示保存结果
     */
    public static boolean saveBitmapToSDCard(Bitmap bmp, String path, Context context, boolean quiet) {
        File file = new File(path);
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // fails and the method returns false.
        file.getParentFile().mkdirs();
        boolean ok;
        // try-with-resources closes the stream. An IOException from opening, writing or closing
        // counts as failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            ok = false;
        }
        if (!quiet) {
            ToastUtil.showToast(context, ok ? "保存成功" : "保存失败");
        }
        return ok;
    }
}
