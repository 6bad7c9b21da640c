/*
 * A Serializable holder for a notification: title, message, sound and light flags, the
 * Notification and PendingIntent to use, an id, and which of three IntentType targets it aims at.
 */
package com.cd.education.kiosk.activity.board.bean;

import android.app.Notification;
import android.app.PendingIntent;

import java.io.Serializable;

/**
 * 消息实体
 */
public class NotifactionTask implements Serializable{
    public enum IntentType {SERVICE, ACTIVIRY, BROADCASE}
    public boolean sound, light;
    public String title;
    public String message;
    /*承载通知类*/
    public Notification notification;
    /*承载跳转信息载体*/
    public PendingIntent pendingIntent;
    /*唯一标示*/
    public int id;
    /*跳转意图*/
    public IntentType intentType;
}
