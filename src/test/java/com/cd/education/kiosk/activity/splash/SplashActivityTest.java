/*
 * Drives SplashActivity under Robolectric and checks which screen it starts next. With an ad
 * available, it shows a countdown and opens LoginActivity when the count runs out. With no ad or
 * no reachable server, it opens LoginActivity and leaves the countdown hidden. Both tests poll the
 * main looper with short real sleeps between idles, so work on other threads has time to post its
 * results while the countdown moves on the looper's virtual clock.
 */
package com.cd.education.kiosk.activity.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends OnServer {
    /** Runs the main looper in real and virtual time until the splash starts the next screen. */
    private Intent nextScreen(SplashActivity splash, int seconds) throws InterruptedException {
        // Each pass moves virtual time by 100 ms, so seconds * 10 passes cover that many seconds
        // of countdown. For example, 10 gives 100 passes, about 2 s of real sleep and 10 s of
        // virtual time. It returns null if nothing starts in that span.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void adIsShownAndCountedDownThenLoginOpens() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Allows up to 200 rounds of 20 ms, about 4 s of real time, for the countdown view to
        // appear. idle() runs only tasks already due, so the countdown itself does not advance
        // here.
        for (int i = 0; i < 200 && splash.timesTv.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, splash.timesTv.getVisibility());
        assertEquals(View.GONE, splash.adverIv.getVisibility());
        // While the ad is showing, no next screen has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = nextScreen(splash, 10);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The counter still reads 1 when Login opens, so the last number shown is 1, not 0.
        assertEquals("1", splash.timesTv.getText().toString());
        assertTrue(splash.isFinishing());
        // The log is also the failure message, so a failing run shows every request that was made.
        assertTrue(s.log().toString(), s.log().toString().contains("GET files/ad1.png"));
    }

    @Test
    public void withoutAdOrServerTheSplashGoesStraightOn() throws Exception {
        // With the ad list emptied there is nothing to count down, so the splash moves on without
        // showing the counter.
        s.data().getJSONArray("ads").clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash, 3);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.timesTv.getVisibility());

        // Points the server URL at a port the test expects to find closed, so the ad request fails
        // instead of returning an empty list.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = nextScreen(splash, 3);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.timesTv.getVisibility());
    }
}
