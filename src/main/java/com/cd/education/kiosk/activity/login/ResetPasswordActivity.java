/*
 * Shows the change-password screen. Save calls the presenter's resetPassword, cancel closes the
 * screen, and the getters expose the old, new and repeated passwords exactly as typed. The
 * background reuses ForgetActivity's bg_forget image, decoded in onCreate and recycled in
 * onDestroy.
 */
package com.cd.education.kiosk.activity.login;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.presenter.ResetActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;

import reco.frame.tv.view.TvButton;

public class ResetPasswordActivity extends BaseActivity<ResetActivityPresenter> implements View.OnClickListener {

    @Bind(R.id.old_pwd)
    EditText old_pwd;
    @Bind(R.id.newPasssEt)
    EditText newPasssEt;
    @Bind(R.id.aginPassEt)
    EditText aginPassEt;
    @Bind(R.id.saveBtn)
    TvButton saveBtn;
    @Bind(R.id.canlBtn)
    TvButton canlBtn;
    @Bind(R.id.forgetLn)
    RelativeLayout forgetLn;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initListeners();
        bitmap = readBitMap(this, R.drawable.bg_forget);
        Drawable drawable = new BitmapDrawable(bitmap);
        forgetLn.setBackground(drawable);
    }

    public void initListeners() {
        saveBtn.setOnClickListener(this);
        canlBtn.setOnClickListener(this);
    }

    /**
     * Each getter returns the raw text, empty when nothing was typed; no check that the two new
     * entries match is made here.
     */
    public String getOldPwd(){
        return old_pwd.getText().toString();
    }

    public String getNewPwd(){
        return newPasssEt.getText().toString();
    }

    public String getAgainPwd(){
        return aginPassEt.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard makes recycling happen at most once and skips an absent bitmap.
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                mPersenter.resetPassword();
                break;
            case R.id.canlBtn:
                finish();
                break;
        }
    }
}
