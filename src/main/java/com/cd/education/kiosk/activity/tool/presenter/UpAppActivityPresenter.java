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
    public void getVersion(final String version) {
        managerModel.getVersion(version, new Callback<CurrentVersion>() {
            @Override
            public void onSuccess(CurrentVersion currentVersion) {
                boolean isNew = currentVersion == null || !isNewer(currentVersion.version, version);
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

    /**
     * 按点分的数字逐段比较，latest 高于 current 时为 true（如 1.10 高于 1.9）
     */
    static boolean isNewer(String latest, String current) {
        if (latest == null) {
            return false;
        }
        String[] l = latest.split("\\.");
        String[] c = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int a = i < l.length ? Integer.parseInt(l[i]) : 0;
            int b = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
