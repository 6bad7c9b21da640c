/*
 * Pop-up list of image items built from Draw entries; each item dismisses the window and reports
 * its position to one listener. Items can be added over several addItems calls, and numbering
 * continues from the current child count.
 */
package com.cd.education.kiosk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.board.bean.Draw;

import java.util.List;

/**
 * 下拉菜单：一列图标，点击后关闭并报告点中的序号（与 addItems 的顺序一致）
 */
public class PopMenu extends PopupWindow {
    private Context context;
    private LinearLayout listView;
    /**
     * May be set at any time or not at all; it is read and null-checked on each click.
     */
    private OnItemClickListener listener;

    public PopMenu(Context context) {
        super(context);
        this.context = context;
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获焦点，遥控器才能在菜单里移动；有背景才能点外面关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItems(List<Draw> items) {
        for (Draw item : items) {
            // The index is fixed before the item is added, so it equals the item's position, e.g.
            // after three items the next call's first item gets 3.
            final int index = listView.getChildCount();
            ImageView iv = new ImageView(context);
            iv.setImageResource(item.image);
            // The focus background marks which item has focus while moving with a remote or keys.
            iv.setBackgroundResource(R.drawable.draw_item_focus);
            iv.setFocusable(true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener is told, so the listener runs with the
                    // menu already dismissed.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            listView.addView(iv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
