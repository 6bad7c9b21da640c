/*
 * Checks ToolActivity, reached by logging in and tapping Home's tool tile. Its buttons start My
 * Resources, Clear and Set. A tool app launches when its package is installed; otherwise its APK
 * is downloaded by DownloadApkService and handed to the installer. UpAppActivity compares the
 * app's version 1.0 with the latest version in the test data, then either downloads the new APK,
 * hides the button when nothing is newer, or toasts a download error.
 */
package com.cd.education.kiosk.activity.tool;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.resoure.ResoureActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.util.DownloadApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Tool with its apps, and the app update, on the stand-in server. */
public class ToolActivityTest extends OnServer {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Login, then Home's tool tile. */
    private static ToolActivity tool() throws Exception {
        return next(home(), R.id.toolIbn, ToolActivity.class);
    }

    /**
     * Clicks a button and returns the class name of the activity it started.
     * getNextStartedActivity also removes that entry from the queue, so each call sees the next
     * start.
     */
    private String opened(ToolActivity tool, int button) {
        click(tool, button);
        return shadowOf(tool).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void toolOpensMyResourcesClearAndSetThenGoesBack() throws Exception {
        ToolActivity tool = tool();
        assertEquals(ResoureActivity.class.getName(), opened(tool, R.id.resoureBtn));
        assertEquals(ClearActivity.class.getName(), opened(tool, R.id.clearBtn));
        assertEquals(SetActivity.class.getName(), opened(tool, R.id.setBtn));
        click(tool, R.id.exitTvBtn);
        assertTrue(tool.isFinishing());
    }

    @Test
    public void aToolAppOpensWhenInstalledElseItsApkIsDownloadedAndInstalled() throws Exception {
        ToolActivity tool = tool();
        String browser = app.getString(R.string.tool_browser_pkg);
        PackageInfo info = new PackageInfo();
        info.packageName = browser;
        // Makes the browser package installed, then registers a ResolveInfo for its MAIN/LAUNCHER
        // intent so a launch intent for the package can be resolved.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = browser;
        main.activityInfo.name = browser + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(browser), main);
        click(tool, R.id.browserBtn);
        // Because the package is installed, the click starts an activity in it instead of
        // downloading anything.
        assertEquals(browser, shadowOf(tool).getNextStartedActivity().getComponent().getPackageName());

        // No package is set up for the online app, so its button takes the download path.
        click(tool, R.id.onlineBtn);
        Intent download;
        do {  // Home started its offline-data service before
            download = shadowOf(tool).getNextStartedService();
        } while (!DownloadApkService.class.getName().equals(download.getComponent().getClassName()));
        // The download URL is the server URL plus files/ and the APK name.
        assertEquals(s.url() + "files/online.apk", download.getStringExtra("download_url"));
        // Robolectric does not run a service on startService, so it is built and started by hand
        // with start id 1; the test then waits until it stops itself.
        ServiceController<DownloadApkService> service =
                Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        File apk = new File(Constant.SD_DOWNLOAD, "online.apk");
        // After the download, the file is non-empty, the installer is started with the APK MIME
        // type and the file's path, and a notification titled 三方软件下载 has been posted.
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("三方软件下载", shadowOf(done).getContentTitle().toString());

        DownloadApkService restarted = Robolectric.buildService(DownloadApkService.class).create().get();
        restarted.onStartCommand(null, 0, 2);  // the system restarts the sticky service without an intent
        // Even without an intent, the service stops itself right away.
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /** Set's update button opens UpApp; waits for the server's answer on the version. */
    private UpAppActivity upApp(ToolActivity tool) throws Exception {
        SetActivity set = next(tool, R.id.setBtn, SetActivity.class);
        UpAppActivity up = next(set, R.id.onlineUpBtn, UpAppActivity.class);
        // The version answer arrives later; the status text stays empty until then, and that is
        // what this waits on.
        waitFor(() -> up.isUppTv.getText().length() > 0);
        return up;
    }

    @Test
    public void anOlderAppDownloadsTheNewApkAndOpensTheInstaller() throws Exception {
        UpAppActivity up = upApp(tool());
        assertEquals("当前软件版本:1.0", up.upNowVersion.getText().toString());
        // Version 1.0 against a newer latest version shows the upgrade prompt with the button.
        assertEquals("您当前系统版本过低，点击按钮进行一键升级吧！", up.isUppTv.getText().toString());
        click(up, R.id.upBtn);
        // The progress layout becomes visible as soon as the download is started.
        assertEquals(View.VISIBLE, up.linearLayout.getVisibility());
        waitFor(() -> shadowOf(up).peekNextStartedActivity() != null);
        Intent install = shadowOf(up).getNextStartedActivity();
        // The new APK is written under /education/Eduction.apk, and the installer is given that
        // file.
        assertTrue(install.getData().getPath().endsWith("/education/Eduction.apk"));
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void aCurrentAppHidesTheButtonAndADownloadErrorIsTold() throws Exception {
        ToolActivity tool = tool();
        // An equal version 1.0 shows 无需升级 (no upgrade needed) and hides the button.
        s.data().getJSONObject("latestVersion").put("version", "1.0");
        UpAppActivity up = upApp(tool);
        assertEquals("您当前系统版本已经是最新，无需升级！", up.isUppTv.getText().toString());
        assertEquals(View.GONE, up.upBtn.getVisibility());

        s.data().getJSONObject("latestVersion").put("version", "1.0.1");
        // A newer version 1.0.1 with an APK name that does not download shows the button again,
        // and pressing it ends in the 下载出错！ (download error) toast.
        s.data().getJSONObject("latestVersion").put("apk", "gone.apk");
        // Calling upApp again from the same Tool opens a fresh Set and UpApp, so the new version
        // data is read.
        up = upApp(tool);
        assertEquals(View.VISIBLE, up.upBtn.getVisibility());
        click(up, R.id.upBtn);
        waitFor(() -> "下载出错！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
