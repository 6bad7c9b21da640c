/*
 * Lists downloadable courseware items for the current user, and lets each row start a download,
 * show its progress, open the downloaded resource or delete it. Binding a row checks the item
 * against the shared DownloadManager's task and against the DbHelper record keyed by coursewareId
 * and user id. It then attaches a download listener whose user tag is the row's holder, so
 * progress callbacks redraw that row. Deleting an installed APK goes through the system
 * uninstaller, and the UninstallReceiver registered in the constructor finishes the cleanup when
 * the package-removed broadcast arrives; ondestory must be called to unregister it. The two
 * listener interfaces tell the host when a delete or a download has completed.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.PackeageInfoUtils;
import com.cd.education.kiosk.util.StringUtils;
import com.cd.education.kiosk.util.Util;
import com.cd.education.kiosk.view.TextRoundCornerProgressBar;
import com.lorlavia.yh.panda.utils.ToastUtil;
import com.lzy.okhttpserver.download.DownloadInfo;
import com.lzy.okhttpserver.download.DownloadManager;
import com.lzy.okhttpserver.download.DownloadService;
import com.lzy.okhttpserver.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import reco.frame.tv.view.TvRelativeLayoutAsGroup;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MenuViewHolder> {
    /**
     * The adapter keeps its own list and copies the caller's items into it, so data is replaced
     * through notifyData rather than by changing the caller's list.
     */
    List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Picks the row layout in onCreateViewHolder: 1 inflates adapter_charat, and any other value
     * inflates adapter_theme.
     */
    int type;
    private Activity context;
    private DownloadManager downloadManager;
    private DbHelper dbHelper;
    private int flag;
    private OndeleteFinishListener listener;
    private OndownloadFinishListener downlistener;
    private UninstallReceiver mUninstallReceiver;
    /**
     * Package name of the APK whose uninstall was started from a row. The receiver only acts on a
     * removal broadcast whose data string equals "package:" plus this name, and it empties the
     * name afterwards.
     */
    private String uninstallPackage;
    /**
     * Item waiting for its uninstall to finish. deleteDown sets it, and the receiver sets it back
     * to null once the broadcast is handled.
     */
    private static DownloadInfo deleteDownloadInfo;

    /**
     * Registers the uninstall receiver at once, so each adapter built here keeps a registration on
     * the activity until ondestory runs.
     */
    public MyAdapter(List<DownloadInfo> downloadInfoList, Activity context,int type) {
        this.downloadInfoList.addAll(downloadInfoList);
        this.context=context;
        this.type=type;
        downloadManager = DownloadService.getDownloadManager(context.getApplication());
        dbHelper = new DbHelper(context);
        registerReseiver();
    }

    /**
     * 注册广播
     */
    public void registerReseiver(){
        mUninstallReceiver=new UninstallReceiver();
        IntentFilter filter=new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // The package-removed broadcast carries a package: URI, so without this data scheme the
        // filter would match no broadcast.
        filter.addDataScheme("package");
        context.registerReceiver(mUninstallReceiver,filter);
    }

    /**
     * Any exception from unregistering is caught and printed, so a second call does not crash the
     * caller.
     */
    public void ondestory() {
        try {
            context.unregisterReceiver(mUninstallReceiver);
        }catch (Exception e) {
           e.printStackTrace();
        }

    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type==1){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_charat, null);
            MenuViewHolder menuViewHolder = new MenuViewHolder(inflate);
            return menuViewHolder;
        }else{
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_theme, null);
            MenuViewHolder menuViewHolder = new MenuViewHolder(inflate);
            return menuViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        DownloadInfo downloadInfo = downloadInfoList.get(position);
        if (downloadInfo != null) {
            //更新列表信息
            DownloadListener tempListener = null;
            // Looks up a live task by courseware id and URL. With no task, the item's own stored
            // state is used as it stands.
            DownloadInfo downloadTask = downloadManager.getTaskById(downloadInfo.coursewareId, downloadInfo.url);
            if (downloadTask != null) {
                Log.e("tag", "task is downloading");
                // The task counts as stale when it is neither downloading nor waiting, or when it
                // belongs to another item. The per-user database record then decides: with no
                // record, the task and any record are dropped; with a record, the saved copy and
                // its target path replace the list item for display.
                if (downloadTask.getState() != DownloadManager.DOWNLOADING && downloadTask.getState() != DownloadManager.WAITING
                        || downloadTask.coursewareId != downloadInfo.coursewareId
                        || !downloadTask.url.equals(downloadInfo.url) || holder == null) {
                    //之前下载未完成APP再次重新启动时
                    DownloadInfo savedInfo = dbHelper.searchOne(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId, "userid",Util.getManager().user.userid);
                    if (savedInfo==null) {
                        Log.e("tag","task do not download");
                        //还原当前任务在下载管理器中的状态
                        downloadManager.removeTask(downloadInfo.url);
                        //重置数据库信息
                        dbHelper.delete(downloadInfo);
                    }else {
                        downloadInfo=savedInfo;
                        Log.e("tag","task has downloaded");
                        Log.e("tag","-------------------"+savedInfo.targetPath+"文件是否存在 ？ "+new File(downloadInfo.targetPath).exists());
                    }
                }else {
                    //当前的task正在下载
                    downloadInfo.setState(downloadTask.getState());
                    // Copies the live progress into the list item so refresh shows the current
                    // percent. Reusing the task's existing listener keeps one listener per task.
                    downloadInfo.setProgress(downloadTask.getProgress());
                    downloadInfo.setTotalLength(downloadTask.getTotalLength());
                    downloadInfo.setDownloadLength(downloadTask.getDownloadLength());
                    if (downloadTask.getListener() != null) {
                        tempListener = downloadTask.getListener();
                    }
                }
            }


            // A new listener is made when there is no live task or the task had none. Either way
            // its tag is set to this holder, so callbacks reach whichever row now shows the item,
            // including after the row is recycled.
            if (tempListener == null) {
                tempListener = new MyDownloadListener(downloadInfo);
            }
            tempListener.setUserTag(holder);
            downloadInfo.setListener(tempListener);

            //展示信息
            holder.videnameTv.setText(downloadInfo.name);
            // Network URLs are loaded directly; any other shortPic value is read as a file name
            // under the offline image directory.
            Glide.with(holder.itemView.getContext())
                    .load(StringUtils.isNetUrl(downloadInfo.shortPic) ? downloadInfo.shortPic : Constant.SD_OUTLINE_RES_IMG + File.separator + downloadInfo.shortPic)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageIbn);
            holder.refresh(downloadInfo);
        }
    }

    @Override
    public int getItemCount() {
        return downloadInfoList != null ? downloadInfoList.size() : 0;
    }

    /**
     * Holds one row and the item it currently shows. Each bind replaces the item, and the click
     * handlers and listeners read it to check that an action or callback still belongs to this
     * row.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton imageIbn;
        private ImageButton isdownloadTv;
        private TextView videnameTv, textProTv;
        private RelativeLayout proLsg;
        private TvRelativeLayoutAsGroup downLsg;
        private DownloadInfo downloadInfo;
        TextRoundCornerProgressBar progressBar;
        private AlertDialog mDialog;
        /**
         * Reads mDialog when clicked, so it dismisses whichever dialog showDia created last.
         */
        View.OnClickListener cancelListener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        public MenuViewHolder(View itemView) {
            super(itemView);
            imageIbn = itemView.findViewById(R.id.imageIbn);
            isdownloadTv = itemView.findViewById(R.id.isdownloadTv);
            videnameTv = itemView.findViewById(R.id.videnameTv);
            proLsg=itemView.findViewById(R.id.proLsg);
            downLsg=itemView.findViewById(R.id.downLsg);
            progressBar=  itemView.findViewById(R.id.progressBar);
            textProTv=itemView.findViewById(R.id.textProTv);
            downLisn();
        }

        /**
         * Called from bind and from the listeners. It stores the item before redrawing so that
         * later clicks act on the same item.
         */
        public void refresh(DownloadInfo downloadInfo){
            this.downloadInfo=downloadInfo;
            refresh();
        }
        private void refresh() {
            // State 0 means no task state. The current user's record then chooses between the
            // delete icon and the download icon, and the checks below still run afterwards.
            if (downloadInfo.getState()  == 0) {
                DownloadInfo down=dbHelper.searchOne(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId, "userid",Util.getManager().user.userid);
                if (down!=null) {
                    downed();
                }else {
                    nodown();
                }
            }
            if (downloadInfo.getState() == DownloadManager.WAITING) {
                downing();
                // Progress is a fraction. Rounding progress*10000 and dividing by 100 gives a
                // percent with two decimals: for example, 0.123456 becomes 1235 and shows as
                // 12.35%.
                float f = Math.round(downloadInfo.getProgress()*10000)*1.0f/100;
                textProTv.setText(f + "%");
                progressBar.setMax((int) downloadInfo.getTotalLength());
                progressBar.setProgress((int) downloadInfo.getDownloadLength());

            } else if (downloadInfo.getState() == DownloadManager.ERROR) {
                    // An errored item is removed from both the manager and the database, so the
                    // row goes back to the download icon and the next click starts over.
                    downloadManager.removeTask(downloadInfo.getUrl());
                    dbHelper.delete(downloadInfo);
                    nodown();
            }else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                downing();
                float f = Math.round(downloadInfo.getProgress()*10000)*1.0f/100;
                textProTv.setText(f + "%");
                progressBar.setMax((int) downloadInfo.getTotalLength());
                progressBar.setProgress((int) downloadInfo.getDownloadLength());

            } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                // The record is saved only when the current user has none, so repeated finish
                // refreshes do not add rows. The host is notified each time.
                DownloadInfo download=dbHelper.searchOne(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId, "userid",Util.getManager().user.userid);
                if (download==null){
                    dbHelper.save(downloadInfo);
                }
                downed();
                if (downlistener!=null) {
                    downlistener.downFinish();
                }
            }
        }
        /**
         * downing shows the progress panel and hides the button group. downed and nodown do the
         * reverse and differ only in the icon, delete or download.
         */
        public void downing(){
            proLsg.setVisibility(View.VISIBLE);
            downLsg.setVisibility(View.GONE);
        }
        public void downed(){
            proLsg.setVisibility(View.GONE);
            downLsg.setVisibility(View.VISIBLE);
            isdownloadTv.setBackgroundResource(R.drawable.ic_theme_delet);
        }
        public void nodown(){
            proLsg.setVisibility(View.GONE);
            downLsg.setVisibility(View.VISIBLE);
            isdownloadTv.setBackgroundResource(R.drawable.ic_theme_dowmload);
        }


        /**
         * Builds the delete confirmation. Only okIbn deletes, while cancelIbn and deletIbn both
         * just dismiss. The window is then sized from the popup dimensions.
         */
        private void showDia(final DownloadInfo down) {
            AlertDialog.Builder customDia = new AlertDialog.Builder(context);
            View viewDia = LayoutInflater.from(context).inflate(R.layout.dialog_ensure, null);
            ImageView backDia = viewDia.findViewById(R.id.backDia);
            Glide.with(context)
                    .load(R.mipmap.shuanchu)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(backDia);

            ImageButton okIbn = viewDia.findViewById(R.id.okIbn);
            ImageButton cancelIbn = viewDia.findViewById(R.id.cancelIbn);
            ImageButton deletIbn = viewDia.findViewById(R.id.deletIbn);
            okIbn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        deleteDown(down);

                    mDialog.dismiss();
                }
            });
            cancelIbn.setOnClickListener(cancelListener);
            deletIbn.setOnClickListener(cancelListener);

            customDia.setView(viewDia);
            customDia.setCancelable(true); // 设置之后，点对话框之外，对话框消失
            mDialog = customDia.create();
            mDialog.show();
            int width = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
            int hight = context.getResources().getDimensionPixelSize(R.dimen.popup_hidth);
            mDialog.getWindow().setLayout(width, hight);

        }

        /**
         * For an APK whose package is still installed, this starts the uninstall and returns, and
         * UninstallReceiver does the record and file cleanup later. In every other case it deletes
         * the record, removes the file if no record still uses the URL, and resets the row's item.
         */
        private void deleteDown(DownloadInfo down) {
            if (down.getUrl().endsWith(".apk")) {
                uninstallPackage= AppUtils.getPackageName(context,down.getTargetPath());

                if (!TextUtils.isEmpty(uninstallPackage)&&AppUtils.isAppInstalled(context,uninstallPackage) ) {
                    deleteDownloadInfo=downloadInfo;

                    AppUtils.unInstallApk(context,uninstallPackage);
                    return;
                }
            }
            if (down.getUrl().endsWith(".apk")) {
                ToastUtil.showToast(context, "应用未安装或已被卸载");
            }
            boolean delete = dbHelper.delete(down);
            if (delete) {
                // Records of other users can share the URL and so the same file. The file is kept
                // while any of them remain.
                List<DownloadInfo> downs=dbHelper.searchCriteria(DownloadInfo.class,"url",down.url);
                if (downs==null||downs.size()<=0) {
                    // The path comes from down, the record just deleted: the holder's item has no
                    // path when it came from the server list.
                    downloadManager.deleteFile(down.getTargetPath());
                }
                // Resets the row's item so that later refreshes and rebinds treat it as not
                // downloaded.
                downloadInfo.setProgress(0);
                downloadInfo.setDownloadLength(0);
                downloadInfo.setTotalLength(0);
                downloadInfo.setTargetPath("");
                downloadInfo.setState(DownloadManager.NONE);
                nodown();
                if (listener!=null) {
                    listener.Finish();
                }
                notifyDataSetChanged();
            }else {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Called once per holder from the constructor. The handlers read downloadInfo when
         * clicked, so they follow the item as the row is rebound.
         */
        public void downLisn() {
            isdownloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag = 0;
                    // down is the current user's record; downloadInfos is any record for this
                    // courseware, whichever user it belongs to.
                    final DownloadInfo down=dbHelper.searchOne(DownloadInfo.class,"coursewareId", downloadInfo.coursewareId,"userid",Util.getManager().user.userid);
                    final DownloadInfo downloadInfos= dbHelper.searchOne(DownloadInfo.class,"coursewareId", downloadInfo.coursewareId);
                    // Checks run in this order: the user's own record with its file present opens
                    // the delete dialog; too little disk space refuses; a record with a present
                    // file from any user is adopted without downloading; otherwise a download
                    // starts.
                    if (down!=null&&new File(down.targetPath).exists()) {
                        showDia(down);
                    }else if (!AppUtils.canDownLoadable()){
                        Toast.makeText(context,"磁盘剩余空间不足，请先清理缓存！",Toast.LENGTH_SHORT).show();
                    }else if(downloadInfos!=null&&new File(downloadInfos.targetPath).exists()){
                        downed();
                        // The record is saved under the current user's id, so later per-user
                        // lookups find it and the row shows as downloaded.
                        downloadInfos.userid = Util.getManager().user.userid;
                        dbHelper.save(downloadInfos);
                        if (downlistener!=null) {
                            downlistener.downFinish();
                        }
                    }else{
                        // Both removal calls run first so addTask starts a new task and does not
                        // resume a stale one. down is null here, or a record whose file is gone.
                        downloadManager.removeTask(downloadInfo.url);
                        downloadManager.removeTaskByUrl(downloadInfo.url);
                        dbHelper.delete(down);
                        downing();
                        // The bound listener is reused when there is one, keeping its tag on this
                        // holder; otherwise a new one is tagged to this holder before the task is
                        // added.
                        if (downloadInfo.getListener()==null) {
                            DownloadListener listener = new MyDownloadListener(downloadInfo);
                            listener.setUserTag(MenuViewHolder.this);
                            downloadManager.addTask(downloadInfo.url, listener, downloadInfo,Util.getManager().user.userid);
                        }else {
                            downloadManager.addTask(downloadInfo.url, downloadInfo.getListener(), downloadInfo,Util.getManager().user.userid);
                        }
                    }
                }
            });

            imageIbn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening only needs a record for the current user; this handler does not
                    // check whether the file exists.
                    final DownloadInfo down= dbHelper.searchOne(DownloadInfo.class,"coursewareId", downloadInfo.coursewareId,"userid",Util.getManager().user.userid);
                    if (down==null) {
                        Toast.makeText(context,"下载后才能打开！",Toast.LENGTH_SHORT).show();
                    }else {
                        AppUtils.openMyResoure(context,down,true);
                    }
                }
            });
        }

    }

    /**
     * Reads the package name from the APK at path and launches that app.
     */
    public void runInstalled(String path) {
        AppUtils.runApk(context, PackeageInfoUtils.readPackageName(context, path));
    }

    /**
     * Detaches the old items' listeners by clearing their tag and reference, so tasks still
     * running stop updating holders that now show new items. The new list is then copied in.
     */
    public void notifyData(List<DownloadInfo> downloadInfoList) {
        if (this.downloadInfoList!=null&&this.downloadInfoList.size()>0) {
            for (DownloadInfo downloadInfo:this.downloadInfoList){
                if (downloadInfo.listener!=null) {
                    downloadInfo.listener.setUserTag(null);
                    downloadInfo.listener=null;
                }
            }
        }
        this.downloadInfoList.clear();
        this.downloadInfoList.addAll(downloadInfoList);
        notifyDataSetChanged();
    }

    public void setOndeleteFinishListener(OndeleteFinishListener listener){
        this.listener=listener;
    }
    public void setOndownloadFinishListener(OndownloadFinishListener downlistener){
        this.downlistener=downlistener;
    }

    /**
     * Made per item on bind or when a download starts. It passes manager callbacks to the holder
     * stored as its user tag.
     */
    private class MyDownloadListener extends DownloadListener {
        public DownloadInfo downloadInfo;

        public MyDownloadListener(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The user tag is null after notifyData, so progress for a detached item is dropped;
            // so is progress for a holder since rebound to another item.
            if (getUserTag() != null && ((MenuViewHolder) getUserTag()).downloadInfo.coursewareId == downloadInfo.coursewareId) {
                MenuViewHolder viewHolder=(MenuViewHolder) getUserTag();
                viewHolder.refresh(downloadInfo);
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // Only redraws when the tagged holder still shows this courseware; the FINISH branch
            // of refresh then saves the record and notifies the host.
            if (getUserTag() != null && ((MenuViewHolder) getUserTag()).downloadInfo.coursewareId == downloadInfo.coursewareId) {
                MenuViewHolder viewHolder=(MenuViewHolder) getUserTag();
                viewHolder.refresh(downloadInfo);
            } else if (dbHelper.searchOne(DownloadInfo.class, "coursewareId", downloadInfo.coursewareId, "userid", Util.getManager().user.userid) == null) {
                // The row no longer shows this item, but the finished download keeps its record.
                dbHelper.save(downloadInfo);
            }

        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Cleans up the task, the record passed in, the current user's record and the file,
            // then resets the row if it is still attached. notifyDataSetChanged rebinds every
            // visible row.
            Toast.makeText(context, "下载失败，请重新下载！！", Toast.LENGTH_SHORT).show();
            downloadManager.removeTask(downloadInfo.getUrl());
            dbHelper.delete(downloadInfo);
            DownloadInfo down=dbHelper.searchOne(DownloadInfo.class,"coursewareId", downloadInfo.coursewareId,"userid",Util.getManager().user.userid);
            dbHelper.delete(down);
            downloadManager.deleteFile(downloadInfo.getTargetPath());
            MenuViewHolder holder=(MenuViewHolder)getUserTag();
            // the holder is detached once the list data is replaced
            if (holder != null) {
                holder.nodown();
            }
            notifyDataSetChanged();
        }
    }
/**
 * Finish is called after a completed delete, either straight from deleteDown or from the receiver
 * after an uninstall.
 */
public  interface OndeleteFinishListener{
        void Finish();
    }

    /**
     * downFinish is called when a finished download is refreshed and when another user's existing
     * file is adopted.
     */
    public  interface OndownloadFinishListener{
        void downFinish();
    }

    /**
     * 卸载监听器
     */
    public class UninstallReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
             // Only reacts while an uninstall started here is pending. The name is emptied on a
             // match, so repeated broadcasts are ignored.
             if (!TextUtils.isEmpty(uninstallPackage)) {
                 if (("package:"+uninstallPackage).equals(intent.getDataString())) {
                     ToastUtil.showToast(context,"卸载成功");
                     uninstallPackage="";
                     // Removes every record for the courseware, whatever the user, and on success
                     // deletes the file and resets the pending item so rebinding shows it as not
                     // downloaded.
                     boolean deleted = dbHelper.deleteCriteria(DownloadInfo.class, "coursewareId", deleteDownloadInfo.coursewareId);
                     if (deleted) {
                         downloadManager.deleteFile(deleteDownloadInfo.getTargetPath());
                         deleteDownloadInfo.setProgress(0);
                         deleteDownloadInfo.setTargetPath("");
                         deleteDownloadInfo.setDownloadLength(0);
                         deleteDownloadInfo.setTotalLength(0);
                         deleteDownloadInfo.setState(DownloadManager.NONE);
                         if (listener!=null) {
                             listener.Finish();
                         }
                         notifyDataSetChanged();
                     }else{
                         Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                     }
                     deleteDownloadInfo=null;
                 }
             }
        }
    }

}
