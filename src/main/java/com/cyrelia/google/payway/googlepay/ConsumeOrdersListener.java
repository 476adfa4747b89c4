/*
 * Final step after a Google consume: maps the backend delivery result onto the pay listener of the
 * owning GooglePayWay, reached back through ConsumeCallback, SaveOrderCallback and
 * FindOrderCallback.
 */
package com.cyrelia.google.payway.googlepay;

/*package*/ class ConsumeOrdersListener implements SqPayHelper.OnConsumeOrderListener {
    final ConsumeCallback consumeCallback;
    ConsumeOrdersListener(ConsumeCallback consumeCallback) {
        this.consumeCallback = consumeCallback;
    }
    /**
     * The response code passed to consumeSuccess is not inspected, so every delivery success
     * reports paySuccess; the null check skips reporting when no pay call has set a listener.
     */
    @Override
    public void consumeSuccess(int response) {
        //回调支付成功,最后流程
        if (consumeCallback.saveCallback.findCallback.way.mPayListener != null) {
            consumeCallback.saveCallback.findCallback.way.mPayListener.paySuccess("支付成功");
        }
    }

    @Override
    public void consumeFail() {
        if (consumeCallback.saveCallback.findCallback.way.mPayListener != null) {
            consumeCallback.saveCallback.findCallback.way.mPayListener.payFail("支付失败");
        }
    }

    /**
     * consumeNull is reported as a failure here, the same as consumeFail, while
     * completeNormalOrder in GooglePayWay treats the same outcome as success.
     */
    @Override
    public void consumeNull() {
        if (consumeCallback.saveCallback.findCallback.way.mPayListener != null) {
            consumeCallback.saveCallback.findCallback.way.mPayListener.payFail("支付失败");
        }
    }
}
