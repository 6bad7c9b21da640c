/*
 * Walks the account flows reached through Set: changing the password, logging out, and reusing a
 * saved session the server no longer accepts. In each flow the saved manager must become null, the
 * earlier screens must finish, and LoginActivity must open. The password test then logs in with
 * the new password, and the logout test restores the old manager to see the refused token handled.
 */
package com.cd.education.kiosk.activity.tool;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.ResetPasswordActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Change password and logout from Set, with every earlier screen closed. */
public class AccountTest extends OnServer {
    @Test
    public void changePasswordLogsOutAndTheNewOneWorks() throws Exception {
        HomeActivity home = home();
        ToolActivity tool = next(home, R.id.toolIbn, ToolActivity.class);
        SetActivity set = next(tool, R.id.setBtn, SetActivity.class);
        ResetPasswordActivity reset = next(set, R.id.upPassTv, ResetPasswordActivity.class);
        type(reset, R.id.old_pwd, "1234567");
        type(reset, R.id.newPasssEt, "abc123");
        type(reset, R.id.aginPassEt, "abc123");
        click(reset, R.id.saveBtn);
        // A wrong old password is answered with 原密码错误 (old password wrong), and the same form is
        // then filled again with the right one.
        waitFor(() -> toast("原密码错误"));

        type(reset, R.id.old_pwd, "123456");
        click(reset, R.id.saveBtn);
        waitFor(reset::isFinishing);
        assertTrue(toast("修改成功"));
        // A successful change also clears the saved session.
        assertNull(Util.getManager());
        next(reset, LoginActivity.class);
        // Home, Tool and Set all finish with the reset screen, not just the reset screen itself.
        assertTrue(home.isFinishing() && tool.isFinishing() && set.isFinishing());
        // Logging in with the new password shows that the change took effect.
        login("13800000001", "abc123");
    }

    @Test
    public void setShowsTheAccountAndLogoutEndsTheToken() throws Exception {
        login("13800000001", "123456");
        // The manager is kept so it can be restored later as a stale session.
        Manager old = Util.getManager();
        // A live Home is built so the logout can be seen to finish it as well.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        assertEquals("当前账号：王老师", ((TextView) set.findViewById(R.id.nowUserTv)).getText().toString());
        assertEquals("用户电话：13800000001", ((TextView) set.findViewById(R.id.nowPhoneTv)).getText().toString());
        assertEquals("当前软件版本:1.0", ((TextView) set.findViewById(R.id.nowVersionTv)).getText().toString());

        click(set, R.id.outBtn);
        waitFor(set::isFinishing);
        assertNull(Util.getManager());
        next(set, LoginActivity.class);
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25)); // the closed Home polls no more

        Util.saveManager(old); // an old session: the server refuses its token (4002) and the account dialog opens
        HomeActivity stale = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Confirming the dialog clears the session, finishes the stale Home and opens Login.
        dialog.findViewById(R.id.okBtn).performClick();
        assertNull(Util.getManager());
        assertTrue(stale.isFinishing());
        next(stale, LoginActivity.class);
    }
}
