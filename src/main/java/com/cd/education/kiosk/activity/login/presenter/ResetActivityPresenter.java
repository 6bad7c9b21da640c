/*
 * Handles the change-password screen. It checks the old, new and confirmation fields, then calls
 * model.resetPassword with the old and new passwords. On success it reads the saved phone, clears
 * the saved manager and starts LoginActivity with that phone as the "username" extra. It then
 * calls ExitApplication's exit and finishes itself. Server code 4005 is shown as a wrong original
 * password.
 */
package com.cd.education.kiosk.activity.login.presenter;

import android.content.Intent;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.ResetPasswordActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.model.ManagerModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.ExitApplication;
import com.cd.education.kiosk.util.StringUtils;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetActivityPresenter extends PresenterImpl<ResetPasswordActivity> {
    private ManagerModel model = new ManagerModel("LoginActivityPresenter");

    public void resetPassword(){
        String pwd = mView.getOldPwd();
        String newPwd = mView.getNewPwd();
        String againPwd = mView.getAgainPwd();

        if(verifyForm(pwd, newPwd, againPwd)){
            Callback<Manager> callback = new Callback<Manager>() {
                @Override
                public void onSuccess(Manager manager) {
                    mView.showToast("修改成功");
                    // The phone is read before removeManager, so it is still there to pass to the
                    // login screen.
                    Manager m = Util.getManager();
                    String username= m.phone;
                    Util.removeManager();
                    Intent intent = new Intent(mView, LoginActivity.class);
                    intent.putExtra("username",username);
                    mView.startActivity(intent);
                    ExitApplication.getInstance().exit();
                    mView.finish();
                }

                @Override
                public void onSuccess(List<Manager> managers) {

                }

                @Override
                public void onServerError(int code, String message) {
                    // Only code 4005 gets its own text; any other server code shows the server's
                    // message.
                    if(code ==4005){
                        mView.showToast("原密码错误");
                    }else {
                        mView.showToast(message);
                    }
                 }

                @Override
                public void onHttpError(String message) {
                    mView.showToast(mView.getString(R.string.error_http_faild));
                }
            };
            // Unlike LoginActivityPresenter, no Md5 call is made on either password before the
            // request.
            model.resetPassword(pwd,newPwd,callback);
        }


    }

    /**
     * Checks run in this order: old empty, new empty, confirmation empty, new length, new
     * characters, then equality. The old password is only checked for emptiness. The confirmation
     * gets no length or character check of its own; it passes only by equalling the
     * already-checked new password.
     */
    private boolean verifyForm(String pwd,String newPwd,String againPwd){
        boolean result = false;
        if (StringUtils.isEmpty(pwd)) {
            mView.showToast("密码不能为空");
        } else if (StringUtils.isEmpty(newPwd)) {
            mView.showToast(mView.getString(R.string.error_field_required_empty));
        } else if (StringUtils.isEmpty(againPwd)) {
            mView.showToast(mView.getString(R.string.error_length_password_ok_empty));
        } else if (!Util.validLengthPwd(newPwd)) {
            mView.showToast(mView.getString(R.string.error_length_password));
        } else
            if(hasSpaceOrChinese(newPwd)){
                mView.showToast("新密码格式不正确");
            }else
        if (!newPwd.equals(againPwd)) {
            mView.showToast(mView.getString(R.string.error_length_password_same));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证字符串格式：含空白或汉字时返回 true
     */
    public static boolean hasSpaceOrChinese(String strPass) {
        // Same pattern as ForgetActivityPresenter.hasSpaceOrChinese: true when any whitespace
        // character or any character in U+4E00–U+9FA5 appears.
        String strPattern = "^.*[\\s\\u4e00-\\u9fa5].*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strPass);
        return m.matches();
    }

}
