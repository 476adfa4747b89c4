// Stand-in for Google Play Billing (com.android.billingclient.api), a billing service: only the members the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
