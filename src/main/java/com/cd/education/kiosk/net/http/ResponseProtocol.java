/*
 * Parses the response envelope once into code, msg and the raw data text. Callers then decode data
 * on demand as an object, a list or a plain string. Success means exactly code 200.
 */
package com.cd.education.kiosk.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 服务器返回：{"code":200,"msg":"...","data":...}
 */
public class ResponseProtocol {
    private static final int SUCCESS = 200;
    public int code;
    public String msg;
    public String data;

    public static ResponseProtocol parse(String body) {
        // A body that is not a JSON object makes parsing fail here, and the failure reaches
        // parseNetworkResponse.
        JSONObject json = JSON.parseObject(body);
        ResponseProtocol response = new ResponseProtocol();
        // A missing code reads as 0, which counts as failure.
        response.code = json.getIntValue("code");
        response.msg = json.getString("msg");
        // An object or array in data is kept as its JSON text and decoded later by getObject or
        // getArray.
        response.data = json.getString("data");
        return response;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /**
     * Reads the argument, not this. Example: code 500 with an empty msg gives "服务器错误：500".
     */
    public String getMsg(ResponseProtocol response) {
        return TextUtils.isEmpty(response.msg) ? "服务器错误：" + response.code : response.msg;
    }

    public <T> List<T> getArray(Class<T> clazz) {
        try {
            // Malformed data yields null, just as absent data does.
            return JSON.parseArray(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(Class<T> clazz) {
        // String requests get the raw data text without any parsing.
        if (clazz == String.class) {
            return (T) data;
        }
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
