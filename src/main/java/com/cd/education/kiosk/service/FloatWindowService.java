/*
 * Shows the touch-board overlay while the app named by the "pkg" extra is in the foreground, and
 * removes it otherwise. A Timer checks every 500 ms on its own thread and posts the show or remove
 * call to a Handler created along with the service, so window changes run on the main thread.
 * onDestroy cancels the timer, drops pending posts and removes any board still on screen.
 */
package com.cd.education.kiosk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cd.education.kiosk.comm.EducationWindowManager;
import com.cd.education.kiosk.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 白板涂鸦悬浮窗口服务
 */
public class FloatWindowService extends Service {

    private Handler handler = new Handler();
    private Timer timer;
    /**
     * Written in onStartCommand and read on the timer thread, which is why it is volatile.
     */
    private volatile String registPkg;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {

            Log.e("riri~~~~~~~~~~~~~~~~", "registPkg ");

            return super.onStartCommand(intent, flags, startId);
        } else {
            registPkg = intent.getStringExtra("pkg");
            // Only one timer is ever created; a later start with a different "pkg" only changes
            // which package the running timer checks.
            if (registPkg != null && timer == null) {
                timer = new Timer();
                timer.scheduleAtFixedRate(new RefreshTask(), 0, 500);//500ms
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 服务停止后不再显示白板：丢弃已投递的显示/移除，并移除仍在屏幕上的白板
        handler.removeCallbacksAndMessages(null);
        EducationWindowManager.removeTouchBoardView(getApplicationContext());
    }


    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Shows the board only when it is not already showing and removes it only when it is
            // showing, so repeated ticks in the same state post nothing.
            if (AppUtils.isAppOnForeground(getApplicationContext(), registPkg) && !EducationWindowManager.isTouchBoardShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EducationWindowManager.createTouchBoardView(getApplicationContext());
                    }
                });
            } else if (!AppUtils.isAppOnForeground(getApplicationContext(), registPkg) && EducationWindowManager.isTouchBoardShowing()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EducationWindowManager.removeTouchBoardView(getApplicationContext());
                    }
                });
            }
        }
    }
}
