/*
 * Keeps the application context in a static field and posts work to the main looper.
 */
package com.sq.sdk.tool.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用上下文与主线程调度
 */
public class SqThreadHelper {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is stored so that the static field does not hold an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void postRunInUiThread(Runnable runnable) {
        // Always queues the runnable, even on the main thread, so it never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
