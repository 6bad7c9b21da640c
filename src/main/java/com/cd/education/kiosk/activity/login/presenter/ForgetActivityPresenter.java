/*
 * Drives the forgotten-password screen. sendMsg checks the phone number and asks ManagerModel for
 * an SMS code. On success it starts a 60-second countdown on the code button, run by smsHandler
 * through the shared field second. updatePassword checks phone, code, new password and
 * confirmation in a fixed order, then calls model.forgetPwd and returns to the previous screen on
 * success. Each check stops at the first bad field and shows one toast, and onDestroy clears the
 * handler's queue so the countdown stops when the screen goes away.
 */
package com.cd.education.kiosk.activity.login.presenter;

import android.os.Handler;
import android.os.Message;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.ForgetActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.model.ManagerModel;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;
import com.lorlavia.yh.panda.utils.StrUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetActivityPresenter extends PresenterImpl<ForgetActivity> {
    private ManagerModel model = new ManagerModel("LoginActivityPresenter");

    /*发送短信*/
    public void sendMsg(){
        String phone = mView.getPhone();
        // verifyPhone has already shown a toast for an empty or malformed number, so no request is
        // sent in that case.
        if(verifyPhone(phone)){
            com.cd.education.kiosk.net.Callback<String> callback = new com.cd.education.kiosk.net.Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    mView.showToast("获取验证码成功");
                    // Message 1 resets the counter to 60 and starts the countdown chain.
                    smsHandler.sendEmptyMessage(1);
                }

                // The list overload is left empty, so only the single-value result reaches the
                // view.
                @Override
                public void onSuccess(List<String> t) {

                }

                @Override
                public void onServerError(int code, String message) {
                    mView.showToast(message);

                }

                @Override
                public void onHttpError(String message) {

                        mView.showToast(message);
                }
            };
            model.getSms(phone, callback);
        }

    }

    /**
     * 修改密码
     */
    public void updatePassword() {
        String phone = mView.getPhone();
        String code = mView.getCode();
        String pwd = mView.getPass();
        String pwdAgin = mView.getAginPass();

        if (verifyForm(phone, pwd, code, pwdAgin)) {
            com.cd.education.kiosk.net.Callback<Manager> callback = new com.cd.education.kiosk.net.Callback<Manager>() {
                @Override
                public void onSuccess(Manager manager) {
                    mView.showToast("修改成功");
                    mView.goback();
                }

                @Override
                public void onSuccess(List<Manager> managers) {

                }

                @Override
                public void onServerError(int code, String message) {
                        mView.showToast(message);
                }

                @Override
                public void onHttpError(String message) {
                    // Unlike sendMsg, which shows the raw message, an HTTP failure here shows the
                    // generic resource string.
                    mView.showToast(mView.getString(R.string.error_http_faild));
                }
            };
            model.forgetPwd(phone, pwd, code, callback);
        }
    }

    /**
     * Seconds left on the code button; only smsHandler reads and changes it, and it starts over at
     * 60 on each message 1.
     */
    int second = 60;

    /* 验证码按钮倒计时：what == 1 时重新开始，每秒递减一次 */
    private Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                second = 60;
            }
            if (second > 0) {
                // The next tick is queued before decrementing, so the chain keeps running until a
                // tick finds zero. For example, message 1 sets 60 and shows "59秒"; the tick that
                // finds 1 shows "0秒"; the following tick finds 0 and re-enables the button with
                // its original label.
                sendEmptyMessageDelayed(2, 1000);
                second--;
                mView.setCodeBtn(false, String.format("%d秒", second));
            } else {
                mView.setCodeBtn(true, "获取验证码");
            }

        }
    };

    /* 离开界面时停止倒计时 */
    @Override
    public void onDestroy() {
        // A null token removes every pending message, so no delayed tick can reach mView after the
        // screen is destroyed.
        smsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only for a non-empty string that StrUtil.isMobileNo accepts; otherwise it shows
     * the toast for the first failed check.
     */
    private boolean verifyPhone(String phone) {
        boolean result = false;
        if (StrUtil.isEmpty(phone)) {
            mView.showToast(mView.getString(R.string.empty_login_user));
        } else if (!StrUtil.isMobileNo(phone)) {
            mView.showToast(mView.getString(R.string.error_phone_format));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks run in this order: phone empty, phone format, code empty, new password empty, its
     * length, its characters, confirmation empty, its length, its characters, then equality. The
     * first failure shows its toast and leaves result false.
     */
    private boolean verifyForm(String phone, String pwd, String code, String passAgin) {
        boolean result = false;
        if (StrUtil.isEmpty(phone)) {
            mView.showToast(mView.getString(R.string.empty_login_user));
        } else
        if (!StrUtil.isMobileNo(phone)) {
            mView.showToast(mView.getString(R.string.error_phone_format));
        } else
        if (StrUtil.isEmpty(code)) {
            mView.showToast(mView.getString(R.string.error_incorrect_sms_code_empty));
        } else
        if (StrUtil.isEmpty(pwd)) {
            mView.showToast(mView.getString(R.string.error_field_required_empty));
        } else
        if (!Util.validLengthPwd(pwd)) {
            mView.showToast(mView.getString(R.string.error_length_password));
        } else
            if(hasSpaceOrChinese(pwd)){
                mView.showToast("新密码格式不正确");
            } else

        if (StrUtil.isEmpty(passAgin)) {
            mView.showToast(mView.getString(R.string.error_length_password_ok_empty));
        } else {
            // The confirmation gets the same length and character checks on its own, so a bad
            // confirmation reports that problem rather than a mismatch.
            if (!Util.validLengthPwd(passAgin)) {
                mView.showToast("密码长度不对,6-16位");}else
            if(hasSpaceOrChinese(passAgin)){
                mView.showToast("确认密码格式不正确");}
            else {
                if (!passAgin.equals(pwd)) {
                    mView.showToast(mView.getString(R.string.error_length_password_same));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 验证字符串格式：含空白或汉字时返回 true
     */
    public static boolean hasSpaceOrChinese(String strPass) {
        // Matches the whole string when it contains at least one whitespace character or a
        // character in U+4E00–U+9FA5. For example, "abc 123" gives true and "abc123" gives false.
        String strPattern = "^.*[\\s\\u4e00-\\u9fa5].*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strPass);
        return m.matches();
    }

}
