/*
 * Shows a paged grid of resources, taken either from the server or from local downloads, with
 * category tags, a page-number strip and bulk check, uncheck and delete actions. setTag fills the
 * category list and requests the first page. setCourseRecyclerview takes one page of DownloadInfo
 * entries plus the total page count, and rebuilds the grid and the pager strip. The fields id,
 * page and index, together with the search text, are the query state; every page move changes page
 * and index together and then reloads. A delete goes through deletcourse and a confirmation
 * dialog, then runs either the presenter's removeSoureList or deletDown, followed by a reload.
 */
package com.cd.education.kiosk.activity.resoure;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.adapter.ChildTagAdapter;
import com.cd.education.kiosk.activity.adapter.MyResoureRecyclerAdapter;
import com.cd.education.kiosk.activity.adapter.MyResoureSimpleRecyclerAdapter;
import com.cd.education.kiosk.activity.adapter.PageIndexAdapter;
import com.cd.education.kiosk.activity.home.bean.Child;
import com.cd.education.kiosk.activity.resoure.presenter.ResourePresenter;
import com.cd.education.kiosk.activity.theme.bean.Pager;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.view.LoadingLayout;
import com.lorlavia.yh.panda.utils.ToastUtil;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadService;

import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvButton;

public class ResoureActivity extends BaseActivity<ResourePresenter> implements View.OnClickListener {
    @Bind(R.id.soureRv)
    RecyclerView soureRv;
    @Bind(R.id.backIbn)
    TvButton backIbn;
    @Bind(R.id.xiazaiCb)
    CheckBox xiazaiCb;
    @Bind(R.id.weixiaCb)
    CheckBox weixiaCb;
    @Bind(R.id.soureRl)
    RelativeLayout soureRl;
    @Bind(R.id.itemGv)
    RecyclerView itemGv;
    @Bind(R.id.resourePagerRv)
    RecyclerView resourePagerRv;

    @Bind(R.id.stateTv)
    TextView stateTv;
    @Bind(R.id.allCheckTbn)
    TvButton allCheckTbn;
    @Bind(R.id.noCheckTbn)
    TvButton noCheckTbn;
    @Bind(R.id.deleTbn)
    TvButton deleTbn;
    @Bind(R.id.loadingLv)

    public LoadingLayout loadingLv;
    @Bind(R.id.backRight)

    public RelativeLayout backRight;
    /**
     * Page count from the latest setCourseRecyclerview call. The next and last buttons stop at it,
     * and setPagerAdapter sizes the strip from it.
     */
    public int totalPages = 0;
    @Bind(R.id.upBtn)
    TvButton upBtn;
    @Bind(R.id.nextBtn)
    TvButton nextBtn;

    Bitmap bitmap, rightBitmap;
    @Bind(R.id.searchEt)

    public EditText searchEt;
    @Bind(R.id.searchTbn)
    public TvButton searchTbn;
    List<Child> childCourseList = new ArrayList<>();
    List<DownloadInfo> downloadInfoList = new ArrayList<>();
    ChildTagAdapter childAdapter;
    PageIndexAdapter pageAdapter;
    int setPager = 1;
    public int page = 1;//当前页数
    public int pagesize = 9;//每页数量
    /**
     * id is the category id sent with every list request. index is the zero-based position of the
     * current page in the strip, and every navigation path here keeps it at page - 1; for example,
     * page 3 goes with index 2.
     */
    public int id, index = 0;
    public int type = 1;//1视频资源 2课程
    /**
     * Built on the thread that constructs the activity, and used here only to delay the retry
     * reload.
     */
    private Handler handler = new Handler();
    private MyResoureRecyclerAdapter mResoureAdapter;
    private MyResoureSimpleRecyclerAdapter mResoureSimpleAdapter;
    /**
     * The dialog last opened by showDia. The confirm handler and both cancel listeners dismiss
     * through this field.
     */
    private AlertDialog mDialog;
    /**
     * Set to 1 after a four-column grid and to 2 after a three-column grid.
     */
    int load;
    List<Pager> pagerList;

