// Stand-in for Google Play Billing (com.android.billingclient.api), a billing service: only the members the SDK calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
