/*
 * Base presenter with empty lifecycle hooks for subclasses to override. It holds the view passed
 * to setView in mView, which stays null until setView is called.
 */
package com.lorlavia.yh.mvp.impl;

import android.os.Bundle;

import com.lorlavia.yh.mvp.IPresenter;
import com.lorlavia.yh.mvp.IView;

public class PresenterImpl<V extends IView> implements IPresenter<V> {
    protected V mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setView(V view) {
        mView = view;
    }
}
