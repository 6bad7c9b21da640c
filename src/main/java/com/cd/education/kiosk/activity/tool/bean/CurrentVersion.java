/*
 * Server reply to a version query: where to fetch the newer build, and whether one exists.
 */
package com.cd.education.kiosk.activity.tool.bean;

import java.io.Serializable;

/**
 * 服务器返回的最新版本
 */
public class CurrentVersion implements Serializable {
    public String url;
    /**
     * 上送的版本低于最新版本时为 true
     */
    public boolean update;
}
