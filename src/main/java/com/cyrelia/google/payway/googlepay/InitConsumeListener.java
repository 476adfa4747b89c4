/*
 * Maps the backend delivery result from consumeOrders onto an init listener. Both consumeSuccess
 * and consumeNull finish initialization successfully, and only consumeFail reports init failure.
 * The response code given to consumeSuccess is not inspected.
 */
package com.cyrelia.google.payway.googlepay;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.pay_api.BasePayWay;

/*package*/ class InitConsumeListener implements SqPayHelper.OnConsumeOrderListener {
    final BasePayWay.InitListener initListener;
    InitConsumeListener(BasePayWay.InitListener initListener) {
        this.initListener = initListener;
    }
    @Override
    public void consumeSuccess(int response) {
        initListener.initSuccess();
        SqLogUtil.i("GP支付初始化成功");
    }

    @Override
    public void consumeFail() {
        initListener.initFail("消耗未发货商品失败");
    }

    @Override
    public void consumeNull() {
        initListener.initSuccess();
        SqLogUtil.i("GP支付初始化成功");
    }
}
