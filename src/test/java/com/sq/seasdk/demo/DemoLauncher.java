package com.sq.seasdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the demo app under Robolectric, as the manifest does, against the platform-server
 * stand-in, presses the words given in -Dpress (comma separated: the demo buttons, and any word on
 * a dialog that is showing) in order, and prints what the app shows. Not part of the test run:
 * mvn -B test -Dtest=DemoLauncher -Dpress=登录,游客登录,同意,支付
 */
public class DemoLauncher extends SdkTestBase {
    private int mToasts;
    private final List<Dialog> mDialogs = new ArrayList<>();

    @Test
    public void run() {
        start(true);
        show("start");
        for (String word : System.getProperty("press", "").split(",")) {
            if (word.isEmpty()) {
                continue;
            }
            View v = null;
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    v = find(dialogs.get(i).getWindow().getDecorView(), word);
                }
            }
            if (v == null) {
                v = find(activity.getWindow().getDecorView(), word);
            }
            if (v == null) {
                System.out.println("[" + word + "] is not on the screen");
                continue;
            }
            try {
                v.performClick();
            } catch (RuntimeException e) {
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                System.out.println("[" + word + "] threw " + root);
            }
            show(word);
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? "[" + ((TextView) v).getText() + "]" : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Lets the app run for two seconds, then prints the toasts, dialogs and activities it shows. */
    private void show(String after) {
        System.out.println("== after " + after);
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idle();
            List<Toast> toasts = shadowOf(app()).getShownToasts();
            for (; mToasts < toasts.size(); mToasts++) {
                ShadowToast toast = Shadow.extract(toasts.get(mToasts));
                System.out.println("toast: " + ReflectionHelpers.getField(toast, "text"));
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !mDialogs.contains(d)) {
                mDialogs.add(d);
                System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
            }
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + started);
        }
    }
}
