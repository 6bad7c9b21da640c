package com.cd.education.kiosk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: wait for the stand-in's answers, type, click, sign in through Login. */
public final class AccountSteps {
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 400 times with a 20 ms sleep, so about 8 s plus looper work. Queued
        // main-thread tasks run between tries.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(done.getAsBoolean());
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The screen the activity started last, built and shown the way the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the shadow's queue, so a second call sees the next started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        // setup() runs create, start, resume and makes the window visible, as the system would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view, then gives the screen that the click started. */
    public static <T extends Activity> T next(Activity from, int click, Class<T> cls) {
        click(from, click);
        return next(from, cls);
    }

    public static boolean toast(String text) {
        return ShadowToast.showedToast(text);
    }

    public static LoginActivity login(String phone, String pass) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.userEt, phone);
        type(login, R.id.passEt, pass);
        click(login, R.id.loginTvBtn);
        // Returns only once Login is finishing, so the activity it started can be read with next.
        waitFor(login::isFinishing);
        return login;
    }

    /** Home as Login opens it for the stand-in's first account. */
    public static HomeActivity home() throws InterruptedException {
        // These credentials must match an account in the server's data.
        return next(login("13800000001", "123456"), HomeActivity.class);
    }
}
