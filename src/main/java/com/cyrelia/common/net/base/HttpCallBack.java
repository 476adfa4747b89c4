/*
 * Receives either the parsed response or an error message for a single request.
 */
package com.cyrelia.common.net.base;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpCallBack<T> {

    void onRequestSuccess(T response);

    void onRequestError(String errorMsg);
}
