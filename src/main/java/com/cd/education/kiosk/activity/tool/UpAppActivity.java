/*
 * Shows the app update screen. It displays the installed version name, asks the
 * UpAppActivityPresenter for version data, and downloads a new APK when upBtn is pressed.
 * setCurrentVersion stores the CurrentVersion that downloadApk needs and picks the message;
 * changeView shows the up-to-date message and hides upBtn. downloadApk fetches currentVersion.url
 * with OkHttpUtils into apkDir as Eduction.apk. The inner DownloadFileCallBack updates uppPbr as
 * data arrives and calls openFile on the saved file. canDownload is the flag shared between the
 * click handler and the callback that blocks a second download while one is pending.
 */
package com.cd.education.kiosk.activity.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.tool.bean.CurrentVersion;
import com.cd.education.kiosk.activity.tool.presenter.UpAppActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.view.TextRoundCornerProgressBar;
import com.lorlavia.yh.panda.utils.AppUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import reco.frame.tv.view.TvButton;

public class UpAppActivity extends BaseActivity<UpAppActivityPresenter> implements View.OnClickListener {
    @Bind(R.id.upAppRl)
    RelativeLayout upAppRl;
    @Bind(R.id.upNowVersion)
    TextView upNowVersion;
    @Bind(R.id.isUppTv)
    TextView isUppTv;
    @Bind(R.id.uppPbr)
    TextRoundCornerProgressBar uppPbr;
    @Bind(R.id.linearLayout)
    RelativeLayout linearLayout;
    @Bind(R.id.upBtn)
    TvButton upBtn;
    @Bind(R.id.backTv)
    TvButton backTv;

    String version;
    File file;

    /**
     * Cleared while a download is pending and set back on error, on success, or when no URL is
     * known. upBtn starts a download only while this is true.
     */
    boolean canDownload = true;
    Bitmap bitmap;
    /**
     * Directory on external storage for the downloaded APK, computed once when the activity is
     * created.
     */
    String apkDir = Environment.getExternalStorageDirectory() + "/education";
    /**
     * Stays null until setCurrentVersion is called, so an early upBtn press takes downloadApk's
     * no-URL branch.
     */
    CurrentVersion currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upapp);


        bitmap = readBitMap(this, R.drawable.bg_set);
        upAppRl.setBackground(new BitmapDrawable(bitmap));

        version = AppUtil.getVersionName(this);
        upNowVersion.setText("当前软件版本:" + version);

        // The version name is passed along so the presenter can compare it with the latest one.
        mPersenter.getVersion(version);
        upBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    public void setCurrentVersion(CurrentVersion currentVersion, boolean isNew) {
        this.currentVersion = currentVersion;
        if (!isNew) {
            isUppTv.setText("您当前系统版本过低，点击按钮进行一键升级吧！");
        } else {
            isUppTv.setText("您当前系统版本已经是最新，无需升级！");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIbn:

                finish();
                break;
            case R.id.upBtn:
                if (canDownload) {
                    downloadApk();
                    // Resets the progress text to 0% after downloadApk returns and before any
                    // progress callback arrives.
                    uppPbr.setProgressText("0%");
                } else {
                    // A press during a pending download only shows this toast.
                    showToast("正在下载中");
                }
                break;
            case R.id.backTv://返回设置界面
                finish();
                break;
            default:
                break;
        }
    }

    public void downloadApk() {
        canDownload = false;
        // linearLayout is made visible before the URL check, so it also stays shown on the no-URL
        // branch.
        linearLayout.setVisibility(View.VISIBLE);
        if (currentVersion != null && currentVersion.url != null) {
            // The request is tagged with this activity, and the callback below receives all of its
            // progress and results.
            OkHttpUtils.get(currentVersion.url)
                    .tag(this)
                    .execute(new DownloadFileCallBack(apkDir, "Eduction.apk"));
        } else {
            canDownload = true;
            showToast("未请求到下载地址！！");
        }

    }


    /**
     * 更改更新按钮
     */
    public void changeView() {
        isUppTv.setText("您当前系统版本已经是最新，无需升级！");
        upBtn.setVisibility(View.GONE);
    }

    private class DownloadFileCallBack extends FileCallback {

        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
            // Stores the destination directory, not the file path, in the outer file field.
            file = new File(destFileDir);
        }

        @Override
        public void onBefore(BaseRequest request) {
            canDownload = false;

        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            // The text keeps two decimals: a progress of 0.12345 gives round(1234.5) = 1235, then
            // 1235 / 100 = 12.35, shown as "12.35%".
            uppPbr.setProgressText(Math.round(progress * 10000) * 1.0f / 100 + "%");
            uppPbr.setMax(100);
            // The cast truncates, so the same 0.12345 fills the bar to 12 out of the maximum of
            // 100.
            uppPbr.setProgress((int) (progress * 100));
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Setting canDownload back to true lets the user retry by pressing upBtn again.
            canDownload = true;
            showToast("下载出错！");
        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            canDownload = true;
            // Opens the saved APK passed in by the callback; this parameter shadows the outer file
            // field.
            openFile(file);
        }
    }
}
