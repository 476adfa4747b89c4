/*
 * Immutable holder that pairs a backend order uuid, price and currency with the Google Play
 * Purchase; PurchaseObservable writes it to the purchase table and rebuilds it from there, and
 * SqPayHelper sends its fields when delivering.
 */
package com.cyrelia.google.database.bean;

import com.android.billingclient.api.Purchase;

/**
 * 本地记录的一笔未发货的GP订单：后端订单号、价格、币种和GP购买信息
 */
public class PurchaseBean {
    private final String mUuid;
    private final String mPrice;
    private final String mCurrency;
    private final Purchase mPurchase;

    public PurchaseBean(String uuid, String price, String currency, Purchase purchase) {
        mUuid = uuid;
        mPrice = price;
        mCurrency = currency;
        mPurchase = purchase;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }
}
