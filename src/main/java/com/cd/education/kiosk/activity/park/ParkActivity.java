/*
 * Shows a paged grid of courses in one of three list modes, filtered by a three-level tag tree and
 * by search text. The mode (currState), the selected tag id, the 1-based page and the 0-based
 * strip index are shared state. Every tag click, page-strip click, paging button and search resets
 * or moves this state, then calls getData or getSearchData, which pick the presenter query for the
 * mode. setRecyclerview takes a result list and a page count and rebuilds the course grid and the
 * page strip, while the show methods switch the LoadingLayout. downState must set a mode before
 * any fetch does anything, because currState starts at 0 and no query branch matches it.
 */
package com.cd.education.kiosk.activity.park;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.adapter.MyAdapter;
import com.cd.education.kiosk.activity.adapter.PageIndexAdapter;
import com.cd.education.kiosk.activity.adapter.RightTagAdapter;
import com.cd.education.kiosk.activity.adapter.TypeTagAdapter;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.park.presenter.ParkPresenter;
import com.cd.education.kiosk.activity.theme.bean.Pager;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.view.LoadingLayout;
import com.cd.education.kiosk.view.RecyclerViewItemSpaces;
import com.lorlavia.yh.panda.utils.AppUtil;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvButton;
import reco.frame.tv.view.TvImageView;
import reco.frame.tv.view.TvRelativeLayoutAsGroup;

public class ParkActivity extends BaseActivity<ParkPresenter> implements View.OnClickListener{
	@Bind(R.id.themeRv)
	RecyclerView themeRv;
	@Bind(R.id.group)
    TvRelativeLayoutAsGroup group;
	@Bind(R.id.backIbn)
	TvButton backIbn;
	@Bind(R.id.xiazaiCb)
	Button xiazaiCb;
	@Bind(R.id.weixiaCb)
	Button weixiaCb;
	@Bind(R.id.quanxuanCb)
	Button quanxuanCb;
	@Bind(R.id.themmeRl)
	RelativeLayout themmeRl;
	@Bind(R.id.itemGv)
	RecyclerView itemGv;
	@Bind(R.id.searchGv)
	RecyclerView searchGv;
	@Bind(R.id.rightGv)
	RecyclerView rightGv;
	@Bind(R.id.pageRv)
	RecyclerView pageRv;
	@Bind(R.id.searchEt)
	EditText searchEt;
	@Bind(R.id.upBtn)
	TvButton upBtn;
	@Bind(R.id.nextBtn)
	TvButton nextBtn;
	@Bind(R.id.loadRn)
	RelativeLayout loadRn;
	@Bind(R.id.loadIv)
	ImageView loadIv;
	@Bind(R.id.searchTv)
	TvButton searchTv;
	@Bind(R.id.loadingLv)
	public LoadingLayout loadingLv;
	@Bind(R.id.lastPage)
	TvImageView lastpage;
	@Bind(R.id.fristPageBtn)
	TvImageView fristPageBtn;
	@Bind(R.id.backRight)
	public RelativeLayout backRight;




	int setPager=1;
	/**
	 * Items requested per page; with the three-column grid built in setRecyclerview, a full page
	 * fills three rows.
	 */
	public int pageSize=9;
	/**
	 * The 1-based page sent to the presenter. Every path that changes it keeps it equal to index +
	 * 1, and the previous-page button relies on that.
	 */
	int page=1;
	ChildTagAdapter childAdapter;
	private List<Child> childCourseList;
	/**
	 * The tag id the queries filter by: -1 when the intent carries none, then replaced by
	 * whichever tag is clicked.
	 */
	public int id;
	TypeTagAdapter searchAdapter;
	RightTagAdapter rightAdapter;
	PageIndexAdapter pageAdapter;



	/**
	 * Second-level tags backing searchGv; it is cleared and refilled in place, so the adapter that
	 * holds it sees the change.
	 */
	List<Child> childSearch=new ArrayList<Child>();
	/**
	 * Third-level tags; searchListen replaces this list with a new one before building a fresh
	 * RightTagAdapter over it.
	 */
	List<Child> childReight=new ArrayList<Child>();
	List<Pager> pagerList;

