/*
 * Shows a web page inside a titled AlertDialog with a single agree button. Pressing the button
 * closes the dialog and then calls the optional callback.
 */
package com.cyrelia.function.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyrelia.common.ui.widget.BaseWebView;

/**
 * 用户协议弹窗：展示协议网页，点击确认后回调
 */
public class PrivacyDialog {

    public static void show(Context context, String url, final OnSureClickCallback callback) {
        BaseWebView webView = new BaseWebView(context);
        webView.loadUrl(url);
        // There is no negative button and cancelable keeps its builder default, so closing the
        // dialog with the back key leaves the callback uncalled.
        new AlertDialog.Builder(context)
                .setTitle("用户协议")
                .setView(webView)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onSureClick();
                        }
                    }
                })
                .show();
    }

    public interface OnSureClickCallback {
        void onSureClick();
    }
}
