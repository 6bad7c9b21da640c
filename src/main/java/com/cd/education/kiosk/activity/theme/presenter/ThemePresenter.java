/*
 * Drives the theme screen by requesting course types and courseware pages through CourseModel,
 * reading and pruning downloaded records through DbHelper, and pushing results into ThemeActivity
 * via mView. Network replies arrive in Callback methods, which move the view's loading layout
 * between its loading, content, empty and error states. When a server request fails,
 * getCourseListFromLocal pages through a local JSON file instead. The field net becomes 1 only
 * when both the request and that fallback show nothing. In that state getDownCourseList reads the
 * database page without contacting the server. Otherwise getDownCourseList starts
 * getServerCourseList, whose reply can store serverCourses, set answerArrived and call
 * getDownCourseList again so local records the server no longer names are deleted.
 */
package com.cd.education.kiosk.activity.theme.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.charat.bean.JcharatBean;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.theme.ThemeActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemePresenter extends PresenterImpl<ThemeActivity> {
    /**
     * Starts at 0 and is reset to 0 by any successful getCourseListFromNet reply. It becomes 1
     * only after a transport failure whose local fallback shows nothing.
     */
    private int net ;
    /**
     * Single model instance through which every request in this presenter is issued.
     */
    CourseModel courseModel = new CourseModel("ThemePresenter");
    /**
     * Reused across getCourse replies: cleared, refilled in a fixed order, then handed to the
     * view.
     */
    List<HomeCourse> homeCourses = new ArrayList<>();

    /**
     * Every local DownloadInfo query and deletion here goes through this instance, obtained with
     * the application object.
     */
    DbHelper dbHelper = DbHelper.getInstance(EducationApplication.application);

    List<DownloadInfo> downloadInfoall = new ArrayList<>();
    /**
     * Filled asynchronously by getServerCourseList. Until that reply arrives it keeps the previous
     * contents, or stays empty.
     */
    private List<DownloadInfo> serverCourses = new ArrayList<>();

    /**
     * Requests the course types. Only the list form of onSuccess does anything; the single-item
     * form is empty.
     */
    public void getCourse() {
        Callback<HomeCourse> courseCallback = new Callback<HomeCourse>() {
            @Override
            public void onSuccess(HomeCourse homeCourse) {
            }

            @Override
            public void onSuccess(List<HomeCourse> result) {
                // Cleared before the null check, so a null reply empties the list but never pushes
                // that empty list to the view.
                homeCourses.clear();
                if (result != null) {

                    for (int i = 0; i < result.size(); i++) {
                        // Each recognised name is put at its fixed index whatever the order they come
                        // in: 主题 first, 特色 after 主题 if that is already there, 锦程 last; entries
                        // with any other name are dropped.
                        if (result.get(i).name.equals("\u4e3b\u9898\u8bfe\u5802")) {
                            homeCourses.add(0, result.get(i));//主题
                        } else if (result.get(i).name.equals("\u7279\u8272\u8bfe\u5802")) {//特色
                            // Example: replies ordered 锦程, 特色, 主题 give [锦程], then [特色, 锦程] because
                            // index 0 is not 主题, then [主题, 特色, 锦程].
                            homeCourses.add(homeCourses.size() > 0 && homeCourses.get(0).name.equals("\u4e3b\u9898\u8bfe\u5802") ? 1 : 0, result.get(i));
                        } else if (result.get(i).name.equals("\u9526\u7a0b\u4e50\u56ed")) {//锦程
                            homeCourses.add(homeCourses.size(), result.get(i));
                        }
                    }

                    mView.setData(homeCourses);
                } else {
                    mView.showToast("请求到数据为空");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                // Codes 4000 and 4002 open the view's custom dialog instead of the error state and
                // toast; the same split recurs in the other callbacks.
                if (code == 4002 || code == 4000) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.error();
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.error();
                // Transport failures show the app's generic network-error string, not the message
                // passed in.
                mView.showToast(mView.getString(R.string.error_net));
            }
        };
        courseModel.getCourseType(courseCallback);
    }

    public void setBackground(RelativeLayout themmeRl, Bitmap bitmap) {
        // The background comes from the bg_theme resource decoded by the view's readBitMap helper.
        Bitmap source = mView.readBitMap(mView, R.drawable.bg_theme);
        Drawable d = new BitmapDrawable(source);
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices keep their
        // current background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            themmeRl.setBackground(d);
        }
    }

    public void setRightBackground(RelativeLayout themmeRl, Bitmap rightBitmap) {
        // Decoded through the view's sampling helper with 300 by 300 as the requested size.
        Bitmap bitmap = mView.decodeSampledBitmapFromResource(mView.getResources(), R.drawable.bg_theme_all, 300, 300);
        Drawable d = new BitmapDrawable(bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            themmeRl.setBackground(d);
        }
    }

    public void setTag(List<Child> childCourseList, RecyclerView gridView, ChildTagAdapter childAdapter) {
        // Vertical grid with three columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mView, 3);
        mLayoutManager.setOrientation(mLayoutManager.VERTICAL);
        gridView.setLayoutManager(mLayoutManager);
        childAdapter = new ChildTagAdapter(childCourseList, mView);
        gridView.setAdapter(childAdapter);
        // The view attaches its item-click handling to the adapter created just above.
        mView.onItemClick(childAdapter);

    }

    /**
     * Shows one page of the current user's stored download records in the categories the view maps
     * from downid. The page size is pageSize and the offset comes from mView.index. The page count
     * comes from the full match list.
     */
    public void getDownCourseList(int downid, int page, int pageSize, String searchname) {
        boolean isAnswer = answerArrived;
        // Copied then cleared at once, so only this invocation acts on the server answer; any
        // nested or later call lists normally.
        answerArrived = false;
        mView.loadingLv.showLoading();
        List<DownloadInfo> downloadInfo = null;
        int[] downId = mView.getCategoryIds(downid);
        List<String> names = new ArrayList<>();
        List<DownloadInfo> downloadInfoall;
        // With net at 1 the server sync is skipped entirely and the page is read straight from the
        // database.
        if(net==1){
           downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
           downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
        }else{
           downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
            names.clear();
            // Starts an asynchronous request for category 62 with up to 1000 items. Only the call
            // its answer makes prunes; this one shows the records as they are.
            if (!isAnswer)
                getServerCourseList(62,1,1000,"");
                // A null full-list query shows the empty state and returns before any pruning or
                // paging.
                if (downloadInfoall == null) {
                    mView.loadingLv.showEmpty();
                    return;
                }
            // Prunes only for the answer, and only when both lists are non-empty. An empty server
            // list never wipes the local database.
            if(isAnswer&&serverCourses.size() != 0&&downloadInfoall.size()!=0){
                // A local record survives only if its name equals one of the server names exactly.
                // Example: server names [A, B] and local [A, C] delete C and keep A.
                for(int i = 0;i<serverCourses.size();i++){
                    names.add(serverCourses.get(i).getName());}
                for(int i =0;i<downloadInfoall.size();i++){
                    if(!names.contains(downloadInfoall.get(i).getName())){
                        dbHelper.delete(downloadInfoall.get(i));
                    }
                }
                    // Queried again after the deletions so the page and the page count reflect the
                    // pruned table.
                    downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
                    downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
              }else{
            // Ordinary listing path without pruning.
            downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid, pageSize, mView.index);
        }
        }

        if (downloadInfoall != null) {
            int totalRows = downloadInfoall.size();
            // Ceiling division: 25 rows at pageSize 10 leave remainder 5, giving 3 pages; 20 rows
            // give exactly 2. A pageSize of 0 throws ArithmeticException.
            int totalPages = totalRows % pageSize == 0 ? totalRows / pageSize : totalRows / pageSize + 1;
            // An empty page shows the empty state even when other pages hold rows, for example
            // when mView.index is past the end.
            if (downloadInfo != null && downloadInfo.size() > 0) {
                mView.loadingLv.showContent();
                mView.setRecyclerview(downloadInfo, totalPages);
            } else {
                mView.loadingLv.showEmpty();
            }
        } else {
            mView.loadingLv.showEmpty();
        }
    }

    /**
     * Asks the server for courseware in catogry, sending the ids of locally stored records in
     * those categories. On a transport failure it falls back to the local JSON file with those
     * same ids removed.
     */
    public void getNoCourseList(int catogry, int page, int pageSize, String searchname) {
        mView.loadingLv.showLoading();
        int[] downId = mView.getCategoryIds(catogry);
        List<DownloadInfo> downloadInfo = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid", Util.getManager().user.userid);
        // Comma-joined ids: records 5, 9 and 12 give "5,9,12". With no records the string stays
        // empty.
        String ids = "";
        Map<String, Integer> delMap = new HashMap<>();
        if (downloadInfo != null) {
            boolean isFrist = true;
            for (int i = 0; i < downloadInfo.size(); i++) {
                DownloadInfo downloadInfos = downloadInfo.get(i);
                // Keys are the ids as strings, matching how getCourseListFromLocal looks them up.
                // A repeated id just overwrites its own entry.
                delMap.put(downloadInfos.coursewareId + "", downloadInfos.coursewareId);
                if (isFrist) {
                    ids = downloadInfos.coursewareId + "";
                    isFrist = false;
                } else {
                    ids = ids + "," + downloadInfos.coursewareId;
                }
            }
        }

        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video video) {

                if (video != null && video.downloadInfo != null && video.downloadInfo.size() > 0) {
                    List<DownloadInfo> coursesList = video.downloadInfo;
                    // The server's totalpage is passed through unchanged as the page count.
                    mView.setRecyclerview(coursesList, video.totalpage);
                    mView.loadingLv.showContent();
                } else {
                    mView.loadingLv.showEmpty();
                }
            }

            @Override
            public void onSuccess(List<Video> videos) {
            }

            @Override
            public void onServerError(int code, String msg) {
                if (code == 4002 || code == 4000) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.loadingLv.showError();
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                // The fallback returns false when it showed nothing. Only then does the error
                // state replace its empty state, along with the toast.
                if (!getCourseListFromLocal(catogry, page, pageSize, searchname, delMap)) {
                    mView.loadingLv.showError();
                    mView.showToast(mView.getString(R.string.error_net));
                }
            }
        };
        courseModel.getCoursewareType(catogry, page, pageSize, searchname, courseCallback, false, ids);
    }

    public void getNameCourseList(int downid, int page, int pageSize, String searchname) {
        mView.loadingLv.showLoading();
        // Name search over local records for the current user: one page here, then the full match
        // list for the page count.
        List<DownloadInfo> downloadInfo = dbHelper.searchLikePageSize(DownloadInfo.class, "name", searchname, "userid", Util.getManager().user.userid, mView.index, pageSize);
        List<DownloadInfo> downloadInfoall = dbHelper.searchLike(DownloadInfo.class, "name", searchname, "userid", Integer.valueOf(Util.getManager().user.userid));
        int totalRows = downloadInfoall.size();
        // Same ceiling division as in getDownCourseList.
        int totalPages = totalRows % pageSize == 0 ? totalRows / pageSize : totalRows / pageSize + 1;
        if (downloadInfo != null && downloadInfo.size() > 0) {
            mView.loadingLv.showContent();
            mView.setRecyclerview(downloadInfo, totalPages);
        } else {
            mView.loadingLv.showEmpty();
        }
    }
