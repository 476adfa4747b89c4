/*
 * Builds three storage-permission prompts through one private helper; they differ only in message
 * and button texts. The first-request prompt has a single positive button, while the
 * go-to-settings and refuse-tip prompts add an exit button. All three are non-cancelable, so the
 * user must press a button, and each button dismisses the dialog before running its callback when
 * one is given.
 */
package com.cyrelia.function.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 权限申请相关的提示弹窗
 */
public class PermissionDialog {

    /** 首次申请前的说明 */
    public static void showFirstRequestDialog(Context context, OnPositiveCallback positive) {
        // Null negative text makes show() skip the negative button, so only the positive choice
        // remains.
        show(context, "游戏需要存储权限来保存数据，请允许授权。", "去授权", positive, null, null);
    }

    /** 权限被禁止后引导去设置 */
    public static void showGoSettingDialog(Context context, OnPositiveCallback positive, OnNegativeCallback negative) {
        show(context, "存储权限已被禁止，请到设置中打开，否则无法进入游戏。", "去设置", positive, "退出游戏", negative);
    }

    /** 拒绝后提示重新申请 */
    public static void showRefuseTipDialog(Context context, OnPositiveCallback positive, OnNegativeCallback negative) {
        show(context, "没有存储权限将无法进入游戏，请重新授权。", "重新授权", positive, "退出游戏", negative);
    }

    private static void show(Context context, String msg, String posText, final OnPositiveCallback positive,
                             String negText, final OnNegativeCallback negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positive != null) positive.onClick();
                    }
                });
        // The negative button exists only when its text is given. A non-null negative callback
        // alone does not add the button.
        if (negText != null) {
            builder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (negative != null) negative.onClick();
                }
            });
        }
        builder.show();
    }

    public interface OnPositiveCallback {
        void onClick();
    }

    public interface OnNegativeCallback {
        void onClick();
    }
}
