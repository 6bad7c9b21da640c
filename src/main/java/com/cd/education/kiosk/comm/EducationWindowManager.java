/*
 * Keeps at most one floating touch-board view on screen, held in static state shared by all
 * callers. createTouchBoardView inflates it, wires its button to open DarwActivity and adds it to
 * the window manager. removeTouchBoardView takes it off and clears both fields. touchBoardShowing
 * mirrors the state for readers on other threads.
 */
package com.cd.education.kiosk.comm;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.DarwActivity;

/**
 * 白板涂鸦悬浮窗口：浮在其他应用之上的触摸板，点击打开画板
 */
public class EducationWindowManager {

    /**
     * Non-null from creation until removeTouchBoardView, so a second create call does nothing.
     */
    private static View touchBoardView;
    /**
     * FloatWindowService 在计时器线程读取
     */
    private static volatile boolean touchBoardShowing;

    public static boolean isTouchBoardShowing() {
        return touchBoardShowing;
    }

    public static void createTouchBoardView(final Context context) {
        if (touchBoardView != null) {
            return;
        }
        touchBoardView = LayoutInflater.from(context).inflate(R.layout.float_touch_board, null);
        touchBoardView.findViewById(R.id.touchBoardBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context may not be an Activity, which is why FLAG_ACTIVITY_NEW_TASK is added
                // before starting.
                Intent intent = new Intent(context, DarwActivity.class);
                // Sent as the string "true", not a boolean, so the receiver has to read it as a
                // String extra.
                intent.putExtra("isFloat", "true");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        getWindowManager(context).addView(touchBoardView, params);
        touchBoardShowing = true;
    }

    public static void removeTouchBoardView(Context context) {
        if (touchBoardView != null) {
            getWindowManager(context).removeView(touchBoardView);
            touchBoardView = null;
        }
        // Cleared even when no view was present, so the flag ends false after any remove.
        touchBoardShowing = false;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
