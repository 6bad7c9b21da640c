/*
 * Lists the current user's downloaded resources one page at a time and lets them be checked,
 * searched by name and deleted. onCreate sets the backgrounds and creates a DbHelper, then getData
 * reads one page of DownloadInfo rows. A non-empty page goes through setRecyclerview, which
 * rebuilds the grid adapter, recounts pages in countPages and refreshes the page-number strip in
 * setPagerAdapter. The fields page (1-based) and index (0-based) track the shown page; the paging
 * buttons and page-number clicks move them together before each reload. Deleting works on the
 * isCheck flags of the loaded list: the dialog's confirm button runs deleteChecked, which removes
 * rows and files, requests uninstall for .apk downloads, then reloads.
 */
package com.cd.education.kiosk.activity.tool;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ClearAdapter;
import com.cd.education.kiosk.activity.adapter.PageIndexAdapter;
import com.cd.education.kiosk.activity.theme.bean.Pager;
import com.cd.education.kiosk.activity.tool.presenter.ClearActivityPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.Util;
import com.cd.education.kiosk.view.LoadingLayout;
import com.cd.education.kiosk.view.RecyclerViewItemSpaces;
import com.lorlavia.yh.panda.utils.AppUtil;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvButton;

/**
 * description：已下载资源的清理界面
 */
