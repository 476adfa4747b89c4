// Stand-in for Google Play Billing (com.android.billingclient.api), a billing service: only the members the SDK calls.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final long mPriceAmountMicros;
    private final String mCurrencyCode;

    SkuDetails(String sku, long priceAmountMicros, String currencyCode) {
        mSku = sku;
        mPriceAmountMicros = priceAmountMicros;
        mCurrencyCode = currencyCode;
    }

    public String getSku() {
        return mSku;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mCurrencyCode;
    }
}
