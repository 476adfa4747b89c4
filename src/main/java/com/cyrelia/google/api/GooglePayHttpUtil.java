/*
 * Two static POST requests to backend endpoints. sPay sends the order id moid, and findOrder sends
 * the Google Play purchase's sku, token and order id. Both hand the raw Response to the caller's
 * callback without checking its state.
 */
package com.cyrelia.google.api;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

/**
 * Google支付相关的S层请求
 */
public class GooglePayHttpUtil {

    /**
     * S层下单，返回 paid
     */
    public static void sPay(Context context, String moid, HttpCallBack<Response> callBack) {
        SqLogUtil.i("s pay start");
        SqRequestBean.builder()
                .addParam("moid", moid)
                .build()
                .post(UrlSqPlatform.URL_S_ORDER, callBack);
    }

    /**
     * 按GP订单查询后端订单，返回 uuid 和 paid
     */
    public static void findOrder(Context context, Purchase purchase, HttpCallBack<Response> callBack) {
        // purchase must be non-null, because its order id is read for the log before the request
        // is built.
        SqLogUtil.i("find order: " + purchase.getOrderId());
        SqRequestBean.builder()
                .addParam("sku", purchase.getSku())
                .addParam("purchase_token", purchase.getPurchaseToken())
                .addParam("order_id", purchase.getOrderId())
                .build()
                .post(UrlSqPlatform.URL_SDK_FINDORDER, callBack);
    }
}
