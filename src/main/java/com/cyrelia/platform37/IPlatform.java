/*
 * Declares the calls a game makes into the SDK: init with an app key and result listener, login,
 * account switching, payment, role reporting and opening a web page.
 */
package com.cyrelia.platform37;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;

/**
 * 说明：SDK对游戏提供的接口
 */
public interface IPlatform {
    void init(FragmentActivity activity, String appKey, SqResultListener listener);

    void login();

    void changeAccount();

    void pay(SqPayBean payBean);

    void reportRoleInfo(RoleInfoBean roleInfo, int loginType);

    void openActionWebView(String url);

    /**
     * These two mirror the activity callbacks of the same name, so the game can pass its own
     * results through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
