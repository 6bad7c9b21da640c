/*
 * Adapts a list of items to an Android list widget. The framework's getView is forwarded to an
 * abstract three-argument getView, which receives the whole list and the recycled view. A null
 * list counts as empty.
 */
package com.cd.education.kiosk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;


public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> tList;
    protected Activity activity;

    public BaseAdapter(Activity activity, List<T> lst) {
        this.activity = activity;
        this.tList = lst;
    }

    @Override
    public int getCount() {
        return tList != null ? tList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return tList != null ? tList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getView(i, tList, convertView);
    }

    /**
     * Subclasses build or reuse convertView for item i of list; the ViewGroup parent is not passed
     * on.
     */
    public abstract View getView(int i, List<T> list, View convertView);
}
