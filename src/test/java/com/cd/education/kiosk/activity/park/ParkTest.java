/*
 * Exercises ParkActivity over the server's park videos: paging, tag choice, search within the
 * downloads, the offline path and the return to Login on a stale token. The second test adds nine
 * videos under a copied puzzle tag so that one tag spans two pages. It then checks that a search,
 * a tag choice and a delete on page 2 of the downloads each bring the list back to page 1.
 */
package com.cd.education.kiosk.activity.park;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The park videos from etv/pvideo, offline from paradise.json, and the exit on 4002. */
public class ParkTest extends OnServer {
    @Test
    public void parkVideosOfflineAndExitOnAnInvalidLogin() throws Exception {
        ParkActivity p = open(R.id.parkIbn, ParkActivity.class);
        List<String> all = asList("七巧板", "找不同", "小蝌蚪找妈妈", "丑小鸭", "拼图乐园", "跳房子", "数一数", "分一分", "三只熊");
        // All nine titles fit on page 1; the next page holds the one video left.
        assertEquals(all, shown(p));
        assertTrue(s.log().contains("POST etv/pvideo -> 200"));
        assertEquals(asList("小猫钓鱼"), load(p, () -> click(p, R.id.nextBtn)));
        // the tag chosen on page 2 starts at page 1; searching the downloads keeps those that do not match
        assertEquals(asList("拼图乐园", "跳房子"), load(p, () -> tap(p, R.id.itemGv, 2, R.id.childBtn)));
        assertEquals("1", marked(p));
        click(p, R.id.upBtn);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("跳房子"), downloadAndSearch(s, "etv/pvideo", p, 1, 306, "拼图"));
        assertNotNull(record(306));
        load(p, () -> click(p, R.id.quanxuanCb));

        offlineFiles();
        NetworkInfo wired = network(p, null);
        // The request count is taken before and after the offline tap, to show that the tap sent
        // no etv/pvideo request.
        long asked = requests(s, "etv/pvideo");
        assertEquals(all, load(p, () -> tap(p, R.id.itemGv, 0, R.id.childBtn)));
        assertEquals(asked, requests(s, "etv/pvideo"));
        network(p, wired);

        Manager stale = Util.getManager();
        // The saved token is replaced with one the server does not know, so the next request gets
        // an invalid-login answer; the screen then finishes, the manager is cleared and Login
        // opens.
        stale.token = "stale";
        Util.saveManager(stale);
        click(p, R.id.quanxuanCb);
        await(p::isFinishing);
        assertNull(Util.getManager());
        next(p, LoginActivity.class);
    }

    @Test
    public void searchAndTagsStartAtPage1AndADeleteShowsPage1() throws Exception {
        JSONObject puzzle = s.data().getJSONArray("categories").getJSONObject(2).getJSONArray("child").getJSONObject(1).clone();
        // A copy of the second child category, under new id 64111, is added below the first
        // child's first child so that the added videos land in the 益智 tag.
        puzzle.put("id", 64111);
        s.data().getJSONArray("categories").getJSONObject(2).getJSONArray("child").getJSONObject(0)
                .getJSONArray("child").getJSONObject(0).getJSONArray("child").add(puzzle);
        add(s, "parkVideos", 64111, "拼", 9);  // 益智 has 13 videos: 2 pages
        ParkActivity p = open(R.id.parkIbn, ParkActivity.class);
        load(p, () -> click(p, R.id.nextBtn));
        type(p, R.id.searchEt, "小");
        assertEquals(asList("小蝌蚪找妈妈", "丑小鸭", "小猫钓鱼"), load(p, () -> click(p, R.id.searchTv)));
        click(p, R.id.upBtn);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        type(p, R.id.searchEt, "");

        load(p, () -> tap(p, R.id.itemGv, 1, R.id.childBtn));
        load(p, () -> click(p, R.id.nextBtn));
        load(p, () -> tap(p, R.id.searchGv, 0, R.id.childBtn));
        assertEquals("1", marked(p));
        load(p, () -> click(p, R.id.nextBtn));
        assertEquals(9, load(p, () -> tap(p, R.id.rightGv, 0, R.id.childBtn)).size());
        load(p, () -> tap(p, R.id.itemGv, 0, R.id.childBtn));

        // a delete on page 2 of the downloads shows page 1
        DbHelper db = new DbHelper(p);
        // Ten records for the signed-in user in category 6411: nine named 拼1 to 拼9 fill page 1,
        // and 七巧板 is left alone on page 2.
        for (int i = 1; i <= 10; i++) saved(db, Util.getManager().user.userid, 6411, i < 10 ? "拼" + i : "七巧板", "1", 0);
        load(p, () -> click(p, R.id.xiazaiCb));
        assertEquals(asList("七巧板"), load(p, () -> click(p, R.id.nextBtn)));
        tap(p, R.id.themeRv, 0, R.id.isdownloadTv);
        // Confirming the delete of the only page-2 item leaves nine records, all shown on page 1.
        assertEquals(9, load(p, () -> ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick()).size());

        // a video the server got since the downloads were last listed keeps its download
        assertNotNull(record(downloadNewAndList(s, "parkVideos", 6411, "新片", p)));
    }
}
