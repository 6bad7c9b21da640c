/*
 * Walks the login and forgotten-password screens. A successful login leads to Home and saves the
 * user, so Splash later skips Login and Login fills in the saved number. Each input check shows
 * its own toast before any request is made. A wrong password and an unreachable server both leave
 * no saved manager. The reset flow reads the SMS code from the server log, saves a new password
 * and then logs in with it.
 */
package com.cd.education.kiosk.activity.login;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.splash.SplashActivity;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and the forgotten password, with the checks both screens make. */
public class LoginTest extends OnServer {
    @Test
    public void loginOpensHomeAndTheNextStartSkipsLogin() throws Exception {
        LoginActivity login = login("13800000001", "123456");
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("13800000001", Util.getUserCount());

        // Splash is run with an empty ads list; since the account is saved, the screen it starts
        // next must be Home.
        s.data().getJSONArray("ads").clear();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800000001", again.userEt.getText().toString());
        click(again, R.id.exitTvBtn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginChecksAndErrors() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // moving the remote's focus onto the button submits nothing
        login.findViewById(R.id.loginTvBtn).requestFocus();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Each row holds user, password and expected toast; the toasts show that the checks fire
        // in this order: empty user, empty password, then a password too short (five characters
        // here).
        String[][] cases = {{"", "123456", login.getString(R.string.empty_login_user)},
                {"13800000001", "", login.getString(R.string.empty_login_pass)},
                {"13800000001", "12345", login.getString(R.string.error_pass_length)}};
        for (String[] c : cases) {
            type(login, R.id.userEt, c[0]);
            type(login, R.id.passEt, c[1]);
            click(login, R.id.loginTvBtn);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A seven-character password passes the local checks and reaches the server, which rejects
        // it.
        type(login, R.id.passEt, "1234567");
        click(login, R.id.loginTvBtn);
        waitFor(() -> toast("账号或密码错误"));

        // Nothing listens on port 1, so the request fails; login must then neither save a manager
        // nor finish.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        type(login, R.id.passEt, "123456");
        click(login, R.id.loginTvBtn);
        waitFor(() -> toast(login.getString(R.string.error_http_faild)));
        assertNull(Util.getManager());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ForgetActivity forget = next(login, R.id.forgetTvBtn, ForgetActivity.class);
        type(forget, R.id.userEt, "13800000002");
        click(forget, R.id.getCodeBtn);
        waitFor(() -> toast("获取验证码成功"));
        // Right after the code is sent, the button shows a 59-second countdown and stops taking
        // clicks.
        assertEquals("59秒", forget.getCodeBtn.getText().toString());
        assertFalse(forget.getCodeBtn.isClickable());
        String sms = null;
        // The last logged SMS line for this number wins; the code is its final six characters.
        for (String line : s.log()) {
            if (line.startsWith("SMS to 13800000002: code ")) sms = line.substring(line.length() - 6);
        }
        type(forget, R.id.codeEt, sms);
        type(forget, R.id.newPasssEt, "newpass1");
        type(forget, R.id.aginPassEt, "newpass1");
        click(forget, R.id.saveBtn);
        waitFor(forget::isFinishing);
        assertTrue(toast("修改成功"));

        // The login screen that opened ForgetActivity is still live, so the new password is tried
        // on it.
        type(login, R.id.userEt, "13800000002");
        type(login, R.id.passEt, "newpass1");
        click(login, R.id.loginTvBtn);
        waitFor(() -> Util.getManager() != null);
    }

    @Test
    public void forgetChecksAndWrongCode() throws Exception {
        ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
        // Each row holds user, code, new password, repeat and expected toast; the rows fail in
        // turn on an empty user, a ten-digit number starting with 2, an empty code, a
        // three-character password and a repeat that differs.
        String[][] cases = {{"", "123456", "abcdef", "abcdef", forget.getString(R.string.empty_login_user)},
                {"2380000000", "123456", "abcdef", "abcdef", forget.getString(R.string.error_phone_format)},
                {"13800000002", "", "abcdef", "abcdef", forget.getString(R.string.error_incorrect_sms_code_empty)},
                {"13800000002", "123456", "abc", "abc", forget.getString(R.string.error_length_password)},
                {"13800000002", "123456", "abcdef", "abcdeg", forget.getString(R.string.error_length_password_same)}};
        for (String[] c : cases) {
            type(forget, R.id.userEt, c[0]);
            type(forget, R.id.codeEt, c[1]);
            type(forget, R.id.newPasssEt, c[2]);
            type(forget, R.id.aginPassEt, c[3]);
            click(forget, R.id.saveBtn);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // After the loop every field passes the local checks, so the form reaches the server,
        // which rejects code 123456 and keeps the screen open.
        type(forget, R.id.aginPassEt, "abcdef");
        click(forget, R.id.saveBtn);
        waitFor(() -> toast("验证码错误"));
        assertFalse(forget.isFinishing());
        // Requesting a code also checks for an empty user, and it toasts without any request.
        type(forget, R.id.userEt, "");
        click(forget, R.id.getCodeBtn);
        assertEquals(forget.getString(R.string.empty_login_user), ShadowToast.getTextOfLatestToast());
    }
}
