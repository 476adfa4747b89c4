/*
 * Reads an installed package's version code through PackageManager.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /** 应用的versionCode，找不到包时为-1 */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info, which is enough to read versionCode.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
