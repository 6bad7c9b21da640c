package com.cd.education.kiosk.activity.charat;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The featured courses, 8 a page in 4 columns, offline from spec_course.json. */
public class ChartTest extends OnServer {
    @Test
    public void featuredCoursesPagedAndOffline() throws Exception {
        // Page 1 of the featured courses, in the order the server lists them.
        ChartActivity c = open(R.id.characterIbn, ChartActivity.class);
        List<String> page1 = asList("画太阳", "画小鱼", "折纸飞机", "剪窗花", "小星星", "音乐小钢琴", "采茶舞", "拍手律动");
        assertEquals(page1, shown(c));
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) c.findViewById(R.id.themeRv)).getLayoutManager()).getSpanCount());
        // At 8 a page, the last page holds only the leftover courses, here two.
        assertEquals(asList("ABC歌", "颜色单词"), load(c, () -> click(c, R.id.lastPage)));
        // A tag picked while on the last page must show page 1 again. A page still counted from
        // the old list would come out empty.
        assertEquals(asList("小星星", "音乐小钢琴", "采茶舞", "拍手律动"), load(c, () -> tap(c, R.id.itemGv, 2, R.id.childBtn)));
        assertEquals("1", marked(c));
        // the tag chosen on the last page starts at page 1; searching the downloads keeps those that do not match
        click(c, R.id.nextBtn);
        // The tag leaves four courses, one page, so there is no next page to go to.
        assertEquals("没有下一页", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("小星星"), downloadAndSearch(s, "etv/course/list", c, 0, 205, "钢琴"));
        assertNotNull(record(205));
        // the all tag keeps the downloaded state
        assertEquals(asList("小星星"), load(c, () -> tap(c, R.id.itemGv, 0, R.id.childBtn)));
        load(c, () -> click(c, R.id.quanxuanCb));

        // With the files written and no network, choosing 全部 must come from the file. An unchanged
        // request count proves the server was not asked.
        offlineFiles();
        network(c, null);
        long asked = requests(s, "etv/course/list");
        assertEquals(page1, load(c, () -> tap(c, R.id.itemGv, 0, R.id.childBtn)));
        assertEquals(asked, requests(s, "etv/course/list"));
    }

    @Test
    public void fifteenPagesAndEachChoiceStartsAtPage1() throws Exception {
        add(s, "courses", 63221, "课", 107);  // 117 courses: 15 pages, more than the strip shows
        ChartActivity c = open(R.id.characterIbn, ChartActivity.class);
        // 117 courses at 8 a page gives 14 full pages (112) and a 15th page with 课103 to 课107.
        assertEquals(asList("课103", "课104", "课105", "课106", "课107"), load(c, () -> click(c, R.id.lastPage)));
        type(c, R.id.searchEt, "课5");
        assertEquals("课5", load(c, () -> click(c, R.id.searchTv)).get(0));
        // The search result starts at page 1, so going up has nowhere to go.
        click(c, R.id.upBtn);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        type(c, R.id.searchEt, "");

        // a right tag chosen on page 2 starts at page 1
        load(c, () -> tap(c, R.id.itemGv, 2, R.id.childBtn));
        load(c, () -> tap(c, R.id.searchGv, 1, R.id.childBtn));
        load(c, () -> click(c, R.id.nextBtn));
        assertEquals(asList("拍手律动"), load(c, () -> tap(c, R.id.rightGv, 1, R.id.childBtn)));

        // a delete on page 2 of the downloads shows page 1
        DbHelper db = new DbHelper(c);
        // Nine downloads at 8 a page put 课9 alone on page 2. Deleting it must show page 1 with the
        // other eight.
        for (int i = 1; i <= 9; i++) saved(db, Util.getManager().user.userid, 63221, "课" + i, "1", 0);
        load(c, () -> tap(c, R.id.itemGv, 0, R.id.childBtn));
        load(c, () -> click(c, R.id.xiazaiCb));
        assertEquals(asList("课9"), load(c, () -> click(c, R.id.nextBtn)));
        tap(c, R.id.themeRv, 0, R.id.isdownloadTv);
        assertEquals(8, load(c, () -> ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick()).size());

        // a course the server got since the downloads were last listed keeps its download
        assertNotNull(record(downloadNewAndList(s, "courses", 633, "新课", c)));
    }
}
