/*
 * Coordinates one payment. pay builds a Bundle holding the bean's extend string under "dext" and
 * places an order through OrderRequestHelper. On success it hands the bean, order and bundle to
 * the channel. On failure it reports to the caller's listener with codes 2 and 1 and the same
 * bundle; a successful order reports nothing to that listener here.
 */
package com.cyrelia.function.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.function.channel.IChannel;

/**
 * 用于做支付功能的控制器，包括下单和调用渠道支付
 */
public class SqSdkPayManager {
    private Context mContext;
    private IChannel mChannel;
    private SqPayBean mSqPayBean;

    /**
     * 构造函数，传入上下文用于支付操作中的下单
     */
    public SqSdkPayManager(Context context, IChannel channel) {
        mContext = context;
        mChannel = channel;
    }

    /**
     * Each call replaces the stored bean. Its order callbacks use that call's own listener and
     * bundle, so a later call does not change an earlier order's payment.
     */
    public void pay(final SqPayBean sqPayBean, final SqResultListener listener) {
        // 合作方的订单监听器
        mSqPayBean = sqPayBean;
        String extend = mSqPayBean.getExtend();
        SqLogUtil.e("extend: " + extend);
        final Bundle bundle = new Bundle();
        // A null or empty extend becomes "", so the bundle always carries a "dext" entry.
        if (TextUtils.isEmpty(extend)) {
            extend = "";
        }
        bundle.putString("dext", extend);
        OrderRequestHelper orderRequestHelper = new OrderRequestHelper();
        OrderRequestHelper.OrderListener orderListener = new OrderRequestHelper.OrderListener() {
            /**
             * 下单成功，返回结果为订单信息
             * */
            @Override
            public void onOrderSuccess(OrderBean orderBean) {
                // 下单成功，给渠道发起支付
                if (mChannel != null) {
                    SqLogUtil.d("调用渠道支付");
                    // Uses the final parameter sqPayBean rather than mSqPayBean, so a later pay
                    // call cannot swap the bean used for this order.
                    mChannel.pay(sqPayBean, orderBean, bundle);
                } else {
                    SqLogUtil.e("调用渠道支付时，渠道为空");
                }
            }

            /**
             * 下单时网络或其他异常通知
             * */
            @Override
            public void onOrderFail(String msg) {
                listener.onResult(2, 1, bundle);
            }
        };
        // C层下单
        orderRequestHelper.pay(mContext, sqPayBean, orderListener);
    }

    /**
     * Hands the call to the channel; with no channel it only logs.
     */
    public void queryInventoryAndDiliver() {
        if (mChannel != null) {
            SqLogUtil.d("调用渠道查询仓库补发货");
            mChannel.queryInventoryAndDiliver();
        } else {
            SqLogUtil.e("调用查询仓库补发货时，渠道为空");
        }
    }
}
