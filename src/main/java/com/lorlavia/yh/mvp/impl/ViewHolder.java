/*
 * Base holder for one list item tied to an Activity; subclasses create its view and fill it per
 * position via bindData.
 */
package com.lorlavia.yh.mvp.impl;

import android.app.Activity;
import android.view.View;

import java.util.List;

public abstract class ViewHolder<T> {

    private View itemView;
    protected  Activity activity;
    public ViewHolder(Activity activity){
        this.activity = activity;
    }

    protected abstract View createView();

    public View getItemView(){
        // createView runs only on the first call; later calls return the cached view.
        if(itemView==null) itemView = createView();
        return itemView ;
    }

    public abstract void bindData(List<T> items,int position);




}
