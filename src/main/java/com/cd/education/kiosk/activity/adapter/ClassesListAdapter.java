/*
 * Lists classes, each with a name and a radio-style button whose background shows the item's
 * ischecked flag. The listener is passed to the constructor. A tap on the button only passes the
 * row position to it. The adapter never changes ischecked, so the choice icon changes only after
 * the caller updates the list and the row is bound again.
 */
package com.cd.education.kiosk.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.bean.Classes;

import java.util.List;

/**
 * @DESC描述: 选择班级适配器
 */
public class ClassesListAdapter extends RecyclerView.Adapter {
    List<Classes> mClassesList;
    private Context mContext;
    /**
     * May be null, in which case taps do nothing.
     */
    MyItemClickListener listener;

    public ClassesListAdapter(List<Classes> classesList,Context context,MyItemClickListener listener) {
        this.mClassesList = classesList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classes_list, null);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mClassesList != null) {
            // onCreateViewHolder only makes MenuViewHolder, so this cast holds.
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            menuViewHolder.bindData(mClassesList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which matches the null check in onBindViewHolder.
        return mClassesList != null ? mClassesList.size() : 0;
    }



    class MenuViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rb;
        private TextView classes_name;
        private Classes mClasses;

        public MenuViewHolder(View itemView) {
            super(itemView);
            rb = itemView.findViewById(R.id.rb_select);
            classes_name = itemView.findViewById(R.id.tv_classes_name);
        }

        public void bindData(Classes classes, int postion) {
            mClasses = classes;
            classes_name.setText(classes.classesName);
            // Selection is shown by the background image; the button's own checked state is not
            // touched.
            if(classes.ischecked){
                rb.setBackgroundResource(R.mipmap.ic_choose);
            }else{
                rb.setBackgroundResource(R.mipmap.ic_nochoose);
            }


            //点击事件
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(postion);
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(int postion);
    }


}