	Bitmap bitmap=null;
	Bitmap rightBitmap=null;

	/**
	 * 1, 2 or 3 select getDownCourseList, getNoCourseList or getCourseList; any other value makes
	 * getData and getSearchData do nothing.
	 */
	public int currState;
	private List<DownloadInfo> allTask;


	private AnimationDrawable anim;
	private MyAdapter adapter;
	int totalpage;
	/**
	 * The 0-based position of the current page in the page strip.
	 */
	public int index=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);

		// -1 marks a missing extra; getData in mode 1 later swaps it for 64.
		id=getIntent().getIntExtra("id",-1);
		childCourseList = (List<Child>) getIntent().getSerializableExtra("theme");

		mPersenter.setBackground(themmeRl,bitmap);
		mPersenter.setRightBackground(backRight,rightBitmap);

		// When the intent carries a tag list, a synthetic entry built from this activity's id goes
		// in at position 0. The tag click handler treats that position separately, clearing the
		// lower tag levels instead of showing them.
		if (childCourseList!=null){
			Child child =new Child(id,"全部",true,3);
			childCourseList.add(0, child);
			loadRn.setVisibility(View.GONE);
			mPersenter.setTag(childCourseList, itemGv,childAdapter);
		}else {
			loadRn.setVisibility(View.GONE);
		}
		mPersenter.initListeners(xiazaiCb,weixiaCb,quanxuanCb);
		backIbn.setOnClickListener(this);
		searchTv.setOnClickListener(this);

		// Retry repeats the query for the current mode, id, page and search text.
		loadingLv.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

		// 5 dp converted to pixels, passed as spacing to the page strip's item decoration.
		int space = (int) AppUtil.dip2px(this, 5f);

		pageRv.addItemDecoration(new RecyclerViewItemSpaces(space,0,space,0));

	}

	@Override
	protected void onDestroy() {
		if (bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		if (rightBitmap!=null&&!rightBitmap.isRecycled()){
			rightBitmap.recycle();
			rightBitmap = null;
		}
		if (adapter!=null){

			adapter.ondestory();
		}
		// Drops the delayed fetch posted by getData, so it cannot run against a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();

		loadingLv.stopLoadindTV(true);
	}


	/**
	 * Switching mode restarts at the first page, so a page number from the previous mode is not
	 * reused.
	 */
	public void downState(int type) {

		index=0;
		currState = type;
		page = 1;
		getData();
	}
	public void getData() {
		// Mode 1 shows the loading state for 400 ms before querying, while modes 2 and 3 query at
		// once. The search text is read when the query runs, so in mode 1 it is the text at the
		// end of the delay.
		if (currState==1){
			// -1 is replaced by 64, and the field keeps that value for later calls.
			if (id==-1){
				id=64;

			}
			loadingLv.showLoading();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingLv.showContent();
					mPersenter.getDownCourseList(id,page,pageSize,searchEt.getText().toString());

				}
			},400);

		}else if(currState==2){
			mPersenter.getNoCourseList(id,page,pageSize,searchEt.getText().toString());
		}else if (currState==3){
			mPersenter.getCourseList(id,page,pageSize,searchEt.getText().toString());
		}

	}
	/**
	 * Page and index are reset so filtered results start on page 1. Unlike getData, mode 1 queries
	 * here at once, with no delayed loading state.
	 */
	public void getSearchData() {
		page=1;
		index=0;

		if (currState==1){
			mPersenter.getDownCourseList(id,1,pageSize,searchEt.getText().toString());
		}else if(currState==2){
			mPersenter.getNoCourseList(id,1,pageSize,searchEt.getText().toString());
		}else if (currState==3){
			mPersenter.getCourseList(id,1,pageSize,searchEt.getText().toString());
		}

	}

	public void showContent() {
		loadingLv.showContent();
	}


	public void showError(String msg) {
		loadingLv.showError();
	}

	public void showLoading() {
		loadingLv.showLoading();
	}

	public void showEmpty() {
		loadingLv.showEmpty();
	}

	/**
	 * Needs the park type (锦程乐园) at entry 2 of homeCourses and childCourseList to be non-null.
	 * Otherwise get(2) or addAll throws.
	 */
	public void setData(List<HomeCourse> homeCourses) {
		loadRn.setVisibility(View.GONE);
		childCourseList.addAll(homeCourses.get(2).child);
		mPersenter.setTag(childCourseList, itemGv,childAdapter);

	}

	public void error() {
		if (anim!=null){
			anim.stop();
		}
		loadRn.setVisibility(View.GONE);
	}


	private Handler handler=new Handler();

	/**
	 * The strip grows one page-item width per page up to nine pages: 4 pages give 4 times
	 * yema_width1. From 10 pages on it is fixed at px700, and scrollToPosition below keeps the
	 * current page in view.
	 */
	public void setPagerAdapter() {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageRv.getLayoutParams();

		if (totalpage<10){
			layoutParams.width =  totalpage*(getResources().getDimensionPixelSize(R.dimen.yema_width1));
		}else {
			layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px700);

		}

		pageRv.setLayoutParams(layoutParams);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		pageRv.setLayoutManager(manager);
		// The page-strip listener and the four paging buttons are wired only when the first
		// adapter is made; later calls just pass the new page count to it.
		if (pageAdapter==null){
			pageAdapter = new PageIndexAdapter(totalpage, this);
			pageRv.setAdapter(pageAdapter);
			pageListen();

			nextBtn.setOnClickListener(this);
			upBtn.setOnClickListener(this);
			lastpage.setOnClickListener(this);
			fristPageBtn.setOnClickListener(this);
		}else {

			pageAdapter.notifyData(totalpage);
		}

		pageRv.scrollToPosition(index);
	}

	public void pageListen() {
		pageAdapter.setOnItemClickListener(new PageIndexAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(int postion) {

				// Strip positions are 0-based and pages 1-based, so position 2 requests page 3.
				page=postion+1;
				index=postion;
				pageAdapter.setCurPos(postion);
				getData();


			}
		});
	}

	public void onItemClick(final ChildTagAdapter childAdapter) {


		childAdapter.setOnItemClickListener(new ChildTagAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(final int postion) {
				// Position 0 is the entry prepended in onCreate.
				if (postion!=0) {
					childSearch.clear();
					childReight.clear();
					if (rightAdapter!=null){
						rightAdapter.notifyDataSetChanged();
					}
					// A first-level click shows that tag's children in searchGv, building a new
					// TypeTagAdapter and listener each time.
					childSearch.addAll(childCourseList.get(postion).childSearches);
					id = childCourseList.get(postion).id;
					page=1;
					index=0;

					getData();
					for (int i = 0; i < childCourseList.size(); i++) {

						if (i != postion) {
							childCourseList.get(i).isChecks = false;
						} else {
							childCourseList.get(i).isChecks = true;
						}
					}
					childAdapter.notifyDataSetChanged();

						/*tab2*/
					GridLayoutManager mLayoutManager = new GridLayoutManager(ParkActivity.this, 3);
					mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

					searchGv.setLayoutManager(mLayoutManager);
					searchAdapter = new TypeTagAdapter(childSearch, ParkActivity.this);

					searchGv.setAdapter(searchAdapter);
					searchListen();
				}else {
					childSearch.clear();
					childReight.clear();
					if (searchAdapter!=null){
						searchAdapter.notifyDataSetChanged();
					}
					if (rightAdapter!=null){
						rightAdapter.notifyDataSetChanged();
					}
					id = childCourseList.get(postion).id;
					// Starts at 1 because position 0 is marked checked right after.
					for (int i=1;i<childCourseList.size();i++){
						childCourseList.get(i).isChecks=false;
					}
					childCourseList.get(postion).isChecks=true;
					page=1;
					index=0;
					getData();
					itemGv.getChildAt(postion).requestFocus();
					childAdapter.notifyDataSetChanged();

				}
			}
		});
	}

	public void searchListen() {

		searchAdapter.setOnItemClickListener(new TypeTagAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(int postion) {
				// A fresh list means the adapter built below does not share the list an earlier
				// RightTagAdapter was given.
				childReight=new ArrayList<Child>();
				childReight.clear();
				childReight.addAll(childSearch.get(postion).childSearches);
				id=childSearch.get(postion).id;
				page=1;
				index=0;
				getData();
				for (int i =0;i<childSearch.size();i++){

					if (i!=postion){
						childSearch.get(i).isChecks=false;
					}else {
						childSearch.get(i).isChecks=true;
					}
				}
				searchAdapter.notifyDataSetChanged();

						/*tab3*/
				GridLayoutManager mLayoutManager = new GridLayoutManager(ParkActivity.this, 3);
				mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

				rightGv.setLayoutManager(mLayoutManager);
				rightAdapter = new RightTagAdapter(childReight, ParkActivity.this);
				rightGv.setAdapter(rightAdapter);
				rightListen();
			}
		});
	}

	public void rightListen() {
		rightAdapter.setOnItemClickListener(new RightTagAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(int postion) {
				// A third-level click narrows the id to the chosen tag and refetches from page 1;
				// the upper levels keep their selection.
				id=childReight.get(postion).id;
				page=1;
				index=0;
				getData();
				for (int i =0;i<childReight.size();i++){

					if (i!=postion){
						childReight.get(i).isChecks=false;
					}else {
						childReight.get(i).isChecks=true;
					}
				}
				rightAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Each call builds a new MyAdapter over the results, and the mode decides which listener it
	 * gets. In mode 1 a finished delete reloads page 1; in mode 2 a finished download reloads the
	 * current page; mode 3 gets neither.
	 */
	public void setRecyclerview(List<DownloadInfo> downloadInfoList, int totlpage) {
		GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

		themeRv.setLayoutManager(mLayoutManager);
		adapter = new MyAdapter(downloadInfoList, this, 3);
		themeRv.setAdapter(adapter);

		 if (currState==1){
			adapter.setOndeleteFinishListener(new MyAdapter.OndeleteFinishListener() {
				@Override
				public void Finish() {

						page=1;
						index=0;
						mPersenter.getDownCourseList(id, 1, pageSize, searchEt.getText().toString());
				}
			});

		 }else if(currState==2){

			 adapter.setOndownloadFinishListener(new MyAdapter.OndownloadFinishListener() {
				 @Override
				 public void downFinish() {


						 mPersenter.getNoCourseList(id, page, pageSize, searchEt.getText().toString());
				 }
			 });
		 }

		// Set before setPagerAdapter, which sizes the strip from totalpage.
		totalpage=totlpage;

		 setPagerAdapter();
		 // Highlights the requested page, whether the strip adapter was just created or reused.
		 pageAdapter.setCurPos(index);
	}

	@Override
	public void onClick(View v) {
		// Paging buttons move page and index together and then refetch; at the first or last page
		// they only show a toast.
		switch (v.getId()) {
			case R.id.backIbn:
				finish();
				break;
			case R.id.fristPageBtn:

				if(index>0){
					page = 1;
					index = 0;
					pageAdapter.setCurPos(index);
					getData();
				}else {
					showToast("已经是第一页");
				}
				break;
			case R.id.upBtn://上一页

				if (index>0){
					// Since page equals index + 1, setting page to index steps back one: index 3
					// (page 4) becomes page 3, index 2.
					page=index;
					index=index-1;
					pageAdapter.setCurPos(index);
					Log.e("currState", currState + ",page:" + page+",index:"+index);
					getData();

				}else {

					showToast("已经是第一页");
				}
				break;
			case R.id.nextBtn://下一页

				// Compares page, not index, against the count from the last setRecyclerview call.
				if (page!=totalpage){
					page=page+1;
					index=index+1;
					pageAdapter.setCurPos(index);
					Log.e("currState", currState + ",page:" + page+",index:"+index);
					getData();
				}else {

					showToast("没有下一页");
				}

				break;
			case R.id.lastPage:

				if (page!=totalpage){

					// Jumps to the end: totalpage 7 gives page 7 and strip position 6.
					page=totalpage;
					index=page-1;
					pageAdapter.setCurPos(index);
					getData();
				}else {
					showToast("已经是最后一页");

				}
				break;
			case R.id.searchTv:
				// Search restarts at page 1 with the current text.
				getSearchData();
				break;


		}
	}
}
