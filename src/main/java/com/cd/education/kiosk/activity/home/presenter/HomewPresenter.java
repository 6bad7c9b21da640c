/*
 * Loads home categories for HomeActivity and checks account expiry and free disk space. getCourse
 * uses the network when AppUtils.haswire reports a connection and otherwise the local JSON file; a
 * network error also falls back to that file. Both paths hand the shared homeCourses list to the
 * view's setData, and a network success also calls initResource. alwaysCheckCount compares the
 * stored expiry with the current time and, once it is reached, clears the account and opens the
 * login screen.
 */
package com.cd.education.kiosk.activity.home.presenter;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.HomeActivity;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.login.LoginActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.model.CourseModel;
import com.cd.education.kiosk.net.Callback;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.DateUtil;
import com.cd.education.kiosk.util.ExitApplication;
import com.cd.education.kiosk.util.FileSizeUtil;
import com.cd.education.kiosk.util.FileUtil;
import com.cd.education.kiosk.util.Util;
import com.lorlavia.yh.mvp.impl.PresenterImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主页Presenter
 * */
public class HomewPresenter extends PresenterImpl<HomeActivity> {

	CourseModel courseModel;
	/**
	 * Reused across loads: it is cleared before each fill and then passed to setData, which copies
	 * the entries.
	 */
	List<HomeCourse> homeCourses = new ArrayList<>();

	public HomewPresenter() {
		this.courseModel = new CourseModel("HomewPresenter");
	}

	/**
	 * 获取主页数据
	 * */
	public void getCourse(){
    if(AppUtils.haswire(mView)){
			getCourseFromNet();
		}else{
			//从本地加载
			getCourseFromLocal();
		}
	}

	/**
	 *  从本地加载数据
	 * */
	public boolean getCourseFromLocal() {
		homeCourses.clear();
		homeCourses.addAll(FileUtil.readCatogryFromJson(Constant.SD_OUTLINE_RES_JCATOGRY));
		mView.setData(homeCourses);
		// Returns true when the file yielded at least one entry, and onHttpError uses this to
		// decide whether to show the network error toast. setData has already been called, even
		// with an empty list.
		return homeCourses.size() > 0;
	}

	/**
	 *  从网络加载数据
	 * */
	public void getCourseFromNet(){
		Callback<HomeCourse> courseCallback = new Callback<HomeCourse>() {
			@Override
			public void onSuccess(HomeCourse result) {
			}

			@Override
			public void onSuccess(List<HomeCourse> result) {
				homeCourses.clear();
				if(result != null){
					// Ids 62, 63 and 64 go to slots 0, 1 and 2, whatever the server order, to match
					// the indices HomeActivity reads. All other ids are dropped.
					HomeCourse[] slots = new HomeCourse[3];
					for (int i = 0; i < result.size(); i++) {
						if (result.get(i).id == 62) { //主题课程
							slots[0] = result.get(i);
						} else if (result.get(i).id == 63) { //特色课程
							slots[1] = result.get(i);
						} else if (result.get(i).id == 64) {  //知识乐园
							slots[2] = result.get(i);
						}
					}
					// Empty slots are skipped, so the list closes up. If only 63 and 64 come back,
					// 63 ends up at index 0.
					for (HomeCourse slot : slots) {
						if (slot != null) {
							homeCourses.add(slot);
						}
					}
					mView.setData(homeCourses);
					// Only a successful network load asks the view to start resource
					// initialisation; the local path does not.
					mView.initResource();
				}else {
					mView.showToast("请求到数据为空");
				}
			}

            @Override
            public void onServerError(int code, String msg) {
				// Codes 4002 and 4000 open the view's custom dialog with the text 账号. Any other
				// code shows the server's message as a toast.
				if(code==4002|| code==4000){
					mView.showCustomDia(mView,"账号");
				}else {
					mView.showToast(msg);
				}
            }

            @Override
			public void onHttpError(String msg) {
				// A transport failure falls back to the local file. The error toast appears only
				// when that file also yields nothing.
				if(!getCourseFromLocal()){
					mView.showToast(mView.getString(R.string.error_net));
				}
			}
		};
		courseModel.getCourseType(courseCallback);
	}

	/**
	 * 登陆成功后每十分钟检测一下卡号是否过期
	 * */
	public void alwaysCheckCount() {
		String expirDate = Util.getManager().user.expireDate;
		// Here the first 19 characters are parsed, and the check below compares millisecond times
		// rather than a day count.
		Date smdate = DateUtil.stringToDate(expirDate.substring(0, 19));
		Date bdate = new Date();
		Log.e("expirDate", expirDate.substring(0, 19));
		Log.e("nowDate", DateUtil.dateToString(bdate, "MEDIUM"));
		Log.e("exTime", smdate.getTime() + "");
		Log.e("nowTime", bdate.getTime() + "");
		// The account counts as expired once the expiry instant is at or before now. An expiry of
		// 1000 ms and a current time of 1000 ms give a difference of 0, which counts as expired.
		boolean isExpired = smdate.getTime() - bdate.getTime() <= 0L;
		if (isExpired) {
			Toast.makeText(mView, "您的账号已过期", Toast.LENGTH_SHORT).show();
			toLogin();
		}
	}

	/**
	 * 已过期，清除账号信息，跳到登陆界面并传递用户名，然后退出应用
	 */
	private void toLogin() {
		// The phone number is read before the manager is removed, so it can be handed to the login
		// screen as username.
		String username = Util.getManager().phone;
		Util.removeManager();
		//跳转到登陆界面，传递已存储的用户名
		Intent intent = new Intent(mView, LoginActivity.class);
		intent.putExtra("username", username);
		mView.startActivity(intent);
		// The login activity is started first, and only then are the app's tracked activities
		// closed.
		ExitApplication.getInstance().exit();
	}

	/**
	 * 检测磁盘剩余空间
	 * */
	public void checkAvailableExternal() {
		// 1610612736 is 1.5 × 2^30, and M_3G doubles it to 3 × 2^30. A value up to the first limit
		// gives the cannot-download toast, a value above it up to the second gives the clean-cache
		// toast, and anything higher gives no toast. For example, 2 × 2^30 shows the second toast.
		long M_1_5G = 1610612736L;
		long M_3G = M_1_5G * 2;
		long availableExternalMemorySize = FileSizeUtil.getAvailableExternalMemorySize();
		if (availableExternalMemorySize <= M_1_5G) {
			mView.toast("磁盘剩余空间不足，无法下载资源，请先清理缓存！");
		} else if (availableExternalMemorySize > M_1_5G && availableExternalMemorySize <= M_3G) {
			mView.toast("磁盘剩余空间不足3G，请清理缓存！");
		}

	}
}
