/*
 * Base for a payment method. init stores the activity and init listener for subclasses, pay and
 * queryInventoryAndDiliver are left to them, and the activity-result and destroy hooks do nothing
 * unless overridden.
 */
package com.cyrelia.common.pay_api;

import android.app.Activity;
import android.content.Intent;

import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;

/**
 * 支付方式的基类：初始化、支付、补单和生命周期
 */
public abstract class BasePayWay {
    protected Activity mActivity;
    protected InitListener mInitListener;

    /**
     * 保存上下文和初始化回调，子类完成具体初始化
     */
    public void init(Activity context, InitListener initListener) {
        // A subclass that overrides init should call super first, or mActivity and mInitListener
        // stay null.
        mActivity = context;
        mInitListener = initListener;
    }

    public abstract void pay(SqPayBean bean, OrderBean orderBean, PayListener payListener);

    /**
     * 查询未完成的订单并补发
     */
    public abstract void queryInventoryAndDiliver();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public interface InitListener {
        void initSuccess();

        void initFail(String errMsg);
    }

    public interface PayListener {
        void paySuccess(String data);

        void payFail(String errMsg);
    }

    /**
     * 单个补单流程的结果
     */
    public interface InitFlagListener {
        void callbackSuccess();

        void callbackFail(String errMsg);
    }
}
