/*
 * Serializable login result holding a phone, a User and a token; LoginActivityPresenter fills
 * phone itself.
 */
package com.cd.education.kiosk.activity.login.bean;

import java.io.Serializable;

public class Manager implements Serializable{
    public String phone;
    public User user;
    public String token;

}