    /**
     * Wires the page's fixed controls once. The up and next buttons are not hooked here; they get
     * their listener only when setPagerAdapter first creates the pager adapter, so they do nothing
     * until the first page of results arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sourse);
        mPersenter.setBackground(soureRl, bitmap);
        mPersenter.setRightBackground(backRight, rightBitmap);
        mPersenter.initListeners(xiazaiCb, weixiaCb);
        backIbn.setOnClickListener(this);
        allCheckTbn.setOnClickListener(this);
        noCheckTbn.setOnClickListener(this);
        deleTbn.setOnClickListener(this);
        searchTbn.setOnClickListener(this);
        // Retry reloads the same category, page and search text instead of resetting to page 1.
        loadingLv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLv.showLoading();
                handler.postDelayed(new Runnable() {//延迟进行等待400毫秒
                    @Override
                    public void run() {
                        loadingLv.showContent();
                        // The server tab asks the server again; only the local tab reads the database.
                        if (mPersenter.getServerTab() == 1) {
                            mPersenter.getSoureList(id, page, pagesize, searchEt.getText().toString());
                        } else {
                            mPersenter.getDownCourseList(id, page, pagesize, searchEt.getText().toString());
                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Replaces the grid's contents with one page of entries. isCharat picks a four-column grid
     * over a three-column one. The entries are copied into the existing downloadInfoList, which is
     * the list handed to the adapters and read by the check and delete actions.
     */
    public void setCourseRecyclerview(List<DownloadInfo> downloadInfos, int topage, boolean isCharat) {
        // Clearing first means an empty downloadInfos leaves the grid empty, and check or uncheck
        // then reports that there are no resources.
        downloadInfoList.clear();
        downloadInfoList.addAll(downloadInfos);
        loadingLv.showContent();
        if (isCharat) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            soureRv.setLayoutManager(mLayoutManager);
            load = 1;
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            soureRv.setLayoutManager(mLayoutManager);
            load = 2;
        }

