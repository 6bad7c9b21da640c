/*
 * Opens one of three helper apps, or fetches its installer when it is missing. online, browser and
 * tv each hand a package-name resource and an apk-name resource to openTool. openTool launches the
 * app if it is installed. Otherwise it starts DownloadApkService with the download URL, the apk
 * file name and a notification id as intent extras.
 */
package com.cd.education.kiosk.activity.tool.presenter;

import android.content.Intent;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.tool.ToolActivity;
import com.cd.education.kiosk.net.RequestParam;
import com.cd.education.kiosk.net.http.NetTool;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.DownloadApkService;
import com.cd.education.kiosk.util.NotifactionUtil;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

/**
 * 功能工具Presenter：打开在线课堂、浏览器、电视，未安装时从服务器下载安装包
 */
public class ToolPresenter extends PresenterImpl<ToolActivity> {

    public void online() {
        openTool(R.string.tool_online_pkg, R.string.tool_online_apk);
    }

    public void browser() {
        openTool(R.string.tool_browser_pkg, R.string.tool_browser_apk);
    }

    public void tv() {
        openTool(R.string.tool_tv_pkg, R.string.tool_tv_apk);
    }

    /**
     * 包名和安装包名都在 res/values/settings.xml 中设置
     */
    private void openTool(int pkgRes, int apkRes) {
        String pkg = mView.getString(pkgRes);
        // An empty package-name resource makes isAppInstalled return false, so that tool always
        // goes down the download path.
        if (AppUtils.isAppInstalled(mView, pkg)) {
            AppUtils.doStartApplicationWithPackageName(mView, pkg);
            return;
        }
        // Declared final because the anonymous RequestParam below reads it.
        final String apkName = mView.getString(apkRes);
        Intent intent = new Intent(mView, DownloadApkService.class);
        // The URL is built by plain concatenation. With base B from NetTool, tool_apk_path P and
        // apkName N, the service receives B + P + N, so P must end with a separator.
        intent.putExtra("download_url", NetTool.getRequestUrl(new RequestParam() {
            @Override
            public String api() {
                return mView.getString(R.string.tool_apk_path) + apkName;
            }
        }));
        intent.putExtra("apkName", apkName);
        // A notification id for this download, taken from NotifactionUtil.
        intent.putExtra("id", NotifactionUtil.getNoticeId());
        mView.startService(intent);
    }
}
