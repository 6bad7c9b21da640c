/*
 * Shows Child tags as type buttons with the same bind flow as RightTagAdapter. setBackground picks
 * a selected or normal background from isChecks, requests focus for the checked button and sets
 * the name. Each click reports the zero-based row position to MyItemClickListener. Unlike
 * RightTagAdapter, a tap does not request focus itself; the checked button gains focus when its
 * row is bound.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.home.bean.Child;

import java.util.List;

public class TypeTagAdapter extends RecyclerView.Adapter {

    private Context mContext;
    List<Child> childList;

    public TypeTagAdapter(List<Child> dataList, Context context) {
        this.childList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, null);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Matches getItemCount, which reports 0 rows for a null list.
        if (childList != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.bindData(childList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return childList != null ? childList.size() : 0;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        public Button childBtn;
        public RelativeLayout tagLn;
        private Child child;

        public MenuViewHolder(View itemView) {
            super(itemView);
            childBtn = (Button) itemView.findViewById(R.id.childBtn);
            tagLn = (RelativeLayout) itemView.findViewById(R.id.tagLn);
        }

        public void bindData(Child child, final int postion) {
            this.child = child;
            setBackground(child);

            childBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the zero-based row position captured at bind time, and only when
                        // a listener is set.
                        listener.onItemClick(postion);
                    }
                }
            });
        }

        public void setBackground(Child child) {
            // btn_type_select marks the checked tag and every other tag gets bg_theme_normal, so a
            // recycled button never keeps the selected look.
            if (child.isChecks) {
                childBtn.setBackgroundResource(R.drawable.btn_type_select);
                childBtn.requestFocus();
            } else {
                childBtn.setBackgroundResource(R.drawable.bg_theme_normal);
            }
            childBtn.setText(child.name);
        }
    }

    /**
     * Optional; taps are ignored while it is null.
     */
    MyItemClickListener listener;

    public interface MyItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }
}
