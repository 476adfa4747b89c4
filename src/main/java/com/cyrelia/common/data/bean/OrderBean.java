/*
 * Wraps the order returned by a pay request. parse builds an instance from the response JSON, and
 * the getters expose the values read-only. The fields are private and only parse assigns them, so
 * an OrderBean cannot change after parse returns. The JSON key names come from SpConstants.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.common.constants.SpConstants;

import org.json.JSONObject;

/**
 * 包装支付请求返回订单信息
 */
public class OrderBean {
    private String mOrderId;// 上游订单号
    private String mUuid;
    private String mOpenUrl;
    private String mKnock;
    private String mProductId;
    private String mPaid;

    public String getMOrderId() {
        return mOrderId;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public String getKnock() {
        return mKnock;
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * 包装json内容
     *
     * @param json 支付发起请求返回内容
     * @return OrderBean
     */
    public static OrderBean parse(String json) {
        try {
            OrderBean orderBean = new OrderBean();
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for a missing or null key, so an absent field
            // becomes "" rather than null.
            orderBean.mOrderId = jsonObject.optString(SpConstants.MOID);
            orderBean.mUuid = jsonObject.optString(SpConstants.UUID);
            orderBean.mOpenUrl = jsonObject.optString(SpConstants.OPENURL);
            orderBean.mKnock = jsonObject.optString(SpConstants.KNOCK);
            orderBean.mProductId = jsonObject.optString(SpConstants.PRODUCT_ID);
            return orderBean;
        } catch (Exception e) {
            // Any exception, such as text that is not a JSON object, is printed and turned into a
            // null result. Callers must check for null before using the bean.
            e.printStackTrace();
            return null;
        }
    }

}
