/*
 * Lists Child tags as buttons in a RecyclerView and gives the one whose isChecks flag is set a
 * highlighted background and focus. Each bind stores the Child on its holder, applies background
 * and name through setBackground, and installs a click handler that reports the row position to
 * MyItemClickListener. The adapter only reads the flags; changing which tag is checked and
 * refreshing the list are left to the caller.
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

public class RightTagAdapter extends RecyclerView.Adapter {

    private Context mContext;
    List<Child> childList;

    public RightTagAdapter(List<Child> dataList, Context context) {
        this.childList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_right, null);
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

        /**
         * The position is captured when the row is bound, so a click reports the index the row had
         * at that bind.
         */
        public void bindData(Child child, final int postion) {
            this.child = child;
            setBackground(child);

            childBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Focus moves to the tapped button before the listener runs, and only when
                        // a listener is set.
                        childBtn.requestFocus();
                        listener.onItemClick(postion);
                    }
                }
            });
        }

        /**
         * Checked tags request focus here, so after a refresh the checked button holds focus;
         * unchecked ones are reset to the normal background so recycled buttons lose the
         * highlight, and the name is set in both cases.
         */
        public void setBackground(Child child) {
            if (child.isChecks) {
                childBtn.requestFocus();
                childBtn.setBackgroundResource(R.drawable.bg_theme_right);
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
