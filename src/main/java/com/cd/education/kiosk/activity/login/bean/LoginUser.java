/*
 * Plain holder of mac, sn, account and password strings; unlike its siblings it is not
 * Serializable.
 */
package com.cd.education.kiosk.activity.login.bean;

public class LoginUser {
    public String mac;
    public String sn;
    public String account;
    public String password;
}
