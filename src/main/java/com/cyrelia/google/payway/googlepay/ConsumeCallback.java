/*
 * Handles the result of consuming a Google purchase. On billing response code 0 (OK) it asks the
 * backend to deliver through consumeOrders, with ConsumeOrdersListener reporting the outcome; on
 * any other code it fails the pending payment.
 */
package com.cyrelia.google.payway.googlepay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.sq.sdk.tool.util.SqLogUtil;

/*package*/ class ConsumeCallback implements ConsumeResponseListener {
    final SaveOrderCallback saveCallback;
    ConsumeCallback(SaveOrderCallback saveCallback) {
        this.saveCallback = saveCallback;
    }
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // The pay listener is reached through saveCallback.findCallback.way, so the GooglePayWay
        // that started the flow owns it; delivery is only requested after Google has accepted the
        // consume.
        if (billingResult.getResponseCode() == 0) {
            SqLogUtil.i("gp消耗订单成功");
            // GP消耗成功后,再向37发货
            saveCallback.findCallback.way.mSqPayHelper.consumeOrders(new ConsumeOrdersListener(this));
        } else {
            if (saveCallback.findCallback.way.mPayListener != null) {
                saveCallback.findCallback.way.mPayListener.payFail("消耗失败");
            }
        }
    }
}
