package com.lorlavia.yh.mvp;

/**
 * The base view classes call getNewPresenter once per onCreate and keep the result in mPersenter.
 */
public interface IView<P extends IPresenter> {
    /**
     * 获得当前View的Presenter 的 Class 类型
     *
     * @return Presenter 的 Class 类型
     */
    Class<P> getPresenterClass();

    /**
     * 通过反射的方式获得一个新的Presenter实例
     *
     * @return 新的Presenter实例
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    P getNewPresenter() throws IllegalAccessException, InstantiationException;
}
