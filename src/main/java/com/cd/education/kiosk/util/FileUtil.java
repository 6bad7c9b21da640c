package com.cd.education.kiosk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
     * 读取离线课程分类（catogry.json），文件不存在或无法解析时返回空列表
     */
    public static List<HomeCourse> readCatogryFromJson(String path) {
        List<HomeCourse> list = null;
        try (InputStream in = new FileInputStream(path)) {
            list = JSON.parseObject(in, new TypeReference<List<HomeCourse>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(data).getBytes("UTF-8"));
        }
    }
}
