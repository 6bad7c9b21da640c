/*
 * Checks how Home reacts to an account's expiry date. An account far from expiry gets no dialog.
 * One expiring within a week gets a dialog with the day count. An expired account gets a toast,
 * has its saved manager cleared and is sent back to Login. A second test moves the saved expiry
 * into the past while Home stays open, then advances the main looper to show that the check fires
 * only after ten minutes. The last test pins DateUtil.daysBetween to calendar days rather than
 * elapsed 24-hour spans.
 */
package com.cd.education.kiosk.activity.home;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.DateUtil;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The expiry warning on Home, the 10-minute check, and the day count it rests on. */
public class ExpiryTest extends OnServer {
    /**
     * Returns the latest dialog only when it holds the expiry text view, so an unrelated dialog,
     * or no dialog at all, yields null.
     */
    private static Dialog expiryDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.findViewById(R.id.tv_expired) != null ? d : null;
    }

    @Test
    public void homeWarnsWithinSevenDaysAndSendsAnExpiredAccountToLogin() throws Exception {
        login("13800000001", "123456");
        Robolectric.setupActivity(HomeActivity.class);
        // The first account is far from its expiry, so Home shows no expiry dialog.
        assertNull(expiryDialog());

        login("13800000002", "654321");
        Robolectric.setupActivity(HomeActivity.class);
        Dialog d = expiryDialog();
        assertEquals("您的账号将在3天后到期。", ((TextView) d.findViewById(R.id.tv_expired)).getText().toString());
        d.findViewById(R.id.okIbn).performClick();
        assertFalse(d.isShowing());

        login("13800000003", "111111");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The expired account opens no new dialog: the latest is still the one dismissed above, so
        // the expired path reports only through the toast.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("您的账号已过期"));
        assertNull(Util.getManager());
        assertTrue(home.isFinishing());
        next(home, LoginActivity.class);
    }

    @Test
    public void homeChecksAgainEveryTenMinutes() throws Exception {
        login("13800000001", "123456");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Manager m = Util.getManager(); // the account runs out while Home stays open
        // A timestamp one second in the past, written in the same pattern the date code parses,
        // makes the saved account expired at Home's next check.
        m.user.expireDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000));
        Util.saveManager(m);
        // Nine minutes of idle time is short of the ten-minute period, so Home must still be
        // running; the extra minute below reaches the period and triggers the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(ShadowToast.showedToast("您的账号已过期"));
        assertNull(Util.getManager());
        assertTrue(home.isFinishing());
    }

    @Test
    public void daysLeftCountsCalendarDays() throws Exception {
        // 40 minutes before an expiry just past midnight, one day is left, not none
        assertEquals(1, DateUtil.daysBetween(DateUtil.stringToDate("2024-03-11 00:10:00"), DateUtil.stringToDate("2024-03-10 23:30:00")));
    }
}
