/*
 * Holds app-wide constants: three text labels, the server base address and a tree of folder paths
 * under the external storage root. Every path is built once, when the class is first loaded, from
 * Environment's external storage directory joined with File.separator. The static block then
 * creates the image cache and database folders if they are absent, so touching any constant
 * prepares those two folders. The other folders are not created here.
 */
package com.cd.education.kiosk.comm;

import android.os.Environment;

import java.io.File;


public class Constant {

    public static final String HOME_PARK = "锦程乐园";
    public static final String HOME_CHARACTER = "特色课堂";
    public static final String HOME_THEME = "主题课堂";


    public static final String SERVER_URL = "http://203.0.113.10/";

    public static final String SD_ROOT = Environment.getExternalStorageDirectory().getPath();
    /**
     * SD_CACHE is the parent of the download, db and img folders below, so changing it moves all
     * three.
     */
    public static final String SD_CACHE = SD_ROOT + File.separator + "ed" + File.separator + "jingcheng";
    public static final String SD_DOWNLOAD = SD_CACHE + File.separator + "download";
    public static final String SD_CACHE_DB = SD_CACHE + File.separator + "db";
    public static final String SD_IMAGE_CACHE = SD_CACHE + File.separator + "img";

    public static final String SD_EDU = SD_ROOT + File.separator + "education";
    public static final String SD_EDU_CACHE = SD_EDU + File.separator + "cache";
    /**
     * The offline resource folder and its four JSON files sit directly under the storage root, not
     * under SD_EDU.
     */
    public static final String SD_OUTLINE_RES = SD_ROOT + File.separator + "Resource";
    public static final String SD_OUTLINE_RES_IMG = SD_OUTLINE_RES + File.separator + "resource";
    public static final String SD_OUTLINE_RES_JCATOGRY = SD_OUTLINE_RES + File.separator + "catogry.json";
    public static final String SD_OUTLINE_RES_JCOURSE = SD_OUTLINE_RES + File.separator + "course.json";
    public static final String SD_OUTLINE_RES_JPARADISE = SD_OUTLINE_RES + File.separator + "paradise.json";
    public static final String SD_OUTLINE_RES_JSPEC = SD_OUTLINE_RES + File.separator + "spec_course.json";


    /**
     * The folder AppInitService writes the offline JSON files to: the SD_OUTLINE_RES folder the
     * screens read them from, so both name sets point at the same files.
     */
    public static final String SD_EDU_RES = SD_OUTLINE_RES;
    public static final String SD_EDU_RES_JCATOGRY = SD_EDU_RES + File.separator + "catogry.json";
    public static final String SD_EDU_RES_JCOURSE = SD_EDU_RES + File.separator + "course.json";
    public static final String SD_EDU_RES_JPARADISE = SD_EDU_RES + File.separator + "paradise.json";
    public static final String SD_EDU_RES_JSPEC = SD_EDU_RES + File.separator + "spec_course.json";
    public static final String SD_EDU_IMAGE_CACHE = SD_EDU + File.separator + "img";

    static {
        // mkdirs also creates missing parent folders such as SD_CACHE along the way.
        File imageFile = new File(SD_IMAGE_CACHE);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        File db = new File(SD_CACHE_DB);
        if (!db.exists()) {
            db.mkdirs();
        }
    }
}
