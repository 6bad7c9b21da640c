/*
 * Shows a paged, filterable grid of course entries. Three tiers of tag lists (themes in itemGv,
 * sub-tags in searchGv, leaf tags in rightGv) each set the current id, a search box adds a text
 * filter, and a page bar plus first/previous/next/last buttons choose the page. Most changes
 * funnel into getData, which uses state to pick one of three ChartPresenter list requests with id,
 * page, pageSize and the search text. setRecyclerview takes a result list and total page count,
 * rebuilds the content grid, and resizes the page bar when the total changes. state starts at 0,
 * for which getData and getSearchData request nothing, until downState sets it.
 */
package com.cd.education.kiosk.activity.charat;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.cd.education.kiosk.activity.charat.presenter.ChartPresenter;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.theme.bean.Pager;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.view.LoadingLayout;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvButton;
import reco.frame.tv.view.TvImageView;

public class ChartActivity extends BaseActivity<ChartPresenter> implements View.OnClickListener {
    @Bind(R.id.themeRv)
    RecyclerView themeRv;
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
    TvImageView lastPage;
    @Bind(R.id.fristPageBtn)
    TvImageView fristPageBtn;
    @Bind(R.id.backRight)
    public RelativeLayout backRight;
    private List<Child> childCourseList;//第一排主题的数据
    ChildTagAdapter childAdapter;
    TypeTagAdapter searchAdapter;
    RightTagAdapter rightAdapter;
    PageIndexAdapter pageAdapter;

    int setPager = 1;
    /**
     * Number of entries requested per page, passed to every presenter list call.
     */
    int pageSize = 8;
    private MyAdapter adapter;
    /**
     * Total page count from the last result. It stays -1 until setRecyclerview reports one, and
     * setPagerAdapter sizes the page bar from it.
     */
    int totalpage = -1;

