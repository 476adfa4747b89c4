// Stand-in for Google Play Billing (com.android.billingclient.api), a billing service: only the members the SDK calls.
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
