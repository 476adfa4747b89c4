/*
 * Wraps the Play Billing client for one-off in-app products: it queries a product's price,
 * launches a purchase, consumes a purchase and reads cached purchases. Price queries and
 * billing-flow launches go through safeExecuteRequest. That method runs a request at once when the
 * connection flag is set; otherwise it connects first and runs the request only if setup returns
 * OK. orderGP keeps its listener in a field that onPurchasesUpdated, the client's purchase
 * callback, completes and clears, so only one purchase can be awaited at a time.
 */
package com.cyrelia.google.payway.googlepay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.statistics.SdkStatisticHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper implements PurchasesUpdatedListener {

    private static GooglePayHelper sInstance;
    private Activity mContext;
    private BillingClient mBillingClient;
    private final String TAG = "GooglePayHelper";
    /**
     * Set true only after a setup result of OK and false on disconnect; it starts false, so the
     * first request always connects first.
     */
    private boolean isServiceConnected = false;
    /**
     * Listener of the order in progress; cleared after it reports success, failure or connection
     * failure.
     */
    private IOrderListener mOrderListener;

    /**
     * Later calls ignore their Activity argument, so mContext stays the first Activity passed in.
     */
    public static GooglePayHelper getInstance(Activity context) {
        if (sInstance == null) {
            sInstance = new GooglePayHelper(context);
        }
        return sInstance;
    }

    private GooglePayHelper(Activity context) {
        mContext = context;
        // This object is registered as the listener, so every purchase result arrives in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mContext)
                .setListener(this).enablePendingPurchases().build();
    }


    /**
     * 查询商品价格和币种
     */
    public void querySkuDetails(final String sku, final IQuerySkuDetailListener querySkuDetailListener) {
        safeExecuteRequest(new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Only the first returned detail is used. A non-OK code or a null or empty
                        // list reports empty price and currency through onSuccess, so callers get
                        // no separate failure call and must treat "" as no price.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                skuDetailsList != null && skuDetailsList.size() > 0) {
                            String price = "";
                            SkuDetails goodInfo = skuDetailsList.get(0);
                            if (goodInfo != null) {
                                // Micros are millionths of the currency unit: 4990000 micros gives
                                // 4.99, which setScale(4, HALF_UP) prints as "4.9900".
                                double googleAmount = goodInfo.getPriceAmountMicros() * 1.0 / 1000000;
                                try {
                                    // BigDecimal(double) keeps the double's binary error, and
                                    // rounding to four places gives a short string; if this
                                    // throws, price stays "".
                                    price = new BigDecimal(googleAmount).setScale(4, BigDecimal.ROUND_HALF_UP).toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // When the first entry is null, currency falls back to "" and price
                            // also stays "".
                            String currencyCode = goodInfo != null ? goodInfo.getPriceCurrencyCode() : "";
                            querySkuDetailListener.onSuccess(price, currencyCode);
                        } else {
                            // 其他情况都是非正常情况，按上报没有价格处理
                            querySkuDetailListener.onSuccess("", "");
                        }
                    }
                });
            }
        }, new IServiceConnectionListener() {
            // A failed connection is also reported through onSuccess with empty strings.
            @Override
            public void onConnectedFail() {
                SqLogUtil.e("查询商品详情失败");
                querySkuDetailListener.onSuccess("", "");
            }
        });
    }


    public Purchase.PurchasesResult queryPurchases() {
        // Reads the client's cached INAPP purchases synchronously and does not connect first.
        return mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
    }

    /**
     * Replaces any listener from an earlier order. The detail query is sent directly, without
     * safeExecuteRequest; each returned detail then launches a billing flow through
     * safeExecuteRequest, and the outcome comes back in onPurchasesUpdated.
     */
    public void orderGP(final String sku, IOrderListener orderGoodsListener) {
        mOrderListener = orderGoodsListener;
        // 查询商品详情
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SdkStatisticHelper.sendEvent(true, "g_query_sku_detail");
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        SqLogUtil.e("查询商品返回状态码billingResult.getResponseCode()=" + billingResult.getResponseCode());
                        // An OK result with an empty list passes this check, launches nothing and
                        // calls no listener.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            // 跳转到谷歌支付
                            SdkStatisticHelper.sendEvent(true, "g_query_sku_detail_succ");
                            for (SkuDetails skuDetails : skuDetailsList) {
                                // The Runnable captures skuDetails and may run later, inside the
                                // setup callback, once a connection is made.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SdkStatisticHelper.sendEvent(true, "g_launch_billing");
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails).build();
                                        mBillingClient.launchBillingFlow(mContext, billingFlowParams);
                                    }
                                };
                                safeExecuteRequest(runnable, new IServiceConnectionListener() {
                                    @Override
                                    public void onConnectedFail() {
                                        // A connection failure before launch is reported through
                                        // the IServiceConnectionListener side of IOrderListener.
                                        mOrderListener.onConnectedFail();
                                        mOrderListener = null;
                                    }
                                });
                            }
                        } else {
                            SdkStatisticHelper.sendEvent(true, "g_query_sku_detail_fail");
                            // Checked for null because another callback may already have cleared
                            // the field.
                            if (mOrderListener != null) {
                                mOrderListener.onFail("gp查询下单商品失败");
                                mOrderListener = null;
                            }
                        }
                    }
                });
    }


    public void consumePurchase(Purchase purchase, final String developerPayload, ConsumeResponseListener consumeResponseListener) {
        SqLogUtil.e("调用了GP消耗");
        // Only unacknowledged purchases are consumed. For an acknowledged one,
        // consumeResponseListener is never called, so a caller waiting on it gets nothing.
        if (!purchase.isAcknowledged()) {
            final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .setDeveloperPayload(developerPayload)
                    .build();
            // Sent directly, without the connection check that safeExecuteRequest adds.
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        } else {
            SqLogUtil.e("该商品已消耗，不重复调用");
        }
    }


    /**
     * On each setup result it either runs executeOnSuccess or calls onConnectedFail; a later
     * disconnect only clears the flag and retries nothing.
     */
    public void startServiceConnection(final Runnable executeOnSuccess, final IServiceConnectionListener serviceConnectionListener) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Successfully connected to google library
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }

                } else {
                    // A null listener is allowed, so a failed setup can pass silently.
                    if (serviceConnectionListener != null) {
                        serviceConnectionListener.onConnectedFail();
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }


    public void safeExecuteRequest(Runnable request, IServiceConnectionListener serviceConnectionListener) {
        if (isServiceConnected) {
            request.run();
        } else {
            startServiceConnection(request, serviceConnectionListener); // 第一次进的很可能false
        }
    }


    /**
     * 谷歌支付结果回调
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Success needs an OK code and exactly one purchase. Any other result, such as a user
        // cancel or a list of two, goes to onFail.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null && list.size() == 1) {
            // Purchase updates that arrive with no order pending are dropped, because the listener
            // is null.
            if (mOrderListener != null) {
                mOrderListener.onSuccess(list.get(0));
                mOrderListener = null;
            }
        } else {
            if (mOrderListener != null) {
                mOrderListener.onFail("支付失败");
                mOrderListener = null;
            }
        }
    }


    /**
     * Reports price and currency; failures also use onSuccess, with both strings empty.
     */
    interface IQuerySkuDetailListener {
        void onSuccess(String price, String currency);
    }


    interface IServiceConnectionListener {
        void onConnectedFail();
    }

    /**
     * Order callbacks: success with the purchase, failure with a message, and connection failure
     * inherited from IServiceConnectionListener.
     */
    interface IOrderListener extends IServiceConnectionListener {
        void onSuccess(Purchase purchase);

        void onFail(String msg);
    }


}
