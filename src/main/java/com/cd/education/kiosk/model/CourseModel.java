/*
 * Fetches course categories, courseware pages, the user's own resources and course lists, and
 * removes own resources, each as the signed-in manager. Every method builds its URL from a param
 * object through NetTool, adds token, signCode and clientType "0" headers taken from
 * Util.getManager(), and routes the reply through post(), so a logged-in manager is required.
 * Paged queries send their filter as a JSON string body; the other calls post a form with no
 * fields.
 */
package com.cd.education.kiosk.model;

import android.text.TextUtils;

import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.activity.resoure.bean.CourseList;
import com.cd.education.kiosk.activity.resoure.bean.Soure;
import com.cd.education.kiosk.activity.theme.bean.CourseCommit;
import com.cd.education.kiosk.activity.theme.bean.Video;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.net.http.NetTool;
import com.cd.education.kiosk.net.http.ResponseListener;
import com.cd.education.kiosk.request.CourseListParam;
import com.cd.education.kiosk.request.CourseTypeParam;
import com.cd.education.kiosk.request.CoursewareTypeParam;
import com.cd.education.kiosk.request.ParkCoursewareTypeParam;
import com.cd.education.kiosk.request.RemoveSoureParam;
import com.cd.education.kiosk.request.SoureParam;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.panda.utils.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class CourseModel extends BaseModle {
    public CourseModel(String tag) {
        super(tag);
    }
    public void getCourseType(Callback<HomeCourse> callback){
        CourseTypeParam typeParam=new CourseTypeParam();
        String url= NetTool.getRequestUrl(typeParam);
        ResponseListener responseListener=post(callback,true);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url).addHeader("signCode",sign).addHeader("token",token).addHeader("clientType","0")
                .tag(TAG);
        // Parsed as a list of HomeCourse, with 30-second read and write timeouts; the TAG tag lets
        // cancelAllRequest stop the request.
        postFormBuilder.build().readTimeOut(30000) .writeTimeOut(30000).execute(responseListener);
    }
    public void getCoursewareType(Integer catgory,int page, int pagesize, String searchname, Callback<Video> callback, boolean isApark,String ids){
        // catgory must not be null, because the comparison unboxes it; the value 64 is sent as a
        // null catgory.
        if(catgory==64){
            catgory=null;
        }
        String url;
        // isApark only picks which endpoint param builds the URL; the body is the same either way.
        if(isApark){
            ParkCoursewareTypeParam apark=new ParkCoursewareTypeParam();
            url= NetTool.getRequestUrl(apark);
        }else {
            CoursewareTypeParam typeParam=new CoursewareTypeParam();
            url= NetTool.getRequestUrl(typeParam);
        }
        CourseCommit commit=new CourseCommit();
        commit.pageSize=pagesize;
        commit.page=page;
        commit.catgory=catgory;
        // An empty or null searchname or ids is left unset on the commit, so CourseCommit keeps
        // its own defaults.
        if(!TextUtils.isEmpty(searchname)){
            commit.searchname=searchname;
        }
        if(!TextUtils.isEmpty(ids)){
            commit.ids=ids;
        }
        ResponseListener responseListener=post(callback,false);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        String s=JsonUtil.toJson(commit);
        // postString requests carry no TAG, so cancelAllRequest does not stop them, and default
        // timeouts apply.
        OkHttpUtils.postString()
                .url( url)
                .addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0")
                .content(s)
                .build()
                .execute(responseListener);
    }
    /**
     * id becomes the resource type filter in the Soure body, and the page comes back parsed as one
     * Video object.
     */
    public void getMySourse(int id,int page, int pagesize, String searchname, Callback<Video> callback){
        SoureParam paramete=new SoureParam();
        Soure soure=new Soure();
        soure.pageSize=pagesize;
        soure.page=page;
        soure.type=id;
        // Unlike getCoursewareType, search is always copied, even when it is null or empty.
        soure.search=searchname;
        String url=NetTool.getRequestUrl(paramete);
        ResponseListener responseListener=post(callback,false);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        String s=JsonUtil.toJson(soure);
        OkHttpUtils.postString()
                .url( url)
                .addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0")
                .content(s)
                .build()
                .execute(responseListener);
    }
    public void removeMySourse(String id, Callback<Video> callback){
        RemoveSoureParam paramete=new RemoveSoureParam();
        // ids goes only into the param that builds the URL; the form has no fields.
        paramete.ids=id;
        String url=NetTool.getRequestUrl(paramete);
        ResponseListener responseListener=post(callback,false);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url).addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0")
                .tag(TAG);
        // Parsed as a single Video with 30-second timeouts, and tagged so cancelAllRequest can
        // stop it.
        postFormBuilder.build().readTimeOut(30000) .writeTimeOut(30000) .execute(responseListener);
    }
    /**
     * Same flow as getMySourse, with a CourseList body of type, page and pageSize and no search
     * term.
     */
    public void getCourseList(int id,int page, int pagesize, Callback<Video> callback){
        CourseListParam param=new CourseListParam();
        CourseList courseList=new CourseList();
        courseList.type=id;
        courseList.page=page;
        courseList.pageSize=pagesize;
        String url=NetTool.getRequestUrl(param);
        ResponseListener responseListener=post(callback,false);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        String s=JsonUtil.toJson(courseList);
        OkHttpUtils.postString()
                .url( url)
                .addHeader("token",token).addHeader("signCode",sign).addHeader("clientType","0")
                .content(s)
                .build()
                .execute(responseListener);
    }

}
