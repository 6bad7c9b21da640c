/*
 * Serializable holder for two password strings, password and newpass.
 */
package com.cd.education.kiosk.activity.login.bean;

import java.io.Serializable;

public class ResetCode implements Serializable {
    public String password;
    public String newpass;
}
