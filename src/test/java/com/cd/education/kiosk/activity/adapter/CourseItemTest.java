/*
 * Drives the two buttons of each course item on the theme screen. The download button downloads,
 * or asks to delete or uninstall once a record exists. The open button plays, runs, installs or
 * views the file. Each test opens the screen from Home, then checks the signed-in account's record
 * for a course id, the file at its target path, toasts, started intents and the button's
 * background. Downloads need freeSpace first, since Robolectric reports none.
 */
package com.cd.education.kiosk.activity.adapter;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.theme.ThemeActivity;
import com.cd.education.kiosk.activity.video.VideoActivity;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** Download, open and delete a course from its item (MyAdapter), with the download states. */
public class CourseItemTest extends OnServer {
    /**
     * Package name that installed() registers for the downloaded apk; the open and uninstall
     * checks compare against it.
     */
    private static final String PKG = "com.example.animals";

    /**
     * Taps item pos's download button and returns the record once saved; without freeSpace no
     * record appears and the wait fails.
     */
    private static DownloadInfo download(Activity t, int pos, int coursewareId) throws InterruptedException {
        tap(t, R.id.themeRv, pos, R.id.isdownloadTv);
        await(() -> record(coursewareId) != null);
        return record(coursewareId);
    }

    /**
     * Resource id the download button's background was created from: ic_theme_delet after a
     * download, ic_theme_dowmload before.
     */
    private static int icon(Activity t, int pos) {
        return shadowOf(children(t, R.id.themeRv).get(pos).findViewById(R.id.isdownloadTv).getBackground()).getCreatedFromResId();
    }

    @Test
    public void downloadShowsProgressSavesTheRecordOrSaysItFailed() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        tap(t, R.id.themeRv, 0, R.id.isdownloadTv);
        // With no free space reported, the download stops at a toast and the server log has no
        // request for the item's file.
        assertTrue(ShadowToast.showedToast("磁盘剩余空间不足，请先清理缓存！"));
        assertFalse(s.log().toString().contains("c101.mp4"));

        freeSpace();
        tap(t, R.id.themeRv, 0, R.id.isdownloadTv);
        View item = children(t, R.id.themeRv).get(0);
        // The progress view shows right after the tap, before any record is saved.
        assertEquals(View.VISIBLE, item.findViewById(R.id.proLsg).getVisibility());
        await(() -> record(101) != null);
        assertTrue(new File(record(101).targetPath).exists());
        assertEquals(R.drawable.ic_theme_delet, icon(t, 0));
        // a record whose file is gone downloads again
        String path = record(101).targetPath;
        assertTrue(new File(path).delete());
        tap(t, R.id.themeRv, 0, R.id.isdownloadTv);
        await(() -> new File(path).exists() && record(101) != null);

        // The field now holds a new server, which OnServer's teardown stops. Item 1's download
        // then ends with the failure toast, no record for 102 and the download icon.
        s.stop();
        s = StandInServer.start();
        tap(t, R.id.themeRv, 1, R.id.isdownloadTv);
        await(() -> ShadowToast.showedToast("下载失败，请重新下载！！"));
        assertNull(record(102));
        assertEquals(R.drawable.ic_theme_dowmload, icon(t, 1));
    }

    @Test
    public void openPlaysVideosRunsOrInstallsAppsAndViewsDocuments() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        tap(t, R.id.themeRv, 0, R.id.imageIbn);
        assertTrue(ShadowToast.showedToast("下载后才能打开！"));
        freeSpace();
        String video = download(t, 0, 101).targetPath;
        tap(t, R.id.themeRv, 0, R.id.imageIbn);
        Intent play = shadowOf(t).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("videoPath"));

        // Item 7 (id 108) is an app. Opening it first fails with the silent-install toast; once
        // installed() maps the apk to PKG with a launcher activity, the open starts an activity of
        // that package.
        String apk = download(t, 7, 108).targetPath;
        tap(t, R.id.themeRv, 7, R.id.imageIbn);
        await(() -> ShadowToast.showedToast("静默安装失败!"));
        installed(t, apk, PKG);
        tap(t, R.id.themeRv, 7, R.id.imageIbn);
        assertEquals(PKG, shadowOf(t).getNextStartedActivity().getComponent().getPackageName());

        // load waits for the grid's new adapter, so item 0 is now course 110 of the next page,
        // which opens as an ACTION_VIEW intent on its file with the pdf type.
        load(t, () -> click(t, R.id.nextBtn));
        String pdf = download(t, 0, 110).targetPath;
        tap(t, R.id.themeRv, 0, R.id.imageIbn);
        Intent view = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(pdf)), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void deleteAfterConfirmingAndUninstallTheApp() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        freeSpace();
        DownloadInfo video = download(t, 0, 101);
        // as after a new start of the app: the manager holds no task, the list item comes from the server
        DownloadService.getDownloadManager(t).removeTaskByUrl(video.url);
        // Reloading all courses builds a new adapter, so item 0 is bound without a task.
        load(t, () -> click(t, R.id.quanxuanCb));
        tap(t, R.id.themeRv, 0, R.id.isdownloadTv);
        // Cancel keeps the record; OK then removes both the record and the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelIbn).performClick();
        assertNotNull(record(101));
        tap(t, R.id.themeRv, 0, R.id.isdownloadTv);
        ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick();
        assertNull(record(101));
        assertFalse(new File(video.targetPath).exists());
        assertEquals(R.drawable.ic_theme_dowmload, icon(t, 0));

        DownloadInfo app = download(t, 7, 108);
        installed(t, app.targetPath, PKG);
        // For an installed app, OK starts the uninstall intent instead. The record survives until
        // the package-removed broadcast; after it the toast shows and the record and file are
        // gone.
        tap(t, R.id.themeRv, 7, R.id.isdownloadTv);
        ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick();
        Intent uninstall = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + PKG, uninstall.getDataString());
        assertNotNull(record(108));
        shadowOf(t.getPackageManager()).deletePackage(PKG);
        t.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        await(() -> ShadowToast.showedToast("卸载成功"));
        assertNull(record(108));
        assertFalse(new File(app.targetPath).exists());
        assertEquals(R.drawable.ic_theme_dowmload, icon(t, 7));
    }
}
