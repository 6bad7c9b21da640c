package com.cd.education.kiosk.net;

/**
 * 请求参数；api() 为相对 Constant.SERVER_URL 的接口路径
 */
public abstract class RequestParam {
    /**
     * Appended directly to a base that ends in /, so it should have no leading slash.
     */
    public abstract String api();
}
