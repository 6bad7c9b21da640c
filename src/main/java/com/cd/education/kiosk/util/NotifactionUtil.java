/*
 * Posts a one-tap notification for a NotifactionTask. noticefaction wraps the given intent in a
 * service, activity or broadcast PendingIntent according to task.intentType and stores it on the
 * task. notifaction then builds the notification and shows it under task.id. Ids come from a
 * process-wide counter, so each getNoticeId call gets its own slot.
 */
package com.cd.education.kiosk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.bean.NotifactionTask;

public class NotifactionUtil {

    private static int noticeId = 1000001;

    public static int getNoticeId() {
        // Returns the current value, then increments: the first call gives 1000001, the next
        // 1000002.
        return noticeId++;
    }

    public static synchronized void noticefaction(Context mcontext, NotifactionTask task, Intent intent) {
        if (task.intentType != null) {
            switch (task.intentType) {
                case SERVICE:
                    // task.id doubles as the request code, so tasks with different ids never share
                    // a PendingIntent; flags 0 returns an existing matching one unchanged.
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
        // Builds a bitmask: sound true and light false gives DEFAULT_SOUND alone, and both false
        // gives 0, so no default effects.
        int defaults = (task.sound ? Notification.DEFAULT_SOUND : 0) | (task.light ? Notification.DEFAULT_LIGHTS : 0);
        task.notification = new Notification.Builder(mcontext)
                .setSmallIcon(R.mipmap.ic_icon)
                .setContentTitle(task.title)
                .setContentText(task.message)
                .setContentIntent(task.pendingIntent)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(task.id, task.notification);
    }
}
