/*
 * Runs the app from its manifest's launcher activity against a newly started server, then follows
 * the screens it opens for thirty seconds of main-looper time. Each screen is fully set up, idled
 * and printed with the visible texts of its view tree. After each simulated second, the current
 * screen's next started activity, if it names a component, becomes the new screen. The last screen
 * is printed once more at the end, and the server is stopped even when a step throws.
 */
package com.cd.education.kiosk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric against the stand-in server, from the launcher
 * activity of the manifest, and prints each screen that shows with its texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("server.url", server.url());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = show(intent);
            // Each round moves the looper clock 10 × 100 ms, one second, so 30 rounds cover 30 s;
            // the 50 ms real sleeps, about 15 s in all, give background threads time to post their
            // results.
            for (int second = 0; second < 30; second++) {
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Implicit intents carry no component and are skipped, since show needs a class
                // name.
                if (next != null && next.getComponent() != null) {
                    activity = show(next);
                }
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " texts:" + texts);
    }

    /**
     * Walks the tree depth first, and a view that is not VISIBLE hides its whole subtree. A
     * TextView with empty text falls back to its hint, so an empty field with hint "name" adds "
     * [name]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
