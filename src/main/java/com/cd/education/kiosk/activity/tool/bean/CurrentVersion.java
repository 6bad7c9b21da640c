package com.cd.education.kiosk.activity.tool.bean;

import java.io.Serializable;

/**
 * 服务器返回的最新版本
 */
public class CurrentVersion implements Serializable {
    public String version;
    public String url;
}
