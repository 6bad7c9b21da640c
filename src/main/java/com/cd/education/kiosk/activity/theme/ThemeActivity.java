/*
 * Shows course lists for one category in a paged three-column grid, with tag filters up to three
 * levels deep and a page-number strip. Tag clicks, page buttons and search all change the shared
 * id, page, index and state fields and then call getData. getData asks ThemePresenter for the list
 * that matches state. The presenter answers through setData, setRecyclerview or error, and
 * setRecyclerview rebuilds the grid and the page strip. page is 1-based and index is 0-based, and
 * every handler keeps page equal to index + 1.
 */
package com.cd.education.kiosk.activity.theme;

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
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.home.bean.HomeCourse;
import com.cd.education.kiosk.activity.theme.bean.Pager;
import com.cd.education.kiosk.activity.theme.presenter.ThemePresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.view.LoadingLayout;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvButton;
import reco.frame.tv.view.TvImageView;

public class ThemeActivity extends BaseActivity<ThemePresenter> implements View.OnClickListener {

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
    @Bind(R.id.backRight)
    public RelativeLayout backRight;
    @Bind(R.id.loadingLv)
    public LoadingLayout loadingLv;

    @Bind(R.id.lastPage)
    TvImageView lastPage;
    @Bind(R.id.fristPageBtn)
    TvImageView fristPageBtn;


    /**
     * Current grid adapter, which setRecyclerview replaces on every result. onDestroy passes it
     * ondestory when it exists.
     */
    private List<DownloadInfo> allTask;
    private MyAdapter adapter;
    List<Pager> pagerList;
    int setPager = 1;
    private List<Child> childCourseList;
    ChildTagAdapter childAdapter;
    PageIndexAdapter pageAdapter;
    private AnimationDrawable anim;
    /**
     * Items requested per page. In the three-column grid, 9 items fill three rows.
     */
    public int pageSize = 9;

