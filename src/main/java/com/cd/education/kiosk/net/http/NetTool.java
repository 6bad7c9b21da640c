/*
 * Builds request URLs by joining a base address and a RequestParam's api path.
 */
package com.cd.education.kiosk.net.http;

import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.net.RequestParam;

public class NetTool {

    /**
     * 服务器地址取自系统属性 server.url（以 / 结尾），未设置时为 Constant.SERVER_URL
     */
    public static String getRequestUrl(RequestParam param) {
        // No separator is inserted: base "B/" plus api "x" gives "B/x".
        return System.getProperty("server.url", Constant.SERVER_URL) + param.api();
    }
}
