/*
 * Tests ClearActivity, reached through Home and Tool, on download records written straight into
 * the database with saved. It checks paging at eight records per page, search, check-all and
 * uncheck-all marks, and deletion. Deleting removes both the database row and the file, while a
 * record saved under a different second argument stays unlisted and its file survives.
 */
package com.cd.education.kiosk.activity.tool;

import static com.cd.education.kiosk.AccountSteps.*;
import static com.cd.education.kiosk.CourseSteps.saved;
import static com.cd.education.kiosk.CourseSteps.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.db.DbHelper;
import com.lzy.okhttpserver.download.DownloadInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Clear cache from Tool. */
public class ClearTest extends OnServer {
    /**
     * Joins the listed names, each followed by a comma, so the assertions check both membership
     * and order.
     */
    private static String names(ClearActivity c) {
        StringBuilder b = new StringBuilder();
        for (DownloadInfo d : c.downloadInfoLis) b.append(d.name).append(',');
        return b.toString();
    }

    /**
     * Deleting always asks for confirmation; this presses OK on the latest dialog.
     */
    private static void delete(ClearActivity c) {
        click(c, R.id.deleTbn);
        ShadowDialog.getLatestDialog().findViewById(R.id.okIbn).performClick();
    }

    @Test
    public void clearDownloads() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        String[] mine = {"小红帽", "三只小猪", "龟兔赛跑", "守株待兔", "小兔子乖乖", "两只老虎", "静夜思", "认识动物", "小星星"};
        // Nine records are saved; 认识动物 gets "7" instead of "1" in the fourth argument, and its
        // file is later checked under an .apk name while the others use .mp4.
        for (String name : mine) saved(db, 1, 62111, name, name.equals("认识动物") ? "7" : "1", 0);
        // This record is never listed by ClearActivity, and its file must outlive the full clear
        // below.
        DownloadInfo other = saved(db, 2, 62111, "比大小", "1", 0);
        ClearActivity c = next(next(home(), R.id.toolIbn, ToolActivity.class), R.id.clearBtn, ClearActivity.class);

        assertEquals("小红帽,三只小猪,龟兔赛跑,守株待兔,小兔子乖乖,两只老虎,静夜思,认识动物,", names(c));
        // Nine records at eight per page make two pages, the second holding only 小星星.
        assertEquals(2, c.totalPages);
        click(c, R.id.nextBtn);
        assertEquals("小星星,", names(c));
        click(c, R.id.upBtn);
        assertEquals(8, c.downloadInfoLis.size());
        click(c, R.id.nextBtn);  // a search typed on page 2 starts at page 1
        type(c, R.id.searchEt, "小");
        click(c, R.id.searchTvb);
        // Searching 小 matches four names across both pages and shows them from page 1.
        assertEquals("小红帽,三只小猪,小兔子乖乖,小星星,", names(c));

        click(c, R.id.allCheckTbn);
        click(c, R.id.noCheckTbn);
        // Check all followed by uncheck all leaves no marks, so only the zero-based row 1, 三只小猪,
        // is marked.
        tap(c, R.id.clearRv, 1, R.id.isCheckTv);
        delete(c);
        assertEquals("小红帽,龟兔赛跑,守株待兔,小兔子乖乖,两只老虎,静夜思,认识动物,小星星,", names(c));
        assertNull(db.searchOne(DownloadInfo.class, "name", "三只小猪", "userid", 1));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "三只小猪.mp4").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "小红帽.mp4").exists());

        click(c, R.id.allCheckTbn);
        delete(c);
        // The list updates after the final delete only once the looper has run 500 ms of virtual
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, c.downloadInfoLis.size());
        assertEquals(View.GONE, c.clearRv.getVisibility());
        // The record saved with "7" had an .apk file, and that file is removed too.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "认识动物.apk").exists());
        assertTrue(new File(other.targetPath).exists());
    }

    @Test
    public void withNoDownloadsNextStaysOnTheEmptyPage() throws Exception {
        ClearActivity c = next(next(home(), R.id.toolIbn, ToolActivity.class), R.id.clearBtn, ClearActivity.class);
        // With nothing to list, next toasts 没有下一页 (no next page) and the page stays empty.
        click(c, R.id.nextBtn);
        assertTrue(toast("没有下一页"));
        assertEquals(0, c.downloadInfoLis.size());
    }
}
