/*
 * Drives Home against the server data: the three category tiles and the extras each passes on, the
 * descendant-id lookup, the low-storage toasts, the offline files written by AppInitService and
 * read back without network, the fall-back to that file on HTTP failure, and the floating touch
 * board. Most tests begin with loaded(), which blocks until three categories are present, so later
 * assertions see fully loaded data. Besides the activities, the tests touch files under the
 * offline resource directory, the saved manager and the server.url system property.
 */
package com.cd.education.kiosk.activity.home;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.DarwActivity;
import com.cd.education.kiosk.activity.charat.ChartActivity;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.park.ParkActivity;
import com.cd.education.kiosk.activity.theme.ThemeActivity;
import com.cd.education.kiosk.activity.tool.ToolActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.comm.EducationWindowManager;
import com.cd.education.kiosk.service.AppInitService;
import com.cd.education.kiosk.service.FloatWindowService;
import com.cd.education.kiosk.util.FileUtil;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Home, the offline data service and the floating board, on the stand-in server. */
public class HomeActivityTest extends OnServer {
    /**
     * Passed to FloatWindowService as the "pkg" extra and used as the name of the foreground
     * process in the board test; the video tile's not-installed toast shows that no such package
     * is installed here.
     */
    private static final String VIDEO_APP = "com.chomp.edtech";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home as the app opens it: through Login the first time, then straight (the account is kept). */
    private static HomeActivity loaded() throws Exception {
        HomeActivity home = Util.getManager() == null ? home() : Robolectric.setupActivity(HomeActivity.class);
        // The categories arrive asynchronously; three top-level entries means the load has
        // finished.
        waitFor(() -> home.homeCourseList.size() == 3);
        return home;
    }

