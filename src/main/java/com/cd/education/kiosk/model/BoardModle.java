/*
 * Posts a class board entry with attached files, and lists classes, both as the signed-in manager.
 * Each call reads token and signCode from Util.getManager() and sends them in headers with
 * clientType "0", so a manager with a user must already be logged in.
 */
package com.cd.education.kiosk.model;

import android.util.Log;

import com.cd.education.kiosk.activity.board.bean.Classes;
import com.cd.education.kiosk.activity.board.bean.Publish;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.net.http.NetTool;
import com.cd.education.kiosk.net.http.ResponseListener;
import com.cd.education.kiosk.request.BoardParam;
import com.cd.education.kiosk.request.ClassesListParam;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.panda.utils.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.List;

public class BoardModle extends BaseModle {
    public BoardModle(String tag) {
        super(tag);
    }
    public void upBoard(int id,String description,List<File> files, Callback<Publish> callback){
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        BoardParam boardParam=new BoardParam();
        boardParam.classesId=id;
        boardParam.description=description;
        String url= NetTool.getRequestUrl(boardParam);
        // boardParam both builds the URL and, serialized as JSON, fills the "params" form field;
        // the JSON is also logged.
        String json=JsonUtil.toJson(boardParam);
        Log.e("json:",json);
        ResponseListener responseListener=post(callback,false);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url).addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0").addParams("params",json)
                .tag(TAG);
        // A null list sends no file parts; otherwise each file becomes a "files" part named after
        // the file.
        if (null != files) {
            for (File f : files) {
                postFormBuilder.addFile("files", f.getName(), f);
            }
        }
        postFormBuilder.build().execute(responseListener);
    }
    public void getClassesList(Callback<Classes> callback){

        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        ClassesListParam listParam=new ClassesListParam();
        String url= NetTool.getRequestUrl(listParam);
        // true: the success payload is parsed as a list of Classes, while upBoard parses a single
        // Publish.
        ResponseListener responseListener=post(callback,true);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url).addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0")
                .tag(TAG);
        postFormBuilder.build().execute(responseListener);
    }

}
