/*
 * Serializable shape of a courseware page reply: fastjson maps the JSON key "courses" onto
 * downloadInfo, beside the server's total page count.
 */
package com.cd.education.kiosk.activity.theme.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.io.Serializable;
import java.util.List;

public class Video  implements Serializable {
    public int totalpage;
    @JSONField(name="courses")
    public List<DownloadInfo> downloadInfo;

}
