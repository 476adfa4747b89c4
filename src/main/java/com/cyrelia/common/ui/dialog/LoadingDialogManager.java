/*
 * Singleton that keeps at most one LoadingDialog open: showing a new one first dismisses and
 * forgets the previous one.
 */
package com.cyrelia.common.ui.dialog;

import android.content.Context;

/**
 * @description:进度弹框管理，同一时间只显示一个
 */
public class LoadingDialogManager {
    private static final LoadingDialogManager sInstance = new LoadingDialogManager();
    private LoadingDialog mDialog;

    public static LoadingDialogManager getInstance() {
        return sInstance;
    }

    public void showLoading(Context context) {
        hideLoading();
        mDialog = new LoadingDialog(context);
        // Not cancelable, so the back key leaves it open until hideLoading is called.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void hideLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
