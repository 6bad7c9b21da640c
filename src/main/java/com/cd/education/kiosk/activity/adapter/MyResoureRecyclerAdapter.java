/*
 * Lists a user's resources as rows, each with a download-or-delete button, a progress panel, a
 * thumbnail that opens the resource and a check toggle. When a row is bound, its item takes state
 * and listener from any live download task for the same url whose file still exists; otherwise it
 * gets a new MyDownloadListener tagged with the row's holder. A saved database record keyed by
 * url, user id and name marks an item as downloaded: refresh and onFinish write it, while the
 * error and delete paths remove it. Deleting an installed apk only requests an uninstall, and
 * UninstallReceiver finishes the deletion from uninstallPackage and deleteDownloadInfo. ondestory
 * must be called to unregister the receiver that the constructor registers.
 */
package com.cd.education.kiosk.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.PackeageInfoUtils;
import com.cd.education.kiosk.util.Util;
import com.cd.education.kiosk.view.TextRoundCornerProgressBar;
import com.lorlavia.yh.panda.utils.ToastUtil;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;
import com.lzy.okhttpserver.listener.DownloadListener;

import java.io.File;
import java.util.List;

public class MyResoureRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Items are changed in place (state, progress, lengths, target path, isCheck), so the list the
     * caller passed sees these changes.
     */
    List<DownloadInfo> downloadInfoList;
    private Activity context;
    /**
     * Chooses which of two row layouts onCreateViewHolder inflates.
     */
    private boolean isCharat;
    private DbHelper dbHelper;
    DownloadManager downloadManager;

    public MyResoureRecyclerAdapter(List<DownloadInfo> downloadInfoList, Activity context, boolean isCharat) {
        this.downloadInfoList = downloadInfoList;
        this.context = context;
        this.isCharat = isCharat;
        // All task lookups, additions, removals and file deletions by url go through this manager.
        downloadManager = DownloadService.getDownloadManager(context.getApplication());
        dbHelper = new DbHelper(context);

        // The receiver is registered on the activity here and stays registered until ondestory is
        // called.
        mUninstallReceiver = new UninstallReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a package: URI, so without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(mUninstallReceiver, filter);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return downloadInfoList != null ? downloadInfoList.size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyResoureRecyclerAdapter.MenuViewHolder holder = null;
        View view;
        // Both layouts must contain every view id that MenuViewHolder looks up, since each is used
        // without a null check.
        if (isCharat) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_soure_chart, null);
            holder = new MyResoureRecyclerAdapter.MenuViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_soure_other, null);
            holder = new MyResoureRecyclerAdapter.MenuViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadInfo downloadInfo = downloadInfoList.get(position);
        if (downloadInfo != null) {
            MyResoureRecyclerAdapter.MenuViewHolder menuViewHolder = (MyResoureRecyclerAdapter.MenuViewHolder) holder;
            menuViewHolder.bindData(downloadInfo);
            // A live task for the url, if any, holds fresher state than the list item.
            DownloadInfo task = downloadManager.getTaskByUrl(downloadInfo.url);
            DownloadListener downloadListener = null;


            // A task counts only while its target file is still on disk; otherwise the item keeps
            // its own state and gets a fresh listener below.
            if (task != null && new File(task.targetPath).exists()) {
                if (task != null) {
                    // waiting (1) or downloading (2): take over the running task's progress and listener
                    if (task.state == DownloadManager.WAITING || task.state == DownloadManager.DOWNLOADING) {
                        downloadInfo.state = task.state;
                        downloadInfo.setProgress(task.progress);
                        downloadInfo.totalLength = task.totalLength;
                        downloadInfo.downloadLength = task.downloadLength;
                        if (task.getListener() != null) {
                            downloadListener = task.getListener();
                        }
                    } else {
                        // For a task in any other state, the saved record for this user decides:
                        // with no record the task is stale and is removed along with the item's
                        // row; with one, the record replaces the item for the rest of this bind.
                        // Only the local variable is replaced, so the list still holds the
                        // original item.
                        DownloadInfo downloadTask = dbHelper.searchOne(DownloadInfo.class, "url", downloadInfo.url, "userid", Util.getManager().user.userid, "name", downloadInfo.name);
                        if (downloadTask == null) {
                            downloadManager.removeTask(downloadInfo.url);
                            dbHelper.delete(downloadInfo);
                        } else {
                            downloadInfo = downloadTask;
                        }
                    }

                }
            }
            // A new listener is made only when no running task supplied one.
            if (downloadListener == null) {
                downloadListener = new MyDownloadListener(downloadInfo);
            }
            // The tag is reset on every bind, so a reused task listener sends its progress to
            // whichever holder now shows this item.
            downloadListener.setUserTag(menuViewHolder);
            // Storing the listener on the item lets downLisn pass the same listener to addTask
            // when the user starts the download.
            downloadInfo.setListener(downloadListener);
            menuViewHolder.refresh(downloadInfo);
        }

    }

    //卸载相关
    public class UninstallReceiver extends BroadcastReceiver {
        /**
         * Finishes a delete that deleteDown started for an installed apk. Only a removal whose
         * data string is package:<uninstallPackage> counts; the saved records with the item's
         * coursewareId are then deleted, the file is removed and the record's progress fields are
         * reset. Any other removal broadcast just shows a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(uninstallPackage) && ("package:" + uninstallPackage).equals(intent.getDataString())) {
                Toast.makeText(context, "卸载成功", Toast.LENGTH_SHORT).show();
                uninstallPackage = ""; //置空，防止多次提示
                // Only coursewareId is passed as the criterion, unlike the url, userid and name
                // lookups elsewhere.
                boolean deleted = dbHelper.deleteCriteria(DownloadInfo.class, "coursewareId", deleteDownloadInfo.coursewareId);
                if (deleted) {
                    downloadManager.deleteFile(deleteDownloadInfo.targetPath);
                    deleteDownloadInfo.setProgress(0);
                    deleteDownloadInfo.setTargetPath("");
                    deleteDownloadInfo.setDownloadLength(0);
                    deleteDownloadInfo.setTotalLength(0);
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Rebinding every row makes each one look up its saved record again.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
                deleteDownloadInfo = null;
            } else {
                Toast.makeText(context, "取消卸载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 应用卸载相关
     */
    private UninstallReceiver mUninstallReceiver;
    /**
     * Set by deleteDown to the apk's package name, even when that name is empty; an empty value
     * makes the receiver match nothing.
     */
    private String uninstallPackage;

    /**
     * Android throws IllegalArgumentException when the receiver is not registered, for example on
     * a second call; it is caught and printed.
     */
    public void ondestory() {
        try {
            context.unregisterReceiver(mUninstallReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the package name from the apk file at apkPath and launches that app.
     */
    public void runInstalled(String apkPath) {
        String packagename = PackeageInfoUtils.readPackageName(context, apkPath);
        AppUtils.runApk(context, packagename);
    }

    /**
     * Per-item download callback. Progress is drawn on the holder attached as the user tag while
     * that holder still shows this url; the finish saves the record either way.
     */
    private class MyDownloadListener extends DownloadListener {
        public DownloadInfo downloadInfo;

        public MyDownloadListener(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onProgress(DownloadInfo progress) {
            //更新进度; a holder since rebound to another item is left alone
            if (getUserTag() != null && TextUtils.equals(((MyResoureRecyclerAdapter.MenuViewHolder) getUserTag()).downloadInfo.url, progress.url)) {
                MyResoureRecyclerAdapter.MenuViewHolder viewHolder = (MyResoureRecyclerAdapter.MenuViewHolder) getUserTag();
                viewHolder.refresh(progress);
            }
        }

        @Override
        public void onFinish(DownloadInfo t) {
            // A row scrolled away is not redrawn by onProgress, so the record is saved here too,
            // once, as refresh saves it.
            if (dbHelper.searchOne(DownloadInfo.class, "url", t.url, "userid", Util.getManager().user.userid, "name", t.name) == null) {
                // The md5 field carries the user id as text, as in refresh for FINISH.
                t.md5 = Util.getManager().user.userid + "";
                dbHelper.save(t);
            }
        }

        /**
         * Removes the task, deletes the item's row and the user's saved record for this url and
         * name, then deletes the file. Afterwards the holder in the user tag gets the download
         * icon and every row is rebound.
         */
        @Override
        public void onError(DownloadInfo progress, String errorMsg, Exception e) {

            Toast.makeText(context, "下载失败，请重新下载！！", Toast.LENGTH_SHORT).show();
            downloadManager.removeTask(progress.getUrl());
            dbHelper.delete(progress);
            DownloadInfo down = dbHelper.searchOne(DownloadInfo.class, "url", progress.url, "userid", Util.getManager().user.userid, "name", progress.name);
            dbHelper.delete(down);
            downloadManager.deleteFile(progress.getTargetPath());

            MyResoureRecyclerAdapter.MenuViewHolder holder = (MyResoureRecyclerAdapter.MenuViewHolder) getUserTag();
            holder.nodown();
            notifyDataSetChanged();
        }
    }

    /**
     * downloadInfo is the item currently shown. bindData and refresh replace it, and the click
     * listeners set once by downLisn read it at click time, so they always act on the current
     * item.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton imageIbn, isdownloadTv;
        private TextView videnameTv;
        private RelativeLayout proLsg, downLsg;

        TextRoundCornerProgressBar progressBar;
        TextView textProTv;

        private Button isCheckTv;
        private DownloadInfo downloadInfo;
        /**
         * The latest confirmation dialog from showDia; cancelListener and the ok button dismiss
         * it.
         */
        private AlertDialog mDialog;

        public MenuViewHolder(View itemView) {
            super(itemView);
            imageIbn = (ImageButton) itemView.findViewById(R.id.imageIbn);
            isdownloadTv = (ImageButton) itemView.findViewById(R.id.isdownloadTv);
            videnameTv = (TextView) itemView.findViewById(R.id.videnameTv);
            proLsg = (RelativeLayout) itemView.findViewById(R.id.proLsg);
            downLsg = (RelativeLayout) itemView.findViewById(R.id.downLsg);
            progressBar = (TextRoundCornerProgressBar) itemView.findViewById(R.id.progressBar);
            textProTv = (TextView) itemView.findViewById(R.id.textProTv);
            isCheckTv = (Button) itemView.findViewById(R.id.isCheckTv);

            // Set once per holder rather than on every bind; see downloadInfo.
            downLisn();
        }
        /**
         * A new check listener replaces the old one on each bind and captures this item, so the
         * toggle is stored on the item and redrawn correctly when the holder is reused.
         */
        public void bindData(DownloadInfo courses) {
            this.downloadInfo = courses;
            videnameTv.setText(courses.name);
            Glide.with(itemView.getContext()).load(courses.shortPic).into(imageIbn);
            if (courses.isCheck) {
                isCheckTv.setBackgroundResource(R.drawable.ic_resoure_check);
            } else {
                isCheckTv.setBackgroundResource(R.drawable.ic_resoure_normal);
            }
            isCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!courses.isCheck) {
                        isCheckTv.setBackgroundResource(R.drawable.ic_resoure_check);
                        courses.isCheck = true;
                    } else {
                        courses.isCheck = false;
                        isCheckTv.setBackgroundResource(R.drawable.ic_resoure_normal);
                    }
                }
            });
        }

        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        private void refresh() {
            // Draws the row from the item's download state; any state not listed leaves the views
            // as they are.
            switch (downloadInfo.getState()) {
                case DownloadManager.NONE: {
                    // a saved record means the file was already downloaded
                    DbHelper dbHelper = new DbHelper(context);
                    DownloadInfo down = dbHelper.searchOne(DownloadInfo.class, "url", downloadInfo.url, "userid", Util.getManager().user.userid, "name", downloadInfo.name);
                    if (down != null) {
                        downed();
                    } else {
                        nodown();
                    }
                    break;
                }

                case DownloadManager.WAITING:
                case DownloadManager.DOWNLOADING:
                    downing();
                    // The progress fraction becomes a percentage with two decimals: 0.12345 ×
                    // 10000 = 1234.5, which rounds to 1235, and 1235 × 1.0f / 100 = 12.35, giving
                    // "12.35%". Multiplying by 1.0f first keeps the division from truncating to
                    // 12.
                    textProTv.setText(Math.round((downloadInfo.getProgress()) * 10000) * 1.0f / 100 + "%");
                    // The bar is driven by the byte lengths narrowed to int, while the text comes
                    // from getProgress.
                    progressBar.setMax((int) downloadInfo.getTotalLength());
                    progressBar.setProgress((int) downloadInfo.getDownloadLength());
                    break;
                case DownloadManager.FINISH: {
                    DbHelper dbHelper = new DbHelper(context);
                    // The record is saved only once, with md5 set to the user id text, so later
                    // NONE-state binds and clicks find it and treat the item as downloaded.
                    DownloadInfo down = dbHelper.searchOne(DownloadInfo.class, "url", downloadInfo.url, "userid", Util.getManager().user.userid, "name", downloadInfo.name);
                    downloadInfo.md5 = Util.getManager().user.userid + "";
                    if (down == null) {
                        dbHelper.save(downloadInfo);
                    }
                    downed();
                    break;
                }
                case DownloadManager.ERROR: {
                    DbHelper dbHelper = new DbHelper(context);
                    // Drops the task and the item's row so the button offers a fresh download.
                    downloadManager.removeTask(downloadInfo.getUrl());
                    dbHelper.delete(downloadInfo);
                    nodown();
                    break;
                }
                default:
                    break;
            }
        }

        public void downing() {
            downLsg.setVisibility(View.GONE);
            proLsg.setVisibility(View.VISIBLE);
        }

        /**
         * downed and nodown show the same panel and differ only in the icon; a click never checks
         * the icon, because downLisn decides from the saved record.
         */
        public void downed() {
            proLsg.setVisibility(View.GONE);
            downLsg.setVisibility(View.VISIBLE);
            isdownloadTv.setBackgroundResource(R.drawable.ic_theme_delet);
        }

        public void nodown() {
            proLsg.setVisibility(View.GONE);
            downLsg.setVisibility(View.VISIBLE);
            isdownloadTv.setBackgroundResource(R.drawable.ic_theme_dowmload);
        }

        /**
         * A click with a saved record opens the delete confirmation. Without one, it checks free
         * space, clears any earlier task for the url, shows the progress panel and adds a task
         * under the user id.
         */
        public void downLisn() {
            isdownloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag = 0;
                    DownloadInfo down = dbHelper.searchOne(DownloadInfo.class, "url", downloadInfo.url, "userid", Util.getManager().user.userid, "name", downloadInfo.name);
                    if (down != null) {
                        showDia(down);
                    } else {
                        if (!AppUtils.canDownLoadable()) {
                            Toast.makeText(context, "磁盘剩余空间不足，请先清理缓存！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both removal calls run before addTask so that no earlier task for this
                        // url is left behind.
                        downloadManager.removeTask(downloadInfo.url);
                        downloadManager.removeTaskByUrl(downloadInfo.url);
                        dbHelper.delete(down);
                        downing();
                        // The item's own listener, with the tag set at bind time, is reused when
                        // present; otherwise a new one is tagged with this holder.
                        if (downloadInfo.getListener() == null) {
                            Log.e("点击按钮：", "走上面");
                            DownloadListener listener = new MyDownloadListener(downloadInfo);
                            listener.setUserTag(MyResoureRecyclerAdapter.MenuViewHolder.this);
                            downloadManager.addTask(downloadInfo.url, listener, downloadInfo, Util.getManager().user.userid);
                        } else {
                            Log.e("点击按钮：", "走下面");
                            downloadManager.addTask(downloadInfo.url, downloadInfo.getListener(), downloadInfo, Util.getManager().user.userid);
                        }
                    }
                }
            });
            imageIbn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the saved record, not the list item, so the stored target path is
                    // used; with no record only a toast is shown.
                    DownloadInfo downloadInfos = dbHelper.searchOne(DownloadInfo.class, "url", downloadInfo.url, "userid", Util.getManager().user.userid, "name", downloadInfo.name);
                    if (downloadInfos == null) {
                        Toast.makeText(context, "下载后才能打开！", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.openMyResoure(context, downloadInfos, false);
                    }
                }
            });
        }

        /**
         * Shared by the dialog's cancel and close buttons.
         */
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        /**
         * Builds the delete confirmation from dialog_ensure, and its ok button runs deleteDown.
         * The size is applied after show() so it replaces the layout the dialog gets when shown.
         */
        private void showDia(final DownloadInfo down) {
            AlertDialog.Builder customDia = new AlertDialog.Builder(context);
            View viewDia =
                    LayoutInflater.from(context).inflate(R.layout.dialog_ensure, null);
            ImageView backDia = (ImageView) viewDia.findViewById(R.id.backDia);
            Glide.with(context)
                    .load(R.mipmap.shuanchu)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(backDia);

            ImageButton okIbn = (ImageButton) viewDia.findViewById(R.id.okIbn);
            ImageButton cancelIbn = (ImageButton) viewDia.findViewById(R.id.cancelIbn);
            ImageButton deletIbn = (ImageButton) viewDia.findViewById(R.id.deletIbn);
            okIbn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除的话移除任务，删除数据库
                    deleteDown(down);
                    mDialog.dismiss();
                }
            });
            cancelIbn.setOnClickListener(cancelListener);
            deletIbn.setOnClickListener(cancelListener);

            customDia.setView(viewDia);
            customDia.setCancelable(true);
            mDialog = customDia.create();
            mDialog.show();
            int width = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
            int height = context.getResources().getDimensionPixelSize(R.dimen.popup_hidth);
            mDialog.getWindow().setLayout(width, height);
        }

        /**
         * 删除下载相关信息
         */
        private void deleteDown(DownloadInfo down) {
            // For an apk whose package is installed, this only requests the uninstall and returns;
            // UninstallReceiver completes the deletion once the package is removed.
            if (down.getUrl().endsWith(".apk")) {
                String packagename = AppUtils.getPackageName(context, down.getTargetPath());
                uninstallPackage = packagename;
                if (!TextUtils.isEmpty(packagename)) {
                    if (AppUtils.isAppInstalled(context, packagename)) {
                        deleteDownloadInfo = down;
                        AppUtils.unInstallApk(context, packagename);
                        return;
                    }
                }
            }
            // Reached for an apk only when its package name is empty or the app is not installed.
            if (down.getUrl().endsWith(".apk")) {
                ToastUtil.showToast(context, "应用未安装或已被卸载");
            }
            // From here on the bound item (downloadInfo) is used for the coursewareId and the
            // file, not the record passed in.
            boolean deleted = dbHelper.deleteCriteria(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId);
            if (deleted) {
                downloadManager.deleteFile(downloadInfo.getTargetPath());
                downloadInfo.setProgress(0);
                downloadInfo.setDownloadLength(0);
                downloadInfo.setTargetPath("");
                downloadInfo.setTotalLength(0);
                nodown();
                // Rebinds every row so that the other rows sharing this coursewareId also update.
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, so all adapter instances share it. deleteDown sets it just before requesting an
     * uninstall, and the receiver reads it and clears it.
     */
    private static DownloadInfo deleteDownloadInfo;

    public int flag = 0;
}
