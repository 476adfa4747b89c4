/*
 * Handles the backend lookup of an order for a Google purchase whose uuid is not stored locally.
 * On state 0 it stores the returned uuid under the purchase SKU and the paid value under PAID,
 * then continues with completeNormalOrder, which reads that uuid back.
 */
package com.cyrelia.google.payway.googlepay;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class FindOrderCallback implements HttpCallBack<Response>{
    final Purchase purchase;
    final GooglePayWay way;
    FindOrderCallback(GooglePayWay way, Purchase purchase) {
        this.way = way;
        this.purchase = purchase;
    }
    @Override
    public void onRequestSuccess(Response response) {
        // A non-zero state, a JSON parse error or a request error ends the flow here without
        // calling the pay listener.
        if (response.getState() == 0) {
            try {
                JSONObject json = new JSONObject(response.getData());
                String uuid = json.optString("uuid");
                String paid = json.optString("paid");
                // The uuid has to be written before completeNormalOrder runs, because that method
                // reads it from preferences by SKU rather than taking it as an argument.
                way.mSpUtils.putString(GooglePayWay.SP_FILE_NAME, purchase.getSku(), uuid);
                way.mSpUtils.putString(GooglePayWay.SP_FILE_NAME, "PAID", paid);
                way.completeNormalOrder(purchase);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(String err) {
        SqLogUtil.e("请求后端返回订单号失败:"+err);
    }
}
