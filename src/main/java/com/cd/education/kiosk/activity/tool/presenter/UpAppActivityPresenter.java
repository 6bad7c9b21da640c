/*
 * Asks the server for the newest version through ManagerModel and passes the reply to
 * UpAppActivity. Only a single-object reply is acted on. Errors show either the server message or
 * the shared HTTP error string.
 */
package com.cd.education.kiosk.activity.tool.presenter;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.tool.UpAppActivity;
import com.cd.education.kiosk.activity.tool.bean.CurrentVersion;
import com.cd.education.kiosk.model.ManagerModel;
import com.cd.education.kiosk.net.Callback;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.util.List;

/**
 * 软件升级Presenter
 */
public class UpAppActivityPresenter extends PresenterImpl<UpAppActivity> {

    ManagerModel managerModel = new ManagerModel("UpAppActivityPresenter");

    /**
     * 以本机版本号查询服务器的最新版本
     */
    public void getVersion(String version) {
        // The list onSuccess below is empty, so only a single-object reply updates the view.
        managerModel.getVersion(version, new Callback<CurrentVersion>() {
            @Override
            public void onSuccess(CurrentVersion currentVersion) {
                // 服务器比较上送的版本与最新版本，update 为 true 表示有新版本
                boolean isNew = currentVersion == null || !currentVersion.update;
                // isNew is true when the reply is null or update is false, meaning the installed
                // build is current. In that case changeView also runs. Example: update=true gives
                // isNew=false, so only setCurrentVersion is called.
                mView.setCurrentVersion(currentVersion, isNew);
                if (isNew) {
                    mView.changeView();
                }
            }

            @Override
            public void onSuccess(List<CurrentVersion> list) {
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast(mView.getString(R.string.error_http_faild));
            }
        });
    }
}
