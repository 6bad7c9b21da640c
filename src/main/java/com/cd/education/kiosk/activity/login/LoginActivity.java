/*
 * Shows the login screen, prefilled with a stored user name, and routes remote-control clicks.
 * Login goes to the presenter in mPersenter, forget opens ForgetActivity on top of this screen,
 * and exit closes it. toMainActivity closes this screen and starts HomeActivity. The background
 * bitmap is decoded in onCreate and recycled in onDestroy.
 */
package com.cd.education.kiosk.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnFocusChange;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.login.presenter.LoginActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.util.Util;

import reco.frame.tv.view.TvButton;

public class LoginActivity extends BaseActivity<LoginActivityPresenter>
        implements View.OnClickListener {
    @Bind(R.id.loginRl)
    RelativeLayout loginRl;
    @Bind(R.id.loginTvBtn)
    TvButton loginTvBtn;
    @Bind(R.id.exitTvBtn)
    TvButton exitTvBtn;
    @Bind(R.id.forgetTvBtn)
    TvButton forgetTvBtn;
    /**
     * Public, unlike the other bound fields, so code outside this package can read or set the
     * typed values.
     */
    @Bind(R.id.userEt)
    public EditText userEt;
    @Bind(R.id.passEt)
    public EditText passEt;

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String userCount = Util.getUserCount();
        // Only a non-empty stored name is written in; the cursor is then put after its last
        // character so typing continues the name.
        if (!TextUtils.isEmpty(userCount)) {
            userEt.setText(userCount);
            userEt.setSelection(userCount.length());
        }
        bitmap = readBitMap(this, R.drawable.bg_login);
        Drawable drawable = new BitmapDrawable(bitmap);
        loginRl.setBackground(drawable);
        initListeners();
    }


    /**
     * Adds nothing to the base handling; every key goes to the superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void initListeners() {
        loginTvBtn.setOnClickListener(this);
        forgetTvBtn.setOnClickListener(this);
        exitTvBtn.setOnClickListener(this);
    }

    public void toMainActivity() {
        // finish comes first, yet the new activity still starts; the login screen is not kept
        // behind it, so Back from home does not return here.
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitTvBtn:
                finish();
                break;
            case R.id.loginTvBtn:
                mPersenter.login();
                break;
            case R.id.forgetTvBtn:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy, unlike the other screens; the guard skips an absent or
        // already recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }


    // Focus alone submits nothing: the remote moves focus onto the button on its way to a click,
    // and only the click (onClick) logs in.
    @OnFocusChange(R.id.loginTvBtn)
    public void onLoginFocusChange(boolean hasfocus) {
    }

}
