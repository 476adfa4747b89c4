// Stand-in for Google Play Billing (com.android.billingclient.api), a billing service: only the members the SDK calls.
// It connects OK, offers every product id asked for at 0.99 USD and answers unpaid (the flow ends
// USER_CANCELED, nothing owned) unless a test calls payNextFlow(true) or addOwnedPurchase(sku).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Price offered for every product: 0.99 USD. */
    static final long PRICE_MICROS = 990000L;
    static final String CURRENCY = "USD";

    /** The test device's Play account: purchases owned until consumed. */
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sPayNextFlow;
    private static final AtomicLong sSeq = new AtomicLong(System.currentTimeMillis());

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** Test call: the next billing flow is paid (true) or cancelled by the user (false). */
    public static synchronized void payNextFlow(boolean pay) {
        sPayNextFlow = pay;
    }

    /** Test call: the account owns a paid, unconsumed purchase of sku (queryPurchases returns it). */
    public static synchronized Purchase addOwnedPurchase(String sku) {
        Purchase purchase = newPurchase(sku);
        sOwned.add(purchase);
        return purchase;
    }

    /** Test call: nothing owned, the next flow unpaid. */
    public static synchronized void reset() {
        sOwned.clear();
        sPayNextFlow = false;
    }

    private static Purchase newPurchase(String sku) {
        long n = sSeq.incrementAndGet();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.3300-" + n)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token." + sku + "." + n)
                    .put("acknowledged", false);
            String data = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
            return new Purchase(data, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean owns(String sku) {
        for (Purchase p : sOwned) {
            if (p.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Answers arrive on the main looper, like the real client's. */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku, PRICE_MICROS, CURRENCY));
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    /** Opens the purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            String sku = params.getSkuDetails().getSku();
            if (owns(sku)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            } else if (sPayNextFlow) {
                sPayNextFlow = false;
                Purchase purchase = newPurchase(sku);
                sOwned.add(purchase);
                bought.add(purchase);
                code = BillingResponseCode.OK;
            } else {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        post(() -> mListener.onPurchasesUpdated(new BillingResult(code), bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = sOwned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                    it.remove();
                    code = BillingResponseCode.OK;
                    break;
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            List<Purchase> list = SkuType.INAPP.equals(skuType) ? new ArrayList<>(sOwned) : new ArrayList<Purchase>();
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