        // When getServerTab is 1, a single adapter is created once and reused. In the other mode a
        // new simple adapter is built on every call.
        if (mPersenter.getServerTab() == 1) {
            if (mResoureAdapter == null) {
                mResoureAdapter = new MyResoureRecyclerAdapter(downloadInfoList, this, isCharat);
            } else {
                mResoureAdapter.notifyDataSetChanged();
            }
            soureRv.setAdapter(mResoureAdapter);
        } else {
            mResoureSimpleAdapter = new MyResoureSimpleRecyclerAdapter(downloadInfoList, this, isCharat, mPersenter.getMyUploads());
            soureRv.setAdapter(mResoureSimpleAdapter);
        }
        // totalPages must be set before setPagerAdapter, which sizes the pager strip from it.
        totalPages = topage;
        setPagerAdapter();
    }

    /**
     * Sizes the page-number strip and points it at the current page. Below ten pages the width is
     * one yema_width2 per page, so 4 pages give 4 × yema_width2. From ten pages up, the width is
     * fixed at px550 and the horizontal list scrolls instead. A page count of zero gives a strip
     * of zero width.
     */
    public void setPagerAdapter() {
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) resourePagerRv.getLayoutParams();
        if (totalPages < 10) {
            mLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.yema_width2) * totalPages;
        } else {
            mLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.px550);
        }
        resourePagerRv.setLayoutParams(mLayoutParams);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resourePagerRv.setLayoutManager(manager);
        // The item and up/next listeners are attached only when the pager adapter is first
        // created. Later calls only pass it the new page count; either way the marker follows
        // index.
        if (pageAdapter == null) {
            pageAdapter = new PageIndexAdapter(totalPages, this);
            resourePagerRv.setAdapter(pageAdapter);
            pageListen();
            nextBtn.setOnClickListener(this);
            upBtn.setOnClickListener(this);
        } else {
            pageAdapter.notifyData(totalPages);
        }
        // Highlights index and scrolls it into view, so that a page beyond the visible part of a
        // long strip still shows.
        pageAdapter.setCurPos(index);
        resourePagerRv.getLayoutManager().scrollToPosition(index);
    }

    /**
     * Installs the strip's tap handler, which selects page p + 1 for position p and loads it. The
     * first request depends on the first category's type. The handler then calls getData, which
     * for type 1 repeats getSoureList and for type 2 calls getNameCourseList. childCourseList must
     * not be empty when a tap arrives.
     */
    public void pageListen() {
        pageAdapter.setOnItemClickListener(new PageIndexAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(int postion) {
                // For example, tapping the third number (postion 2) sets page 3 and index 2.
                page = postion + 1;
                index = postion;
                if (childCourseList.get(0).type == 1) {
                    mPersenter.getSoureList(id, page, pagesize, searchEt.getText().toString());
                } else if (childCourseList.get(0).type == 2) {
                    mPersenter.getDownCourseList(id, page, pagesize, searchEt.getText().toString());
                }
                pageAdapter.setCurPos(postion);
                getData();
            }

        });
    }

    /**
     * Frees both bitmaps and the server adapter's resources before super.onDestroy. The isRecycled
     * check keeps a bitmap from being recycled twice.
     */
    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
        if (mResoureAdapter != null) {
            mResoureAdapter.ondestory();
        }
        loadingLv.stopLoadindTV(true);
        super.onDestroy();
    }


    /**
     * Handles every button registered with this activity. Page moves keep index at page - 1 and
     * reload through getData. At the first or last page a move is refused with a toast instead.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backIbn:
                finish();
                break;
            // Jumps back to page 1 unless index is already 0.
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
            // Steps back one page: from index 2 (page 3), page becomes 2 and index becomes 1.
            case R.id.upBtn:
                if (index > 0) {
                    page = index;
                    index--;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是第一页");
                }
                break;
            // Steps forward while page < totalPages: page 3 of 5 becomes page 4 with index 3,
            // while page 5 of 5 only shows a toast.
            case R.id.nextBtn:
                if (page < totalPages) {
                    page++;
                    index++;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("没有下一页");
                }
                break;
            // Jumps to the final page; with 7 pages, page becomes 7 and index 6.
            case R.id.lastBtn:
                if (page < totalPages) {
                    page = totalPages;
                    index = page - 1;
                    pageAdapter.setCurPos(index);
                    getData();
                } else {
                    showToast("已经是最后一页");
                }
                break;
            // Marks every entry on this page as checked, then refreshes the adapter that the
            // current tab uses. The simple adapter is created only in setCourseRecyclerview when
            // the tab is not 1, so a null adapter is caught here and reported as no resources.
            case R.id.allCheckTbn:
                if (downloadInfoList.size() != 0) {
                    for (int i = 0; i < downloadInfoList.size(); i++) {
                        downloadInfoList.get(i).isCheck = true;
                    }
                    if (mPersenter.getServerTab() == 0) {
                        try {
                            mResoureSimpleAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            toast("没有资源");
                        }

                    } else {
                        mResoureAdapter.notifyDataSetChanged();
                    }

                } else {
                    toast("没有资源");
                }
                break;
            // Same as allCheckTbn, except that it clears isCheck on every entry.
            case R.id.noCheckTbn:
                if (downloadInfoList.size() != 0) {
                    for (int i = 0; i < downloadInfoList.size(); i++) {
                        downloadInfoList.get(i).isCheck = false;
                    }
                    if (mPersenter.getServerTab() == 0) {
                        try {
                            mResoureSimpleAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            toast("没有资源");
                        }

                    } else {
                        mResoureAdapter.notifyDataSetChanged();
                    }
                } else {
                    toast("没有资源");
                }
                break;
            case R.id.deleTbn:
                deletcourse();
                break;
            // A new search always starts from the first page, using the current category id and
            // the text in searchEt.
            case R.id.searchTbn:
                page = 1;
                index = 0;
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the current page for the selected category. It reads the type of the first entry in
     * childCourseList, so setTag must have run first. Type 1 calls getSoureList and type 2 calls
     * getNameCourseList; any other type sends no request.
     */
    private void getData() {
        if (childCourseList.get(0).type == 1) {
            mPersenter.getSoureList(id, page, pagesize, searchEt.getText().toString());
        } else if (childCourseList.get(0).type == 2) {
            mPersenter.getNameCourseList(id, page, pagesize, searchEt.getText().toString());
        }
    }

    /**
     * Shows the delete confirmation. ids is passed to removeSoureList only when getServerTab is 1; in
     * the other mode it is unused and may be null.
     */
    private void showDia(final String ids) {
        // Builds the dialog from dialog_ensure. Confirm deletes according to the tab, while the
        // cancel button and the close button only dismiss the dialog.
        AlertDialog.Builder customDia = new AlertDialog.Builder(this);
        View viewDia = LayoutInflater.from(this).inflate(R.layout.dialog_ensure, null);//这里使用自己的布局
        ImageView backDia = (ImageView) viewDia.findViewById(R.id.backDia);
        Glide.with(this).load(R.mipmap.shuanchu).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(backDia);
        ImageButton okIbn = (ImageButton) viewDia.findViewById(R.id.okIbn);
        ImageButton cancelIbn = (ImageButton) viewDia.findViewById(R.id.cancelIbn);
        ImageButton deletIbn = (ImageButton) viewDia.findViewById(R.id.deletIbn);
        okIbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the server tab, ids comes from deletDate as a comma-separated string, for
                // example "5,8".
                if (mPersenter.getServerTab() == 1) {
                    // Checked apps are uninstalled only once the delete is confirmed.
                    for (DownloadInfo downloadInfo : downloadInfoList) {
                        if (downloadInfo.isCheck && downloadInfo.getUrl().endsWith(".apk")) {
                            AppUtils.unInstallApk(ResoureActivity.this, AppUtils.getPackageName(ResoureActivity.this, downloadInfo.getTargetPath()));
                        }
                    }
                    mPersenter.removeSoureList(ids);
                } else {
                    deletDown();
                }

                // The dialog is dismissed after either branch, including when deletDown reports a
                // failure.
                mDialog.dismiss();
            }
        });
        cancelIbn.setOnClickListener(cancelListener);
        deletIbn.setOnClickListener(cancelListener);
        customDia.setView(viewDia);
        customDia.setCancelable(true);
        mDialog = customDia.create();
        mDialog.show();
        // The size is set after show(), once the dialog's window exists.
        int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_hidth);
        mDialog.getWindow().setLayout(width, height);
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDialog.dismiss();
        }
    };
    View.OnClickListener cancelListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mDialog.dismiss();
        }
    };

    /**
     * Deletes the checked records from the local database, and their files. Items leave the list
     * only when the database delete succeeded, and the page is then reloaded.
     */
    public void deletDown() {
        // Deleted entries are collected in a second list and removed after the loop. Removing them
        // inside the index loop would shift the remaining entries and skip some; with A, B and C
        // where A and B are checked, both are removed together afterwards.
        DbHelper dbHelper = new DbHelper(this);
        List<DownloadInfo> deletedList = new ArrayList<>();
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            // Runs for every checked .apk entry. It uninstalls only when a package name is found
            // and that package is installed.
            if (downloadInfo.isCheck && downloadInfo.getUrl().endsWith(".apk")) {
                String uninstallPackage = AppUtils.getPackageName(this, downloadInfo.getTargetPath());
                if (!TextUtils.isEmpty(uninstallPackage) && AppUtils.isAppInstalled(this, uninstallPackage)) {
                    AppUtils.unInstallApk(this, uninstallPackage);
                } else {
                    ToastUtil.showToast(this, "应用未安装或已被卸载");
                }
            }
            // The database row is deleted whether or not an uninstall was attempted. The file is
            // deleted only when the database delete returned true.
            if (downloadInfoList.get(i).isCheck) {
                boolean deleted = dbHelper.delete(downloadInfo);
                if (deleted) {
                    deletedList.add(downloadInfo);
                    DownloadService.getDownloadManager(this).deleteFile(downloadInfo.getTargetPath());
                }
            }
        }
        if (deletedList.size() > 0) {
            downloadInfoList.removeAll(deletedList);

            if (mResoureAdapter != null) {
                mResoureAdapter.notifyDataSetChanged();
            }
            deletFresh();
        } else {
            toast("删除失败！");
        }
    }

    /**
     * Joins the ids of the checked entries into a comma-separated string and opens the
     * confirmation with it; checked ids 5 and 8 give "5,8". isFrist stays true only when nothing
     * is checked, and that case shows the toast instead of the dialog. So the initial value of ids
     * never reaches showDia.
     */
    public void deletDate() {
        List<DownloadInfo> checkedList = new ArrayList<>();
        String ids = "1";
        boolean isFrist = true;
        for (int i = 0; i < downloadInfoList.size(); i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (downloadInfoList.get(i).isCheck) {
                if (isFrist) {
                    ids = downloadInfo.id + "";
                    isFrist = false;
                } else {
                    ids = ids + "," + downloadInfo.id;
                }
                checkedList.add(downloadInfo);
            }
        }
        Log.e("ids", ids);
        if (isFrist) {
            toast("未选中任何资源！");
        } else {
            showDia(ids);
        }
    }


    /**
     * Requests the current page again after a delete, keeping page and search text. It skips the
     * request when there are no categories, and sends every type other than 1 to
     * getDownCourseList.
     */
    public void deletFresh() {


        if (childCourseList.size() > 0) {
            if (childCourseList.get(0).type == 1) {
                mPersenter.getSoureList(id, page, pagesize, searchEt.getText().toString());
            } else {
                mPersenter.getDownCourseList(id, page, pagesize, searchEt.getText().toString());
            }
        }

    }

    /**
     * Starts a delete for the current category type. Type 1 goes to deletDate, which checks the
     * selection itself. Other types first need a non-empty page with at least one checked entry.
     * They then open the dialog without ids, because deletDown reads the checks directly.
     */
    private void deletcourse() {
        if (childCourseList.get(0).type == 1) {
            deletDate();
        } else {

            if (downloadInfoList == null || downloadInfoList.size() == 0) {
                showToast("没有可以删除的资源");
                return;
            }
            boolean anyChecked = false;
            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).isCheck) {
                    anyChecked = true;
                    break;
                }
            }
            if (!anyChecked) {
                showToast("请先选择要删除的资源");
                return;
            }
            showDia(null);
        }
    }

    /**
     * Resets the screen to a top-level type. Type 1 shows four media categories in a four-column
     * tag grid, starting at id 0. Any other type shows four course categories in a three-column
     * grid, starting at id 62. Both paths restart at page 1 and index 0 and request that page
     * before the tag adapter is installed. Each Child carries the type, which getData, pageListen
     * and deletcourse read from the first entry. The new list is also passed with the adapter to
     * the presenter's onItemClick.
     */
    public void setTag(int type) {
        childCourseList = new ArrayList<>();
        if (type == 1) {
            id = 0;
            page = 1;
            index = 0;
            childCourseList.add(new Child(0, "全部", true, type));
            childCourseList.add(new Child(1, "视频", false, type));
            childCourseList.add(new Child(3, "音频", false, type));
            childCourseList.add(new Child(5, "文档", false, type));

            mPersenter.getSoureList(id, page, pagesize, searchEt.getText().toString());
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemGv.setLayoutManager(mLayoutManager);
            childAdapter = new ChildTagAdapter(childCourseList, this);
            itemGv.setAdapter(childAdapter);
            mPersenter.onItemClick(childAdapter, childCourseList);
        } else {
            id = 62;
            page = 1;
            index = 0;
            childCourseList.add(new Child(62, "主题课程", true, type));
            childCourseList.add(new Child(63, "特色课堂", false, type));
            childCourseList.add(new Child(64, "锦城乐园", false, type));
            childCourseList.add(new Child(65, "我的上传", false, type));
            mPersenter.getDownCourseList(id, page, pagesize, searchEt.getText().toString());
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemGv.setLayoutManager(mLayoutManager);
            childAdapter = new ChildTagAdapter(childCourseList, this);
            itemGv.setAdapter(childAdapter);
            mPersenter.onItemClick(childAdapter, childCourseList);
        }
    }

}
