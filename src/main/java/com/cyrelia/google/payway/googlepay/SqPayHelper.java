/*
 * Keeps pending Google Play purchases in the local table and delivers them to the backend.
 * saveOrder skips a token that is already stored. consumeOrders reads every stored row in save
 * order and posts the rows one at a time, starting each request only inside the previous request's
 * success callback. Rows accepted with state 0 are deleted, and the others stay for the next
 * consumeOrders call.
 */
package com.cyrelia.google.payway.googlepay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.observer.PurchaseObservable;

import java.util.List;

/**
 * GP订单的本地保存，以及向后端发货（Google Play 订单回调）
 */
public class SqPayHelper {
    private static SqPayHelper sInstance;

    /**
     * 订单记录在应用级数据库中，与传入的 Activity 无关
     */
    public static synchronized SqPayHelper getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new SqPayHelper();
        }
        return sInstance;
    }

    /**
     * 保存订单到本地；已保存过的同一笔购买回调 noNeedSave
     */
    public void saveOrder(String uuid, String price, String currency, Purchase purchase, OnSaveOrderListener listener) {
        // Duplicates are detected by purchase token alone. A second save for the same token keeps
        // the first record even if its uuid or price differ.
        if (PurchaseObservable.hasPurchase(purchase.getPurchaseToken())) {
            SqLogUtil.i("订单已保存: " + purchase.getOrderId());
            listener.noNeedSave();
            return;
        }
        PurchaseObservable.savePurchase(new PurchaseBean(uuid, price, currency, purchase)).execute();
        listener.saveSuccess();
    }

    /**
     * 按保存先后逐笔向后端发货，发货成功（state 0）的记录删除。全部完成后 consumeSuccess 回调最后一笔
     * （即最新保存的一笔）的后端状态；请求出错即 consumeFail；没有记录时 consumeNull。
     */
    public void consumeOrders(OnConsumeOrderListener listener) {
        List<PurchaseBean> beans = PurchaseObservable.queryPurchases();
        if (beans.isEmpty()) {
            listener.consumeNull();
            return;
        }
        deliver(beans, 0, 0, listener);
    }

    private void deliver(final List<PurchaseBean> beans, final int index, int state, final OnConsumeOrderListener listener) {
        // Past the last row, the chain reports the last response's state. For example, states 0,
        // 3, 0 for three rows report 0 and leave the middle row stored.
        if (index >= beans.size()) {
            listener.consumeSuccess(state);
            return;
        }
        final Purchase purchase = beans.get(index).getPurchase();
        SqRequestBean.builder()
                .addParam("uuid", beans.get(index).getUuid())
                .addParam("price", beans.get(index).getPrice())
                .addParam("currency", beans.get(index).getCurrency())
                .addParam("purchase_data", purchase.getOriginalJson())
                .addParam("signature", purchase.getSignature())
                .addParam("sku", purchase.getSku())
                .addParam("purchase_token", purchase.getPurchaseToken())
                .build()
                .post(UrlSqPlatform.URL_VERTIFY_PAY, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response response) {
                        SqLogUtil.i("发货 " + purchase.getOrderId() + " 状态: " + response.getState());
                        if (response.getState() == 0) {
                            PurchaseObservable.deletePurchase(purchase.getPurchaseToken());
                        }
                        // The chain continues even on a nonzero state, so one rejected purchase
                        // does not block later ones.
                        deliver(beans, index + 1, response.getState(), listener);
                    }

                    @Override
                    public void onRequestError(String msg) {
                        SqLogUtil.e("发货请求出错: " + msg);
                        // An error stops the chain. Later rows are not sent and consumeSuccess is
                        // not called, while rows already accepted stay deleted.
                        listener.consumeFail();
                    }
                });
    }

    public interface OnSaveOrderListener {
        void saveSuccess();

        void noNeedSave();
    }

    public interface OnConsumeOrderListener {
        void consumeSuccess(int response);

        void consumeFail();

        void consumeNull();
    }
}
