/*
 * Reports the outcome of SDK initialization, with an error message on failure.
 */
package com.cyrelia.function.init.api;

/**
 * sdk初始化结果
 */
public interface InitManagerListener {

    void onInitSuccess();

    void onInitFail(String error);
}
