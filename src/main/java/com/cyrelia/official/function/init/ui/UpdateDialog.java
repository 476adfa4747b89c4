package com.cyrelia.official.function.init.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新弹窗，type 2 为强制更新
 */
public class UpdateDialog {

    public static void show(final Context context, int type, String title, String content) {
        final boolean force = type == 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("稍后再说", null);
        }
        // The positive listener is replaced after show() because getButton returns the button only
        // once the dialog is shown. This also bypasses the builder's automatic dismiss.
        final AlertDialog dialog = builder.show();
        // 强制更新时点击更新不关闭弹窗
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
    }
}
