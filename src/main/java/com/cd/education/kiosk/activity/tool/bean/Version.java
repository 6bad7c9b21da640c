/*
 * Carries one version string as a public field and is serialisable, so it can be sent as a request
 * body.
 */
package com.cd.education.kiosk.activity.tool.bean;

import java.io.Serializable;

/**
 * 版本查询的请求体
 */
public class Version implements Serializable {
    public String version;
}
