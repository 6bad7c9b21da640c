package com.lorlavia.yh.mvp;

/**
 * Model contract of the MVP layer: implementations cancel outstanding requests on demand.
 */
public interface IModel {

    /**
     * 取消所有请求
     */
    void cancelAllRequest();

    /**
     * 取消指定请求
     *
     * @param request 要取消的请求
     */
    void cancelRequest(Object request);

}
