/*
 * Serializes any object to a JSON string with fastjson.
 */
package com.lorlavia.yh.panda.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
