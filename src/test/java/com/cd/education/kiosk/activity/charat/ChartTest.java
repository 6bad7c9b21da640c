package com.cd.education.kiosk.activity.charat;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 5, job 2: the featured courses, 8 a page in 4 columns, offline from spec_course.json. */
public class ChartTest extends OnServer {
    @Test
    public void featuredCoursesPagedAndOffline() throws Exception {
        ChartActivity c = open(R.id.characterIbn, ChartActivity.class);
        List<String> page1 = asList("画太阳", "画小鱼", "折纸飞机", "剪窗花", "小星星", "音乐小钢琴", "采茶舞", "拍手律动");
        assertEquals(page1, shown(c));
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) c.findViewById(R.id.themeRv)).getLayoutManager()).getSpanCount());
        assertEquals(asList("ABC歌", "颜色单词"), load(c, () -> click(c, R.id.lastPage)));
        assertEquals(asList("小星星", "音乐小钢琴", "采茶舞", "拍手律动"), load(c, () -> tap(c, R.id.itemGv, 2, R.id.childBtn)));
        // the tag chosen on the last page starts at page 1; searching the downloads keeps those that do not match
        click(c, R.id.nextBtn);
        assertEquals("没有下一页", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("小星星"), downloadAndSearch(s, "etv/course/list", c, 0, 205, "钢琴"));
        assertNotNull(record(205));

        offlineFiles();
        network(c, null);
        long asked = requests(s, "etv/course/list");
        assertEquals(page1, load(c, () -> tap(c, R.id.itemGv, 0, R.id.childBtn)));
        assertEquals(asked, requests(s, "etv/course/list"));
    }
}
