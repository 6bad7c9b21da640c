/*
 * Started with the action "unline-data", the service fetches up to four course listings, saves
 * each one as a JSON file at a path from Constant, and queues the thumbnail url of every entry it
 * receives. onStartCommand reads the tags in the "unline-flag" extra and, for each tag it finds,
 * raises downJsonCount before starting that fetch. Every success and error callback then calls
 * stopMyself, which lowers the count. When the count reaches zero, stopMyself starts
 * DownIconRunnable on a new thread, and that thread walks iconUrls through Glide and then stops
 * the service. The action "copy_resource" only starts UnzipResourceRunnable on a new thread.
 */
package com.cd.education.kiosk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bumptech.glide.Glide;
import com.cd.education.kiosk.activity.charat.bean.JcharatBean;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.park.bean.JparkBean;
import com.cd.education.kiosk.activity.theme.bean.Video;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.model.CourseModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.FileUtil;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInitService extends Service {

    /**
     * Number of fetches that have been started but have not yet answered. onStartCommand does the
     * increment next to each fetch, and stopMyself does the matching decrement.
     */
    private int downJsonCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart by the system can deliver a null intent; in that case no fetch starts and the
        // counter keeps its value.
        if (intent != null) {

            String action = intent.getAction();
            // The pending counter is not reset here: fetches still in flight from an earlier
            // start keep their count, so the icon download waits for them as well.
            if (action != null && action.equals("unline-data")) {
                // The flag is read without a null check, so any sender of "unline-data" must set
                // this extra.
                String flag = intent.getStringExtra("unline-flag");

                // Example: the flag "catogry|course|spec_course" raises the count to 3 and starts
                // the category, course and spec fetches. "course" is recognised only when a "|"
                // follows it, so a flag that ends in "course" does not start the course fetch.
                if (flag.contains("catogry")) {
                    downJsonCount++;
                    getCategoryFromNet();
                }


                // The tag is matched between its "|" separators, so "spec_course" does not also
                // start this fetch.
                if (("|" + flag).contains("|course|")) {
                    downJsonCount++;
                    getCourseListFromNet();
                }


                // Unlike "course", "paradise" is matched as a plain substring anywhere in the
                // flag.
                if (flag.contains("paradise")) {
                    downJsonCount++;
                    getParadiseListFromNet();
                }

                if (flag.contains("spec_course")) {
                    downJsonCount++;
                    getSpecListFromNet();
                }


            } else if (action != null && action.equals("copy_resource")) {
                // This action changes neither downJsonCount nor iconUrls, and it never calls
                // stopSelf.
                new Thread(new UnzipResourceRunnable()).start();

            }
        }


        // Uses Service's default start mode, which is what makes the null-intent restart handled
        // above possible.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks CourseModel.getCourseType for the home categories and keeps only ids 62, 63 and 64.
     * These are the same ids that the course, spec and paradise fetches below request. The kept
     * entries are written to SD_EDU_RES_JCATOGRY.
     */
    public void getCategoryFromNet() {

        Callback<HomeCourse> courseCallback = new Callback<HomeCourse>() {
            // Does nothing and does not call stopMyself, so for this fetch the count drops only
            // through the list overload or the error callbacks.
            @Override
            public void onSuccess(HomeCourse courses) {


            }

            @Override
            public void onSuccess(List<HomeCourse> coursesList) {

                // A null list skips the write, but stopMyself below still runs.
                if (coursesList != null) {
                    List<HomeCourse> homeCourses = new ArrayList<HomeCourse>();
                    // fixed slots so the order 62, 63, 64 does not depend on the server order
                    HomeCourse[] slots = new HomeCourse[3];

                    for (int i = 0; i < coursesList.size(); i++) {

                        // A later entry with the same id overwrites the earlier one. Example: a
                        // server order of 64, 62, 64 gives slots [62, null, 64 (second copy)], so
                        // homeCourses becomes [62, 64].
                        if (coursesList.get(i).id == 62) {

                            slots[0] = coursesList.get(i);

                        } else if (coursesList.get(i).id == 63) {

                            slots[1] = coursesList.get(i);

                        } else if (coursesList.get(i).id == 64) {

                            slots[2] = coursesList.get(i);
                        }

                    }

                    for (HomeCourse slot : slots) {
                        if (slot != null) {
                            homeCourses.add(slot);
                        }
                    }


                    // When none of the three ids is present, no write happens and any file left
                    // from an earlier run stays as it was.
                    if (homeCourses.size() > 0) {
                        try {
                            // The file is created empty if it is missing, so its parent directory
                            // must already exist. Any failure is printed and swallowed, and
                            // stopMyself still runs because it sits outside the try.
                            File file = new File(Constant.SD_EDU_RES_JCATOGRY);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileUtil.writerJson2FileCourse(file, homeCourses);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Placed outside the null check, so every list reply lowers the count exactly
                // once.
                stopMyself();
            }

            @Override
            public void onServerError(int code, String msg) {
                stopMyself();
            }

            @Override
            public void onHttpError(String msg) {
                stopMyself();
            }
        };
        CourseModel courseModel = new CourseModel("HomewPresenter");
        courseModel.getCourseType(courseCallback);
    }


    /**
     * Requests the coursewares for id 64, the third slot kept by getCategoryFromNet, and writes
     * them as JparkBean entries to SD_EDU_RES_JPARADISE. The call differs from the other two
     * fetches in its id, the true argument and the target file.
     */
    public void getParadiseListFromNet() {

        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video courses) {
                // The reply is handled through this single-object overload; the list overload
                // below is empty. A null reply or an empty downloadInfo writes nothing but still
                // reaches stopMyself.
                if (courses != null && courses.downloadInfo != null && courses.downloadInfo.size() > 0) {
                    List<DownloadInfo> coursesList = courses.downloadInfo;
                    if (coursesList != null && coursesList.size() > 0) {
                        List<JparkBean> list = new ArrayList<JparkBean>();
                        for (DownloadInfo info : coursesList) {
                            JparkBean bean = new JparkBean();
                            bean.setCoursewareId(info.coursewareId);
                            bean.setDictId(info.dictId);
                            bean.setName(info.name);
                            bean.setUrl(info.url);
                            bean.setShortPic(info.shortPic);
                            bean.setDescription(info.description);
                            // size and type arrive as strings; a null or non-numeric value is saved
                            // as 0 so the callback still reaches stopMyself.
                            bean.setSize(toInt(info.size));
                            bean.setType(toInt(info.type));
                            bean.setMd5(info.md5);
                            bean.setIsActive(info.isActive);
                            list.add(bean);
                            // Thumbnail urls from every fetch go into the same queue. A url
                            // repeated across lists is queued more than once, and a null shortPic
                            // is queued as well.
                            addUrl(info.shortPic);

                        }
                        try {
                            File file = new File(Constant.SD_EDU_RES_JPARADISE);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileUtil.writerJson2FilePark(file, list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                stopMyself();
            }

            @Override
            public void onSuccess(List<Video> courses) {


            }

            @Override
            public void onServerError(int code, String msg) {
                stopMyself();
            }

            @Override
            public void onHttpError(String msg) {
                stopMyself();

            }
        };
        CourseModel courseModel = new CourseModel("ThemePresenter");
        courseModel.getCoursewareType(64, 1, 1000, "", courseCallback, true, null);
    }

    /**
     * Requests the coursewares for id 63 and writes them as JcharatBean entries to
     * SD_EDU_RES_JSPEC. It uses the same field mapping as getCourseListFromNet.
     */
    public void getSpecListFromNet() {

        Callback<Video> courseCallback = new Callback<Video>() {

            @Override
            public void onSuccess(Video courses) {

                // A null reply or an empty downloadInfo writes nothing; stopMyself still runs.
                if (courses != null && courses.downloadInfo != null && courses.downloadInfo.size() > 0) {

                    List<DownloadInfo> coursesList = courses.downloadInfo;
                    if (coursesList != null && coursesList.size() > 0) {
                        List<JcharatBean> list = new ArrayList<JcharatBean>();
                        for (DownloadInfo info : coursesList) {
                            JcharatBean bean = new JcharatBean();
                            bean.setCoursewareId(info.coursewareId);
                            bean.setDictId(info.dictId);
                            bean.setCatgory(info.catgory);
                            bean.setName(info.name);
                            bean.setUrl(info.url);
                            bean.setShortPic(info.shortPic);
                            bean.setDescription(info.description);
                            bean.setCreated(info.created);
                            bean.setCreatedBy(info.createdby);
                            bean.setMd5(info.md5);

                            list.add(bean);
                            addUrl(info.shortPic);
                        }
                        try {
                            File file = new File(Constant.SD_EDU_RES_JSPEC);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileUtil.writerJson2FileCharat(file, list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                stopMyself();
            }

            @Override
            public void onSuccess(List<Video> courses) {

            }

            @Override
            public void onServerError(int code, String msg) {

                stopMyself();

            }

            @Override
            public void onHttpError(String msg) {
                stopMyself();
            }
        };
        CourseModel courseModel = new CourseModel("ChartPresenter");
        courseModel.getCoursewareType(63, 1, 1000, "", courseCallback, false, null);

    }


    /**
     * Requests the coursewares for id 62 and writes them as JcharatBean entries to
     * SD_EDU_RES_JCOURSE. Only the id and the target file differ from getSpecListFromNet.
     */
    public void getCourseListFromNet() {

        Callback<Video> courseCallback = new Callback<Video>() {

            @Override
            public void onSuccess(Video courses) {

                // A null reply or an empty downloadInfo writes nothing; stopMyself still runs.
                if (courses != null && courses.downloadInfo != null && courses.downloadInfo.size() > 0) {

                    List<DownloadInfo> coursesList = courses.downloadInfo;
                    if (coursesList != null && coursesList.size() > 0) {
                        List<JcharatBean> list = new ArrayList<JcharatBean>();
                        for (DownloadInfo info : coursesList) {
                            JcharatBean bean = new JcharatBean();
                            bean.setCoursewareId(info.coursewareId);
                            bean.setDictId(info.dictId);
                            bean.setCatgory(info.catgory);
                            bean.setName(info.name);
                            bean.setUrl(info.url);
                            bean.setShortPic(info.shortPic);
                            bean.setDescription(info.description);
                            bean.setCreated(info.created);
                            bean.setCreatedBy(info.createdby);
                            bean.setMd5(info.md5);

                            list.add(bean);
                            addUrl(info.shortPic);
                        }
                        try {
                            File file = new File(Constant.SD_EDU_RES_JCOURSE);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileUtil.writerJson2FileCharat(file, list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                stopMyself();
            }

            @Override
            public void onSuccess(List<Video> courses) {

            }

            @Override
            public void onServerError(int code, String msg) {

                stopMyself();

            }

            @Override
            public void onHttpError(String msg) {
                stopMyself();
            }
        };
        CourseModel courseModel = new CourseModel("ThemePresenter");
        courseModel.getCoursewareType(62, 1, 1000, "", courseCallback, false, null);
    }

    /**
     * This list is written from network callbacks and read by the download thread; as a
     * copy-on-write list the thread walks a snapshot while later starts add urls.
     */
    private List<String> iconUrls = new CopyOnWriteArrayList<String>();

    /**
     * Runs on its own thread after the last pending fetch has answered. It requests every queued
     * thumbnail through Glide and then stops the service.
     */
    class DownIconRunnable implements Runnable {

        @Override
        public void run() {
            for (String icon : iconUrls) {
                // Uses the application context, so Glide ties these requests to the application
                // rather than to a screen.
                Glide.with(getApplication())
                        .load(icon)
                        .downloadOnly(500, 500);
                try {
                    // Waits 200 ms between requests. Example: 20 queued urls keep the loop running
                    // for at least 4 seconds before stopSelf.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            stopSelf();
        }
    }

    class UnzipResourceRunnable implements Runnable {

        @Override
        public void run() {

        }
    }

    /**
     * Called once by every fetch whether it succeeds or fails. When the count reaches zero, the
     * icon download starts; with no icons queued, the service stops here.
     */
    public synchronized void stopMyself() {

        downJsonCount--;
        // Because the test is "<=" and not "==", a call that arrives after the count has already
        // reached zero, such as a callback from a later start, still starts another download or
        // stops the service.
        if (downJsonCount <= 0) {
            // iconUrls is never cleared, so a second round downloads the urls from earlier rounds
            // again.
            if (iconUrls.size() > 0) {
                new Thread(new DownIconRunnable()).start();
            } else {
                stopSelf();
            }

        }
    }


    /**
     * Shares the service lock with stopMyself. Null or duplicate urls are added as given.
     */
    public synchronized void addUrl(String url) {
        iconUrls.add(url);
    }

    /**
     * Example: "1024" gives 1024, while "12.5", "" and null all give 0, because Integer.parseInt
     * throws NumberFormatException for each of them.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
