/*
 * A progress dialog whose layout is inflated and bound by resource name in onCreate. A message set
 * before creation is kept in mMsg and applied there, while calls made after creation update the
 * text view directly. dismiss stops the spinner only once the views exist.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.ui.widget.RotateCircleLoadingView;

/**
 * @description:进度弹框
 */
public class LoadingDialog extends Dialog {
    private String mMsg;

    @BindView("loading")
    RotateCircleLoadingView mLoadingView;

    @BindView("tv_msg")
    TextView mLoadingMsg;

    public LoadingDialog(@NonNull Context context) {
        // Resolves the theme by looking up the style named Dialog through SqResUtil, rather than
        // using a compiled resource id.
        this(context, SqResUtil.getStyleId("Dialog", context));
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(SqResUtil.getLayoutId("sy37_loading_dialog", getContext()), null);
        // Fills the @BindView fields from v using the given ids. Until this runs, both fields are
        // null, which is why setMsg and dismiss check them before use.
        SqInject.bindView(this, LoadingDialog.class, v);
        mLoadingView.startLoading();
        // A null or empty stored message leaves the text that the layout itself defines.
        if (!TextUtils.isEmpty(mMsg)) {
            mLoadingMsg.setText(mMsg);
        }

        setContentView(v);

    }

    public void setMsg(String msg) {
        mMsg = msg;
        if (mLoadingMsg != null) {
            mLoadingMsg.setText(msg);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // 未显示过的弹框没有绑定视图
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
        }
        super.dismiss();
    }
}
