package com.cd.education.kiosk.activity.resoure;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.tool.ToolActivity;
import com.cd.education.kiosk.activity.video.VideoActivity;
import com.cd.education.kiosk.db.DbHelper;
import com.lzy.okhttpserver.download.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

/** Issue 6, jobs 1 and 2: My resources, server and local tabs, from Tool. */
@RunWith(RobolectricTestRunner.class)
public class ResoureTest {
    private StandInServer s;

    @Before
    public void start() {
        s = StandInServer.start();
        System.setProperty("server.url", s.url());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void stop() {
        s.stop();
    }

    private static ResoureActivity open() throws Exception {
        login("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.toolIbn);
        ToolActivity tool = next(home, ToolActivity.class);
        click(tool, R.id.resoureBtn);
        return next(tool, ResoureActivity.class);
    }

    public static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1920, 1080);
        return rv.getChildAt(i);
    }

    private static String names(ResoureActivity r) {
        StringBuilder b = new StringBuilder();
        for (DownloadInfo d : r.downloadInfoList) b.append(d.name).append(',');
        return b.toString();
    }

    private static void clickTag(ResoureActivity r, int i) {
        row(r.itemGv, i).findViewById(R.id.childBtn).performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick();
    }

    @Test
    public void serverTab() throws Exception {
        ResoureActivity r = open();
        waitFor(() -> names(r).equals("晨间律动,手指游戏,户外活动,午睡音乐,起床歌,故事录音,周计划,教案模板,家长通知,"));
        assertEquals(2, r.totalPages);
        clickTag(r, 1);
        waitFor(() -> names(r).equals("晨间律动,手指游戏,户外活动,"));
        type(r, R.id.searchEt, "手指");
        click(r, R.id.searchTbn);
        waitFor(() -> names(r).equals("手指游戏,"));

        row(r.soureRv, 0).findViewById(R.id.isdownloadTv).performClick();
        DbHelper db = new DbHelper(r);
        waitFor(() -> db.searchOne(DownloadInfo.class, "name", "手指游戏", "userid", 1) != null);
        row(r.soureRv, 0).findViewById(R.id.imageIbn).performClick();
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoPath").endsWith("r402.mp4"));

        type(r, R.id.searchEt, "");
        click(r, R.id.searchTbn);
        waitFor(() -> r.downloadInfoList.size() == 3);
        click(r, R.id.allCheckTbn);
        click(r, R.id.noCheckTbn);
        row(r.soureRv, 0).findViewById(R.id.isCheckTv).performClick();
        row(r.soureRv, 2).findViewById(R.id.isCheckTv).performClick();
        click(r, R.id.deleTbn);
        confirm();
        waitFor(() -> names(r).equals("手指游戏,"));

        System.setProperty("server.url", "http://127.0.0.1:1/");
        click(r, R.id.searchTbn);
        waitFor(() -> r.soureRv.getVisibility() == View.GONE && withText(r.loadingLv, "重试").isShown());
        System.setProperty("server.url", s.url());
        withText(r.loadingLv, "重试").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> r.soureRv.isShown() && names(r).equals("手指游戏,"));
    }
    public static DownloadInfo saved(DbHelper db, int user, int dictId, String name, String type, int createdby) throws Exception {
        DownloadInfo d = new DownloadInfo();
        d.userid = user;
        d.dictId = dictId;
        d.name = name;
        d.type = type;
        d.createdby = createdby;
        d.url = "http://127.0.0.1:1/files/" + name + (type.equals("7") ? ".apk" : ".mp4");
        File file = new File(Environment.getExternalStorageDirectory(), name + (type.equals("7") ? ".apk" : ".mp4"));
        assertTrue(file.createNewFile());
        d.targetPath = file.getPath();
        assertTrue(db.save(d));
        return d;
    }

    @Test
    public void localTab() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        String[] theme = {"小红帽", "三只小猪", "龟兔赛跑", "守株待兔", "小兔子乖乖", "两只老虎", "静夜思", "种子发芽", "认识数字"};
        for (String name : theme) saved(db, 1, 62111, name, "1", 0);
        DownloadInfo apk = saved(db, 1, 62211, "认识动物", "7", 0);
        saved(db, 2, 62111, "比大小", "1", 0);
        saved(db, 1, 6311, "画太阳", "1", 0);
        saved(db, 1, 6411, "七巧板", "1", 0);
        saved(db, 1, 0, "晨间律动", "1", 1);
        ResoureActivity r = open();
        waitFor(() -> r.downloadInfoList.size() == 9);
        r.weixiaCb.performClick();
        waitFor(() -> names(r).equals(String.join(",", theme) + ","));
        assertEquals(2, r.totalPages);
        row(r.resourePagerRv, 1).findViewById(R.id.pageTv).performClick();
        waitFor(() -> names(r).equals("认识动物,"));
        clickTag(r, 1);
        waitFor(() -> names(r).equals("画太阳,"));
        clickTag(r, 2);
        waitFor(() -> names(r).equals("七巧板,"));
        clickTag(r, 3);
        waitFor(() -> names(r).equals("晨间律动,"));

        clickTag(r, 0);
        type(r, R.id.searchEt, "小");
        click(r, R.id.searchTbn);
        waitFor(() -> names(r).equals("小红帽,三只小猪,小兔子乖乖,"));
        row(r.soureRv, 1).findViewById(R.id.imageIbn).performClick();
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoPath").endsWith("三只小猪.mp4"));

        type(r, R.id.searchEt, "");
        click(r, R.id.searchTbn);
        waitFor(() -> r.downloadInfoList.size() == 9);
        row(r.soureRv, 1).findViewById(R.id.isCheckTv).performClick();
        click(r, R.id.deleTbn);
        confirm();
        waitFor(() -> names(r).equals("小红帽,龟兔赛跑,守株待兔,小兔子乖乖,两只老虎,静夜思,种子发芽,认识数字,认识动物,"));
        assertNull(db.searchOne(DownloadInfo.class, "name", "三只小猪", "userid", 1));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "三只小猪.mp4").exists());
        assertTrue(new File(apk.targetPath).exists());
        assertFalse(ShadowToast.showedToast("应用未安装或已被卸载"));
    }
}
