/*
 * Collects key/value params, then builds a Request whose post sends them to a URL and reports
 * through HttpCallBack.
 */
package com.cyrelia.common.net.base;

/**
 * 请求构建器：addParam 链式添加参数，build 得到可 post 的请求
 */
public interface JsonRequestBuilder<T> {

    JsonRequestBuilder<T> addParam(String key, String value);

    Request<T> build();

    /**
     * 构建好的请求
     */
    interface Request<T> {
        void post(String url, HttpCallBack<T> callBack);
    }
}