    /**
     * Page number sent to the presenter, starting at 1.
     */
    int page = 1;
    /**
     * Zero-based position of the current page in the page strip, used to highlight and scroll to
     * it.
     */
    public int index = 0;
    TypeTagAdapter searchAdapter;
    RightTagAdapter rightAdapter;
    /**
     * Second-level tags of the selected first-level tag. The TypeTagAdapter shows this list.
     */
    List<Child> childSearch = new ArrayList<>();
    /**
     * Third-level tags of the selected second-level tag. The RightTagAdapter shows this list.
     */
    List<Child> childReight = new ArrayList<>();
    /**
     * Category id that every list request sends.
     */
    public int id;
    /**
     * Page count from the last result. setPagerAdapter and the next and last buttons read it.
     */
    int totalpage;
    /**
     * Chooses which list getData loads: 1, 2 or 3. While it holds any other value, getData sends
     * no request.
     */
    public int state;
    Bitmap bitmap = null;
    Bitmap rightBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        long beginTime = System.currentTimeMillis();
        Log.e("riri", "beginTime : " + beginTime);
        // -1 marks a missing extra. getData later replaces it with 62 before any request is made.
        id = getIntent().getIntExtra("id", -1);
        childCourseList = (List<Child>) getIntent().getSerializableExtra("theme");
        // bitmap and rightBitmap are still null here. The presenter gets the null references and the
        // fields stay unchanged, so the recycle checks in onDestroy only matter if something else
        // assigns them.
        mPersenter.setBackground(themmeRl, bitmap);
        mPersenter.setRightBackground(backRight, rightBitmap);
        if (childCourseList != null) {
            // The inserted first tag carries the activity's own id. A click on position 0
            // therefore goes back to the unfiltered category.
            Child child = new Child(id, "全部", true, 1);
            childCourseList.add(0, child);
            loadRn.setVisibility(View.GONE);
            mPersenter.setTag(childCourseList, itemGv, childAdapter);
        } else {
            loadRn.setVisibility(View.GONE);
        }
        mPersenter.initListeners(xiazaiCb, weixiaCb, quanxuanCb);
        backIbn.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        loadingLv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        long usedTime = System.currentTimeMillis() - beginTime;
        Log.e("riri", "usedTime : " + usedTime);
    }

    /**
     * Resets to page 1. It prepends the tag to a passed-in tag list, or else builds three fixed
     * tags and asks for the first page of the state 1 list.
     */
    public void HaveDate() {
        page = 1;
        if (childCourseList != null) {
            Child child = new Child(id, "全部", true, 1);
            childCourseList.add(0, child);
            loadRn.setVisibility(View.GONE);
            mPersenter.setTag(childCourseList, itemGv, childAdapter);
        } else {
            childCourseList = new ArrayList<>();

            Child child1 = new Child(0, "全部", true, 1);
            Child child2 = new Child(87, "整合课堂", false, 1);
            Child child3 = new Child(id, "分科课堂", false, 1);
            childCourseList.add(child1);
            childCourseList.add(child2);
            childCourseList.add(child3);
            mPersenter.getDownCourseList(id, page, pageSize, searchEt.getText().toString());
        }
    }

    /**
     * Switches the list kind and starts again at page 1. It resets index together with page so
     * that the pair stays in step.
     */
    public void downState(int type) {
        index = 0;
        page = 1;
        state = type;
        getData();
    }

    public void getData() {
        if (id == -1) {
            id = 62;// 默认62
        }
        // Only the downloaded tab shows the loading layout. Its request is delayed 400 ms; onDestroy
        // removes it if the activity finishes first.
        if (state == 1) {
            Log.e("!!1", id+"" );
            loadingLv.showLoading();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLv.showContent();
                    mPersenter.getDownCourseList(id, page, pageSize, searchEt.getText().toString());
                }
            }, 400);

        } else if (state == 2) {
            mPersenter.getNoCourseList(id, page, pageSize, searchEt.getText().toString());
        } else if (state == 3) {
            mPersenter.getCourseList(id, page, pageSize, searchEt.getText().toString());
        }
    }

    /**
     * Always asks for page 1 with the current search text, and sets page and index to it.
     */
    public void getSearchData() {
        page = 1;
        index = 0;
        if (state == 1) {
            mPersenter.getDownCourseList(id, 1, pageSize, searchEt.getText().toString());
        } else if (state == 2) {
            mPersenter.getNoCourseList(id, 1, pageSize, searchEt.getText().toString());
        } else if (state == 3) {
            mPersenter.getCourseList(id, 1, pageSize, searchEt.getText().toString());
        }
    }

    private Handler handler = new Handler();

    /**
     * Only the first course is read: its id becomes the request id and its children are appended
     * to the existing tag list. An empty result only hides the loading view.
     */
    public void setData(List<HomeCourse> homeCourses) {
        loadRn.setVisibility(View.GONE);
        if (homeCourses.size() > 0) {
            id = homeCourses.get(0).id;
            childCourseList.addAll(homeCourses.get(0).child);
            mPersenter.setTag(childCourseList, itemGv, childAdapter);
        }
    }

    /**
     * The animation is stopped only if one was ever assigned.
     */
    public void error() {
        if (anim != null) {
            anim.stop();
        }
        loadRn.setVisibility(View.GONE);
    }


    /**
     * Sizes the page strip from totalpage, then fills it. With fewer than 10 pages the width is
     * one yema_width2 per page, so 4 pages take four widths. From 10 pages up it uses the fixed
     * px550 width and scrolls. The page and navigation listeners are attached only when the
     * adapter is first created; later calls only pass the new count to notifyData.
     */
    public void setPagerAdapter() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageRv.getLayoutParams();
        if (totalpage < 10) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.yema_width2) * totalpage;
        } else
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px550);

        pageRv.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageRv.setLayoutManager(linearLayoutManager);
        if (pageAdapter == null) {
            pageAdapter = new PageIndexAdapter(totalpage, this);
            pageRv.setAdapter(pageAdapter);
            pageListen();
            nextBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);
            lastPage.setOnClickListener(this);
            fristPageBtn.setOnClickListener(this);
        } else {
            pageAdapter.notifyData(totalpage);
        }
        // Scrolls so that the current page number stays visible when the strip is wider than its
        // fixed width.
        pageRv.scrollToPosition(index);
    }

    /**
     * Clicking page number p at position p - 1 loads page p. For example, position 2 gives page 3
     * and index 2.
     */
    public void pageListen() {
        pageAdapter.setOnItemClickListener(new PageIndexAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                page = postion + 1;
                index = postion;
                pageAdapter.setCurPos(index);
                getData();
            }
        });
    }

    /**
     * Handles first-level tag clicks on the given adapter. Both branches empty the second and
     * third tag lists first and refresh the right-hand grid, so no stale sub-tags stay visible. A
     * non-zero position shows the clicked tag's second-level tags in a new three-column grid and
     * wires searchListen. Position 0 hides the second-level grid and goes back to the first tag's
     * id.
     */
    public void onItemClick(final ChildTagAdapter childAdapter) {
        childAdapter.setOnItemClickListener(new ChildTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (postion != 0) {
                    childSearch.clear();
                    childReight.clear();
                    if (rightAdapter != null)
                        rightAdapter.notifyDataSetChanged();
                    childSearch.addAll(childCourseList.get(postion).childSearches);
                    id = childCourseList.get(postion).id;
                    page = 1;
                    index = 0;
                    getData();
                    for (int i = 0; i < childCourseList.size(); i++) {
                        if (i != postion)
                            childCourseList.get(i).isChecks = false;
                        else
                            childCourseList.get(i).isChecks = true;
                        // Clears child i of the clicked tag while looping over i in
                        // childCourseList, for the children that exist.
                        if (i < childCourseList.get(postion).childSearches.size())
                            childCourseList.get(postion).childSearches.get(i).isChecks = false;
                    }
                    searchGv.setVisibility(View.VISIBLE);
                    childAdapter.notifyDataSetChanged();
                    GridLayoutManager mLayoutManager = new GridLayoutManager(ThemeActivity.this, 3);
                    mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

                    searchGv.setLayoutManager(mLayoutManager);
                    searchAdapter = new TypeTagAdapter(childSearch, ThemeActivity.this);
                    searchGv.setAdapter(searchAdapter);
                    searchListen();
                } else {
                    childSearch.clear();
                    childReight.clear();
                    if (rightAdapter != null)
                        rightAdapter.notifyDataSetChanged();
                    searchGv.setVisibility(View.GONE);
                    id = childCourseList.get(postion).id;
                    // The loop starts at 1 because position 0 is marked checked right after it.
                    for (int i = 1; i < childCourseList.size(); i++) {
                        childCourseList.get(i).isChecks = false;
                    }
                    childCourseList.get(postion).isChecks = true;
                    page = 1;
                    index = 0;
                    getData();
                    // Moves focus back to the first tag view. itemGv's child views are used by
                    // position.
                    itemGv.getChildAt(postion).requestFocus();
                    childAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Handles second-level tag clicks. The clicked tag's children become the third-level list,
     * which is shown in a new three-column grid wired by rightListen, and its id drives a reload
     * from page 1.
     */
    public void searchListen() {
        searchAdapter.setOnItemClickListener(new TypeTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // childReight now points to a new list, and the new RightTagAdapter below is built
                // on that list.
                childReight = new ArrayList<>();
                childReight.clear();
                childReight.addAll(childSearch.get(postion).childSearches);
                id = childSearch.get(postion).id;
                page = 1;
                index = 0;
                getData();
                for (int i = 0; i < childSearch.size(); i++) {
                    if (i != postion)
                        childSearch.get(i).isChecks = false;
                    else
                        childSearch.get(i).isChecks = true;
                }
                searchAdapter.notifyDataSetChanged();
                GridLayoutManager mLayoutManager = new GridLayoutManager(ThemeActivity.this, 3);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                rightGv.setLayoutManager(mLayoutManager);
                rightAdapter = new RightTagAdapter(childReight, ThemeActivity.this);
                rightGv.setAdapter(rightAdapter);
                rightListen();
            }
        });
    }

    /**
     * Handles third-level tag clicks. Like the other levels it starts again at page 1.
     */
    public void rightListen() {
        rightAdapter.setOnItemClickListener(new RightTagAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                id = childReight.get(postion).id;
                page = 1;
                index = 0;
                getData();
                for (int i = 0; i < childReight.size(); i++) {
                    if (i != postion)
                        childReight.get(i).isChecks = false;
                    else
                        childReight.get(i).isChecks = true;
                }
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(adapter!=null)
        adapter.ondestory();
        // Drops every pending task on the handler, including the delayed state 1 request, so it
        // can't touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Recycled only when still held and not already recycled, and then cleared so a second
        // pass skips them.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
        loadingLv.stopLoadindTV(true);

    }

    /**
     * Called with each list result. It rebuilds the grid with a new adapter and adds a reload hook
     * for the current state. In state 1, finishing a delete reloads page 1. In state 2, finishing
     * a download reloads the current page. State 3 adds no hook.
     */
    public void setRecyclerview(List<DownloadInfo> downloadInfoList, int totlpage) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(ThemeActivity.this, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        themeRv.setLayoutManager(mLayoutManager);
        adapter = new MyAdapter(downloadInfoList, this,2);
        themeRv.setAdapter(adapter);
        if (state == 1) {
            adapter.setOndeleteFinishListener(new MyAdapter.OndeleteFinishListener() {
                @Override
                public void Finish() {
                    page = 1;
                    index = 0;
                    mPersenter.getDownCourseList(id, 1, pageSize, searchEt.getText().toString());
                }
            });
        } else if (state == 2) {
            adapter.setOndownloadFinishListener(new MyAdapter.OndownloadFinishListener() {
                @Override
                public void downFinish() {
                    mPersenter.getNoCourseList(id, page, pageSize, searchEt.getText().toString());
                }
            });
        }

        // Stored before setPagerAdapter because that method sizes the page strip from totalpage.
        totalpage = totlpage;
        setPagerAdapter();
        // Highlights the current page after the strip has been rebuilt or resized.
        pageAdapter.setCurPos(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIbn:
                this.finish();
                break;
            // First page: sets page 1 and index 0, unless index is already 0.
            case R.id.fristPageBtn:
                if (index > 0) {
                    page = 1;
                    index = 0;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            // Previous page: because page equals index + 1, setting page to the old index goes
            // back one. For example, index 3 (page 4) becomes page 3, index 2.
            case R.id.upBtn:
                if (index >0) {
                    page = index;
                    index = index - 1;
                    pageAdapter.setCurPos(index);
                    Log.e("state", state + ",page:" + page + ",index:" + index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            // Next page: moves ahead unless index is on the last position. For example, with 5
            // pages, index 2 (page 3) becomes index 3 (page 4), and at index 4 only the toast is
            // shown.
            case R.id.nextBtn:
                if (index != totalpage-1) {
                    page = page + 1;
                    index = index + 1;
                    pageAdapter.setCurPos(index);
                    Log.e("state", state + ",page:" + page + ",index:" + index);
                    getData();
                } else {
                    showToast("没有下一页");
                }
                break;
            // Last page: with totalpage 5 this sets page 5 and index 4.
            case R.id.lastPage:
                if (index != totalpage-1) {
                    page = totalpage;
                    index = page - 1;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是最后一页");
                }
                break;
            // Searching always starts again from page 1 with the text now in searchEt.
            case R.id.searchTv:
                getSearchData();
                break;
        }
    }
}