    /**
     * page is the 1-based page number sent to the presenter, and index is the 0-based position
     * highlighted in the page bar. Every handler updates both so that page stays index + 1.
     */
    int page = 1;
    public int index = 0;
    public int id;
    /**
     * state selects the list request in getData (1, 2 or 3). The initial 0 requests nothing.
     */
    public int state;
    List<Pager> pagerList;
    /**
     * childSearch holds the sub-tags of the selected theme, and childReight holds the children of
     * the selected sub-tag.
     */
    List<Child> childSearch = new ArrayList<>();
    List<Child> childReight = new ArrayList<>();
    Bitmap bitmap = null;
    Bitmap rightBitmap = null;
    /**
     * Runs the delayed state-1 request. onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // This runs before any result arrives, so totalpage is still -1 here. This first call
        // creates pageAdapter and attaches the paging listeners.
        setPagerAdapter();//初始化底下从第几页到第几页
        // -1 means the intent carried no id. getData then falls back to 63.
        id = getIntent().getIntExtra("id", -1);
        childCourseList = (List<Child>) getIntent().getSerializableExtra("theme");//第一排主题的数据
        // Adds a first tag that carries the intent id, even -1. The position-0 branch of
        // onItemClick relies on this tag being at index 0.
        Child child = new Child(id, "全部", true, 1);//默认第一排第一个为主题全部

        //初始化背景图片
        mPersenter.setBackground(themmeRl, bitmap);
        mPersenter.setRightBackground(backRight, rightBitmap);
        // The tag row is filled only when the intent carried a theme list. The loading overlay is
        // hidden either way.
        if (childCourseList != null) {
            childCourseList.add(0, child);
            loadRn.setVisibility(View.GONE);
            mPersenter.setTag(childCourseList, itemGv, childAdapter);
        } else {
            loadRn.setVisibility(View.GONE);
        }
        mPersenter.initListeners(xiazaiCb, weixiaCb, quanxuanCb);
        backIbn.setOnClickListener(this);//返回监听
        searchTv.setOnClickListener(this);
        // Retry repeats the request with the current id, page, state and search text.
        loadingLv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees both background bitmaps. The isRecycled check skips a bitmap that was already
        // freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
        if (adapter != null) {
            adapter.ondestory();
        }
        // Dropping pending callbacks keeps the 400 ms state-1 request from touching loadingLv or
        // the presenter after destruction.
        handler.removeCallbacksAndMessages(null);
        loadingLv.stopLoadindTV(true);
        super.onDestroy();
    }

    /**
     * 清空数据改变状态获取数据
     *
     * @param type 状态
     */
    public void downState(int type) {
        // Switching state restarts at page 1, with the bar highlight at position 0.
        index = 0;
        state = type;
        page = 1;
        getData();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * onDestroy clears only the handler held at that time.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 根据主题的id和开始几页获取数据
     */
    public void getData() {
        if (id == -1) {
            // The field itself is overwritten, so the fallback id stays in place for later
            // requests.
            id = 63;
        }
        if (state == 1) {//已经下载
            // For state 1 the loading view shows for 400 ms before the request. States 2 and 3
            // request at once and leave the loading view as it is.
            loadingLv.showLoading();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLv.showContent();
                    // id, page and the search text are read when the runnable runs, not when it
                    // was posted. Changes made within the 400 ms are therefore included.
                    mPersenter.getDownCourseList(id, page, pageSize, searchEt.getText().toString());
                }
            }, 400);

        } else if (state == 2) {//没有下载
            mPersenter.getNoCourseList(id, page, pageSize, searchEt.getText().toString());
        } else if (state == 3) {//全部
            mPersenter.getCourseList(id, page, pageSize, searchEt.getText().toString());
        }
    }


    /**
     * 根据搜索和状态获取数据
     */
    public void getSearchData() {
        // A search always starts at page 1. Unlike getData, it does not map id -1 to 63 and has no
        // delay for state 1.
        page = 1;
        index = 0;
        if (state == 1) {//已经下载
            mPersenter.getDownCourseList(id, 1, pageSize, searchEt.getText().toString());
        } else if (state == 2) {//没有下载
            mPersenter.getNoCourseList(id, 1, pageSize, searchEt.getText().toString());
        } else if (state == 3) {//全部
            mPersenter.getCourseList(id, 1, pageSize, searchEt.getText().toString());
        }
    }

    public void showContent() {
        loadingLv.showContent();
    }

    public void showError(String msg) {
        // msg is not displayed; only the error view appears.
        loadingLv.showError();
    }

    public void showLoading() {
        loadingLv.showLoading();
    }

    public void showEmpty() {
        loadingLv.showEmpty();
    }

    /**
     * Expects the featured type (特色课堂) at entry 1 and appends its children to the theme tags.
     * childCourseList must be non-null here, unlike in onCreate.
     */
    public void setData(List<HomeCourse> homeCourses) {
        loadRn.setVisibility(View.GONE);
        // get(1) throws IndexOutOfBoundsException when fewer than two types are passed.
        childCourseList.addAll(homeCourses.get(1).child);
        mPersenter.setTag(childCourseList, itemGv, childAdapter);
    }

    public void error() {
        if (anim != null) {
            anim.stop();
        }
        loadRn.setVisibility(View.GONE);
    }

    private AnimationDrawable anim;

    /**
     * 设置分页的总页数
     */
    public void setPagerAdapter() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageRv.getLayoutParams();
        // Fewer than 10 pages get one cell width each, so 4 pages give 4 × yema_width2. From 10
        // pages on, the bar is fixed at px550 and scrolls horizontally.
        if (totalpage < 10) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.yema_width2) * totalpage;
        } else {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px550);
        }
        pageRv.setLayoutParams(layoutParams);
        // A new layout manager is set on every call, including resizes after the total changes.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageRv.setLayoutManager(mLayoutManager);
        // Only the first call creates the adapter and attaches listeners. Later calls just pass
        // the new total to notifyData.
        if (pageAdapter == null) {
            pageAdapter = new PageIndexAdapter(totalpage, this);
            pageRv.setAdapter(pageAdapter);
            pageListen();//分页监听
            nextBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);
            lastPage.setOnClickListener(this);
            fristPageBtn.setOnClickListener(this);
        } else {
            pageAdapter.notifyData(totalpage);
        }
        // Keeps the highlighted page in view after a resize.
        pageRv.scrollToPosition(index);
    }

    /**
     * 分页监听
     */
    public void pageListen() {
        pageAdapter.setOnItemClickListener(new PageIndexAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Positions are 0-based: tapping position 2 requests page 3 and highlights
                // position 2.
                page = postion + 1;
                index = postion;
                pageAdapter.setCurPos(index);
                getData();
            }
        });
    }

    /**
     * 主题标签的监听器，首先是全部，如果是全部直接几夹子该主题下的数据。
     * 如果不是全部，便将该主题的数据给搜索标签
     *
     * @param childAdapter 主题标签的适配器
     */
    public void onItemClick(final ChildTagAdapter childAdapter) {
        childAdapter.setOnItemClickListener(new ChildTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Position 0 is the tag added in onCreate. Any other position descends one tier
                // into that theme's sub-tags.
                if (postion != 0) {//如果不是全部
                    // Both lower tiers are emptied first. childReight is the list last handed to
                    // rightAdapter, so notifying rightAdapter redraws it from the emptied list.
                    childSearch.clear();
                    childReight.clear();
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                    childSearch.addAll(childCourseList.get(postion).childSearches);
                    id = childCourseList.get(postion).id;
                    page = 1;
                    index = 0;
                    // getData runs before the check marks change, using the newly set id and page
                    // 1.
                    getData();
                    for (int i = 0; i < childCourseList.size(); i++) {
                        if (i != postion) {
                            childCourseList.get(i).isChecks = false;
                        } else {
                            childCourseList.get(i).isChecks = true;
                        }
                    }
                    childAdapter.notifyDataSetChanged();


                    // Each theme click gives the sub-tag grid a fresh 3-column layout manager and
                    // adapter. searchListen must follow, because its listener belongs to the new
                    // adapter instance.
                    GridLayoutManager mLayoutManager =
                            new GridLayoutManager(ChartActivity.this, 3);
                    mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    searchGv.setLayoutManager(mLayoutManager);
                    searchAdapter = new TypeTagAdapter(childSearch, ChartActivity.this);
                    searchGv.setAdapter(searchAdapter);
                    searchListen();

                } else {
                    // This branch leaves searchGv and rightGv as they were and only switches the
                    // id, the check marks and focus.
                    id = childCourseList.get(postion).id;
                    childCourseList.get(postion).isChecks = true;
                    for (int i = 1; i < childCourseList.size(); i++) {
                        childCourseList.get(i).isChecks = false;
                    }
                    // getChildAt indexes the child views currently laid out, not adapter
                    // positions.
                    itemGv.getChildAt(postion).requestFocus();
                    childAdapter.notifyDataSetChanged();
                    page = 1;
                    index = 0;
                    // Requests the list of the current state, like the other tags.
                    getData();
                }
            }
        });
    }

    /**
     * 搜索标签点击之后获取相应搜索的数据
     */
    public void searchListen() {
        searchAdapter.setOnItemClickListener(new TypeTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // A new list is made for each sub-tag click and handed to the new rightAdapter
                // below. A previous rightAdapter keeps its old list.
                childReight = new ArrayList<Child>();
                childReight.clear();
                childReight.addAll(childSearch.get(postion).childSearches);
                id = childSearch.get(postion).id;
                page = 1;
                index = 0;
                getData();
                for (int i = 0; i < childSearch.size(); i++) {
                    if (i != postion) {
                        childSearch.get(i).isChecks = false;
                    } else {
                        childSearch.get(i).isChecks = true;

                    }
                }
                searchAdapter.notifyDataSetChanged();
                GridLayoutManager mLayoutManager =
                        new GridLayoutManager(ChartActivity.this, 3);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                rightGv.setLayoutManager(mLayoutManager);
                rightAdapter = new RightTagAdapter(childReight, ChartActivity.this);
                rightGv.setAdapter(rightAdapter);
                // rightListen must follow, because its listener is set on the new adapter
                // instance.
                rightListen();
            }
        });
    }

    public void rightListen() {
        rightAdapter.setOnItemClickListener(new RightTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Leaf tags have no further tier. A click only switches the id, restarts at page 1
                // and moves the check mark.
                id = childReight.get(postion).id;
                page = 1;
                index = 0;
                getData();
                for (int i = 0; i < childReight.size(); i++) {
                    if (i != postion) {
                        childReight.get(i).isChecks = false;
                    } else {
                        childReight.get(i).isChecks = true;
                    }
                }
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置主题的内容
     *
     * @param downloadInfoList 主题的内容数据
     * @param totlpage         总页数
     */
    public void setRecyclerview(List<DownloadInfo> downloadInfoList, int totlpage) {
        final GridLayoutManager mLayoutManager =
                new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        themeRv.setLayoutManager(mLayoutManager);

        // Each result replaces the adapter, and onDestroy only calls ondestory on the latest one.
        adapter = new MyAdapter(downloadInfoList, this, 1);
        themeRv.setAdapter(adapter);

        // Only states 1 and 2 get a completion listener. A finished delete reloads the list from
        // page 1 with the current filter, while a finished download reloads the current page.
        if (state == 1) {//已经下载
            adapter.setOndeleteFinishListener(new MyAdapter.OndeleteFinishListener() {
                @Override
                public void Finish() {
                    page = 1;
                    index = 0;
                    mPersenter.getDownCourseList(id, 1, pageSize, searchEt.getText().toString());
                }
            });
        } else if (state == 2) {//没有下载
            adapter.setOndownloadFinishListener(new MyAdapter.OndownloadFinishListener() {
                @Override
                public void downFinish() {
                    mPersenter.getNoCourseList(id, page, pageSize, searchEt.getText().toString());
                }
            });
        }
        Log.e("tag", "-------------------------totalpage:" + totalpage + ",cur :" + totlpage);
        // The page bar is rebuilt only when the total changes; the highlight follows index.
        if (totalpage != totlpage) {
            totalpage = totlpage;
            setPagerAdapter();
        }
        // Runs on every result, so the highlight follows index even when the total did not change.
        pageAdapter.setCurPos(index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIbn:
                finish();
                break;
            case R.id.fristPageBtn://点击第一页
                // Since index 0 is the first page, this does nothing but show a toast when already
                // there.
                if (index > 0) {
                    page = 1;
                    index = 0;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            case R.id.upBtn://点击上一页
                if (index > 0) {
                    // Since page is index + 1, the previous page number equals the old index. At
                    // index 3 (page 4), this gives page 3 and index 2.
                    page = index;
                    index -= 1;
                    pageAdapter.setCurPos(index);
                    Log.e("state", state + ",page:" + page + ",index:" + index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            case R.id.nextBtn://点击下一页
                // The last position is totalpage - 1. With 5 pages, next works up to index 3 and
                // stops at index 4.
                if (index != (totalpage - 1)) {
                    page++;
                    index += 1;
                    pageAdapter.setCurPos(index);
                    Log.e("state", state + ",page:" + page + ",index:" + index);
                    getData();
                } else {
                    showToast("没有下一页");
                }
                break;
            case R.id.lastPage://点击最后一页
                if (index != (totalpage - 1)) {
                    // With 5 pages this sets page 5 and index 4.
                    page = totalpage;
                    index = page - 1;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是最后一页");
                }
                break;
            case R.id.searchTv://如果点击搜索
                // Search keeps the current state and id and restarts at page 1.
                getSearchData();
                break;
        }
    }
}