//点击選項卡的时候先执行关于网络或者本地状况的判断再执行获取列表//

    public void getCourseList(int catogry, int page, int pagesize, String searchname) {
        // When AppUtils.haswire reports true the page comes from the server; otherwise it comes
        // from the local file with no id filter.
        if (AppUtils.haswire(mView)) {
            getCourseListFromNet(catogry, page, pagesize, searchname);
        } else {
            getCourseListFromLocal(catogry, page, pagesize, searchname, null);
        }
    }


    // Reads the course list from the local JSON file, filters it and shows the requested page
    public boolean getCourseListFromLocal(int catogry, int page, int pagesize, String searchname, Map<String, Integer> delmap) {
        // The whole file is read every time and filtered in memory.
        List<JcharatBean> coursesList = FileUtil.readSpeCourseFromJson(Constant.SD_OUTLINE_RES_JCOURSE);
        List<JcharatBean> temp = new ArrayList<>();
        // Category 62 keeps every course whatever its dictId. A search term narrows it only when
        // something matches, so a term with no matches shows the unfiltered list.
        if (catogry == 62) {
            if (searchname == null || searchname.equals("")) {
            } else {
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
            // Any other category keeps only courses whose dictId equals catogry, narrowed by name
            // when a term is given. Here no match leaves an empty list.
            for (JcharatBean b : coursesList) {
                if (catogry == b.getDictId()) {
                    if (searchname == null || searchname.equals("")) {
                        temp.add(b);
                    } else {
                        if (b.getName().contains(searchname)) {
                            temp.add(b);
                        }
                    }
                }
            }
            coursesList.clear();
            coursesList.addAll(temp);
        }
        // Drops courses whose coursewareId, as a string, is a key. For example, keys "5" and "9"
        // remove those two courses before paging.
        if (delmap != null) {
            List<JcharatBean> t = new ArrayList<>();
            for (JcharatBean b : coursesList) {
                if (delmap.containsKey(b.getCoursewareId() + "")) {
                    t.add(b);
                }
            }
            coursesList.removeAll(t);
        }

        List<DownloadInfo> downloadInfos = new ArrayList<>();
        DownloadInfo downloadInfo;
        int start;
        int end;
        int total = coursesList.size();
        // Pages start at 1. With 25 courses and pagesize 10, page 3 has start 20, so it passes.
        // Page 4 has start 30, so it shows empty and returns false. An empty list fails this test
        // even for page 1.
        if (total <=(page-1)*pagesize) {
            mView.loadingLv.showEmpty();
            return false;
        }
        start = pagesize * (page - 1);
        // End is capped at total: page 3 above gives end min(30, 25) = 25, covering indexes 20 to
        // 24.
        end = (pagesize * page) < total ? (pagesize * page) : total;
        for (int i = start; i < end; i++) {
            JcharatBean c = coursesList.get(i);
            // Each course is copied field by field into a new DownloadInfo. Its downid is the
            // requested category, not a value from the file.
            downloadInfo = new DownloadInfo();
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
            downloadInfo.downid = catogry;
            downloadInfos.add(downloadInfo);
        }
        // Page count by float ceiling: 25 over 10 is 2.5, which rounds up to 3.
        mView.setRecyclerview(downloadInfos, (int) Math.ceil((float)total/pagesize));
        mView.loadingLv.showContent();
        // A page reaching this point always holds at least one course, so this returns true.
        // Callers treat false as "nothing shown" and switch to the error state.
        return downloadInfos.size() > 0 ? true : false;
    }

    /**
     * Requests one courseware page from the server with no id filter. The loading state is set
     * after the request call returns.
     */
    public void getCourseListFromNet(int catogry, int page, int pagesize, String searchname) {
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video video) {
                net = 0;
                try {
                    // A reply whose course list is null throws here and is caught below, ending in
                    // the empty state.
                    if (video != null && video.downloadInfo.size() > 0) {
                        List<DownloadInfo> coursesList = video.downloadInfo;
                        Log.e("tag","--------------------------------"+ video.downloadInfo.size());
                        for (int i = 0; i < video.downloadInfo.size(); i++) {
                            Log.e("tag", "----------------------------------" + coursesList.get(i).coursewareId);
                        }
                        mView.setRecyclerview(coursesList, video.totalpage);
                        mView.loadingLv.showContent();
                    } else {
                        mView.loadingLv.showEmpty();
                    }
                } catch (NullPointerException e) {
                    mView.loadingLv.showEmpty();
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(List<Video> videos) {

            }

            @Override
            public void onServerError(int code, String msg) {
                if (code == 4002 || code == 4000) {
                    mView.showCustomDia(mView, "账号");
                } else {
                    mView.loadingLv.showError();
                    mView.showToast(msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                // Falls back to the local file. Only if that shows nothing do the error state, the
                // toast and net = 1 follow, which makes the next getDownCourseList skip the server
                // sync.
                if (!getCourseListFromLocal(catogry, page, pagesize, searchname, null)) {
                    mView.loadingLv.showError();
                    net = 1;
                    mView.showToast(mView.getString(R.string.error_net));
                }
            }
        };
        courseModel.getCoursewareType(catogry, page, pagesize, searchname, courseCallback, false, null);
        mView.loadingLv.showLoading();
    }

    /**
     * true only while getDownCourseList runs for the answer getServerCourseList has just stored.
     */
    private boolean answerArrived;

    /**
     * Silent request used only to fill serverCourses. Errors and empty replies leave the previous
     * value in place.
     */
    public void getServerCourseList(int catogry, int page, int pagesize, String searchname) {
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video video) {
                // Null or empty replies store nothing, so serverCourses can be pruned against only
                // after a non-empty answer has arrived.
                if (video != null && video.downloadInfo != null && video.downloadInfo.size() > 0) {
                    serverCourses = video.downloadInfo;
                    Log.e("video",""+video.totalpage+video.downloadInfo.size());
                    // The downloaded tab, if still shown, is listed again and pruned against this answer.
                    if (mView.state == 1) {
                        // Set just before the nested call, which reads and clears it. The
                        // relisting uses the view's id and pageSize, and getDownCourseList takes
                        // its offset from mView.index.
                        answerArrived = true;
                        getDownCourseList(mView.id, 1, mView.pageSize, "");
                    }
                }
            }
            @Override
            public void onSuccess(List<Video> videos) {

            }
            @Override
            public void onServerError(int code, String msg) {
            }
            @Override
            public void onHttpError(String msg) {
            }
        };

        courseModel.getCoursewareType(catogry, page, pagesize, searchname, courseCallback, false, null);
    }

    /**
     * Three mutually exclusive filter buttons: downState 1, 2 and 3 each highlight their own button
     * and reset the other two. The third one starts selected.
     */
    public void initListeners(Button xiazaiCb, Button weixiaCb, Button quanxuanCb) {
        // The initial look matches the third button's click handler, without restyling the other
        // two.
        mView.downState(3);
        quanxuanCb.setBackgroundResource(R.drawable.bg_theme_button);
        quanxuanCb.setTextColor(mView.getResources().getColor(R.color.btn_color));

        xiazaiCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler puts bg_theme_button and btn_color text on its own button. It puts
                // bg_theme_normal and white text on the other two.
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

}
