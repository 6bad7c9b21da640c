/*
 * Loads, searches and deletes resource lists for ResoureActivity and styles its two tab
 * checkboxes. A category tap in onItemClick resets paging and then either requests a server page
 * through getSoureList or reads downloaded rows through getDownCourseList. Results go back to the
 * activity through setCourseRecyclerview and the loading view's states. The net flag links the two
 * paths: getSoureList's callbacks write it, and getDownCourseList reads it. For category 65,
 * getDownCourseList and getServerCourseList form a two-step cycle through answerArrived: the first
 * call shows local rows unpruned and sends the request, and the answer re-runs the list once so it
 * can delete rows the server no longer has.
 */
package com.cd.education.kiosk.activity.resoure.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.resoure.ResoureActivity;
import com.cd.education.kiosk.activity.theme.bean.Video;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.model.CourseModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * mView is the ResoureActivity this presenter drives; the methods read and write its id, page,
 * index, pagesize and loadingLv, including from asynchronous callbacks.
 */
public class ResourePresenter extends PresenterImpl<ResoureActivity> {
	CourseModel courseModel = new CourseModel("ThemePresenter");
	
	/**
	 * net is 1 after the last server list request hit an HTTP error, 0 after a success;
	 * getDownCourseList reads it to pick the local-only path.
	 * myUploads is 1 while the local list shows 我的上传 (category 65), 0 for the other categories.
	 */
	private int net,myUploads;
	/**
	 * Last non-empty server list, used only to match local rows by name; the list is replaced only
	 * by non-empty answers.
	 */
	private List<DownloadInfo> serverCourses = new ArrayList<>();
	/**
	 * true only while getDownCourseList runs for the answer getServerCourseList has just stored.
	 */
	private boolean answerArrived;
	/**
	 * Decodes bg_soure through ResoureActivity.readBitMap and sets it as the layout background;
	 * the passed bitmap is overwritten before use.
	 */
	public void setBackground(RelativeLayout themmeRl, Bitmap bitmap){
		bitmap=ResoureActivity.readBitMap(mView, R.drawable.bg_soure);
		Drawable d = new BitmapDrawable(bitmap);
		themmeRl.setBackground(d);
	}
	/**
	 * Same as setBackground, but with bg_theme_all.
	 */
	public void setRightBackground(RelativeLayout themmeRl, Bitmap bitmap){
		bitmap=ResoureActivity.readBitMap(mView, R.drawable.bg_theme_all);
		Drawable d = new BitmapDrawable(bitmap);
		themmeRl.setBackground(d);
	}
/**
 * Installs the category tap handler on the adapter; the tapped child's id becomes mView.id, which
 * every later list call reads.
 */
public void onItemClick(final ChildTagAdapter childAdapter,
				final List<Child> childCourseList) {
	
	childAdapter.setOnItemClickListener(new ChildTagAdapter.MyItemClickListener(){
		@Override
		public void onItemClick(int postion) {
			Child child=childCourseList.get(postion);
			mView.id=	child.id;
			// Keeps exactly one child checked, so the adapter highlights only the tapped category.
			for (int i = 0; i < childCourseList.size(); i++) {
				if(i != postion){
					childCourseList.get(i).isChecks=false;
				}
				else{
					childCourseList.get(i).isChecks=true;
				}
				
			}
			// A new category starts from its first page, at index 0.
			mView.page=1;
			mView.index=0;
			/**
			 * 1是所有的系统,其他是个人处
			 */
			if(childCourseList.get(0).type==1){
				getSoureList(mView.id,mView.page,mView.pagesize,mView.searchEt.getText().toString());
			}else{
				getDownCourseList(mView.id, mView.page, mView.pagesize,mView.searchEt.getText().toString());

			}
			// Redraws the tags so the changed isChecks flags show.
			childAdapter.notifyDataSetChanged();
		
			
		}
	});
}	
	/** 获取资源列表，分页*/
	public void getSoureList(int catogry, final int page, final int pagesize, String searchname) {
		// Success writes net=0, and an HTTP error writes net=1; getDownCourseList later reads this
		// flag to choose its source.
		final Callback<Video> courseCallback = new Callback<Video>()	{

			@Override
			public void onSuccess(Video video) {
				net=0;
				// A result without a list shows the empty view, like an empty list.
				if (video != null && video.downloadInfo != null && video.downloadInfo.size()>0 ) {
					mView.loadingLv.showContent();
					mView.setCourseRecyclerview(video.downloadInfo, video.totalpage,false);
				} else {
					mView.loadingLv.showEmpty();
				}
			}
			@Override
			public void onSuccess(List<Video> video) {

			}
			@Override
			public void onServerError(int status, String msg) {
				// Status 4002 or 4000 opens the account dialog instead of a toast; every server
				// error then ends on the error view.
				if(status == 4002||status == 4000){
					mView.showCustomDia(mView,"账号");
				}else{
					mView.showToast(msg);
				}
				mView.loadingLv.showError();
			}
			
			@Override
			public void onHttpError(String msg) {
				mView.showToast(mView.getString(R.string.error_net));
				net=1;
				mView.loadingLv.showError();
			}
			
		};
		courseModel.getMySourse(catogry,page, pagesize, searchname, courseCallback);
		// The loading view is shown after the request is sent; the callbacks later replace it with
		// content, empty or error.
		mView.loadingLv.showLoading();
	}
	/**
	 * Fills serverCourses with the server list for pruning local rows; every failure is ignored
	 * and the old list is kept, and nothing is pruned.
	 */
	public void getServerCourseList(int catogry, final int page, final int pagesize, String searchname) {
		final Callback<Video> courseCallback = new Callback<Video>()	{

			@Override
			public void onSuccess(Video video) {

				if (video != null && video.downloadInfo != null && video.downloadInfo.size()>0 ) {
					// An empty answer also keeps the previous list and triggers no re-run.
					serverCourses=video.downloadInfo;
					Log.e("video",video.totalpage + ""+video.downloadInfo.size());
					// 我的上传 is shown again and pruned against this answer, if it is still open.
					if (mView.id == 65) {
						answerArrived = true;
						getDownCourseList(mView.id, mView.page, mView.pagesize, mView.searchEt.getText().toString());
					}
				}
			}
			@Override
			public void onSuccess(List<Video> video) {

			}
			@Override
			public void onServerError(int status, String msg) {
			}
			
			@Override
			public void onHttpError(String msg) {


			}
			
		};
		courseModel.getMySourse(catogry,page, pagesize, searchname, courseCallback);
	}
	
