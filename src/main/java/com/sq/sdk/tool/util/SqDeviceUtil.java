/*
 * Reads screen orientation and size from the context's resources, and device model, OS release and
 * brand from Build.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 设备信息
 */
public class SqDeviceUtil {

    public static boolean isScreenOrientationPortrait(Context context) {
        // Landscape and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 屏幕宽(像素) */
    public static int getWpixels(Context context) {
        // Uses the current display metrics, so width and height swap when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高(像素) */
    public static int getHpixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 机型 */
    public static String getMode() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getOver() {
        return Build.VERSION.RELEASE;
    }

    /** 品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }
}
