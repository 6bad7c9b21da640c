/*
 * Drives the park screen: it asks CourseModel for course types and courseware pages, reads
 * downloaded records from DbHelper or an offline JSON list, and passes the results to the
 * ParkActivity held in mView. Courseware listing falls back from the network to the offline list
 * when the HTTP request fails. The net field records when that fallback also showed nothing, and
 * getDownCourseList then reads only the database. getDownCourseList and getServerCourseList work
 * as a pair: the first asks for the server list, and the answer is stored in serverCourses. If
 * currState is 1, the answer calls getDownCourseList again with answerArrived set, which deletes
 * local records the server no longer lists. initListeners wires three buttons to mView.downState.
 */
package com.cd.education.kiosk.activity.park.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.park.ParkActivity;
import com.cd.education.kiosk.activity.park.bean.JparkBean;
import com.cd.education.kiosk.activity.theme.bean.Video;
import com.cd.education.kiosk.comm.Constant;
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

public class ParkPresenter extends PresenterImpl<ParkActivity>  {
    CourseModel courseModel = new CourseModel("ThemePresenter");
    /**
     * One list is reused across requests: each successful answer clears and refills it, and the
     * same list object is handed to mView.setData.
     */
    List<HomeCourse> homeCourses=new ArrayList<>();

    public void getCourse(){
        Callback<HomeCourse> courseCallback=new Callback<HomeCourse>() {
            @Override
            public void onSuccess(HomeCourse data) {

            }

            // Keeps only the three known course types at fixed slots 0, 1 and 2, and drops any
            // other name. They may arrive in any order: slot 0 goes first, slot 1 after slot 0 if
            // that is already there, and slot 2 last.
            @Override
            public void onSuccess(List<HomeCourse> data) {
                // Clearing first means a repeated getCourse replaces the previous ordering instead
                // of appending duplicates.
                homeCourses.clear();
                if (data!=null){
                    for(int i=0;i<data.size();i++){
                        if(data.get(i).name.equals("主题课堂")){
                            homeCourses.add(0,data.get(i));
                        }else if(data.get(i).name.equals("特色课堂")){
                            homeCourses.add(homeCourses.size()>0&&homeCourses.get(0).name.equals("主题课堂")?1:0,data.get(i));
                        }else if(data.get(i).name.equals("锦程乐园")){
                            homeCourses.add(homeCourses.size(),data.get(i));
                        }
                    }
                    mView.setData(homeCourses);
                } else {
                    mView.showToast("请求到数据为空");
                }

            }

            @Override
            public void onServerError(int code,String msg) {
                // Code 4002 opens the account dialog instead of the toast. Every server error, of
                // any code, still ends with mView.error().
                if(code==4002){
                    mView.showCustomDia(mView,"账号");
                }else {
                    mView.showToast(msg);
                }
                mView.error();
            }

            @Override
            public void onHttpError(String msg) {
                mView.error();
                mView.showToast(mView.getString(R.string.error_net));
            }
        };
        // The answer arrives through courseCallback. Only the list form of onSuccess fills the
        // view, and the single-item form does nothing.
        courseModel.getCourseType(courseCallback);
    }

    /**
     * @param themmeRl 布局
     */
    public  void setBackground(RelativeLayout themmeRl, Bitmap bitmap) {
        // The background comes from the bg_park resource read through ParkActivity.readBitMap, not
        // from the bitmap argument.
        Bitmap source = ParkActivity.readBitMap(mView, R.drawable.bg_park);
        Drawable bd = new BitmapDrawable(source);
        themmeRl.setBackground(bd);

    }

    public  void setRightBackground(RelativeLayout themmeRl, Bitmap rightBitmap) {
        // Decodes bg_theme_all through ParkActivity's sampling helper with a 300 by 300 target, so
        // the decoded bitmap can be smaller than the full resource.
        Bitmap bitmap = ParkActivity.decodeSampledBitmapFromResource(mView.getResources(), R.drawable.bg_theme_all ,300,300);
        Drawable bd = new BitmapDrawable(bitmap);
        themmeRl.setBackground(bd);

    }