	/** 删除资源*/
	public void removeSoureList(String ids) {
		final Callback<Video> courseCallback = new Callback<Video>()	{

			@Override
			public void onSuccess(Video video) {
				// Only success refreshes the activity through deletFresh; both failures only show
				// a toast.
				mView.deletFresh();
			}
			@Override
			public void onSuccess(List<Video> video) {

			}
			@Override
			public void onServerError(int status, String msg) {
				mView.showToast(msg);
			}
			
			@Override
			public void onHttpError(String msg) {
				mView.showToast("删除失败");
			}
			
		};
		courseModel.removeMySourse(ids, courseCallback);
	}
	/**
	 * Returns the flag getDownCourseList last set: 1 after category 65, 0 after any other.
	 */
	public int getMyUploads() {
		return myUploads;
	}
	
	/** 查询本地数据*/
	public void getDownCourseList(int downid, final int page, int pagesize, String searchname) {

		List<String> names=new ArrayList<>();
		DbHelper dbHelper = DbHelper.getInstance(mView);
			mView.loadingLv.showLoading();

		List<DownloadInfo> downloadInfo;
		List<DownloadInfo> downloadInfoall;
		// Category 63 pages by 8 and all others by 9; the value goes into mView.pagesize, which
		// the queries and page count below use.
		if (downid ==63){
			mView.pagesize=8;
		}else{
			mView.pagesize=9;
		}
		// The activity turns the chosen category into the id set that the queries match against
		// type or dictId.
		int[] downId = mView.getCategoryIds(downid);
		Log.e("downId",""+ Util.getManager().user.userid);

		// The flag is read and cleared at once, so only this call uses the stored answer; any
		// later call sends a new request.
		boolean isAnswer = answerArrived;
		answerArrived = false;
		if (downid ==65){
			myUploads= 1;
			/**
			 * net==1网络访问失败(或者没网络)，从本地数据库读取数据
			 */
       if (net== 1){

		   // Without network, the page and full list come only from the database, and no server
		   // comparison is made.
		   downloadInfo=	dbHelper.searchInIdNonZeroPageSize(DownloadInfo.class, "type", "createdby", downId, "userid",Util.getManager().user.userid, mView.pagesize, mView.index);
		   downloadInfoall = dbHelper.searchInIdNonZero(DownloadInfo.class, "type", "createdby", downId, "userid",Util.getManager().user.userid);

			   /**
				   * 网络没有失败
				   */
	   }else
	   {
		   downloadInfoall = dbHelper.searchInIdNonZero(DownloadInfo.class, "type", "createdby", downId, "userid",Util.getManager().user.userid);
		   /**
			* 网络能访问时,从接口获取数据,删除接口中已不存在的本地数据
			*/
		   names.clear();
			// The request is asynchronous, so only the call its answer makes compares; the others
			// ask for the whole list and show the page unpruned.
			if (!isAnswer) {
				// Asks for category 0, page 1 with 1000 rows and no search text; one answer
				// therefore carries at most 1000 names to compare.
				getServerCourseList(0, 1, 1000, "");
			}
		   // A null full list ends here with the empty view, before any paging.
		   if (downloadInfoall ==null){
			   mView.loadingLv.showEmpty();
			   return;
		   }
		   // serverCourses is empty until an answer with rows has arrived, so pruning also waits
		   // in that case.
		   if (!isAnswer || serverCourses.size()==0 ||downloadInfoall.size()==0){
			   downloadInfo = dbHelper.searchInIdNonZeroPageSize(DownloadInfo.class, "type", "createdby", downId, "userid",Util.getManager().user.userid, mView.pagesize, mView.index);

	   }else{
			   // Matching is by name only. For example, with local rows A, B and C and server
			   // names A and C, only B is deleted, and every row whose name appears on the server
			   // stays.
			   for (int i=0;i<serverCourses.size();i++){
					names.add(serverCourses.get(i).getName());
			   }
			   for (int i=0;i<downloadInfoall.size();i++){
				   if(!names.contains(downloadInfoall.get(i).getName())){
                       dbHelper.delete(downloadInfoall.get(i));
				   }

			   }
			   // The page is read again after the deletions, so it shows only the surviving rows.
			   downloadInfo = dbHelper.searchInIdNonZeroPageSize(DownloadInfo.class, "type", "createdby", downId, "userid",Util.getManager().user.userid, mView.pagesize, mView.index);

		   }
	   }
		}else{
			myUploads= 0;
			downloadInfo=dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid",Util.getManager().user.userid, mView.pagesize, mView.index);
			downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid",Util.getManager().user.userid);
		}
		// The page count is total rows divided by page size, rounded up: 20 rows at 9 per page
		// gives 2 remainder 2, so 3 pages; 18 gives 2, and 0 gives 0. On the pruning pass the
		// total comes from downloadInfoall as read before the deletions.
		if (downloadInfoall!=null)
		{int totalpagecount = 0;
		int totalrecorder = downloadInfoall.size();
		int pageRecorders = mView.pagesize;

		if (totalrecorder % pageRecorders == 0)
		{
			totalpagecount = totalrecorder / pageRecorders;
		}
		else
		{
			totalpagecount = totalrecorder / pageRecorders + 1;
		}
		if (downloadInfo!= null && downloadInfo.size()>0 ) {
			mView.loadingLv.showContent();
			// Only category 63, which is also the one paged by 8, passes true to the recycler
			// setup.
			if (downid ==63){
				mView.setCourseRecyclerview(downloadInfo, totalpagecount,true);
			}else{
				mView.setCourseRecyclerview(downloadInfo, totalpagecount,false);
			}
		} else {
			mView.loadingLv.showEmpty();
		}}else{
			mView.loadingLv.showEmpty();

		}
	}
	/**
	 * 搜索的时候查询本地数据
	 */
	public void getNameCourseList(int downid, final int page, final int pagesize, String searchname) {

		DbHelper dbHelper = DbHelper.getInstance(mView);
			mView.loadingLv.showLoading();

		List<DownloadInfo> downloadInfo;
		List<DownloadInfo> downloadInfoall;
		if (downid ==63){
			mView.pagesize=8;
		}else{
			mView.pagesize=9;
		}
		int[] downId = mView.getCategoryIds(downid);

		// Category 65 here matches on type only, without the createdby condition that
		// getDownCourseList uses.
		if (downid ==65){
			if (searchname.length()==0){
				downloadInfo=dbHelper.searchInIdPageSize(DownloadInfo.class, "type", downId, "userid",Util.getManager().user.userid, pagesize, mView.index);
				downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "type", downId, "userid",Util.getManager().user.userid);

			}else {
				downloadInfo = dbHelper.searchLikeInIdPageSize(DownloadInfo.class, "name", searchname, "type",downId, "userid", Util.getManager().user.userid, mView.pagesize, mView.index);
				downloadInfoall = dbHelper.searchLikeInId(DownloadInfo.class, "name", searchname, "type",downId, "userid", Util.getManager().user.userid);
			}
		}else{
			if (searchname.length()==0){
				downloadInfo=dbHelper.searchInIdPageSize(DownloadInfo.class, "dictId", downId, "userid",Util.getManager().user.userid, pagesize, mView.index);
				downloadInfoall = dbHelper.searchInId(DownloadInfo.class, "dictId", downId, "userid",Util.getManager().user.userid);

			}else {
				downloadInfo = dbHelper.searchLikeInIdPageSize(DownloadInfo.class, "name", searchname, "dictId",downId, "userid", Util.getManager().user.userid, mView.pagesize, mView.index);
				downloadInfoall = dbHelper.searchLikeInId(DownloadInfo.class, "name", searchname,"dictId",downId, "userid", Util.getManager().user.userid);
			}
		}
		// Rounds up the same way as getDownCourseList: for example, 10 matches at 9 per page gives
		// 2 pages.
		int totalpagecount = 0;
		int totalrecorder = downloadInfoall.size();
		int pageRecorders = mView.pagesize;

