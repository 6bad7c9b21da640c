/*
 * Handles account calls: login, the SMS-code password reset, password change, SMS code request,
 * sign-out and version check. Each call builds a URL from a param object through NetTool and
 * parses the reply with post(). login, forgetPwd, getSms and getVersion send no session headers,
 * while resetPassword and signOut read token and signCode from Util.getManager() and so need a
 * logged-in manager. None of these requests is tagged, so cancelAllRequest leaves them running.
 */
package com.cd.education.kiosk.model;

import android.util.Log;

import com.cd.education.kiosk.activity.login.bean.Code;
import com.cd.education.kiosk.activity.login.bean.LoginUser;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.activity.login.bean.Messages;
import com.cd.education.kiosk.activity.login.bean.ResetCode;
import com.cd.education.kiosk.activity.tool.bean.CurrentVersion;
import com.cd.education.kiosk.activity.tool.bean.Version;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.net.http.NetTool;
import com.cd.education.kiosk.net.http.ResponseListener;
import com.cd.education.kiosk.request.FogetSmsParam;
import com.cd.education.kiosk.request.LoginParam;
import com.cd.education.kiosk.request.ResetPasswordParam;
import com.cd.education.kiosk.request.SignoutParam;
import com.cd.education.kiosk.request.UpdatePassParam;
import com.cd.education.kiosk.request.VersionParam;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.panda.utils.JsonUtil;
import com.lorlavia.yh.panda.utils.Md5;
import com.zhy.http.okhttp.OkHttpUtils;

public class ManagerModel extends BaseModle {

    public ManagerModel(String tag) {
        super(tag);
    }

    public void login(String phone, String pwd, Callback<Manager> callback){
        LoginParam loginParam=new LoginParam();
        String url= NetTool.getRequestUrl(loginParam);
        LoginUser loginUser=new LoginUser();
        loginUser.account=phone;
        // Every login sends these same sn and mac strings whatever the account; pwd goes into the
        // body unchanged, unlike the Md5 hashing in forgetPwd and resetPassword.
        loginUser.sn="41c4e9a6ec1f8f59";
        loginUser.mac="08:00:27:4f:1a:ad";
        loginUser.password=pwd;
        // the request body carries the password, so only the account is logged
        Log.e("data:",String.valueOf(loginUser.account));
        // The reply is parsed as a single Manager object, and no auth headers are sent.
        ResponseListener responseListener=post(callback,false);
        OkHttpUtils.postString()
                .url(url)
                .content(JsonUtil.toJson(loginUser))
                .build()
                .execute(responseListener);
    }
    public void forgetPwd(String phone,String pwd,String smsCode,Callback<Manager> callback){
        UpdatePassParam updatePassParam=new UpdatePassParam();
        String url= NetTool.getRequestUrl(updatePassParam);
        Code code=new Code();
        code.cellphone=phone;
        code.smscode=smsCode;
        // The new password is sent as its MD5 hash, alongside the phone number and SMS code.
        code.password=Md5.getMD5(pwd);
        ResponseListener responseListener=post(callback,false);
        OkHttpUtils.postString()
                .url(url)
                .content(JsonUtil.toJson(code))
                .build()
                .execute(responseListener);

    }
    public void resetPassword(String oldPwd,String newpassword,Callback<Manager> callback){
        ResetPasswordParam resetPasswordParam=new ResetPasswordParam();
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        String url= NetTool.getRequestUrl(resetPasswordParam);
        ResetCode resetCode=new ResetCode();
        // Both the old and new passwords are hashed before sending; this call adds token and
        // signCode but not clientType.
        resetCode.password=Md5.getMD5(oldPwd);
        resetCode.newpass=Md5.getMD5(newpassword);
        ResponseListener responseListener=post(callback,false);
        OkHttpUtils.postString()
                .url(url)
                .content(JsonUtil.toJson(resetCode))
                .addHeader("token",token).addHeader("signCode",sign)
                .build()
                .execute(responseListener);
    }
    public void getSms(String phone,Callback<String> callback){
        FogetSmsParam fogetSmsParam=new FogetSmsParam();
        String url= NetTool.getRequestUrl(fogetSmsParam);
        // false: the payload is parsed as one object of the callback's class, here String.
        ResponseListener responseListener=post(callback,false);
        Messages messages=new Messages();
        messages.cellphone=phone;
        OkHttpUtils.postString()
                .content(JsonUtil.toJson(messages))
                .url(url)
                .build().execute(responseListener);
    }
    public  void signOut(Callback<Manager> callback){
        SignoutParam signoutParam=new SignoutParam();
        String url= NetTool.getRequestUrl(signoutParam);
        // true: a successful payload is parsed with getArray into the callback's class; the form
        // itself is empty.
        ResponseListener responseListener=post(callback,true);
        Manager manager= Util.getManager();
        String sign=manager.user.signCode;
        String token=manager.token;
        OkHttpUtils.post()
                .url(url).addHeader("token",token).addHeader("signCode",sign)
                .build().execute(responseListener);
    }
    public void getVersion(String id,Callback<CurrentVersion> callback){
        VersionParam versionParam=new VersionParam();
        String url= NetTool.getRequestUrl(versionParam);
        ResponseListener responseListener=post(callback,false);
        Version version=new Version();
        // id is sent as the version field of the body, with only the clientType header.
        version.version=id;
        OkHttpUtils.postString()
                .content(JsonUtil.toJson(version))
                .addHeader("clientType","0")
                .url(url)
                .build().execute(responseListener);

    }
}
