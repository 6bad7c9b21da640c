/*
 * Shows a looping animation while the presenter fetches an advert, then shows the advert image
 * with a countdown, and finally opens the login or home screen. The presenter calls back into
 * success, showTime and toMainActivity. isActive is shared by these methods and by the back and
 * destroy handlers, and it stops navigation once the user has left.
 */
package com.cd.education.kiosk.activity.splash;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.activity.splash.bean.Adver;
import com.cd.education.kiosk.activity.splash.presenter.SplashActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.Util;

import java.io.File;

public class SplashActivity extends BaseActivity<SplashActivityPresenter> {

    @Bind(R.id.backgroundIv)
    ImageView backgroundIv;
    @Bind(R.id.timesTv)
    TextView timesTv;
    @Bind(R.id.adverIv)
    ImageView adverIv;
    private DbHelper dbHelper;
    private boolean isActive=true;
    private AnimationDrawable anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adverIv.setImageResource(R.drawable.animation);
        // getDrawable returns the animation-list drawable set on the line above, and that drawable
        // only plays once it is started explicitly.
        anim= (AnimationDrawable) adverIv.getDrawable();
        anim.start();
        dbHelper = DbHelper.getInstance(this);
        File file = new File(path + "/education");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result comes back later through success, or through toMainActivity when the response
        // is empty or fails.
        mPersenter.getAdver();
    }

    public void success(Adver adver) {
        if (adver != null) {
            Glide.with(this).load(adver.url).into(backgroundIv);
            timesTv.setVisibility(View.VISIBLE);
            adverIv.setVisibility(View.GONE);
            mPersenter.showTimes(adver.settime);
            anim.stop();
        }
    }

    public void showTime(int duration) {
        timesTv.setText(duration + "");
        // Navigation happens while 1 is on screen rather than after it, so a settime of 3 shows 3,
        // then 2, then 1, and leaves at once.
        if (duration == 1) {
            toMainActivity();
        }
    }

    public void toMainActivity() {
        Manager manager = Util.getManager();
        // Callbacks can still arrive after back or destroy, and isActive stops them from opening a
        // new screen.
        if (isActive){
            if (manager == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        isActive=false;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        isActive=false;
        super.onDestroy();
    }
}
