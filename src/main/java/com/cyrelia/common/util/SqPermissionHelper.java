/*
 * Wraps permission checks and requests for one activity, keeping each request's callback by
 * request code until the activity forwards the result to onRequestPermissionsResult.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检测与申请，按请求码保存回调
 */
public class SqPermissionHelper {
    private final Activity mActivity;
    private final SparseArray<PermissionCallback> mCallbacks = new SparseArray<>();

    private SqPermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Creates a new helper on each call, so the same instance that made a request must receive the
     * result, or its callback is not found.
     */
    public static SqPermissionHelper getInstance(Activity activity) {
        return new SqPermissionHelper(activity);
    }

    /** 是否全部已授权 */
    public boolean checkPermissions(String[] permissions) {
        // An empty array returns true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] permissions, int code, PermissionCallback callback) {
        // A reused code replaces the earlier callback; callbacks are never removed after they
        // fire.
        mCallbacks.put(code, callback);
        ActivityCompat.requestPermissions(mActivity, permissions, code);
    }

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        PermissionCallback callback = mCallbacks.get(code);
        if (callback != null) {
            callback.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    public interface PermissionCallback {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }
}
