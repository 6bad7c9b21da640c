/*
 * Serializable holder for a cellphone number and a version string.
 */
package com.cd.education.kiosk.activity.login.bean;

import java.io.Serializable;

public class Messages implements Serializable{
    public String cellphone;
    public String version;

}
