/*
 * Shows the settings screen: a background image, the app version name, and the stored manager's
 * real name and mobile number. It also offers buttons to change the password, open the update
 * screen, log out and go back. onCreate sets the layout, paints bg_set onto setRl and calls
 * initListeners, which fills the texts and routes all four buttons to onClick. onClick opens
 * ResetPasswordActivity or UpAppActivity, hands logout to the SetActivityPresenter in mPersenter,
 * or finishes the screen.
 */
package com.cd.education.kiosk.activity.tool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.ResetPasswordActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.activity.tool.presenter.SetActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.util.ExitApplication;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.panda.utils.AppUtil;

import reco.frame.tv.view.TvButton;

public class SetActivity extends BaseActivity<SetActivityPresenter> implements View.OnClickListener {


    @Bind(R.id.onlineUpBtn)
    TvButton onlineUpBtn;
    @Bind(R.id.setRl)
    RelativeLayout setRl;
    @Bind(R.id.upPassTv)
    TvButton upPassTv;
    @Bind(R.id.outBtn)
    TvButton outBtn;
    @Bind(R.id.backTv)
    TvButton backTv;
    @Bind(R.id.nowUserTv)
    TextView nowUserTv;
    @Bind(R.id.nowPhoneTv)
    TextView nowPhoneTv;
    @Bind(R.id.nowVersionTv)
    TextView nowVersionTv;
    /**
     * Background image for setRl, kept in a field so onDestroy can recycle it.
     */
    Bitmap bitmap;

    private Intent upAppIntent;
    /**
     * 文件选择器
     */
    public final static String EXTRA_FILE_CHOOSER = "file_chooser";
    /**
     * Passed to startActivityForResult when onlineUpBtn opens UpAppActivity.
     */
    private static final int REQUEST_CODE = 1; // 文件选择器请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Registers this activity with the ExitApplication singleton before any views are used.
        ExitApplication.getInstance().addActivity(this);
        bitmap = readBitMap(this, R.drawable.bg_set);
        setRl.setBackground(new BitmapDrawable(bitmap));

        initListeners();

        upAppIntent = new Intent(this, UpAppActivity.class);

    }

    @Override
    protected void onDestroy() {
        // The isRecycled check stops a second recycle, and nulling the field drops the reference
        // before the activity is torn down.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    public void initListeners() {
        nowVersionTv.setText("当前软件版本:" + AppUtil.getVersionName(this));
        // Util.getManager must return a manager whose user is set; a null at either step throws
        // NullPointerException here during onCreate.
        Manager manager = Util.getManager();
        nowUserTv.setText("当前账号：" + manager.user.realname);
        nowPhoneTv.setText("用户电话：" + manager.user.mobile);


        outBtn.setOnClickListener(this);
        upPassTv.setOnClickListener(this);
        onlineUpBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }


    /**
     * Checks connectivity first and asks the presenter to check for an update only when a network
     * is available; otherwise it only shows the error_net text. The NameNotFoundException that the
     * try block can throw is printed and otherwise ignored.
     */
    public void onlineUp() {
        try {
            if (isNetworkAvailable(this)) {
                mPersenter.checkToUpdate();
            } else {
                toast(getText(R.string.error_net));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.upPassTv://跳转到修改密码页面
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.onlineUpBtn://跳转升级界面
                // onlineUpBtn opens UpAppActivity directly instead of going through onlineUp, so
                // no network check runs before it.
                startActivityForResult(new Intent(this, UpAppActivity.class), REQUEST_CODE);
                break;
            case R.id.outBtn://退出登录
                // Logout is left entirely to the presenter; this activity does not finish itself
                // here.
                mPersenter.outLogin();
                break;
            case R.id.backTv:
                finish();
                break;
            default:
                break;
        }
    }


}