		if (totalrecorder % pageRecorders == 0)
		{
			totalpagecount = totalrecorder / pageRecorders;
		}
		else
		{
			totalpagecount = totalrecorder / pageRecorders + 1;
		}
		if (downloadInfo!= null && downloadInfo.size()>0 ) {
			mView.loadingLv.showContent();
			if (downid ==63){
				mView.setCourseRecyclerview(downloadInfo, totalpagecount,true);
			}else{
				mView.setCourseRecyclerview(downloadInfo, totalpagecount,false);
			}
		} else {
			// The empty view appears after 500 ms on the loading view's handler, not at once.
			mView.loadingLv.postDelayed(new Runnable() {
				@Override
				public void run() {
					mView.loadingLv.showEmpty();

				}
			},500);
		}
	}
	/**
	 * 1 while the server tab (我的资源) is chosen, 0 for 已下载; both click and checked-change
	 * listeners set it.
	 */
	private int serverTab=1;
	/**
	 * Returns which tab was last chosen: 1 for xiazaiCb, 0 for weixiaCb.
	 */
	public int getServerTab() {
		return serverTab;
	}
	/**
	 * Makes the two checkboxes behave as a pair of tabs that always has one chosen, setting the
	 * activity tag, the serverTab value and the button styles.
	 */
	public void initListeners( final CheckBox xiazaiCb , final CheckBox weixiaCb){
		xiazaiCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the box already checked has just unchecked it; it stays the chosen tab.
				xiazaiCb.setChecked(true);
				mView.setTag(1);

				serverTab=1;
			}


		});
		// Checking this box unchecks the other and swaps the styles. serverTab is written even on
		// uncheck, so choosing weixiaCb briefly sets it to 1.
		xiazaiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				serverTab=1;

				if (isChecked) {

					mView.setTag(1);
					weixiaCb.setChecked(false);
					xiazaiCb.setChecked(true);
					xiazaiCb.setBackgroundResource(R.drawable.bg_theme_button);

					xiazaiCb.setTextColor(mView.getResources().getColor(
							R.color.btn_color));
					weixiaCb.setBackgroundResource(R.drawable.bg_theme_normal);
					weixiaCb.setTextColor(mView.getResources().getColor(
							R.color.white));


				}
			}

		});
		weixiaCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixiaCb.setChecked(true);
				// CompoundButton toggles, and so runs the checked-change listeners, before this
				// click listener; setting 0 here overrides the 1 written when xiazaiCb was
				// unchecked.
				serverTab=0;
				mView.setTag(2);
			}
		});
		weixiaCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
			serverTab=0;
				if (isChecked) {
					mView.setTag(2);
					weixiaCb.setChecked(true);
					xiazaiCb.setChecked(false);
					weixiaCb.setBackgroundResource(R.drawable.bg_theme_button);
					weixiaCb.setTextColor(mView.getResources().getColor(
							R.color.btn_color));
					xiazaiCb.setBackgroundResource(R.drawable.bg_theme_normal);
					xiazaiCb.setTextColor(mView.getResources().getColor(
							R.color.white));


				}
			}

		});
		// If the box was unchecked, this fires its checked-change listener, which applies the
		// selected style and tag 1 at start.
		xiazaiCb.setChecked(true);
		xiazaiCb.requestFocus();
	}
}
