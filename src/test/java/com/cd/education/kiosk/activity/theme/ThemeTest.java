/*
 * Exercises ThemeActivity, opened from home through the theme button, against the course list in
 * the test data. It covers tag and search narrowing, pages of nine courses with first, previous,
 * next and last buttons plus a page strip, the all, not-downloaded and downloaded filters, and the
 * fallback to an offline course file. Most assertions compare the titles shown after an action, so
 * each expected list fixes both the order and the paging.
 */
package com.cd.education.kiosk.activity.theme;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.comm.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The theme courses, with the paging, the three filters and the offline list they rest on. */
public class ThemeTest extends OnServer {
    /**
     * The first page holds nine titles, exactly three rows of the three-column grid checked below.
     */
    private static final List<String> PAGE1 = asList("小红帽", "三只小猪", "龟兔赛跑", "守株待兔", "小兔子乖乖", "两只老虎", "静夜思", "认识动物", "种子发芽");

    @Test
    public void tagsNarrowAndSearchFinds() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        assertEquals(PAGE1, shown(t));
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) t.findViewById(R.id.themeRv)).getLayoutManager()).getSpanCount());
        // Tag 1 of the first tag grid narrows the list to seven courses.
        assertEquals(7, load(t, () -> tap(t, R.id.itemGv, 1, R.id.childBtn)).size());
        // The second and third tag grids narrow further (7, then 4, then 2), so all chosen tags
        // apply at once.
        assertEquals(asList("小红帽", "三只小猪", "龟兔赛跑", "守株待兔"), load(t, () -> tap(t, R.id.searchGv, 0, R.id.childBtn)));
        assertEquals(asList("小红帽", "三只小猪"), load(t, () -> tap(t, R.id.rightGv, 0, R.id.childBtn)));
        type(t, R.id.searchEt, "红");
        // Searching 红 within the chosen tags leaves a single title.
        assertEquals(asList("小红帽"), load(t, () -> click(t, R.id.searchTv)));
        click(t, R.id.backIbn);
        assertTrue(t.isFinishing());
    }

    @Test
    public void pagesNineAtATimeUpToTheLastPage() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        // Twelve courses at nine per page make two strip entries: 9 on page 1 and 3 on page 2.
        assertEquals(2, children(t, R.id.pageRv).size());
        List<String> page2 = asList("认识数字", "比大小", "过马路");
        assertEquals(page2, load(t, () -> click(t, R.id.nextBtn)));
        click(t, R.id.nextBtn);
        // Pressing next on the last page only toasts 没有下一页 (no next page) and stays put.
        assertTrue(ShadowToast.showedToast("没有下一页"));
        assertEquals(PAGE1, load(t, () -> click(t, R.id.fristPageBtn)));
        assertEquals(page2, load(t, () -> click(t, R.id.lastPage)));
        click(t, R.id.lastPage);
        assertTrue(ShadowToast.showedToast("已经是最后一页"));
        assertEquals(PAGE1, load(t, () -> click(t, R.id.upBtn)));
        click(t, R.id.upBtn);
        assertTrue(ShadowToast.showedToast("已经是第一页"));
        // Strip entries are zero-based, so tapping entry 1 opens page 2.
        assertEquals(page2, load(t, () -> tap(t, R.id.pageRv, 1, R.id.pageTv)));

        // a tag chosen on page 2 starts again at page 1: 科学 has one page
        assertEquals(5, load(t, () -> tap(t, R.id.itemGv, 2, R.id.childBtn)).size());
        click(t, R.id.nextBtn);
        // The latest toast is read exactly because showedToast would also match the same text
        // toasted earlier in this test.
        assertEquals("没有下一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersAllNotDownloadedAndDownloaded() throws Exception {
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        // searching the downloads keeps those that do not match
        assertEquals(asList("小红帽"), downloadAndSearch(s, "etv/course/list", t, 0, 101, "静"));
        // Course 101 now has a download record.
        assertNotNull(record(101));
        List<String> rest = load(t, () -> click(t, R.id.weixiaCb));
        // The not-downloaded filter pages the other eleven courses afresh, so its first page of
        // nine pulls 认识数字 up from page 2.
        assertEquals(asList("三只小猪", "龟兔赛跑", "守株待兔", "小兔子乖乖", "两只老虎", "静夜思", "认识动物", "种子发芽", "认识数字"), rest);
        assertEquals(asList("小红帽"), load(t, () -> click(t, R.id.xiazaiCb)));
        assertEquals(asList("小红帽"), load(t, () -> tap(t, R.id.itemGv, 1, R.id.childBtn)));
        load(t, () -> tap(t, R.id.itemGv, 2, R.id.childBtn));
        // Tags still apply under the downloaded filter: tag 1 keeps 小红帽, and tag 2 leaves nothing,
        // shown as 暂无数据 (no data).
        assertEquals("暂无数据", state(t));
        // Back on all courses, tag 2 is still chosen and gives its five courses.
        assertEquals(asList("认识动物", "种子发芽", "认识数字", "比大小", "过马路"), load(t, () -> click(t, R.id.quanxuanCb)));

        // a course the server got since the downloads were last listed keeps its download
        assertNotNull(record(downloadNewAndList(s, "courses", 6223, "新课", t)));
    }

    @Test
    public void offlineTheListComesFromCourseJson() throws Exception {
        ThemeActivity online = open(R.id.themeIbn, ThemeActivity.class);
        offlineFiles();
        NetworkInfo wired = network(online, null);
        // The count of course-list requests is taken before and after, to show the offline list
        // was built without asking the server.
        long asked = requests(s, "etv/course/list");
        assertEquals(PAGE1, load(online, () -> click(online, R.id.quanxuanCb)));
        assertEquals(asked, requests(s, "etv/course/list"));
        network(online, wired);

        System.setProperty("server.url", "http://127.0.0.1:9/");
        // With the server unreachable, the next page still loads while the
        // Constant.SD_OUTLINE_RES_JCOURSE file exists.
        assertEquals(asList("认识数字", "比大小", "过马路"), load(online, () -> click(online, R.id.nextBtn)));
        new File(Constant.SD_OUTLINE_RES_JCOURSE).delete();
        load(online, () -> click(online, R.id.quanxuanCb));
        // Once that file is deleted, the list fails with 加载失败 (load failed); after the server URL
        // is restored, retry brings back page 1.
        assertEquals("加载失败", state(online));
        System.setProperty("server.url", s.url());
        assertEquals(PAGE1, load(online, () -> retry(online)));
    }

    @Test
    public void sixteenPagesAndMoreThemesThanChildren() throws Exception {
        add(s, "courses", 6213, "诗", 127);  // 139 courses: 16 pages, more than the strip shows
        JSONArray themes = s.data().getJSONArray("categories").getJSONObject(0).getJSONArray("child");
        // A copy of the second theme under the new id 624 gives the first category one more child
        // theme.
        JSONObject more = themes.getJSONObject(1).clone();
        more.put("id", 624);
        themes.add(more);
        ThemeActivity t = open(R.id.themeIbn, ThemeActivity.class);
        // 139 courses at nine per page: 15 full pages hold 135, and the 16th holds the last four,
        // 诗124 to 诗127.
        assertEquals(asList("诗124", "诗125", "诗126", "诗127"), load(t, () -> click(t, R.id.lastPage)));
        // next goes on from the last page the strip has attached
        RecyclerView strip = t.findViewById(R.id.pageRv);
        load(t, () -> click(t, R.id.fristPageBtn));
        while (t.index < strip.getChildCount() - 1) load(t, () -> click(t, R.id.nextBtn));
        int at = t.index;
        load(t, () -> click(t, R.id.nextBtn));
        assertEquals(at + 1, t.index);
        // 语言 has three children, one fewer than the tags
        assertEquals(9, load(t, () -> tap(t, R.id.itemGv, 1, R.id.childBtn)).size());
    }
}
