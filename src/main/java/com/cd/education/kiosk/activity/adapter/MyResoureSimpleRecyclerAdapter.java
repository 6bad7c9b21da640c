/*
 * Shows the same download items as rows with only a name, a thumbnail and a check toggle, without
 * any download controls. Tapping the thumbnail opens the saved database record for the item's url
 * and the current user, or shows a toast when there is none. The check state is stored on each
 * item, so the caller's list reflects the user's selection.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.db.DbHelper;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.Util;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.List;

public class MyResoureSimpleRecyclerAdapter extends RecyclerView.Adapter {

    List<DownloadInfo> downloadInfoList;
    private Context context;
    private boolean isCharat;
    private DbHelper dbHelper;
    int type;

    public MyResoureSimpleRecyclerAdapter(List<DownloadInfo> downloadInfoList, Context context, boolean isCharat,int type) {
        this.downloadInfoList = downloadInfoList;
        this.context = context;
        this.isCharat = isCharat;
        dbHelper = new DbHelper(context);
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Chooses between two row layouts, both of which must contain imageIbn, isCheckTv and
        // videnameTv.
        if (isCharat) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_soure_chart1, null);
            holder = new MenuViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_soure_other1, null);
            holder = new MenuViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list gives zero rows through getItemCount, so this guard only covers the list
        // becoming null between calls.
        if (downloadInfoList != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.bindData(downloadInfoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return downloadInfoList != null ? downloadInfoList.size() : 0;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton imageIbn;
        private Button isCheckTv;
        private TextView videnameTv;

        public MenuViewHolder(View itemView) {
            super(itemView);
            imageIbn = (ImageButton) itemView.findViewById(R.id.imageIbn);
            isCheckTv = (Button) itemView.findViewById(R.id.isCheckTv);
            videnameTv = (TextView) itemView.findViewById(R.id.videnameTv);
        }

        /**
         * Both click listeners are replaced on every bind and capture this item, so a reused
         * holder acts on the item it now shows. The toggle writes isCheck back to the item, and
         * the next bind redraws the button from it.
         */
        public void bindData(DownloadInfo courses) {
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
            imageIbn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matches on url and user id only, without the name criterion that the
                    // download adapter also uses.
                    DownloadInfo downloadInfos = dbHelper.searchOne(DownloadInfo.class, "url", courses.url, "userid", Util.getManager().user.userid);
                    if (downloadInfos == null) {
                        Toast.makeText(context, "下载后才能打开！", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.openMyResoure(context, downloadInfos, false);
                    }
                }
            });
        }
    }
}