public class ClearActivity extends BaseActivity<ClearActivityPresenter> implements View.OnClickListener {
    @Bind(R.id.clearRl)
    RelativeLayout clearRl;
    @Bind(R.id.clearRv)
    RecyclerView clearRv;
    @Bind(R.id.clearpageRv)
    RecyclerView clearpageRv;
    @Bind(R.id.upBtn)
    TvButton upBtn;
    @Bind(R.id.nextBtn)
    TvButton nextBtn;
    @Bind(R.id.backIbn)
    TvButton backIbn;
    @Bind(R.id.deleTbn)
    TvButton deleTbn;
    @Bind(R.id.allCheckTbn)
    TvButton allCheckTbn;
    @Bind(R.id.noCheckTbn)
    TvButton noCheckTbn;
    @Bind(R.id.searchEt)
    EditText searchEt;
    @Bind(R.id.searchTvb)
    TvButton searchTvb;
    @Bind(R.id.loadingLv)
    public LoadingLayout loadingLv;
    @Bind(R.id.backRight)
    public RelativeLayout backRight;
    ClearAdapter adapter;//清理界面的适配器
    int setPager = 1;
    //分页值
    int pageSize = 8;
    //当前页码
    private int page = 1;
    //总页数
    public int totalPages = 0;
    //每页显示的条数
    private int pageRecorders = 8;
    /**
     * Count of every DownloadInfo row for the current user, set by countPages; pageRecorders
     * divides it into totalPages.
     */
    private int totalRows = 0;
    //页码适配器使用的页数
    int totalpage;
    //列表滚动的索引
    public int index = 0;
    //查询条件为资源集合的list
    List<DownloadInfo> downloadInfoLis;
    List<Pager> pagerList;//页码集合
    PageIndexAdapter pageAdapter;//页码适配器
    /**
     * Background bitmaps are kept as fields so onDestroy can recycle them.
     */
    Bitmap bitmap;
    Bitmap rightBitmap;
    /**
     * Held so that both the confirm listener and the shared cancelListener can dismiss the dialog
     * that showDia created.
     */
    private AlertDialog mDialog;
    //定义dbhelper对象
    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear);
        bitmap = readBitMap(this, R.drawable.bg_clear);
        Drawable d = new BitmapDrawable(bitmap);
        // View.setBackground exists only from API 16, so on older devices this background is left
        // unset; the same holds for backRight below.
        if (Build.VERSION.SDK_INT >= 16) {
            clearRl.setBackground(d);
        }
        rightBitmap = readBitMap(this, R.drawable.bg_theme_all);
        Drawable d1 = new BitmapDrawable(rightBitmap);
        if (Build.VERSION.SDK_INT >= 16) {
            backRight.setBackground(d1);
        }
        //对dbhelper对象进行实例化
        dbHelper = new DbHelper(this);
        // dbHelper must exist before this point because getData queries it. The loading view stays
        // up until getData switches to content or the empty state.
        loadingLv.showLoading();
        getData();
        initListeners();
        // Retry reruns the same query for the current index.
        loadingLv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; the null and isRecycled checks skip bitmaps that were
        // already freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * description：给清理界面的主要控件添加监听
     */
    public void initListeners() {
        searchTvb.setOnClickListener(this);
        backIbn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        upBtn.setOnClickListener(this);
        allCheckTbn.setOnClickListener(this);
        noCheckTbn.setOnClickListener(this);
        deleTbn.setOnClickListener(this);
        //给分页加上间距
        int spaceSize = (int) AppUtil.dip2px(this, 5.0F);
        // Adds spacing to the left and right of every page-number item. This is called once from
        // onCreate, since each call would add another decoration.
        clearpageRv.addItemDecoration(new RecyclerViewItemSpaces(spaceSize, 0, spaceSize, 0));
    }


    /**
     * description：给recycler赋值并更新分页
     **/
    public void setRecyclerview(List<DownloadInfo> downloadInfoLis) {
        //recyclerview管理器
        GridLayoutManager mLayoutManager = new GridLayoutManager(ClearActivity.this, 8);
        // With horizontal orientation the 8 spans are rows, so items fill columns of eight from
        // top to bottom before moving right.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clearRv.setLayoutManager(mLayoutManager);
        adapter = new ClearAdapter(downloadInfoLis, this);
        adapter.notifyDataSetChanged();
        clearRv.setAdapter(adapter);
        // countPages must run before setPagerAdapter, which reads the totalpage value it sets.
        countPages();
        setPagerAdapter();
    }

    /**
     * description：查询数据，判断页码显示情况
     **/
    public void countPages() {
        //  获取全部记录数
        totalRows = dbHelper.search(DownloadInfo.class, "userid", Util.getManager().user.userid).size();

        // totalRows counts every row of the current user, whatever the search term. This is
        // ceiling division: 20 rows at 8 per page give 2 remainder 4, so totalPages = 3; 16 rows
        // give exactly 2; 0 rows give 0.
        if (totalRows % pageRecorders == 0) {
            totalPages = totalRows / pageRecorders;
        } else {
            totalPages = (totalRows / pageRecorders) + 1;
        }
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        totalpage = totalPages;
    }

    /**
     * description：设置分页数据
     **/
    public void setPagerAdapter() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearpageRv.getLayoutParams();
        // The strip is sized to its chips. Below 10 pages the width is one yema_width3 per page,
        // so 0 pages give width 0; otherwise it is fixed at px750 and the strip scrolls.
        if (totalpage < 10) {
            layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.yema_width3)
                    * totalpage;
        } else {
            layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.px750);
        }
        clearpageRv.setLayoutParams(layoutParams);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clearpageRv.setLayoutManager(manager);
        // The page adapter is created once; later loads only pass it the new page count through
        // notifyData. This way pageListen registers its click listener just once.
        if (pageAdapter == null) {
            pageAdapter = new PageIndexAdapter(totalpage, ClearActivity.this);
            clearpageRv.setAdapter(pageAdapter);
            pageListen();
            nextBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);
        } else {
            pageAdapter.notifyData(totalpage);
        }
        // Scrolls the strip so the chip for the current zero-based index is visible.
        clearpageRv.scrollToPosition(index);

    }

    public void pageListen() {
        pageAdapter.setOnItemClickListener(new PageIndexAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Positions are zero-based: tapping the third chip gives postion 2, so page 3 and
                // index 2.
                page = postion + 1;
                index = postion;
                pageAdapter.setCurPos(index);
                getData();
            }
        });
    }


    public void getData() {
        //通过请求数据判断显示的情况
        loadingLv.showLoading();
        // Reads one page of the current user's rows, passing pageSize 8 and the current index. A
        // null result is handled like an empty one.
        downloadInfoLis = dbHelper.searchPageSize(DownloadInfo.class, "userid", Util.getManager().user.userid, pageSize, index);
        if (downloadInfoLis != null) {
            if (downloadInfoLis.size() < 1) {//说明请求成功但数据为空
                // Empty and failed reads both show the empty state after 500 ms, while content is
                // shown at once. In these cases the grid keeps its previous adapter.
                loadingLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLv.showEmpty();
                    }
                }, 500);
            } else {//说明请求成功且数据不为空
                loadingLv.showContent();
                setRecyclerview(downloadInfoLis);
            }
        } else {//说明请求失败
            loadingLv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLv.showEmpty();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backIbn:
                finish();
                break;
            case R.id.upBtn://分页向上按钮
                // Going back from index 2 (page 3) sets page to 2 and index to 1. At index 0 the
                // toast shows instead.
                if (index > 0) {
                    page = index;
                    index = index - 1;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            case R.id.nextBtn://分页下一页
                // The next button stops on the last page by comparing against totalPages, which
                // countPages sets; with no downloads there is no page to go to.
                if (page < totalPages) {
                    page = page + 1;
                    index = index + 1;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("没有下一页");
                }
                break;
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
            // Jumps straight to the last page: with 3 pages, page becomes 3 and index 2.
            case R.id.lastBtn://分页末页
                if (page < totalPages) {
                    page = totalPages;
                    index = (page - 1);
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是最后一页");
                }
                break;
            case R.id.searchTvb://模糊查询
                // Both counters are reset so the search starts at its first page.
                page = 1;
                index = 0;
                search();
                break;
            case R.id.allCheckTbn:
                allCheck();
                break;
            case R.id.noCheckTbn:
                noCheck();
                break;
            case R.id.deleTbn:
                // Delete asks for confirmation only when the loaded page has at least one checked
                // item; the scan stops at the first one.
                if (downloadInfoLis != null && downloadInfoLis.size() != 0) {
                    boolean anyChecked = false;
                    for (int i = 0; i < downloadInfoLis.size(); i++) {
                        if (downloadInfoLis.get(i).isCheck) {
                            anyChecked = true;
                            break;
                        }
                    }
                    if (!anyChecked) {
                        showToast("请先选择要删除的资源");
                    } else {
                        showDia();
                    }
                } else {
                    showToast("没有可以删除的资源");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回值 void
     * 功能描述： 资源全部选中
     */
    public void allCheck() {
        // Marks every item on the loaded page as checked and redraws it. A failed read (null)
        // counts as no resources.
        if (downloadInfoLis != null && downloadInfoLis.size() != 0) {
            for (int i = 0; i < downloadInfoLis.size(); i++) {
                if (!downloadInfoLis.get(i).isCheck) {
                    downloadInfoLis.get(i).isCheck = true;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "没有资源", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 返回值 void
     * 功能描述： 资源全部不选中
     */
    public void noCheck() {
        // Mirror of allCheck: clears every isCheck flag on the loaded page and redraws it.
        if (downloadInfoLis != null && downloadInfoLis.size() != 0) {
            for (int i = 0; i < downloadInfoLis.size(); i++) {
                if (downloadInfoLis.get(i).isCheck) {
                    downloadInfoLis.get(i).isCheck = false;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "没有资源", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回值 void
     * 功能描述： 弹出删除的对话框
     */
    private void showDia() {
        AlertDialog.Builder customDia = new AlertDialog.Builder(this);
        View viewDia = LayoutInflater.from(this).inflate(R.layout.dialog_ensure, null);
        ImageView backDia = (ImageView) viewDia.findViewById(R.id.backDia);
        // Loads the dialog's image through Glide, with both source and result cached on disk.
        Glide.with(this).load(R.mipmap.shuanchu)
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(backDia);
        ImageButton okIbn = (ImageButton) viewDia.findViewById(R.id.okIbn);
        ImageButton cancelIbn = (ImageButton) viewDia.findViewById(R.id.cancelIbn);
        ImageButton deletIbn = (ImageButton) viewDia.findViewById(R.id.deletIbn);
        // Confirm runs the deletion before closing the dialog; cancel and the second close button
        // share cancelListener.
        okIbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
                mDialog.dismiss();
            }
        });
        cancelIbn.setOnClickListener(cancelListener);
        deletIbn.setOnClickListener(cancelListener);
        customDia.setView(viewDia);
        customDia.setCancelable(true);
        mDialog = customDia.create();
        mDialog.show();
        // The size is applied after show(), once the dialog window exists.
        int width = this.getResources().getDimensionPixelSize(R.dimen.popup_width);//设置弹窗宽
        int height = this.getResources().getDimensionPixelSize(R.dimen.popup_hidth);//设置弹窗高
        mDialog.getWindow().setLayout(width, height);
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    /**
     * Runs a name match within the current user's rows, one pageSize page at index (the search
     * button starts it at the first page).
     * The result replaces downloadInfoLis, so select-all and delete then act on the search
     * results.
     */
    public void search() {
        downloadInfoLis = dbHelper.searchLikePageSize(DownloadInfo.class, "name", searchEt.getText().toString(), "userid", Util.getManager().user.userid, pageSize, index);
        // Unlike getData, an empty result shows the empty state at once, without the 500 ms delay.
        if (downloadInfoLis == null || downloadInfoLis.size() < 1) {//说明请求失败或数据为空
            loadingLv.showEmpty();
        } else {//说明请求成功且数据不为空
            loadingLv.showContent();
            setRecyclerview(downloadInfoLis);
        }
    }

    /**
     * description：删除选中的资源
     **/
    private void deleteChecked() {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        if (downloadInfoLis != null && downloadInfoLis.size() != 0) {
            for (int i = 0; i < downloadInfoLis.size(); i++) {
                DownloadInfo downloadInfo = downloadInfoLis.get(i);
                // For a checked .apk download, the file path is passed to AppUtils.getPackageName
                // to request an uninstall, so this step comes before delFile removes that file.
                if (downloadInfo.isCheck && downloadInfo.getUrl().endsWith(".apk")) {
                    AppUtils.unInstallApk(this, AppUtils.getPackageName(this, downloadInfo.getTargetPath()));
                }
                if (downloadInfoLis.get(i).isCheck) {
                    // The file is deleted only when the database row was removed, and only those
                    // items are collected for removal from the list.
                    boolean deleted = dbHelper.delete(downloadInfo);
                    if (deleted) {
                        downloadInfos.add(downloadInfo);
                        delFile(downloadInfo.getTargetPath());
                    }
                }
            }
            if (downloadInfos.size() > 0) {
                downloadInfoLis.removeAll(downloadInfos);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // If the page is now empty and is not the first, both counters step back one page.
                // For example, page 3 (index 2) becomes page 2 (index 1) before reloading.
                if (downloadInfoLis.size() == 0 || downloadInfoLis == null) {
                    if (page > 1) {
                        page = page - 1;
                        index = index - 1;
                    }
                }
                // Reloads from the database. After a search this shows the unfiltered list, and it
                // recounts pages when the page is non-empty.
                getData();
            } else {
                // Reached when no checked item's database row could be deleted.
                toast("删除失败！");
            }
        } else {
            showToast("没有可删除的资源");
        }
    }

    /**
     * @description：删除文件
     */
    public static void delFile(String fileName) {
        // Deletes only an existing regular file; directories and missing paths are left alone, and
        // nothing is reported back to the caller.
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            file.delete();
            Log.e("isDelete:", "success");
        }
        file.exists();
    }
}
