/*
 * Handles the login screen. It reads the account and password straight from the view's text fields
 * and checks them, then sends the account and the MD5 of the password to ManagerModel.login. On
 * success it writes the typed account into the returned Manager, saves the manager and the account
 * through Util, and opens the main screen. Server and HTTP errors are logged and shown as toasts.
 */
package com.cd.education.kiosk.activity.login.presenter;

import android.util.Log;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.model.ManagerModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.AbStrUtil;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;
import com.lorlavia.yh.panda.utils.Md5;

import java.util.List;

public class LoginActivityPresenter extends PresenterImpl<LoginActivity> {
    private ManagerModel model = new ManagerModel("LoginActivityPresenter");

    public void login() {
        String user = mView.userEt.getText().toString();
        String password = mView.passEt.getText().toString();
        if (verifyLogin(user, password)) {
            // The plain password is only used for the local checks; the request carries its MD5
            // hash.
            loginToServer(user, Md5.getMD5(password));
        }
    }

    private void loginToServer(final String phone,  String password) {
            Callback<Manager> callback = new Callback<Manager>() {
                @Override
                public void onSuccess(Manager manager) {
                    // phone comes from the typed account, not from the server.
                    // ResetActivityPresenter later reads it back from the saved manager as the
                    // username.
                    manager.phone = phone;
                    manager.token = manager.token;
                    manager.user.signCode =  manager.user.signCode;
                    Util.saveManager(manager);
                    Util.saveUserCount(phone);
                    mView.toMainActivity();
                }

                @Override
                public void onSuccess(List<Manager> managers) {

                }

                @Override
                public void onServerError(int code, String message) {
                    Log.e("tag", "-----------------------------"+code+message);
                    mView.showToast(message);
                }

                @Override
                public void onHttpError(String message) {
                    Log.e("tag", "-----------------------------"+message);
                    // HTTP failures show the generic resource string; only the log keeps the raw
                    // message.
                    mView.showToast(mView.getString(R.string.error_http_faild));
                }
            };
            model.login(phone,password,callback);

    }


    /**
     * Checks that the account is non-empty, then that the password is non-empty, then the password
     * length. There is no phone-format check, so any non-empty account passes.
     */
    private boolean verifyLogin(String phone, String pass) {
        boolean result = false;
        if (AbStrUtil.isEmpty(phone)) {
            mView.showToast(mView.getString(R.string.empty_login_user));
        } else if (AbStrUtil.isEmpty(pass)) {
            mView.showToast(mView.getString(R.string.empty_login_pass));
        } else if (!Util.validLengthPwd(pass)) {
            mView.showToast(mView.getString(R.string.error_pass_length));
        } else {
            result = true;
        }
        return result;
    }

}
