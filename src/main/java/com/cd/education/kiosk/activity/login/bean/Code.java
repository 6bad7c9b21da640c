/*
 * Serializable holder for a cellphone number, a password and an SMS code.
 */
package com.cd.education.kiosk.activity.login.bean;

import java.io.Serializable;

public class Code implements Serializable{
    public String cellphone;
    public String password;
    public String smscode;

}
