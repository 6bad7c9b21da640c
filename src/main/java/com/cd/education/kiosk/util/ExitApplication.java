/*
 * Lazily created singleton that collects activities through addActivity and finishes them all in
 * exit. Only getInstance is synchronized; the list itself is not.
 */
package com.cd.education.kiosk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出登录时一次关闭（不结束进程，登录界面随后照常打开）
 */
public class ExitApplication {
    private static ExitApplication instance;
    private List<Activity> activityList = new LinkedList<>();

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            // Skips activities already finishing. An activity added twice is therefore finished
            // only once.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so the finished activities are no longer referenced here.
        activityList.clear();
    }
}
