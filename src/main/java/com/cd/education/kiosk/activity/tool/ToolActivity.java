/*
 * Shows the tool menu screen with a background image and seven buttons, all handled by one
 * onClick. onCreate sets the layout, registers the activity with the ExitApplication singleton,
 * paints bg_tool onto toolRn and attaches the listeners. A click finishes the screen, opens
 * ResoureActivity, ClearActivity or SetActivity, or hands the online, browser and tv actions to
 * the ToolPresenter in mPersenter. The background bitmap stays in a field until onDestroy recycles
 * it.
 */
package com.cd.education.kiosk.activity.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.resoure.ResoureActivity;
import com.cd.education.kiosk.activity.tool.presenter.ToolPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.util.ExitApplication;

import reco.frame.tv.view.TvButton;

/**
 * 功能工具类
 */
public class ToolActivity extends BaseActivity<ToolPresenter> implements View.OnClickListener {


    @Bind(R.id.exitTvBtn)
    TvButton exitTvBtn;

    @Bind(R.id.resoureBtn)
    Button resoureBtn;
    @Bind(R.id.clearBtn)
    Button clearBtn;
    @Bind(R.id.browserBtn)
    Button browserBtn;
    @Bind(R.id.onlineBtn)
    Button onlineBtn;
    @Bind(R.id.tvBtn)
    Button tvBtn;
    @Bind(R.id.setBtn)
    Button setBtn;
    @Bind(R.id.toolRn)
    RelativeLayout toolRn;
    /**
     * Held so onDestroy can recycle the background image that toolRn draws.
     */
    Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        ExitApplication.getInstance().addActivity(this);
        bitmap = readBitMap(this, R.drawable.bg_tool);
        // toolRn must already be bound, so this runs after setContentView.
        toolRn.setBackground(new BitmapDrawable(bitmap));


        initListeners();
    }

    /**
     * Every button shares this activity as its listener. A new button needs a line here and a
     * matching case in onClick, or its clicks are never handled.
     */
    public void initListeners() {
        exitTvBtn.setOnClickListener(this);
        resoureBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        browserBtn.setOnClickListener(this);
        onlineBtn.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.exitTvBtn:
                finish();
                break;
            case R.id.resoureBtn:
                startActivity(new Intent(this, ResoureActivity.class));
                break;
            case R.id.clearBtn:
                startActivity(new Intent(this, ClearActivity.class));
                break;
            case R.id.onlineBtn:
                mPersenter.online();
                break;
            case R.id.browserBtn:
                mPersenter.browser();
                break;
            case R.id.tvBtn:
                mPersenter.tv();
                break;
            case R.id.setBtn:
                startActivity(new Intent(this, SetActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles only once; the null assignment prevents a later recycle attempt on the same
        // bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
