/*
 * Drives ResoureActivity, opened from Home through Tool, over its server and local tabs. The
 * server-tab test pages through eleven resources and installs a downloaded APK, then uninstalls it
 * and expects its record and file to be gone. It also covers search, tag choice, playback,
 * multi-delete, the retry after a failed load, and rows that are recycled while their downloads
 * run. The local-tab test seeds DownloadInfo records for two users and several categories, then
 * checks what the tab lists, pages, searches, plays and deletes, including pruning uploads against
 * the server's latest list.
 */
package com.cd.education.kiosk.activity.resoure;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.tool.ToolActivity;
import com.cd.education.kiosk.activity.video.VideoActivity;
import com.cd.education.kiosk.db.DbHelper;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My resources, server and local tabs, from Tool. */
public class ResoureTest extends OnServer {
    private static ResoureActivity open() throws Exception {
        return next(next(home(), R.id.toolIbn, ToolActivity.class), R.id.resoureBtn, ResoureActivity.class);
    }

    /**
     * Puts a comma after each name, so a list of one reads "a," and an empty list gives an empty
     * string; waits compare the whole string, order included.
     */
    private static String names(ResoureActivity r) {
        StringBuilder b = new StringBuilder();
        for (DownloadInfo d : r.downloadInfoList) b.append(d.name).append(',');
        return b.toString();
    }

