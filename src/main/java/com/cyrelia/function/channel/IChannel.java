/*
 * Defines what a channel must provide: init with a result listener, login, account switching,
 * player-info reporting and payment, plus hooks that take the same arguments as the Activity
 * lifecycle, activity-result and permission callbacks.
 */
package com.cyrelia.function.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;

public interface IChannel {
    void init(Context context, SqResultListener listener);

    void login();

    void changeAccount(); // 账户切换

    void submitPlayerInfo(RoleInfoBean roleInfoBean, int type);

    //将支付需要的参数放在extend字段里，由渠道自行拿取使用
    void pay(SqPayBean sqPayBean, OrderBean orderBean, Bundle extend);

    void onStart();

    void onResume();

    void onPause();

    void onCreate(Bundle savedInstanceState);

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroyed();


    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void afterCheckPermission();

    /**
     * SqSdkPayManager forwards its own queryInventoryAndDiliver call here when it holds a channel.
     */
    void queryInventoryAndDiliver();
}
