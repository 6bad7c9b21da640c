/*
 * Lists downloads for the clear screen; each row has a check button, a shortened name and a
 * divider. Tapping the check button flips the DownloadInfo's isCheck flag in place and swaps its
 * icon at once, without notifying the adapter. The selection is therefore held in the list's own
 * objects. Tapping the name shows the full name in a short toast.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.util.StrUtils;
import com.lzy.okhttpserver.download.DownloadInfo;

import java.util.List;

/**
 * @DESC描述: 清空列表
 */
public class ClearAdapter extends RecyclerView.Adapter {
    List<DownloadInfo> downloadInfoList;
    private Context context;

    public ClearAdapter(List<DownloadInfo> downloadInfoList, Context context) {
        this.downloadInfoList = downloadInfoList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_clear, null);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (downloadInfoList != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.bindData(downloadInfoList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return downloadInfoList != null ? downloadInfoList.size() : 0;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private Button isCheckTv;
        private TextView videnameTv;
        private DownloadInfo downloadInfo;
        private View lineVe;

        public MenuViewHolder(View itemView) {
            super(itemView);
            isCheckTv = itemView.findViewById(R.id.isCheckTv);
            videnameTv = itemView.findViewById(R.id.videnameTv);
            lineVe = itemView.findViewById(R.id.lineVe);
        }

        public void bindData(DownloadInfo downloadInfo, int postion) {
            this.downloadInfo = downloadInfo;
            // A null name leaves the text view as it was.
            if(downloadInfo.name != null){
                videnameTv.setText(StrUtils.middleOmitString(downloadInfo.name));
            }
            // The divider is hidden on the first row only, so dividers sit between rows rather
            // than above the list.
            if(postion == 0){
                lineVe.setVisibility(View.GONE);
            }else{
                lineVe.setVisibility(View.VISIBLE);
            }
          // The icon is set from the flag on each bind so that recycled rows show the current
          // item's state.
          if(downloadInfo.isCheck){
              isCheckTv.setBackgroundResource(R.drawable.ic_clear_select);
          }else{
              isCheckTv.setBackgroundResource(R.drawable.ic_clear_normal);
          }
          //点击事件
            isCheckTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!downloadInfo.isCheck) {
                        isCheckTv.setBackgroundResource(R.drawable.ic_clear_select);
                        downloadInfo.isCheck = true;
                    }else{
                        downloadInfo.isCheck = false;
                        isCheckTv.setBackgroundResource(R.drawable.ic_clear_normal);
                    }
                }
            });

            videnameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows the raw name, not the shortened form set in the text view.
                    Toast.makeText(context,downloadInfo.name,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }




}
