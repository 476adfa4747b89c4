/*
 * Places an order through SqSdkHttpUtil.mPay and reports to the listener either onOrderSuccess
 * with the parsed OrderBean, or onOrderFail carrying the server message, a fixed parse-failure
 * text or the request error.
 */
package com.cyrelia.function.pay;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;

/**
 * M层下单，成功时返回订单信息
 */
public class OrderRequestHelper {

    public void pay(Context context, SqPayBean payBean, final OrderListener listener) {
        SqSdkHttpUtil.mPay(context, payBean, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // Any nonzero state counts as a server rejection, and the data field is not parsed
                // in that case.
                if (response.getState() != 0) {
                    SqLogUtil.e("m层下单失败: " + response.getMessage());
                    listener.onOrderFail(response.getMessage());
                    return;
                }
                OrderBean orderBean = OrderBean.parse(response.getData());
                // State 0 with data that OrderBean.parse cannot turn into a bean is still a
                // failure, so onOrderSuccess never receives null.
                if (orderBean == null) {
                    listener.onOrderFail("订单解析失败");
                } else {
                    listener.onOrderSuccess(orderBean);
                }
            }

            @Override
            public void onRequestError(String msg) {
                SqLogUtil.e("m层下单出错: " + msg);
                listener.onOrderFail(msg);
            }
        });
    }

    public interface OrderListener {
        void onOrderSuccess(OrderBean orderBean);

        void onOrderFail(String msg);
    }
}