    /**
     * 标签
     * @param childCourseList
     */
    public void setTag(List<Child> childCourseList,RecyclerView gridView,ChildTagAdapter childAdapter) {
        // Three columns in a vertical grid, so the tags fill row by row, three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mView,3);

        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(mLayoutManager);

        // A new adapter is built from childCourseList on each call and registered with
        // mView.onItemClick, so click handling follows the adapter that is actually attached.
        ChildTagAdapter childAdapter1 = new ChildTagAdapter(childCourseList, mView);
        gridView.setAdapter(childAdapter1);
        mView.onItemClick(childAdapter1);

    }

    /**
     * Holds the last non-empty server list stored by getServerCourseList. getDownCourseList
     * compares local records against it by name.
     */
    private List<DownloadInfo> serverCourses=new ArrayList<>();
    /**
     * true only while getDownCourseList runs for the answer getServerCourseList has just stored.
     */
    private boolean answerArrived;
    public void getDownCourseList(int downid, int page, int pagerecords, String name) {
        // The flag is read and cleared before anything else, so only the first call after an
        // answer prunes; any later call sees false.
        boolean isAnswer = answerArrived;
        answerArrived = false;
        DbHelper dbHelper=DbHelper.getInstance(mView);
        mView.loadingLv.showLoading();

        int[] downId = mView.getCategoryIds(downid);
             List< DownloadInfo> downloadInfo=new ArrayList<>();
        List<DownloadInfo> downloadInfoall=new ArrayList<>();

        // net is 1 only after getCourseListFromNet failed over HTTP and the offline list showed
        // nothing. In that case this branch reads the page and the full set from the database
        // without asking the server.
        if(net==1){
             downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId,"userid", Util.getManager().user.userid, pagerecords, mView.index);
             downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId",  downId,"userid", Util.getManager().user.userid);
        }else{
            downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId",  downId,"userid", Util.getManager().user.userid);

            List<String> names=new ArrayList<>();
            names.clear();
            // The request is asynchronous: only the call its answer makes prunes, and this one
            // shows the records as they are.
            if(!isAnswer){
                // The answer's own call has isAnswer true and skips this request. Without the
                // flag, each answer would start another request, and the calls would loop.
                getServerCourseList(64, 1, 1000, "");
            }
            if(downloadInfoall==null){
                mView.loadingLv.showEmpty();
                return;
            }

            // Pruning runs only for the answer and when both lists are non-empty, so an empty server
            // list never wipes the local records.
            if(isAnswer&&serverCourses.size()!=0&&downloadInfoall.size()!=0){

                // Matching is by name only: a local record survives if any server record has the
                // same name, whatever its other fields hold.
                for(int i=0;i<serverCourses.size();i++){
                    names.add(serverCourses.get(i).getName());
                }
                for(int i=0;i<downloadInfoall.size();i++){
                    if(!names.contains(downloadInfoall.get(i).getName())){
                        dbHelper.delete(downloadInfoall.get(i));
                    }
                }
              // the page count below counts only the records left
              downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId",  downId,"userid", Util.getManager().user.userid);

              // The page is queried again after the deletes, so the page shown cannot contain a
              // record that was just removed.
              downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId,"userid", Util.getManager().user.userid, pagerecords, mView.index);
            }else{
                 downloadInfo = dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId,"userid", Util.getManager().user.userid, pagerecords, mView.index);
            }
        }



            int totalpage;
        if(downloadInfoall !=null){
            // Ceiling division, and pagerecords must be non-zero. For example, 25 records at 10
            // per page give 25 % 10 = 5, so 25 / 10 + 1 = 3 pages; 20 records give exactly 2.
            totalpage = downloadInfoall.size() % pagerecords == 0 ? downloadInfoall.size() / pagerecords : downloadInfoall.size() / pagerecords + 1;

            // An empty page still shows the empty state even when other pages hold records.
            if (downloadInfo != null&&downloadInfo.size()>0) {
                mView.loadingLv.showContent();
                mView.setRecyclerview(downloadInfo,totalpage);
            } else {
                mView.loadingLv.showEmpty();
            }
        }else{
            mView.loadingLv.showEmpty();
        }
    }


    public void getNoCourseList(int catogry, int page, int pagerecords, String searchname) {
        // Reads the downloaded records of the category so that the server answer can leave them
        // out.
        DbHelper dbHelper=new DbHelper(mView);
        mView.showLoading();

        int[] downId = mView.getCategoryIds(catogry);
        final List<DownloadInfo> downloadInfo = dbHelper.searchInId(DownloadInfo.class, "dictId",  downId,"userid", Util.getManager().user.userid);

        // ids joins the downloaded courseware ids with commas, for example 5, 9 and 12 become
        // "5,9,12". With no downloaded records it stays "1".
        String ids="1";
        final Map<String,Integer> delMap=new HashMap<>();
        if(downloadInfo!=null) {
            boolean isFrist = true;
            for(int i=0;i<downloadInfo.size();i++){
                DownloadInfo downloadInfos = downloadInfo.get(i);
                // delMap is keyed by the id as a string, the same form getCourseListFromLocal uses
                // when it looks ids up.
                delMap.put(downloadInfos.coursewareId+"",downloadInfos.coursewareId);
                if(isFrist){
                    ids=downloadInfos.coursewareId+"";
                    isFrist=false;
                }else{
                    ids=ids+","+downloadInfos.coursewareId;
                }
            }

        }
        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video data) {
                if (data != null && data.downloadInfo != null&& data.downloadInfo.size()>0) {

                    List<DownloadInfo> coursesList = data.downloadInfo;
                    for (int i1 = 0; i1 < coursesList.size(); i1++) {
                        // Each item is tagged with the requested category in downid before it
                        // reaches the view.
                        coursesList.get(i1).downid=catogry;
                    }
                    // removeAll drops the items that DownloadInfo.equals matches with a downloaded
                    // record, so this list shows only items not yet downloaded.
                    if(downloadInfo!=null){
                      coursesList.removeAll(downloadInfo);
                    }
                    mView.setRecyclerview(coursesList,data.totalpage);
                        mView.showContent();

                } else {
                    mView.showEmpty();
                }

            }

            @Override
            public void onSuccess(List<Video> data) {

            }

            @Override
            public void onServerError(int code, String msg) {
                // Code 4002 leaves through mView.exit, while other codes show the error state and
                // the server message.
                if(code==4002){
                    mView.exit(mView);
                } else {
                    mView.showError(null);
                    mView.showToast(msg);}


            }

            // The offline fallback gets delMap, so downloaded items stay hidden there too. The
            // error and toast appear only when that fallback shows nothing.
            @Override
            public void onHttpError(String msg) {

                //如果获取网络数据错误，则从本地获取
                if (!getCourseListFromLocal(catogry, page, pagerecords, searchname,delMap)) {
                    mView.showError(null);
                    mView.showToast(mView.getString(R.string.error_net));
                }

            }
        };
        // The final argument carries the ids string built above to getCoursewareType.
        courseModel.getCoursewareType(catogry, page, pagerecords, searchname, courseCallback,true,ids);
    }

    /**
     * Loads the next page and appends it to the caller's coursesList, which is changed in place.
     * The whole grown list is then passed to setRecyclerview with the server's page count. There
     * is no offline fallback here.
     */
    public void getNextNoCourseList(int catogry, int page, int pagerecords, String searchname, final List<DownloadInfo> coursesList) {


        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video data) {
                if (data != null && data.downloadInfo.size()>0) {

                    coursesList.addAll(data.downloadInfo);
                    mView.setRecyclerview(coursesList,data.totalpage);
                        mView.showContent();

                } else {
                    mView.showEmpty();
                }

            }

            @Override
            public void onSuccess(List<Video> data) {

            }

            @Override
            public void onServerError(int code, String msg) {
                if(code==4002){
                    mView.exit(mView);
                } else {
                    mView.showError(null);
                    mView.showToast(msg);}

            }

            @Override
            public void onHttpError(String msg) {

                mView.showError(null);
                mView.showToast(mView.getString(R.string.error_net));

            }
        };
        courseModel.getCoursewareType(catogry, page, pagerecords, searchname, courseCallback,true,null);
    }

    /**
     * 名称搜索
     * @param catogry
     * @param page
     * @param pagerecords
     * @param searchname
     */
    public void getNameCourseList(int catogry, int page, int pagerecords, String searchname) {
        DbHelper dbHelper=DbHelper.getInstance(mView);
        mView.loadingLv.showLoading();
        // Searches the downloaded records by name in the database only. The page position comes
        // from mView.index, not from the page argument.
        List<DownloadInfo> downloadInfo = dbHelper.searchLikePageSize(DownloadInfo.class, "name",  searchname,"userid", Util.getManager().user.userid, mView.index, pagerecords);
        List<DownloadInfo> downloadInfoall = dbHelper.searchLike(DownloadInfo.class, "name", searchname,"userid", Integer.valueOf(Util.getManager().user.userid));

        // The same ceiling division as in getDownCourseList, over every matching record, so
        // pagerecords must be non-zero.
        int    totalpage = downloadInfoall.size() % pagerecords == 0 ? downloadInfoall.size() / pagerecords : downloadInfoall.size() / pagerecords + 1;

        if (downloadInfo != null&&downloadInfo.size()>0) {

                mView.loadingLv.showContent();
                mView.setRecyclerview(downloadInfo,totalpage);

        } else {
            mView.loadingLv.showEmpty();
        }

    }

    public void getCourseList(int catogry, int page, int pagerecords, String searchname) {
        // The network path runs only when AppUtils.haswire reports true. Otherwise the offline
        // list is used with no exclusions.
        if(AppUtils.haswire(mView)){
            getCourseListFromNet(catogry,page, pagerecords,searchname);
        }else{
            getCourseListFromLocal(catogry,page, pagerecords,searchname,null);
        }
    }


    /**
     * 本地获取课件列表
     *
     * @param catogry
     * @param page             页码
     * @param pagerecords      每页的数量
     * @param searchname      搜索名字
     */
    public boolean getCourseListFromLocal(int catogry, int page, int pagerecords, String searchname, Map<String, Integer> delmap) {
        // Every call reads the whole offline JSON list, then narrows it by category, search text
        // and delmap before paging.
        List<JparkBean> coursesList= FileUtil.readParaFromJson(Constant.SD_OUTLINE_RES_JPARADISE);
        List<JparkBean> temps=new ArrayList<>();
        // For category 64 the list is not filtered by dictId. A search that matches nothing keeps
        // the full list instead of emptying it.
        if (catogry==64){
                if(searchname != null && !searchname.equals("")){
                    for (JparkBean b: coursesList){
                        if(b.getName().contains(searchname))
                            temps.add(b);
                    }
                    if(temps.size()>0){
                        coursesList.clear();
                        coursesList.addAll(temps);
                    }
                }
               }else {
            // For any other category, entries must have that dictId and, when a search is given,
            // contain the text. No match leaves an empty list.
            for(JparkBean b : coursesList){
            if(catogry==b.getDictId()){
                if(searchname != null && !searchname.equals("")){
                    if(b.getName().contains(searchname))
                    temps.add(b);
                }else{
                    temps.add(b);
                }
            }
                }
            coursesList.clear();
            coursesList.addAll(temps);
        }
        // Entries whose coursewareId is a key of delmap are removed. With a null delmap nothing is
        // removed.
        if(delmap!=null){
            List<JparkBean> t=new ArrayList<>();
            for (JparkBean b:coursesList) {
                if(delmap.containsKey(""+b.getCoursewareId()))
                    t.add(b);
            }
            coursesList.removeAll(t);
        }
        List<DownloadInfo> downloadInfos= new ArrayList<>();
            boolean showData=false;
        int total=coursesList.size();
        // page counts from 1. A page at or past the end shows the empty state and returns false.
        // For example, 20 entries at 10 per page make page 3 empty.
        if( total<= (page-1)*pagerecords){
            mView.showEmpty();
        }else{
            int start=pagerecords*(page-1);
            // For example, 23 entries at 10 per page and page 3 give start 20 and end min(30, 23)
            // = 23, so 3 items are shown.
            int end=pagerecords*page<total?pagerecords*page:total;

            for(int j=start;j<end;j++){
                JparkBean c=coursesList.get(j);
                DownloadInfo downloadInfo=new DownloadInfo();
                downloadInfo.coursewareId=c.getCoursewareId();
                downloadInfo.dictId=c.getDictId();
                downloadInfo.name=c.getName();
                downloadInfo.url=c.getUrl();
                downloadInfo.shortPic=c.getShortPic();
                downloadInfo.description=c.getDescription();
                // Size and type are numbers in JparkBean and are stored as strings in
                // DownloadInfo. downid takes the requested category.
                downloadInfo.size=c.getSize()+"";
                downloadInfo.type=c.getType()+"";
                downloadInfo.md5=c.getMd5();
                downloadInfo.isActive=c.getIsActive();
                downloadInfo.downid=catogry;
                downloadInfos.add(downloadInfo);
            }
            // The page count is the float ceiling, 23 / 10 rounded up to 3, the same result as the
            // integer formula used elsewhere.
            mView.setRecyclerview(downloadInfos, (int)Math.ceil((float)total/pagerecords));
            mView.showContent();
            // The return value tells the network error handlers whether the fallback showed
            // anything.
            showData=downloadInfos.size()>0?true:false;
        }
        return showData;
    }
    /**
     * net is 0 by default and is set back to 0 on any network answer. Only an HTTP failure whose
     * offline fallback showed nothing sets it to 1.
     */
    private int  net;
    public  void getCourseListFromNet(int catogry, final int page, final int pagerecords, String searchname) {

        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video data) {
                // Any answer, empty or not, clears net, so getDownCourseList returns to the
                // server-backed branch.
                net=0;
                if (data != null && data.downloadInfo.size()>0) {
                    List<DownloadInfo> coursesList = data.downloadInfo;
                    for (int i1 = 0; i1 < coursesList.size(); i1++) {
                        coursesList.get(i1).downid=catogry;
                    }
                    mView.setRecyclerview(coursesList,data.totalpage);
                        mView.showContent();

                } else {
                    mView.showEmpty();
                }

            }

            @Override
            public void onSuccess(List<Video> data) {

            }

            @Override
            public void onServerError(int code, String msg) {
                if(code==4002){
                    mView.exit(mView);
                }else {
                    mView.showError(null);
                    mView.showToast(msg);}
            }

            @Override
            public void onHttpError(String msg) {

                //如果获取网络数据错误，则从本地获取
                if (!getCourseListFromLocal(catogry, page, pagerecords, searchname,null)) {
                    mView.showError(null);
                    // net is set only when the offline list also showed nothing, so a working
                    // fallback leaves net as it was.
                    net=1;
                    mView.showToast(mView.getString(R.string.error_net));
                }
            }
        };
        // The same getCoursewareType call is used with no excluded ids, so downloaded items are
        // not filtered from the answer.
        courseModel.getCoursewareType(catogry, page, pagerecords, searchname, courseCallback,true,null);
        mView.showLoading();
    }


    /**
     * Fetches the server list for pruning in getDownCourseList. Failures and empty results leave
     * serverCourses unchanged.
     */
    public  void getServerCourseList(int catogry, int page, int pagerecords, String searchname) {

        Callback<Video> courseCallback = new Callback<Video>() {
            @Override
            public void onSuccess(Video data) {

                if (data != null && data.downloadInfo!=null&&data.downloadInfo.size()>0) {
                    // The stored list is replaced only by a non-empty answer. Empty answers and
                    // errors keep the previous list, so pruning never runs against nothing.
                    serverCourses=data.downloadInfo;
                    Log.e("video", data.totalpage+""+data.downloadInfo.size());
                    // The downloaded state, if still shown, is listed again and pruned against this answer.
                    if(mView.currState==1){
                        // The flag is set immediately before the call because getDownCourseList
                        // reads it first and clears it. This makes only this call prune and stops
                        // it from requesting the server again.
                        answerArrived=true;
                        // The list starts again from page 1 with the view's page size.
                        getDownCourseList(mView.id, 1, mView.pageSize, "");
                    }

                }

            }

            @Override
            public void onSuccess(List<Video> data) {

            }

            @Override
            public void onServerError(int code, String msg) {

            }

            @Override
            public void onHttpError(String msg) {

            }
        };
        courseModel.getCoursewareType(catogry, page, pagerecords, searchname, courseCallback,true,null);
    }

    public void initListeners(final Button xiazaiCb, final Button weixiaCb, final Button quanxuanCb) {
        // The screen starts in state 3 with quanxuanCb highlighted. The other two buttons keep
        // their layout styling until one of them is clicked.
        mView.downState(3);
        quanxuanCb.setBackgroundResource(R.drawable.bg_theme_button);
        quanxuanCb.setTextColor(mView.getResources().getColor(R.color.btn_color));

        // Each listener sets its state first (1, 2 or 3), then gives its own button the
        // bg_theme_button background with btn_color text and resets the other two to
        // bg_theme_normal with white text.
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

}
