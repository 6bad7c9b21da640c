package com.cd.education.kiosk.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cd.education.kiosk.activity.board.bean.NotifactionTask;

public class NotifactionUtil {

    private static int noticeId = 1000001;

    public static int getNoticeId() {
        return noticeId++;
    }

    public static synchronized void noticefaction(Context mcontext, NotifactionTask task, Intent intent) {
        if (task.intentType != null) {
            switch (task.intentType) {
                case SERVICE:
                    task.pendingIntent = PendingIntent.getService(mcontext, task.id, intent, 0);
                    break;
                case ACTIVIRY:
                    task.pendingIntent = PendingIntent.getActivity(mcontext, task.id, intent, 0);
                    break;
                case BROADCASE:
                    task.pendingIntent = PendingIntent.getBroadcast(mcontext, task.id, intent, 0);
                    break;
                default:
                    task.pendingIntent = PendingIntent.getActivity(mcontext, task.id, intent, 0);
                    break;
            }

        } else {
            task.pendingIntent = PendingIntent.getActivity(mcontext, task.id, intent, 0);
        }
        notifaction(mcontext,  task);
    }

    private static void notifaction(Context mcontext,NotifactionTask task) {
    }
}
