/*
 * Drives the course screen's data: it loads the list of course types, pages courseware lists from
 * the server with a fallback to a bundled JSON file, lists the user's locally saved download
 * records from the database, and merges live download-task state into list rows. Server replies
 * arrive in Callback objects that update the activity through mView, while getDownCourseList does
 * its database work on its own worker thread and posts every view change back with runOnUiThread.
 * The net field links two paths: getCourseListFromNet sets it, and getDownCourseList reads it to
 * decide whether to sync with the server. That sync calls getServerCourseList, which publishes a
 * fresh latch in fetched; the worker waits on that latch and then reads serverCourses to delete
 * local records whose name is no longer listed.
 */
package com.cd.education.kiosk.activity.charat.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.charat.ChartActivity;
import com.cd.education.kiosk.activity.charat.bean.JcharatBean;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.theme.bean.Video;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.comm.EducationApplication;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.model.CourseModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.FileUtil;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ChartPresenter extends PresenterImpl<ChartActivity> {
    /**
     * One model instance is shared by every server request this presenter makes.
     */
    CourseModel courseModel = new CourseModel("ThemePresenter");
    /**
     * Reused across getCourse calls: it is cleared at the start of each successful reply, and the
     * same list instance is passed to the view each time.
     */
    List<HomeCourse> homeCourses = new ArrayList<>();
    /**
     * Shared helper for all local download-record queries except those in checkIsDownload, which
     * builds its own helper.
     */
    DbHelper dbHelper = DbHelper.getInstance(EducationApplication.application);
    /**
     * Starts at 0 and is set back to 0 by any successful reply in getCourseListFromNet. It becomes
     * 1 only after a network error whose local fallback showed no rows, and getDownCourseList then
     * skips the server sync.
     */
    private int net;

    /**
     * Fills homeCourses with the three known course types in fixed slots 0, 1 and 2, whatever
     * order the server sends them in, then hands them to the view. Any other type name is dropped.
     */
    public void getCourse() {
        Callback<HomeCourse> courseCallback = new Callback<HomeCourse>() {
            @Override
            public void onSuccess(List<HomeCourse> coursesList) {
                homeCourses.clear();
                if (coursesList != null) {
                    for (int i = 0; i < coursesList.size(); i++) {
                        // Slots are filled with positional inserts: slot 0 goes first, slot 1 after
                        // slot 0 if that is already there, and slot 2 last.
                        if (coursesList.get(i).name.equals("主题课堂")) {
                            homeCourses.add(0, coursesList.get(i));
                        } else if (coursesList.get(i).name.equals("特色课堂")) {
                            try {
                                // Suppose the three names arrive in reverse of the order they are
                                // tested: the third goes to index 0 giving [third]; the second
                                // sees index 0 is not the first type and also inserts at 0, giving
                                // [second, third]; the first inserts at 0, giving [first, second,
                                // third].
                                homeCourses.add(homeCourses.size() > 0 && homeCourses.get(0).name.equals("主题课堂") ? 1 : 0, coursesList.get(i));
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } else if (coursesList.get(i).name.equals("锦程乐园")) {
                            homeCourses.add(homeCourses.size(), coursesList.get(i));
                        }

                    }
                    mView.setData(homeCourses);
                } else {
                    mView.showToast("请求到数据为空");
                }
            }

            @Override
            public void onSuccess(HomeCourse homeCourse) {

            }

            @Override
            public void onServerError(int errorCode, String msg) {
                // Either of these two codes opens the account dialog instead of the error state
                // and message.
                if (errorCode == 4002 || errorCode == 4000) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.error();
                    mView.showToast(msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                mView.error();
                mView.showToast(mView.getString(R.string.error_net));
            }
        };
        // Nothing reaches the view until courseCallback runs.
        courseModel.getCourseType(courseCallback);
    }

    public void setBackground(RelativeLayout themmeRl, Bitmap bitmap) {

        // The layout background is decoded from a fixed drawable resource through the activity's
        // helper.
        Bitmap source = ChartActivity.readBitMap(mView, R.drawable.bg_character);
        Drawable d = new BitmapDrawable(source);
        themmeRl.setBackground(d);
    }

    public void setRightBackground(RelativeLayout themmeRl, Bitmap bitmap) {
        // Decoded through the activity's sampling helper with a requested width and height of 300.
        Bitmap source = ChartActivity.decodeSampledBitmapFromResource(mView.getResources(), R.drawable.bg_theme_all, 300, 300);
        Drawable d = new BitmapDrawable(source);
        themmeRl.setBackground(d);
    }

    public void setTag(List<Child> childCourseList, RecyclerView gridView, ChildTagAdapter childAdapter) {
        // Three columns that scroll vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mView, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridView.setLayoutManager(mLayoutManager);
        childAdapter = new ChildTagAdapter(childCourseList, mView);
        gridView.setAdapter(childAdapter);
        // The newly built adapter is handed to the activity so it can attach its item click
        // handling.
        mView.onItemClick(childAdapter);
    }

    /**
     * Lists the logged-in user's saved download records for the categories mapped from downid, one
     * page of pageSize rows at a time, with the offset read from mView.index. The work runs on a
     * new thread because it may block waiting for a server reply.
     */
    public void getDownCourseList(int downid, int page, final int pageSize, String searchname) {
        // The loading state is set on the calling thread before the worker starts, so this touches
        // the view directly and belongs on the UI thread.
        mView.loadingLv.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Every query below filters DownloadInfo rows to dictId in this array and userid
                // equal to the logged-in user.
                int[] downId = mView.getCategoryIds(downid);
                List<DownloadInfo> downloadInfo;
                List<String> names = new ArrayList<>();
                List<DownloadInfo> downloadInfoall;
                // A value of 1 means the last server page load failed, so only local tables are
                // read and nothing is synced or pruned.
                if (net == 1) {
                    downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
                    downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
                } else {
                    downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
                    names.clear();
                    // Refreshes serverCourses with up to 1000 entries of category 63 and waits for
                    // the answer. An empty or failed answer keeps the last non-empty list stored.
                    getServerCourseList(63, 1, 1000, "");
                    try {
                        // Blocks this worker until the callback of the request just sent counts
                        // down. getServerCourseList swapped in that request's latch before
                        // sending, so an earlier latch is not waited on.
                        fetched.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // With no full list there is nothing to page or prune, so the empty state is
                    // posted and the thread ends.
                    if (downloadInfoall == null) {
                        mView.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.loadingLv.showEmpty();
                            }
                        });
                        return;
                    }
                    // drop local records whose course is no longer listed on the server
                    if (serverCourses.size() != 0 && downloadInfoall.size() != 0) {
                        // This only runs when both lists are non-empty, so while no server list
                        // has been received yet, no local record is deleted.
                        for (int i = 0; i < serverCourses.size(); i++) {
                            names.add(serverCourses.get(i).getName());
                        }
                        for (int i = 0; i < downloadInfoall.size(); i++) {
                            // Matching is by exact name through List.contains, so a local record
                            // survives when any server entry has an equal name string.
                            if (!names.contains(downloadInfoall.get(i).getName())) {
                                dbHelper.delete(downloadInfoall.get(i));
                            }
                        }
                        // The page and the full list are queried again after deletion so the shown
                        // rows and the page count match the pruned table.
                        downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
                        downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
                    } else {
                        // Nothing was pruned, so the page is read without a second full-list
                        // query.
                        downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
                    }
                }

                if (downloadInfoall != null) {
                    int totalPages;
                    // Page count is rounded up, and pageSize must be nonzero or the modulo throws.
                    // With 25 rows and pageSize 10, 25 % 10 is 5, so totalPages is 2 + 1 = 3; with
                    // 20 rows it is exactly 2.
                    int totalRows = downloadInfoall.size();
                    if (totalRows % pageSize == 0) {
                        totalPages = totalRows / pageSize;
                    } else {
                        totalPages = (totalRows / pageSize) + 1;
                    }
                    final int finalPage = totalPages;
                    // The current page alone decides content or empty: an empty page shows the
                    // empty state even when the total count is above zero.
                    if (downloadInfo != null && downloadInfo.size() > 0) {
                        // Copied into a final local so the UI runnable can capture it.
                        final List<DownloadInfo> list = downloadInfo;
                        mView.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mView.loadingLv.showContent();
                                mView.setRecyclerview(list, finalPage);
                            }
                        });
                    } else {
                        mView.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.loadingLv.showEmpty();

                            }
                        });
                    }
                } else {
                    mView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.loadingLv.showEmpty();
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Requests one server page of a category while telling the server which courseware ids this
     * user already has saved. If the network fails, it falls back to the bundled JSON with those
     * ids left out.
     */
    public void getNoCourseList(final int catogry, int page, final int pageSize, final String searchname) {
        mView.showLoading();
        int[] downId = mView.getCategoryIds(catogry);
        List<DownloadInfo> downloadInfo = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
        // A comma-separated id list with no trailing comma: saved ids 5, 9 and 12 give "5,9,12".
        // It stays empty when nothing is saved.
        String ids = "";
        Map<String, Integer> delMap = new HashMap<>();
        if (downloadInfo != null) {//过滤已下载的资源
            boolean isFrist = true;
            for (int i = 0; i < downloadInfo.size(); i++) {
                DownloadInfo downloadInfos = downloadInfo.get(i);
                // Keys are the ids as strings because getCourseListFromLocal looks them up with ""
                // + coursewareId.
                delMap.put("" + downloadInfos.coursewareId, downloadInfos.coursewareId);
                if (isFrist) {
                    ids = "" + downloadInfos.coursewareId;
                    isFrist = false;
                } else {
                    ids = ids + "," + downloadInfos.coursewareId;
                }
            }
        }
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(List<Video> coursesList) {
            }

            @Override
            public void onSuccess(Video video) {
                if (video == null || video.downloadInfo == null || video.downloadInfo.size() <= 0) {
                    mView.showEmpty();
                } else {
                    List<DownloadInfo> coursesList = video.downloadInfo;
                    for (int i = 0; i < coursesList.size(); i++) {
                        // Every returned row is tagged with the requested category as downid.
                        coursesList.get(i).downid = catogry;

                    }
                    if (downloadInfo != null) {
                        // removeAll relies on DownloadInfo.equals to drop rows equal to a local
                        // record; the page count shown still comes from the server's totalpage.
                        coursesList.removeAll(downloadInfo);
                    }
                    mView.setRecyclerview(coursesList, video.totalpage);
                    mView.showContent();
                }

            }

            @Override
            public void onServerError(int errorCode, String msg) {
                if (errorCode == 4002) {

                    mView.showCustomDia(mView, "账号");
                } else {

                    mView.showError(null);
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                // The local fallback shows its own rows and returns true when it produced any. The
                // error state and message appear only when it returns false.
                if (!getCourseListFromLocal(catogry, page, pageSize, searchname, delMap)) {
                    mView.showError(null);
                    mView.showToast(mView.getString(R.string.error_net));
                }
            }
        };
        // The saved-id string goes out with the request, and the boolean argument is false here,
        // unlike getNextNoCourseList.
        courseModel.getCoursewareType(catogry, page, pageSize, searchname, courseCallback, false, ids);
    }

    /**
     * Holds the last non-empty list from getServerCourseList and starts empty. getDownCourseList
     * reads it on its worker thread after waiting on fetched.
     */
    private List<DownloadInfo> serverCourses = new ArrayList<>();
    /** Counted down once the answer (or the failure) of the last getServerCourseList request is in. */
    private volatile CountDownLatch fetched = new CountDownLatch(0);

    /**
     * Fetches category 63 only to fill serverCourses. It changes no view state. Empty replies and
     * all errors leave the previous list in place.
     */
    public void getServerCourseList(final int catogry, final int page, final int pagesize, String searchname) {
        // Each call gets its own latch and publishes it before sending, so a waiter that reads
        // fetched afterwards waits for this reply.
        final CountDownLatch done = new CountDownLatch(1);
        fetched = done;
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(List<Video> coursesList) {
            }

            @Override
            public void onSuccess(Video video) {
                if (video == null || video.downloadInfo == null || video.downloadInfo.size() <= 0) {

                } else {
                    // The whole reply list replaces the previous one. The arguments
                    // getDownCourseList passes ask for up to 1000 entries in one page.
                    serverCourses = video.downloadInfo;
                    Log.e("video", "" + video.totalpage + video.downloadInfo.size());

                }
                // Counted down on both the empty and the non-empty path, as well as in both error
                // callbacks, so a waiter is released by whatever reply arrives.
                done.countDown();
            }

            @Override
            public void onServerError(int errorCode, String msg) {

                done.countDown();
            }

            @Override
            public void onHttpError(String msg) {
                done.countDown();
            }
        };
        courseModel.getCoursewareType(catogry, page, pagesize, searchname, courseCallback, false, null);
    }

    /**
     * Loads a further page and appends it to the caller's list in place, so the caller's list
     * keeps growing across calls. The request passes true as its boolean argument.
     */
    public void getNextNoCourseList(final int catogry, int page, final int pageSize, final String searchname, final List<DownloadInfo> coursesList) {

        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(List<Video> coursesList) {
            }

            @Override
            public void onSuccess(Video video) {

                if (video == null || video.downloadInfo == null || video.downloadInfo.size() <= 0) {
                    // the items already loaded stay shown
                    if (coursesList.size() <= 0) {
                        mView.showEmpty();
                    }
                } else {
                    // The grown list is sent to the view along with the totalpage from the newest
                    // reply.
                    coursesList.addAll(video.downloadInfo);
                    mView.setRecyclerview(coursesList, video.totalpage);
                    mView.showContent();
                }
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                if (errorCode == 4002) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.showError(null);
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.showError(null);
                mView.showToast(mView.getString(R.string.error_net));

            }
        };
        courseModel.getCoursewareType(catogry, page, pageSize, searchname, courseCallback, true, null);
    }

    /**
     * Searches the user's saved records by name with database queries run directly on the calling
     * thread, unlike the worker-thread path of getDownCourseList. The offset is read from
     * mView.index.
     */
    public void getNameCourseList(int downid, int page, int pagesize, String searchname) {

        mView.loadingLv.showLoading();

        // The argument order here is index then pagesize, the reverse of searchInIdPageSize in
        // getDownCourseList.
        List<DownloadInfo> downloadInfo = dbHelper.searchLikePageSize(DownloadInfo.class, "name", searchname, "userid", Util.getManager().user.userid, mView.index, pagesize);
        List<DownloadInfo> downloadInfoall = dbHelper.searchLike(DownloadInfo.class, "name", searchname, "userid", Util.getManager().user.userid);
        int totalPages;
        int totalRows = downloadInfoall.size();
        // Same rounding up as in getDownCourseList: 25 matches with pagesize 10 give 3 pages.
        // pagesize must be nonzero.
        if (totalRows % pagesize == 0) {
            totalPages = totalRows / pagesize;
        } else {
            totalPages = (totalRows / pagesize) + 1;
        }
        if (downloadInfo != null && downloadInfo.size() > 0) {
            mView.loadingLv.showContent();
            mView.setRecyclerview(downloadInfo, totalPages);

        } else {
            mView.loadingLv.showEmpty();
        }
    }


    public void getCourseList(final int catogry, final int page, final int pagesize, String searchname) {
        // With a connection the server is asked first, and that path falls back to local data on a
        // network error. Without one, only the bundled JSON is used, with no ids excluded.
        if (AppUtils.haswire(mView)) {
            getCourseListFromNet(catogry, page, pagesize, searchname);
        } else {
            getCourseListFromLocal(catogry, page, pagesize, searchname, null);
        }
    }


    /**
     * Builds one page from the bundled JSON course file: it filters by category and search text,
     * removes ids found in delmap, converts the page to DownloadInfo rows and shows them. It
     * returns true only if at least one row was shown, which callers use to decide whether to show
     * their error state.
     */
    public boolean getCourseListFromLocal(int catogry, int page, int pagesize, String searchname, Map<String, Integer> delmap) {
        List<JcharatBean> coursesList = FileUtil.readSpeCourseFromJson(Constant.SD_OUTLINE_RES_JSPEC);
        List<JcharatBean> temp = new ArrayList<>();
        // Category 63 applies no category filter. A search that matches nothing leaves the full
        // list in place rather than showing an empty list.
        if (catogry == 63) {
            if (searchname != null && !searchname.equals("")) {
                for (JcharatBean b : coursesList) {
                    if (b.getName().contains(searchname)) {
                        temp.add(b);
                    }
                }
                if (temp.size() > 0) {
                    coursesList.clear();
                    coursesList.addAll(temp);
                }
            }
        } else {
            // Other categories keep only entries whose dictId equals catogry, further narrowed by
            // name when search text is given. No match yields an empty list here.
            for (JcharatBean b : coursesList) {
                if (catogry == b.getDictId()) {
                    if (searchname != null && !searchname.equals("")) {
                        if (b.getName().contains(searchname)) {
                            temp.add(b);
                        }
                    } else {
                        temp.add(b);
                    }
                }
            }
            coursesList.clear();
            coursesList.addAll(temp);
        }
        // Entries whose coursewareId appears as a key in delmap are collected first and then
        // removed, so the list is not changed while it is being iterated.
        if (delmap != null) {
            List<JcharatBean> t = new ArrayList<>();
            for (JcharatBean b : coursesList) {
                if (delmap.containsKey("" + b.getCoursewareId())) {
                    t.add(b);
                }
            }
            coursesList.removeAll(t);
        }
        int total = coursesList.size();
        int start = 0;
        List<DownloadInfo> downloadInfos = new ArrayList<>();

        boolean res = true;
        // page is 1-based. With 25 entries and pagesize 10, page 2 covers indices 10 to 19, page 3
        // covers 20 to 24, and page 4 starts at 30, which is at least 25, so it shows the empty
        // state and returns false.
        if (total <= (page - 1) * pagesize) {
            mView.loadingLv.showEmpty();
            res = false;
        } else {
            start = pagesize * (page - 1);
            int endval = start;
            // Clamps the end of the page to the list size: on page 3, 30 is not below 25, so
            // endval becomes 25.
            if (pagesize * page < total) {
                endval = pagesize * page;
            } else {
                endval = total;
            }
            for (int i = start; i < endval; i++) {
                JcharatBean c = coursesList.get(i);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.coursewareId = c.getCoursewareId();
                downloadInfo.dictId = c.getDictId();
                downloadInfo.catgory = c.getCatgory();
                downloadInfo.description = c.getDescription();
                downloadInfo.shortPic = c.getShortPic();
                downloadInfo.url = c.getUrl();
                downloadInfo.name = c.getName();
                downloadInfo.md5 = c.getMd5();
                downloadInfo.created = c.getCreated();
                downloadInfo.createdby = c.getCreatedBy();
                // Rows are tagged with the requested category, as in the server paths.
                downloadInfo.downid = catogry;
                downloadInfos.add(downloadInfo);
            }

            // Float division lets ceil round up: 25 / 10f is 2.5, which becomes 3.
            int totalPages = (int) Math.ceil(total / Float.valueOf(pagesize));
            mView.setRecyclerview(downloadInfos, totalPages);
            mView.showContent();
            res = downloadInfos.size() > 0;
        }
        return res;

    }

    /**
     * Loads one server page of a category, tagging each row with it. A network error falls back to
     * the bundled JSON, and if that shows nothing, net is set to 1 so that getDownCourseList reads
     * local tables only.
     */
    public void getCourseListFromNet(final int catogry, final int page, final int pagesize, String searchname) {
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(List<Video> coursesList) {

            }

            @Override
            public void onSuccess(Video video) {
                // Any reply, even an empty one, counts as a working connection and clears the
                // flag.
                net = 0;
                if (video == null || video.downloadInfo == null || video.downloadInfo.size() <= 0) {
                    mView.showEmpty();
                } else {
                    List<DownloadInfo> coursesList = video.downloadInfo;
                    for (int i = 0; i < coursesList.size(); i++) {
                        coursesList.get(i).downid = catogry;

                    }
                    mView.setRecyclerview(coursesList, video.totalpage);
                    mView.showContent();
                }
            }

            @Override
            public void onServerError(int errorCode, String msg) {

                if (errorCode == 4002) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.showError(null);
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                // No id exclusion is applied here, unlike in getNoCourseList.
                if (!getCourseListFromLocal(catogry, page, pagesize, searchname, null)) {
                    mView.showError(null);
                    net = 1;
                    mView.showToast(mView.getString(R.string.error_net));

                }


            }
        };
        courseModel.getCoursewareType(catogry, page, pagesize, searchname, courseCallback, false, null);
        mView.showLoading();
    }

    /**
     * Three mutually exclusive filter buttons. downState takes 1 for downloaded, 2 for undownloaded
     * and 3 for all. Start state is 3, but only the all button gets its selected style here.
     */
    public void initListeners(final Button xiazaiCb, final Button weixiaCb, final Button quanxuanCb) {
        // The start state is 3, and the all button alone is styled as selected; the other two keep
        // whatever style they already have.
        mView.downState(3);
        quanxuanCb.setBackgroundResource(R.drawable.bg_theme_button);
        quanxuanCb.setTextColor(mView.getResources().getColor(R.color.btn_color));
        // Each listener sets its own downState value and gives itself the selected background and
        // text color, resetting the other two to the normal style, so exactly one button looks
        // selected after any click.
        xiazaiCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.downState(1);
                xiazaiCb.setBackgroundResource(R.drawable.bg_theme_button);
                xiazaiCb.setTextColor(mView.getResources().getColor(R.color.btn_color));
                weixiaCb.setBackgroundResource(R.drawable.bg_theme_normal);
                weixiaCb.setTextColor(mView.getResources().getColor(R.color.white));
                quanxuanCb.setBackgroundResource(R.drawable.bg_theme_normal);
                quanxuanCb.setTextColor(mView.getResources().getColor(R.color.white));


            }
        });
        weixiaCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.downState(2);
                weixiaCb.setBackgroundResource(R.drawable.bg_theme_button);
                weixiaCb.setTextColor(mView.getResources().getColor(R.color.btn_color));
                xiazaiCb.setBackgroundResource(R.drawable.bg_theme_normal);
                xiazaiCb.setTextColor(mView.getResources().getColor(R.color.white));
                quanxuanCb.setBackgroundResource(R.drawable.bg_theme_normal);
                quanxuanCb.setTextColor(mView.getResources().getColor(R.color.white));
            }
        });
        quanxuanCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.downState(3);
                quanxuanCb.setBackgroundResource(R.drawable.bg_theme_button);
                quanxuanCb.setTextColor(mView.getResources().getColor(R.color.btn_color));
                xiazaiCb.setBackgroundResource(R.drawable.bg_theme_normal);
                xiazaiCb.setTextColor(mView.getResources().getColor(R.color.white));
                weixiaCb.setBackgroundResource(R.drawable.bg_theme_normal);
                weixiaCb.setTextColor(mView.getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Updates rows in place to match the download manager. It copies live progress for running or
     * waiting tasks, swaps in the saved record for finished ones, and drops manager tasks and
     * database rows that have no saved record. Rows with no task are changed only by the downid
     * set below.
     */
    public void checkIsDownload(List<DownloadInfo> coursesList, int catogry) {
        if (coursesList != null) {

            DownloadManager downloadManager = DownloadService.getDownloadManager(mView.getApplication());
            for (int i = 0; i < coursesList.size(); i++) {
                DownloadInfo downloadInfo = coursesList.get(i);
                downloadInfo.downid = catogry;
                // Tasks are looked up by both coursewareId and url.
                DownloadInfo task = downloadManager.getTaskById(downloadInfo.coursewareId, downloadInfo.url);
                if (null != task) {
                    Log.e("tag", "task is downloading");

                    // Copying the state, the lengths and the task's listener lets the row show the
                    // running download's progress.
                    if (task.state == DownloadManager.DOWNLOADING || task.state == DownloadManager.WAITING) {
                        downloadInfo.state = task.state;
                        downloadInfo.setProgress(task.progress);
                        downloadInfo.totalLength = task.totalLength;
                        downloadInfo.downloadLength = task.downloadLength;
                        downloadInfo.listener = task.listener;
                    } else {
                        // A new helper is built from the activity rather than the shared one; the
                        // lookup is for this user's record with the same coursewareId.
                        DbHelper dbHelper = new DbHelper(mView);
                        DownloadInfo downloadTask = dbHelper.searchOne(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId, "userid", Util.getManager().user.userid);
                        if (null == downloadTask) {
                            Log.e("tag", "task do not download");
                            // Without a saved record, the task is removed from the manager by url
                            // and the row's database entry is deleted, while the row itself stays
                            // in the list.
                            downloadManager.removeTask(downloadInfo.url);
                            dbHelper.delete(downloadInfo);
                        } else {
                            // The stored object replaces the row, so the row now carries the saved
                            // fields such as targetPath. The downid set above on the old row does
                            // not carry over to it.
                            coursesList.set(i, downloadTask);
                            Log.e("tag", "task has downloaded");
                            Log.e("tag", "-------------------" + downloadTask.targetPath + "文件是否存在 ？ " + (new File(downloadTask.targetPath).exists()));
                        }

                    }
                }
            }
        }
    }
}