    /**
     * Clicks a tile, asserts that the next started activity targets the given screen and returns
     * that intent so callers can read its extras; the intent is taken off the shadow's queue, so
     * each call sees the next start.
     */
    private Intent tile(HomeActivity home, int id, Class<?> screen) {
        click(home, id);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeLoadsCategoriesAndEachTileOpensItsScreen() throws Exception {
        HomeActivity home = loaded();
        List<HomeCourse> list = home.homeCourseList;
        int[] tiles = {R.id.themeIbn, R.id.characterIbn, R.id.parkIbn};
        Class<?>[] screens = {ThemeActivity.class, ChartActivity.class, ParkActivity.class};
        for (int i = 0; i < 3; i++) {
            Intent intent = tile(home, tiles[i], screens[i]);
            // Tiles map in order to ids 62, 63 and 64, so i = 0 expects 62 and i = 2 expects 64;
            // the "theme" extra must carry all of that category's children.
            assertEquals(62 + i, intent.getIntExtra("id", -1));
            assertEquals(list.get(i).child.size(), ((List<?>) intent.getSerializableExtra("theme")).size());
        }
        // Opened from Home, the board gets no "isFloat" extra, unlike the launch from the floating
        // button in the last test.
        assertNull(tile(home, R.id.drawIbn, DarwActivity.class).getStringExtra("isFloat"));
        tile(home, R.id.toolIbn, ToolActivity.class);

        click(home, R.id.videoIbn);
        assertEquals("应用未安装！", ShadowToast.getTextOfLatestToast());
        // The first started service is read and discarded so that the next call returns the
        // FloatWindowService start.
        shadowOf(home).getNextStartedService();  // AppInitService, started once the categories came
        Intent board = shadowOf(home).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), board.getComponent().getClassName());
        assertEquals(VIDEO_APP, board.getStringExtra("pkg"));
    }

    @Test
    public void tilesKeepTheirCategoriesInAnotherServerOrder() throws Exception {
        // Reversing the categories shows that tiles match by id, not by position: theme still
        // opens 62 and park 64.
        Collections.reverse(s.data().getJSONArray("categories"));  // 64, 63, 62
        HomeActivity home = loaded();
        assertEquals(62, tile(home, R.id.themeIbn, ThemeActivity.class).getIntExtra("id", -1));
        assertEquals(64, tile(home, R.id.parkIbn, ParkActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void idsComeWithAllTheirDescendants() throws Exception {
        HomeActivity home = loaded();
        // Ids come back parent first, then depth-first through the children: 621, then 6211 with
        // its children 62111 and 62112, then 6212 and 6213.
        assertArrayEquals(new int[]{621, 6211, 62111, 62112, 6212, 6213}, home.getCategoryIds(621));
        assertArrayEquals(new int[]{1, 3, 5}, home.getCategoryIds(65));
        assertArrayEquals(new int[]{7}, home.getCategoryIds(7));
    }

    @Test
    public void lowFreeStorageIsWarned() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        ShadowStatFs.registerStats(root, 1000, 1000, 1024 * 1024);  // 4 GiB free of 4 KiB blocks
        loaded();
        assertNull(ShadowToast.getLatestToast());
        // 512 × 1024 available 4 KiB blocks is 2 GiB, under the 3 GB level, so the first warning
        // appears.
        ShadowStatFs.registerStats(root, 1000, 1000, 512 * 1024);
        loaded();
        assertEquals("磁盘剩余空间不足3G，请清理缓存！", ShadowToast.getTextOfLatestToast());
        // 256 × 1024 blocks is 1 GiB, which gets the stronger message that resources cannot be
        // downloaded.
        ShadowStatFs.registerStats(root, 1000, 1000, 256 * 1024);
        loaded();
        assertEquals("磁盘剩余空间不足，无法下载资源，请先清理缓存！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceWritesTheOfflineDataThatHomeReadsWithoutNetwork() throws Exception {
        HomeActivity home = loaded();
        // Home starts AppInitService with the "unline-data" action once the categories arrive; the
        // test builds and runs that service itself so the offline files get written.
        Intent init = shadowOf(home).getNextStartedService();
        assertEquals(AppInitService.class.getName(), init.getComponent().getClassName());
        assertEquals("unline-data", init.getAction());
        ServiceController<AppInitService> service = Robolectric.buildService(AppInitService.class, init).create();
        service.startCommand(0, 1);
        File[] files = {new File(Constant.SD_OUTLINE_RES_JCATOGRY), new File(Constant.SD_OUTLINE_RES_JCOURSE),
                new File(Constant.SD_OUTLINE_RES_JSPEC), new File(Constant.SD_OUTLINE_RES_JPARADISE)};
        // The service stops itself once its fetches finish, so waiting for that makes the file
        // checks below see complete files.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        for (File f : files) {
            assertTrue(f + " written", f.length() > 0);
        }
        // The paradise file must hold exactly as many entries as there are park videos in the
        // server data.
        assertEquals(s.data().getJSONArray("parkVideos").size(),
                FileUtil.readParaFromJson(Constant.SD_OUTLINE_RES_JPARADISE).size());

        // With no active network Home reads the offline files; the nested size check proves that
        // the whole category tree was saved, not just the top level.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(3, offline.homeCourseList.size());
        assertEquals(2, offline.homeCourseList.get(0).child.get(0).childSearches.get(0).childSearches.size());
    }

    /** The icon-download threads running now, less those in skip (an earlier test's may still run). */
    private static Set<Thread> iconThreads(Set<Thread> skip) {
        // Threads are found by whether any frame of their stack trace mentions DownIconRunnable,
        // because the test holds no reference to them.
        Set<Thread> running = Thread.getAllStackTraces().entrySet().stream().filter(t -> Arrays.toString(t.getValue()).contains("DownIconRunnable")).map(Map.Entry::getKey).collect(Collectors.toSet());
        running.removeAll(skip);
        return running;
    }

    @Test
    public void aSecondStartWhileTheFetchesRunLeadsToOneIconDownload() throws Exception {
        // Trimming the data to two courses and one park video keeps the icon work small, so one
        // download thread is easy to count.
        s.data().getJSONArray("courses").subList(2, s.data().getJSONArray("courses").size()).clear();
        s.data().getJSONArray("parkVideos").subList(1, s.data().getJSONArray("parkVideos").size()).clear();
        Set<Thread> earlier = iconThreads(Collections.emptySet());
        Intent init = shadowOf(loaded()).getNextStartedService();
        AppInitService service = Robolectric.buildService(AppInitService.class, init).create().get();
        service.onStartCommand(init, 0, 1);
        service.onStartCommand(init, 0, 2);  // Home opened again before the first answers came
        // After the first download thread appears, the sleep and the looper drain give a thread
        // from the second start time to show up before the count must be exactly one.
        waitFor(() -> !iconThreads(earlier).isEmpty());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, iconThreads(earlier).size());
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void onHttpErrorHomeFallsBackToTheFileElseSaysTheNetFailed() throws Exception {
        HomeActivity online = loaded();
        new File(Constant.SD_OUTLINE_RES).mkdirs();
        FileUtil.writerJson2FileCourse(new File(Constant.SD_OUTLINE_RES_JCATOGRY), online.homeCourseList);
        // Nothing listens on port 1 of localhost, so every request fails to connect and Home must
        // fall back to the category file written above.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        HomeActivity fallback = Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> fallback.homeCourseList.size() == 3);

        // Without the file the fallback has nothing to read, so Home shows the error_net string.
        new File(Constant.SD_OUTLINE_RES_JCATOGRY).delete();
        Robolectric.setupActivity(HomeActivity.class);
        waitFor(() -> app.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void touchBoardFloatsOverTheVideoAppWhileItIsInFront() throws Exception {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        RunningAppProcessInfo front = new RunningAppProcessInfo(VIDEO_APP, 1, null);
        front.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The service checks whether a foreground process carries the "pkg" name before it shows
        // the board.
        shadowOf(am).setProcesses(Collections.singletonList(front));
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class,
                new Intent().putExtra("pkg", VIDEO_APP)).create().startCommand(0, 1);
        waitFor(EducationWindowManager::isTouchBoardShowing);

        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The board is taken to be the last view added to the window manager.
        View board = wm.getViews().get(wm.getViews().size() - 1);
        board.findViewById(R.id.touchBoardBtn).performClick();
        Intent draw = shadowOf(app).getNextStartedActivity();
        assertEquals(DarwActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("true", draw.getStringExtra("isFloat"));

        // With no running processes the video app is no longer in front, so the board must leave
        // the window manager.
        shadowOf(am).setProcesses(Collections.<RunningAppProcessInfo>emptyList());
        waitFor(() -> !EducationWindowManager.isTouchBoardShowing());
        assertFalse(wm.getViews().contains(board));
        shadowOf(am).setProcesses(Collections.singletonList(front));  // stopped while the app is in front
        waitFor(EducationWindowManager::isTouchBoardShowing);
        // Destroying the service while the board shows must also remove the board once the main
        // looper has run.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EducationWindowManager.isTouchBoardShowing());
    }
}
