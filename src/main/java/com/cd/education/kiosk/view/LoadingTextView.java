/*
 * A TextView that cycles through four loading frames. A background thread started in init posts a
 * message every 500 ms to a Handler on the constructing thread. The Handler's callback advances
 * the frame index and sets the text. setIsrun(false) ends the thread after its current sleep, and
 * setting true again starts nothing.
 */
package com.cd.education.kiosk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingTextView extends TextView{
    private static final String TAG = "LoadingTextView";
    /**
     * 是否运行
     */
    private boolean isrun = true;

    private String[] frames = {"loading", "loading.", "loading..", "loading..."};

    private int i;


    /**
     * Bound to the constructing thread's Looper, so the view must be built on a thread that has
     * one, normally the UI thread; the message's what and obj are never read.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Starting from i = 0, the ticks show frames 1, 2 and 3, then wrap to 0.
            if (++i >= frames.length) {
                i = 0;
            }
            setText(frames[i]);
            return false;
        }
    });

    public LoadingTextView(Context context) {
        super(context);
        init();
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setText(frames[3]);

        new Thread() {
            @Override
            public void run() {
                while (isrun) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(handler.obtainMessage(1, 1));
                }
            }
        }.start();
    }

    public boolean isrun() {
        return isrun;
    }

    public void setIsrun(boolean isrun) {
        this.isrun = isrun;
    }
}
