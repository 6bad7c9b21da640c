package com.cd.education.kiosk;

import static com.cd.education.kiosk.AccountSteps.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.service.AppInitService;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.Util;
import com.lzy.okhttpserver.download.DownloadInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared steps of the courseware tests: open a course screen from Home, read and click its lists. */
public final class CourseSteps {
    /** Runs the main looper (with its clock, for the screens' delayed loads) until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each of up to 1000 rounds advances the main looper clock by 50 ms and sleeps 10 ms. That
        // is 50 s of looper time and about 10 s of wall time. Unlike waitFor, idleFor also runs
        // tasks posted with a delay.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs in, opens Home and, once Home has the categories, the screen behind the tile. */
    public static <T extends Activity> T open(int tile, Class<T> cls) throws Exception {
        HomeActivity home = home();
        await(() -> home.homeCourseList.size() > 2);  // not getId: its ids outlive the test
        T screen = next(home, tile, cls);
        // Returns only once the grid lists courses, so callers can tap items at once.
        await(() -> !shown(screen).isEmpty());
        return screen;
    }

    /** Runs the offline-data service the way Home starts it and waits for the three course files. */
    public static void offlineFiles() throws InterruptedException {
        File[] files = {new File(Constant.SD_OUTLINE_RES_JCOURSE), new File(Constant.SD_OUTLINE_RES_JSPEC), new File(Constant.SD_OUTLINE_RES_JPARADISE)};
        // Deleted first, so the wait below sees files written in this run, not files left from an
        // earlier one.
        for (File f : files) f.delete();
        // Robolectric records started services without running them, so the intent Home sent is
        // taken and the service is built by hand.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0, start id 1.
        Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);
        // The check is length > 0 rather than exists, so a file created but not yet written does
        // not count.
        await(() -> files[0].length() > 0 && files[1].length() > 0 && files[2].length() > 0);
    }

    /** Takes the wired network away (null) or gives it back. */
    public static NetworkInfo network(Activity a, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the previous info, so the caller can restore it by passing it back.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** Free space for downloads (Robolectric reports none by default). */
    public static void freeSpace() {
        // Registers 1 << 20 = 1,048,576 blocks as total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** The children of a list, laid out large enough to show them all. */
    public static List<View> children(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Robolectric does not lay views out on its own. A RecyclerView creates children only for
        // rows that fit in 1600×3000 px, so rows beyond that are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1600, 3000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) views.add(rv.getChildAt(i));
        return views;
    }

    /** The course names the grid shows; empty while the loading layout shows another state. */
    public static List<String> shown(Activity a) {
        List<String> names = new ArrayList<>();
        // Returns an empty list while the grid is hidden, so a list from before a reload is not
        // read.
        if (a.findViewById(R.id.themeRv).getVisibility() != View.VISIBLE) return names;
        for (View v : children(a, R.id.themeRv)) names.add(((TextView) v.findViewById(R.id.videnameTv)).getText().toString());
        return names;
    }

    /** The text of the state the loading layout shows instead of the grid (empty, error), or "". */
    public static String state(Activity a) {
        // Children after the first are the state views; the first visible one is returned.
        ViewGroup loading = a.findViewById(R.id.loadingLv);
        for (int i = 1; i < loading.getChildCount(); i++) {  // 0 is the list
            View v = loading.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                // A state is either a TextView or a group whose first child holds the text.
                return v instanceof TextView ? ((TextView) v).getText().toString() : ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
            }
        }
        return "";
    }

    /** Clicks the retry button of the error state. */
    public static void retry(Activity a) {
        // Relies on the child order: the error state is the last child, and its second child is
        // the button.
        ViewGroup loading = a.findViewById(R.id.loadingLv);
        ((ViewGroup) loading.getChildAt(loading.getChildCount() - 1)).getChildAt(1).performClick();
    }

    /** Does the click and waits until the grid shows a new list (or another state). */
    public static List<String> load(Activity a, Runnable click) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.themeRv);
        // The adapter is compared by identity, so a load that sets a new adapter counts as done.
        RecyclerView.Adapter before = rv.getAdapter();
        click.run();
        // && binds before ||, so this means a new adapter, or a shown state that does not start
        // with "loading".
        await(() -> rv.getAdapter() != before || !state(a).isEmpty() && !state(a).startsWith("loading"));
        return shown(a);
    }

    /** Clicks a view of child pos of a list. */
    public static void tap(Activity a, int list, int pos, int view) {
        children(a, list).get(pos).findViewById(view).performClick();
    }

    /** Does the action twice, the second time once the app has had the server's answer to the first. */
    public static void twice(StandInServer s, String path, Runnable action) throws InterruptedException {
        // Each round waits for a new request for the path in the server log. It then sleeps 300 ms
        // and drains the looper, so the answer is applied before the next round.
        for (int i = 0; i < 2; i++) {
            long before = requests(s, path);
            action.run();
            await(() -> requests(s, path) > before);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Downloads the course at pos, opens the downloads and searches them twice for text; returns the downloads shown. */
    public static List<String> downloadAndSearch(StandInServer s, String path, Activity a, int pos, int coursewareId, String text) throws InterruptedException {
        // Free space is registered before the tap; without it the app refuses the download.
        freeSpace();
        tap(a, R.id.themeRv, pos, R.id.isdownloadTv);
        await(() -> record(coursewareId) != null);
        List<String> downloads = load(a, () -> click(a, R.id.xiazaiCb));
        type(a, R.id.searchEt, text);
        twice(s, path, () -> click(a, R.id.searchTv));
        // Cleared, so later loads are not filtered by the search text.
        type(a, R.id.searchEt, "");
        return downloads;
    }

    /** Adds the server row name1 under dictId, finds it with a search of all courses, downloads it and opens the downloads; returns its id. */
    public static int downloadNewAndList(StandInServer s, String list, int dictId, String name, Activity a) throws InterruptedException {
        // Adds one row, so the new course is named name + "1".
        int added = add(s, list, dictId, name, 1);
        // Lists all courses and then searches, so the new row is item 0 as long as its name is
        // unique.
        load(a, () -> click(a, R.id.quanxuanCb));
        type(a, R.id.searchEt, name);
        load(a, () -> click(a, R.id.searchTv));
        freeSpace();
        tap(a, R.id.themeRv, 0, R.id.isdownloadTv);
        await(() -> record(added) != null);
        load(a, () -> click(a, R.id.xiazaiCb));
        return added;
    }

    /** How many requests for the path the server has answered. */
    public static long requests(StandInServer s, String path) {
        // Counts log lines that contain the path, so longer paths containing it also count.
        return s.log().stream().filter(line -> line.contains(path)).count();
    }

    /** A course downloaded earlier: its record and an empty file (a video, or an apk for type "7"). */
    public static DownloadInfo saved(DbHelper db, int user, int dictId, String name, String type, int createdby) throws Exception {
        DownloadInfo d = new DownloadInfo();
        d.userid = user;
        d.dictId = dictId;
        d.name = name;
        d.type = type;
        d.createdby = createdby;
        // The same name and extension form both the URL and the file; type "7" gets ".apk", others
        // ".mp4".
        d.url = "http://127.0.0.1:1/files/" + name + (type.equals("7") ? ".apk" : ".mp4");
        File file = new File(Environment.getExternalStorageDirectory(), name + (type.equals("7") ? ".apk" : ".mp4"));
        // createNewFile is false if the file exists, so names must differ within a test.
        assertTrue(file.createNewFile());
        d.targetPath = file.getPath();
        assertTrue(db.save(d));
        return d;
    }

    /** The system side of an installed app: the apk file's package, installed with a launcher activity. */
    public static void installed(Activity t, String apk, String pkg) throws Exception {
        // The archive info maps the apk path to the package. Installing it with a MAIN/LAUNCHER
        // activity named pkg + ".Main" lets the package be launched.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(t.getPackageManager());
        pm.setPackageArchiveInfo(apk, info);
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** This account's record of a course, or null. */
    public static DownloadInfo record(int coursewareId) {
        // Keyed by courseware id and the signed-in user's id, so another account's download of the
        // same course is not found.
        return new DbHelper(RuntimeEnvironment.getApplication()).searchOne(DownloadInfo.class, "coursewareId", coursewareId, "userid", Util.getManager().user.userid);
    }

    /** Adds n copies of the first row of a server list (courses, parkVideos) under dictId, named name1 .. name{n}; returns the last id. */
    public static int add(StandInServer s, String list, int dictId, String name, int n) {
        // Changes the server's live data, so its next answer includes the new rows.
        JSONArray rows = s.data().getJSONArray(list);
        for (int i = 1; i <= n; i++) {
            // Clone so that only the copy gets the new id, dictId and name.
            JSONObject c = rows.getJSONObject(0).clone();
            // The id is 1000 + size before the add. With 12 rows and n = 2, the ids are 1012 and
            // 1013, size becomes 14, and 999 + 14 = 1013 is returned.
            c.put("coursewareId", 1000 + rows.size());
            c.put("dictId", dictId);
            c.put("name", name + i);
            rows.add(c);
        }
        return 999 + rows.size();
    }

    /** The label of the page the page strip marks, or "". */
    public static String marked(Activity a) {
        // Returns the first page cell with either check image visible.
        for (View v : children(a, R.id.pageRv)) {
            if (v.findViewById(R.id.checkIbn).getVisibility() == View.VISIBLE || v.findViewById(R.id.checkIbn1).getVisibility() == View.VISIBLE) {
                return ((TextView) v.findViewById(R.id.pageTv)).getText().toString();
            }
        }
        return "";
    }
}
