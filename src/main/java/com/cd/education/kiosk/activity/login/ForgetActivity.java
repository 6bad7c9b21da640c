/*
 * Shows the password-recovery screen over a decoded background bitmap and passes button clicks to
 * the presenter held in mPersenter. Getting a code calls sendMsg, saving calls updatePassword, and
 * cancelling closes the screen. The presenter can read the typed values back through the getters,
 * change the code button through setCodeBtn, or close the screen through goback. The bitmap is
 * decoded in onCreate and recycled in onDestroy.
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
import com.cd.education.kiosk.activity.login.presenter.ForgetActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;

import reco.frame.tv.view.TvButton;

/**
 * Screen for resetting a password with a code requested through sendMsg. The presenter reads input
 * through the getters below and updates the code button through setCodeBtn.
 */
public class ForgetActivity extends BaseActivity<ForgetActivityPresenter> implements View.OnClickListener {

    @Bind(R.id.userEt)
    EditText phoneEt;
    @Bind(R.id.codeEt)
    EditText codeEt;
    @Bind(R.id.newPasssEt)
    EditText newPasssEt;
    @Bind(R.id.aginPassEt)
    EditText aginPassEt;
    @Bind(R.id.saveBtn)
    TvButton saveBtn;
    @Bind(R.id.canlBtn)
    TvButton canlBtn;
    @Bind(R.id.getCodeBtn)
    TvButton getCodeBtn;
    @Bind(R.id.forgetLn)
    RelativeLayout forgetLn;
    @Bind(R.id.codeBackRl)
    RelativeLayout codeBackRl;
    /**
     * Kept in a field so onDestroy can recycle it; set in onCreate.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initListeners();
        bitmap = readBitMap(this,R.drawable.bg_forget);
        // The drawable draws from this same bitmap, so the bitmap must stay unrecycled while the
        // screen is shown; onDestroy recycles it only at the end.
        Drawable drawable=new BitmapDrawable(bitmap);
        forgetLn.setBackground(drawable);
    }

    public void initListeners() {
        getCodeBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        canlBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeBtn:
                mPersenter.sendMsg();
                break;
            case R.id.saveBtn:
                mPersenter.updatePassword();
                break;
            case R.id.canlBtn:
                finish();
                break;
        }
    }

    /**
     * With press true the background becomes bg_code and the button can be tapped; with false it
     * becomes bg_code_normal and taps are ignored. In both cases msg replaces the button text.
     */
    public void setCodeBtn(boolean press,String msg) {
        if (press)
            codeBackRl.setBackgroundResource(R.drawable.bg_code);
        else if (!press)
            codeBackRl.setBackgroundResource(R.drawable.bg_code_normal);
        getCodeBtn.setText(msg);
        getCodeBtn.setClickable(press);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks make a second call, or a call when no bitmap is held, do
        // nothing.
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }

    /**
     * Each getter returns the field's current text, an empty string when nothing was typed; no
     * trimming or checks are done here.
     */
    public String getPhone() {
        return phoneEt.getText().toString();
    }

    public String getPass() {
        return newPasssEt.getText().toString();
    }

    public String getAginPass() {
        return aginPassEt.getText().toString();
    }

    public String getCode() {
        return codeEt.getText().toString();
    }

    public void goback() {
        finish();
    }

}
