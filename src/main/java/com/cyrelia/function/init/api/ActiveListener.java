/*
 * Reports whether activation succeeded, with an error message on failure.
 */
package com.cyrelia.function.init.api;

/**
 * m层激活结果
 */
public interface ActiveListener {

    void onActiveSuccess();

    void onActiveFail(String error);
}
