/*
 * Stores the game activity and its application context in static fields for later lookups. Both
 * getters return null until init runs.
 */
package com.sq.sdk.tool.util;

import android.app.Activity;
import android.content.Context;

/**
 * 保存游戏的Activity和应用上下文
 */
public class SQContextWrapper {
    private static Activity sActivity;
    private static Context sAppContext;

    public static void init(Activity activity) {
        sActivity = activity;
        // Both fields are always set together from the same activity.
        sAppContext = activity.getApplicationContext();
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static Context getApplicationContext() {
        return sAppContext;
    }
}
