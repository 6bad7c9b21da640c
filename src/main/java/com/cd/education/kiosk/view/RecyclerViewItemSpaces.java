/*
 * Adds fixed pixel padding around every RecyclerView item through item offsets.
 */
package com.cd.education.kiosk.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给 RecyclerView 的每一项加上固定的间距（像素）
 */
public class RecyclerViewItemSpaces extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RecyclerViewItemSpaces(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four offsets regardless of position. In a vertical list two
        // neighbouring items end up bottom + top apart, e.g. 8 + 8 = 16 px, while the first and
        // last items keep only top or bottom at the edges.
        outRect.set(left, top, right, bottom);
    }
}
