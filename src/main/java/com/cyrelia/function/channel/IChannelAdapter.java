/*
 * Gives every IChannel method an empty body, so a channel can extend it and override only the
 * calls it supports; the rest silently do nothing.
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

public class IChannelAdapter implements IChannel {

    /**
     * The listener is never called here, so a caller waiting on init gets no result unless a
     * subclass overrides it.
     */
    @Override
    public void init(Context context, SqResultListener listener) {

    }

    @Override
    public void login() {

    }

    @Override
    public void changeAccount() {

    }

    @Override
    public void submitPlayerInfo(RoleInfoBean roleInfoBean, int type) {

    }

    /**
     * SqSdkPayManager passes no listener into this call, so without an override a successfully
     * placed order leads to no payment and no callback.
     */
    @Override
    public void pay(SqPayBean sqPayBean, OrderBean orderBean, Bundle extend) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void afterCheckPermission() {

    }

    @Override
    public void queryInventoryAndDiliver() {

    }
}
