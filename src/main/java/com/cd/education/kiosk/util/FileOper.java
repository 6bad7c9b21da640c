/*
 * Computes the stroke folder under Constant.SD_EDU once, as a static string, and creates it on
 * demand.
 */
package com.cd.education.kiosk.util;

import com.cd.education.kiosk.comm.Constant;

import java.io.File;

/**
 * 画板文件的存放位置
 */
public class FileOper {
    private static final String STROKE_PATH = Constant.SD_EDU + File.separator + "stroke" + File.separator;

    /**
     * 画作目录（以分隔符结尾），不存在时先建好
     */
    public String getStrokeFilePath() {
        File dir = new File(STROKE_PATH);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the path is returned whether or not the folder
            // could be made.
            dir.mkdirs();
        }
        return STROKE_PATH;
    }
}
