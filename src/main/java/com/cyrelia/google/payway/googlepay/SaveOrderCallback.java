/*
 * After an order is saved, consumes the Google purchase held by its FindOrderCallback, using the
 * uuid stored under that purchase's SKU, and passes the result to ConsumeCallback. noNeedSave
 * reports nothing.
 */
package com.cyrelia.google.payway.googlepay;

/*package*/ class SaveOrderCallback implements SqPayHelper.OnSaveOrderListener {
    final FindOrderCallback findCallback;
    SaveOrderCallback(FindOrderCallback findCallback) {
        this.findCallback = findCallback;
    }
    @Override
    public void saveSuccess() {
        findCallback.way.mHelper.consumePurchase(findCallback.purchase, findCallback.way.mSpUtils.getString(GooglePayWay.SP_FILE_NAME, findCallback.purchase.getSku()), new ConsumeCallback(this));
    }

    @Override
    public void noNeedSave() {

    }
}
