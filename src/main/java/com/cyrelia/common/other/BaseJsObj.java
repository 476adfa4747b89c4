/*
 * Bridge object exposed to web pages. The WebView calls each JavascriptInterface method on a
 * background thread, so each method reposts the call to the activity's UI thread and forwards it
 * to whatever proxy is set at that moment.
 */
package com.cyrelia.common.other;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * @description:网页调用的JS对象，在界面的UI线程转给代理处理
 */
public class BaseJsObj {
    private final Activity mActivity;
    /**
     * Read when each posted runnable runs, not when the page calls, so calls that reach the UI
     * thread while the proxy is null are dropped.
     */
    private BaseJsInterface mProxy;

    public BaseJsObj(Activity activity) {
        mActivity = activity;
    }

    public void setProxy(BaseJsInterface proxy) {
        mProxy = proxy;
    }

    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxy != null) mProxy.close();
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxy != null) mProxy.refresh();
            }
        });
    }

    @JavascriptInterface
    public void invalidateBack(final String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProxy != null) mProxy.invalidateBack(param);
            }
        });
    }

    public interface BaseJsInterface {
        void invalidateBack(String param);

        void close();

        void refresh();
    }
}