    /**
     * Accepts the latest dialog through its OK button; it expects a dialog to be showing.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick();
    }

    @Test
    public void serverTab() throws Exception {
        freeSpace();
        ResoureActivity r = open();
        waitFor(() -> names(r).equals("晨间律动,手指游戏,户外活动,午睡音乐,起床歌,故事录音,周计划,教案模板,家长通知,"));
        // Nine resources on page 1 and two on page 2 give two pages.
        assertEquals(2, r.totalPages);
        click(r, R.id.nextBtn);
        waitFor(() -> names(r).equals("观察记录,识字游戏,"));
        // after a reload the list still hears the uninstall of a downloaded app, and a search on page 2 starts at page 1
        tap(r, R.id.soureRv, 1, R.id.isdownloadTv);
        DbHelper db = new DbHelper(r);
        waitFor(() -> db.searchOne(DownloadInfo.class, "name", "识字游戏", "userid", 1) != null);
        // The APK path is taken from the download record so the test can register it as an
        // installed package.
        String apk = db.searchOne(DownloadInfo.class, "name", "识字游戏", "userid", 1).targetPath;
        installed(r, apk, "com.example.words");
        tap(r, R.id.soureRv, 1, R.id.isdownloadTv);
        confirm();
        // The package is removed and the removal is broadcast by hand; the list must still receive
        // it after the reload and delete the record and the APK file.
        shadowOf(r.getPackageManager()).deletePackage("com.example.words");
        r.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.words")));
        waitFor(() -> db.searchOne(DownloadInfo.class, "name", "识字游戏", "userid", 1) == null);
        assertFalse(new File(apk).exists());
        type(r, R.id.searchEt, "手指");
        click(r, R.id.searchTbn);
        waitFor(() -> names(r).equals("手指游戏,"));

        type(r, R.id.searchEt, "");
        tap(r, R.id.itemGv, 1, R.id.childBtn);
        waitFor(() -> names(r).equals("晨间律动,手指游戏,户外活动,"));

        tap(r, R.id.soureRv, 1, R.id.isdownloadTv);
        waitFor(() -> db.searchOne(DownloadInfo.class, "name", "手指游戏", "userid", 1) != null);
        tap(r, R.id.soureRv, 1, R.id.imageIbn);
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoPath").endsWith("r402.mp4"));

        click(r, R.id.allCheckTbn);
        click(r, R.id.noCheckTbn);
        tap(r, R.id.soureRv, 0, R.id.isCheckTv);
        tap(r, R.id.soureRv, 2, R.id.isCheckTv);
        click(r, R.id.deleTbn);
        confirm();
        waitFor(() -> names(r).equals("手指游戏,"));

        System.setProperty("server.url", "http://127.0.0.1:1/");
        click(r, R.id.searchTbn);
        // A failed load hides the list and shows the 加载失败 state until retry.
        waitFor(() -> r.soureRv.getVisibility() == View.GONE && "加载失败".equals(state(r)));
        System.setProperty("server.url", s.url());
        retry(r);
        // Advances the main looper past any delayed work queued by the retry before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> r.soureRv.isShown() && names(r).equals("手指游戏,"));

        type(r, R.id.searchEt, "");
        tap(r, R.id.itemGv, 0, R.id.childBtn);
        waitFor(() -> r.downloadInfoList.size() == 9);
        // rows scrolled away while their downloads run leave alone the rows that take their views
        RecyclerView rv = r.soureRv;
        // The list is laid out one row tall; scrolling two rows after starting rows 1 and 2 moves
        // them off screen, so their views are reused for other resources.
        int row = children(r, R.id.soureRv).get(0).getHeight();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1600, row);
        List<DownloadInfo> started = new ArrayList<>(r.downloadInfoList.subList(1, 3));
        for (int i = 1; i < 3; i++) rv.getChildAt(i).findViewById(R.id.isdownloadTv).performClick();
        rv.scrollBy(0, row);
        rv.scrollBy(0, row);
        for (DownloadInfo d : started) waitFor(() -> DownloadService.getDownloadManager(r).getTaskByUrl(d.url).state == 4);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row now on screen shows the plain download icon, not the state of the download
            // whose view it reused.
            assertEquals(R.drawable.ic_theme_dowmload, shadowOf(rv.getChildAt(i).findViewById(R.id.isdownloadTv).getBackground()).getCreatedFromResId());
        }
        // and their downloads keep their records
        for (DownloadInfo d : started) assertNotNull(db.searchOne(DownloadInfo.class, "url", d.url, "userid", 1, "name", d.name));
    }

    @Test
    public void localTab() throws Exception {
        // Seeds nine videos for user 1 in 62111, an APK of type "7" in 62211, one video for user
        // 2, one video in 6311, and two uploads marked with the last argument 1.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        String[] theme = {"小红帽", "三只小猪", "龟兔赛跑", "守株待兔", "小兔子乖乖", "两只老虎", "静夜思", "种子发芽", "认识数字"};
        for (String name : theme) saved(db, 1, 62111, name, "1", 0);
        DownloadInfo apk = saved(db, 1, 62211, "认识动物", "7", 0);
        saved(db, 2, 62111, "比大小", "1", 0);
        saved(db, 1, 6311, "画太阳", "1", 0);
        saved(db, 1, 0, "晨间律动", "1", 1);
        saved(db, 1, 0, "手指游戏", "1", 1);
        ResoureActivity r = open();
        waitFor(() -> r.downloadInfoList.size() == 9);
        click(r, R.id.nextBtn);  // the local tab opened from page 2 of the server tab starts at its page 1
        waitFor(() -> names(r).equals("观察记录,识字游戏,"));
        r.weixiaCb.performClick();
        waitFor(() -> names(r).equals(String.join(",", theme) + ","));
        // Only the first page-number row shows its check icon, marking page 1 as current.
        assertEquals(View.VISIBLE, children(r, R.id.resourePagerRv).get(0).findViewById(R.id.checkIbn).getVisibility());
        assertEquals(View.GONE, children(r, R.id.resourePagerRv).get(1).findViewById(R.id.checkIbn).getVisibility());
        assertEquals(2, r.totalPages);
        tap(r, R.id.resourePagerRv, 1, R.id.pageTv);
        waitFor(() -> names(r).equals("认识动物,"));
        tap(r, R.id.itemGv, 3, R.id.childBtn);
        waitFor(() -> names(r).equals("晨间律动,手指游戏,"));
        // picking 我的上传 again with a search typed keeps the uploads that do not match
        type(r, R.id.searchEt, "律动");
        // The 我的上传 tag is picked again with a search typed; the upload that does not match must
        // keep its record.
        twice(s, "etv/micourse/list", () -> tap(r, R.id.itemGv, 3, R.id.childBtn));
        assertNotNull(db.searchOne(DownloadInfo.class, "name", "手指游戏", "userid", 1));
        type(r, R.id.searchEt, "");
        // uploads are pruned against the server's answer to this pick, not to the one before
        JSONObject upload = s.data().getJSONArray("resources").getJSONObject(0).clone();
        upload.put("id", 18);
        upload.put("name", "新儿歌");
        s.data().getJSONArray("resources").add(upload);
        saved(db, 1, 0, "新儿歌", "1", 1);
        saved(db, 1, 0, "旧上传", "1", 1);
        twice(s, "etv/micourse/list", () -> tap(r, R.id.itemGv, 3, R.id.childBtn));
        assertNotNull(db.searchOne(DownloadInfo.class, "name", "新儿歌", "userid", 1));
        assertNull(db.searchOne(DownloadInfo.class, "name", "旧上传", "userid", 1));

        tap(r, R.id.itemGv, 0, R.id.childBtn);
        type(r, R.id.searchEt, "小");
        click(r, R.id.searchTbn);
        waitFor(() -> names(r).equals("小红帽,三只小猪,小兔子乖乖,"));
        tap(r, R.id.soureRv, 1, R.id.imageIbn);
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoPath").endsWith("三只小猪.mp4"));

        type(r, R.id.searchEt, "");
        click(r, R.id.searchTbn);
        waitFor(() -> r.downloadInfoList.size() == 9);
        tap(r, R.id.soureRv, 1, R.id.isCheckTv);
        click(r, R.id.deleTbn);
        confirm();
        // Deleting the checked second row removes the 三只小猪 record and its file, while the APK file
        // from the seed stays.
        waitFor(() -> names(r).equals("小红帽,龟兔赛跑,守株待兔,小兔子乖乖,两只老虎,静夜思,种子发芽,认识数字,认识动物,"));
        assertNull(db.searchOne(DownloadInfo.class, "name", "三只小猪", "userid", 1));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "三只小猪.mp4").exists());
        assertTrue(new File(apk.targetPath).exists());
        // Deleting a video must not raise the toast for an app that is not installed or was
        // removed.
        assertFalse(ShadowToast.showedToast("应用未安装或已被卸载"));
    }
}
