/*
 * Loads the splash advert and runs its countdown for SplashActivity. getAdver passes the model a
 * callback whose result becomes either a success call or direct navigation. showTimes then starts
 * a handler loop that, once per second, passes the remaining seconds to the view and decrements
 * them. stopShowTime ends the loop by clearing the state and any pending messages.
 */
package com.cd.education.kiosk.activity.splash.presenter;

import android.os.Handler;
import android.os.Message;

import com.cd.education.kiosk.activity.splash.SplashActivity;
import com.cd.education.kiosk.activity.splash.bean.Adver;
import com.cd.education.kiosk.model.AdverModle;
import com.cd.education.kiosk.net.Callback;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.util.List;

public class SplashActivityPresenter extends PresenterImpl<SplashActivity> {


    private AdverModle adverModle = new AdverModle("SplashActivityPresenter");
    private int mDuration;
    private boolean showing;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is shown before it is decremented, so a duration of 3 displays 3, 2 and 1,
            // and a fourth message one second later finds 0 and stops.
            if (showing && mDuration > 0) {
                mView.showTime(mDuration);
                mDuration--;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                stopShowTime();
            }
        }
    };

    public void getAdver() {
        Callback<Adver> callback = new Callback<Adver>() {
            @Override
            public void onSuccess(Adver obj) {

            }

            @Override
            public void onSuccess(List<Adver> lists) {
                // Only the first advert in the list is used, and a null or empty list goes
                // straight to navigation.
                if (lists != null && lists.size() > 0) {
                    mView.success(lists.get(0));
                } else {
                    mView.toMainActivity();
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.toMainActivity();
            }

            @Override
            public void onHttpError(String msg) {
                mView.toMainActivity();
            }
        };
        adverModle.getAdver(callback);
    }

    public void showTimes(int duration) {
        // The showing guard ignores repeat calls while a countdown is already running.
        if (!showing) {
            mDuration = duration;
            showing = true;
            mHandler.sendEmptyMessage(1);
        }
    }

    public void stopShowTime() {
        mDuration = 0;
        showing = false;
        mHandler.removeMessages(1);
    }
}
