/*
 * Gives login managers one way to show or hide the loading dialog and to toast success or failure.
 * Every call posts its work to the main thread, so callers on network threads can use it.
 */
package com.cyrelia.official.function.login.manager.base;

import android.content.Context;
import android.widget.Toast;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.ui.SqToast;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;

/**
 * 登录管理 基类：loading 与 提示，都 切到 UI 线程
 */
public class BaseLoginManager {

    protected Context mContext;

    public BaseLoginManager(Context context) {
        mContext = context;
    }

    public void loading() {
        // Posted even when the caller is already on the main thread, so the dialog appears after
        // the current task. The main queue runs in order, so a stopLoading posted later runs after
        // this.
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().showLoading(mContext);
            }
        });
    }

    public void stopLoading() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().hideLoading();
            }
        });
    }

    /**
     * 登录成功 提示：欢迎 + 显示名
     */
    protected void onTipsSuccess() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                // The display name is read when the task runs, not when onTipsSuccess is called,
                // so it shows user info saved just before the call.
                String format = mContext.getString(SqResUtil.getStringId("str_sy37_login_welcome_fb", mContext));
                // If the format string has no placeholder, String.format ignores the extra name
                // argument.
                SqToast.show(String.format(format, SqSdkCommonDataRam.getInstance().getUserInfo().getDisName()));
            }
        });
    }

    /**
     * 登录失败 提示
     */
    protected void onTipsFail(final int resId) {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                // resId must be a string resource id. It is captured as final so the posted task
                // can use it later.
                Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
