/*
 * Holds one item view, which each subclass fills from a data item in bindData.
 */
package com.cd.education.kiosk.activity.theme;

import android.view.View;

public abstract class BaseViewHolder<T> {
    protected View itemView;

    public BaseViewHolder(View view){
        itemView=view;
    }

    public abstract void bindData(T data);

}
