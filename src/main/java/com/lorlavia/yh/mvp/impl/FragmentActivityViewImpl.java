/*
 * FragmentActivity base that builds a presenter of type P by reflection when the activity is
 * created, then forwards state saving and destruction to it. GenericHelper reads P from the
 * runtime subclass. newInstance needs a no-argument constructor the class can access.
 */
package com.lorlavia.yh.mvp.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorlavia.yh.mvp.GenericHelper;
import com.lorlavia.yh.mvp.IPresenter;
import com.lorlavia.yh.mvp.IView;

public class FragmentActivityViewImpl <P extends IPresenter> extends FragmentActivity implements IView<P>{
    protected P mPersenter;

    @SuppressWarnings("unchecked")
    @Override
    public Class<P> getPresenterClass() {
        return GenericHelper.<P>getPresenterClass(this.getClass());
    }

    @Override
    public P getNewPresenter() throws IllegalAccessException, InstantiationException {
        return getPresenterClass().newInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mPersenter = getNewPresenter();
            // The presenter receives its view before its own onCreate is invoked.
            mPersenter.setView(this);
            mPersenter.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            // Reflection or presenter errors become a RuntimeException carrying only the message,
            // so activity creation fails.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPersenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPersenter.onDestroy();
    }

}
