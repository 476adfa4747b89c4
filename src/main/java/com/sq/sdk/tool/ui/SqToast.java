/*
 * Shows a short toast from any thread, using the application context from SqThreadHelper.
 * SqThreadHelper.init must have run first.
 */
package com.sq.sdk.tool.ui;

import android.os.Looper;
import android.widget.Toast;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * 在主线程弹出短Toast
 */
public class SqToast {

    public static void show(final String msg) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SqThreadHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            SqThreadHelper.postRunInUiThread(r);
        }
    }
}
