package com.cd.education.kiosk.activity.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cd.education.kiosk.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        System.setProperty("server.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper in real and virtual time until the splash starts the next screen. */
    private Intent nextScreen(SplashActivity splash, int seconds) throws InterruptedException {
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
        for (int i = 0; i < 200 && splash.timesTv.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, splash.timesTv.getVisibility());
        assertEquals(View.GONE, splash.adverIv.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = nextScreen(splash, 10);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", splash.timesTv.getText().toString());
        assertTrue(splash.isFinishing());
        assertTrue(server.log().toString(), server.log().toString().contains("GET files/ad1.png"));
    }

    @Test
    public void withoutAdOrServerTheSplashGoesStraightOn() throws Exception {
        server.data().getJSONArray("ads").clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash, 3);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.timesTv.getVisibility());

        System.setProperty("server.url", "http://127.0.0.1:1/");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = nextScreen(splash, 3);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, splash.timesTv.getVisibility());
    }
}
