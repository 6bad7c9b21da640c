/*
 * Runs the settings screen's two server actions, sign-out and update check, through one
 * ManagerModel and reports the outcome back to the SetActivity view. Sign-out completes only
 * through the list callback, which clears the account with SetActivity.exit. The update check
 * sends the installed version name and opens UpAppActivity whenever a single object comes back.
 * Server codes 4000/4002 on sign-out raise the account-expired dialog; network failures in both
 * actions show the shared HTTP error string.
 */
package com.cd.education.kiosk.activity.tool.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.activity.tool.SetActivity;
import com.cd.education.kiosk.activity.tool.UpAppActivity;
import com.cd.education.kiosk.activity.tool.bean.CurrentVersion;
import com.cd.education.kiosk.model.ManagerModel;
import com.cd.education.kiosk.net.Callback;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.util.List;

public class SetActivityPresenter extends PresenterImpl<SetActivity> {
    private ManagerModel model = new ManagerModel("SetActivityPresenter");

    /**
     * 退出登录：通知服务器后清除账号信息，回到登录界面
     */
    public void outLogin() {
        // The single-object onSuccess is empty. Only the list reply leads to exit, so a sign-out
        // answered with one object leaves the user logged in.
        model.signOut(new Callback<Manager>() {
            @Override
            public void onSuccess(Manager manager) {
            }

            @Override
            public void onSuccess(List<Manager> managers) {
                mView.exit(mView);
            }

            @Override
            public void onServerError(int code, String message) {
                // 4000 and 4002 go to showCustomDia, whose OK button also calls exit. The user
                // therefore ends up on the login screen even though the sign-out call failed.
                if (code == 4002 || code == 4000) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.showToast(message);
                }
            }

            @Override
            public void onHttpError(String message) {
                mView.showToast(mView.getString(R.string.error_http_faild));
            }
        });
    }

    /**
     * 以本机版本号向服务器查询新版本，查到后打开升级界面
     */
    public void checkToUpdate() throws PackageManager.NameNotFoundException {
        // getPackageInfo throws NameNotFoundException before any request is made, and the
        // exception propagates to the caller.
        String version = mView.getPackageManager().getPackageInfo(mView.getPackageName(), 0).versionName;
        model.getVersion(version, new Callback<CurrentVersion>() {
            @Override
            public void onSuccess(CurrentVersion currentVersion) {
                // currentVersion.update is not read here, so UpAppActivity opens for any object
                // reply. Deciding whether an upgrade is due is left to UpAppActivityPresenter.
                mView.startActivity(new Intent(mView, UpAppActivity.class));
            }

            @Override
            public void onSuccess(List<CurrentVersion> list) {
            }

            @Override
            public void onServerError(int code, String message) {
                mView.showToast(message);
            }

            @Override
            public void onHttpError(String message) {
                mView.showToast(mView.getString(R.string.error_http_faild));
            }
        });
    }
}
