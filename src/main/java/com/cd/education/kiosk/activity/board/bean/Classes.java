/*
 * A Serializable record for one class: its code, ids and name, plus an ischecked flag that starts
 * false.
 */
package com.cd.education.kiosk.activity.board.bean;

import java.io.Serializable;

public class Classes implements Serializable{
    public String classesCode;
    public int sid;
    public int classesId;
    public String classesName;
    public  boolean ischecked=false;
}
