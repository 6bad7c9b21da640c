package com.cd.education.kiosk.activity.park;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.NetworkInfo;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.activity.login.bean.Manager;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 5, job 3: the park videos from etv/pvideo, offline from paradise.json, and the exit on 4002. */
public class ParkTest extends OnServer {
    @Test
    public void parkVideosOfflineAndExitOnAnInvalidLogin() throws Exception {
        ParkActivity p = open(R.id.parkIbn, ParkActivity.class);
        List<String> all = asList("七巧板", "找不同", "小蝌蚪找妈妈", "丑小鸭", "拼图乐园", "跳房子", "数一数", "分一分", "三只熊");
        assertEquals(all, shown(p));
        assertTrue(s.log().contains("POST etv/pvideo -> 200"));
        assertEquals(asList("小猫钓鱼"), load(p, () -> click(p, R.id.nextBtn)));
        // the tag chosen on page 2 starts at page 1; searching the downloads keeps those that do not match
        assertEquals(asList("拼图乐园", "跳房子"), load(p, () -> tap(p, R.id.itemGv, 2, R.id.childBtn)));
        click(p, R.id.upBtn);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("跳房子"), downloadAndSearch(s, "etv/pvideo", p, 1, 306, "拼图"));
        assertNotNull(record(306));
        load(p, () -> click(p, R.id.quanxuanCb));

        offlineFiles();
        NetworkInfo wired = network(p, null);
        long asked = requests(s, "etv/pvideo");
        assertEquals(all, load(p, () -> tap(p, R.id.itemGv, 0, R.id.childBtn)));
        assertEquals(asked, requests(s, "etv/pvideo"));
        network(p, wired);

        Manager stale = Util.getManager();
        stale.token = "stale";
        Util.saveManager(stale);
        click(p, R.id.quanxuanCb);
        await(p::isFinishing);
        assertNull(Util.getManager());
        next(p, LoginActivity.class);
    }
}
