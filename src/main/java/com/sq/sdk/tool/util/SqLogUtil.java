/*
 * Wraps android.util.Log with one fixed tag and a static switch. The switch is on until
 * setLogEnable(false) is called.
 */
package com.sq.sdk.tool.util;

import android.util.Log;

/**
 * 日志工具，只有打开开关时才打印
 */
public class SqLogUtil {
    private static final String TAG = "SqSdk";
    private static boolean sEnable = true;

    public static void setLogEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (sEnable) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sEnable) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (sEnable) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (sEnable) Log.e(TAG, String.valueOf(msg));
    }
}
