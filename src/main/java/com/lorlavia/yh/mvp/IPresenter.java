/*
 * Presenter contract: the owning view calls setView, then forwards its onCreate,
 * onSaveInstanceState and onDestroy lifecycle calls.
 */
package com.lorlavia.yh.mvp;

import android.os.Bundle;

public interface IPresenter<V extends IView> {
    /**
     * 激活用于View持有Presenter的生命周期
     * @param savedInstanceState
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 激活用于View持有Presenter的生命周期
     */
    void onDestroy();

    /**
     * 用于当Activity因系统配置的原因被干掉后，进行数据存储或处理，用于缓存一些数据状态
     * @param outState
     */
    void onSaveInstanceState(Bundle outState);

    void setView(V view);

}
