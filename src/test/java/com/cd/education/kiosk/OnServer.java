package com.cd.education.kiosk;

import com.cd.education.kiosk.db.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * Base of the app's tests: each test runs in Robolectric against its own stand-in server. Robolectric gives
 * each test a new app with a new database file but keeps static fields, so the database singleton is dropped
 * first, as a new app process would not have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnServer {
    protected StandInServer s;

    @Before
    public void startServer() throws Exception {
        // Reflection on the private static "dbHelper" field, so renaming that field breaks every
        // test here. Null makes the next use build a helper on this test's database.
        Field single = DbHelper.class.getDeclaredField("dbHelper");
        single.setAccessible(true);
        single.set(null, null);
        s = StandInServer.start();
        // Set before any activity is built, so the app uses this test's server.
        System.setProperty("server.url", s.url());
    }

    @After
    public void stopServer() {
        // Stops whatever s holds; a test that replaced s gets its replacement stopped.
        s.stop();
    }
}
