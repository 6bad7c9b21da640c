/*
 * Serializable profile record with integer ids sid, classesid and userid; lasttime and expireDate
 * are kept as plain strings, not parsed dates.
 */
package com.cd.education.kiosk.activity.login.bean;

import java.io.Serializable;

public class User implements Serializable {

    public String email;
    public int sid;
    public int classesid;
    public String mobile;
    public String username;
    public String realname;
    public String userphoto;
    public String lasttime;
    public String signature;
    public String expireDate;
    public String signCode;
    public int userid;
}
