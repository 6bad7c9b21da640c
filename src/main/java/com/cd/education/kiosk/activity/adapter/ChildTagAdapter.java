/*
 * Shows second-level tags as a list of buttons, one per Child. Each bind styles the button from
 * the item's isChecks flag and from whether the item has entries in childSearches. A click reports
 * the row position to the listener set through setOnItemClickListener. The adapter never changes
 * isChecks itself, so the highlighted tag moves only when the caller updates the list and the rows
 * are bound again.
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

/**
 * @DESC描述: 二级标签
 */
public class ChildTagAdapter extends RecyclerView.Adapter {
    List<Child> childList;//元数据
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    MyItemClickListener listener;

    public ChildTagAdapter(List<Child> menuList,Context context) {
        this.childList = menuList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child, null);
        ChildTagAdapter.MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (childList != null) {
            // The cast holds because onCreateViewHolder only creates MenuViewHolder.
            ChildTagAdapter.MenuViewHolder menuViewHolder = (ChildTagAdapter.MenuViewHolder) holder;
            // hasChild is true only for a non-null, non-empty childSearches; null and empty both
            // count as having no sub-entries.
            if(childList.get(position).childSearches != null){
                if(childList.get(position).childSearches.size() > 0){
                    menuViewHolder.bindData(childList.get(position), position,true);
                }else{
                    menuViewHolder.bindData(childList.get(position), position,false);
                }
            }else{
                menuViewHolder.bindData(childList.get(position), position,false);
            }

        }
    }



    class MenuViewHolder extends RecyclerView.ViewHolder {
        public Button childBtn;
        public RelativeLayout tagLn;
        private Child child;

        public MenuViewHolder(View itemView) {
            super(itemView);
            childBtn = itemView.findViewById(R.id.childBtn);
            tagLn = itemView.findViewById(R.id.tagLn);
        }

        public void bindData(Child child, int postion,boolean hasChild) {
            this.child = child;
            setBackground(child,hasChild,postion);
            //点击事件
            childBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        childBtn.requestFocus();
                        listener.onItemClick(postion);
                    }
                }
            });
        }

        public void  setBackground(Child child,boolean hasChild,int postion){
            // A checked tag takes focus and the theme text colour, and its background shows
            // whether it has sub-entries. Unchecked tags get the normal background and white text,
            // whatever hasChild is.
            if (child.isChecks) {
                childBtn.requestFocus();
                if(hasChild){
                    childBtn.setBackgroundResource(R.drawable.bg_theme_type_zhi);
                }else{
                    childBtn.setBackgroundResource(R.drawable.bg_theme_button);
                }
                childBtn.setTextColor(mContext.getResources().getColor(R.color.btn_theme_color));

            } else {
                childBtn.setBackgroundResource(R.drawable.bg_theme_normal);
                childBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            childBtn.setText(child.name);
        }
    }

    @Override
    public int getItemCount() {
        return childList != null ? childList.size() : 0;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    public interface MyItemClickListener {
        public void onItemClick(int position);
    }
}
