/*
 * Implements a payment way on top of Google Play Billing and a backend. init connects the billing
 * client and replays any owned purchases through handleMultiPurchases before reporting init on the
 * UI thread. pay creates a backend order, stores its uuid and paid value in preferences file
 * SP_FILE_NAME, and then launches the Google purchase. It routes the result through
 * handlePayPurchase and completeNormalOrder, which save the order, ask the backend to deliver
 * through consumeOrders, and finally consume the purchase on Google. mPayListener and
 * handleMultiPurchasesIndex are shared instance state, so a later pay call replaces the listener
 * used by any flow still running.
 */
package com.cyrelia.google.payway.googlepay;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.google.api.GooglePayHttpUtil;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.observer.PurchaseObservable;
import com.cyrelia.statistics.SdkStatisticHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GooglePayway
 */

public class GooglePayWay extends BasePayWay {

    private final String TAG = "GooglePayWay";
    private Activity mContext;

    /**
     * Preferences wrapper. In file SP_FILE_NAME it keeps one uuid per product SKU and a single
     * PAID entry, which each new order or backend lookup overwrites.
     */
    SpUtils mSpUtils;
    /**
     * Set by pay to a wrapper that posts results to the UI thread. Every later step of the payment
     * flow reports through it, and a new pay call replaces it.
     */
    PayListener mPayListener;

    /**
     * Both helpers are only obtained in init, so pay and the purchase handling below need init to
     * have run first.
     */
    SqPayHelper mSqPayHelper;
    GooglePayHelper mHelper;
    /**
     * Preferences file name, shared with FindOrderCallback and SaveOrderCallback, which read and
     * write the same SKU and PAID entries.
     */
    public static final String SP_FILE_NAME = "pay_sku";

    public GooglePayWay() {
        mSpUtils = SpUtils.getInstance();
    }

    @Override
    public void init(Activity context, final InitListener initListener) {
        // 过滤初始化成功回调,保证初始化为主线程回调
        final InitListener listener = new InitListener() {
            @Override
            public void initSuccess() {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("GoolePayWay初始化成功");
                        initListener.initSuccess();
                    }
                });
            }

            @Override
            public void initFail(final String errMsg) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SqLogUtil.d("GoolePayWay初始化失败");
                        initListener.initFail(errMsg);
                    }
                });
            }
        };
        // The wrapper, not the caller's listener, is handed to the base class and used below, so
        // init results that come from billing callbacks are posted to the UI thread.
        super.init(context, listener);

        this.mContext = context;
        //实例化GP,拿到操作支付类
        mSqPayHelper = SqPayHelper.getInstance(mContext);
        mHelper = GooglePayHelper.getInstance(context);
        //建立链接
        mHelper.startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Runs once the billing service is connected. Init success is reported only after
                // queryPurchases has replayed every pending purchase.
                queryPurchases(listener);
            }
        }, new GooglePayHelper.IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                SdkStatisticHelper.sendEvent(true, "g_init_connect_fail");
                // A connection failure ends init through the same UI-thread wrapper.
                listener.initFail("初始化链接失败");
            }
        });
    }

    @Override
    public void queryInventoryAndDiliver() {
    }

    @Override
    public void pay(SqPayBean bean, final OrderBean orderBean, PayListener payListener) {
        //   1，保存回调payListener
        mPayListener = new PayListener() {
            // The caller always receives paySuccess and payFail on the UI thread, whatever thread
            // the billing or network callback used.
            @Override
            public void paySuccess(final String data) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.paySuccess(data);
                    }
                });
            }

            @Override
            public void payFail(final String errMsg) {
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payListener.payFail(errMsg);
                    }
                });
            }
        };
        // The flow runs in a fixed order: the backend order comes first, and the Google purchase
        // starts only when the backend answers with state 0.
        SdkStatisticHelper.sendEvent(true, "g_spay_start");
        //   2，请求后端下单
        GooglePayHttpUtil.sPay(mContext, orderBean.getMOrderId(), new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                if (response.getState() != 0) {
                    SdkStatisticHelper.sendEvent(true, "g_spay_fail");
                    mPayListener.payFail("s层下单出错: " + response.getMessage());
                    return;
                }
                SdkStatisticHelper.sendEvent(true, "37_order_success");
                // Storing the uuid under the product id lets handlePayPurchase find this order by
                // the purchase SKU without a backend lookup.
                mSpUtils.putString(SP_FILE_NAME, orderBean.getProductId(), orderBean.getUuid());
                try {
                    // A parse failure only skips saving PAID; the Google purchase is still
                    // started.
                    JSONObject json = new JSONObject(response.getData());
                    String paid = json.optString("paid");
                    mSpUtils.putString(SP_FILE_NAME, "PAID", paid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SqLogUtil.d("解析返回数据: " + response.getData());

                SdkStatisticHelper.sendEvent(true, "gp_order");
                //   3，请求Google下单
                mHelper.orderGP(orderBean.getProductId(), new GooglePayHelper.IOrderListener() {
                    @Override
                    public void onSuccess(final Purchase purchase) {
                        SdkStatisticHelper.sendEvent(true, "g_order_gp_succ");
                        // A successful Google purchase continues in handlePayPurchase. A failed
                        // purchase or a lost connection goes straight to mPayListener.
                        handlePayPurchase(purchase);
                    }

                    @Override
                    public void onFail(String msg) {
                        SdkStatisticHelper.sendEvent(true, "g_order_gp_fail");
                        mPayListener.payFail(msg);
                    }

                    @Override
                    public void onConnectedFail() {
                        SdkStatisticHelper.sendEvent(true, "g_order_gp_fail");
                        mPayListener.payFail("gp支付链接失败");
                    }
                });
            }

            @Override
            public void onRequestError(String err) {
                // A network error on the order request fails the payment with the same prefix as a
                // non-zero state.
                mPayListener.payFail("s层下单出错: " + err);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理GP下单返回的订单
     */
    private void handlePayPurchase(Purchase purchase) {
        // UNSPECIFIED_STATE is handled like PURCHASED, and any other state (for example pending)
        // fails the payment. An already acknowledged purchase returns without reporting anything
        // to mPayListener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED || purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            //Google服务器已收款，开始校验
            // 如果是consumable 那么可以再次购买 ，去消耗
            //查询是否需要消耗
            if (purchase.isAcknowledged()) {
                //无需消耗
                return;
            }
            //需要消耗
            SqLogUtil.i("未消耗订单: " + purchase);
            //先从本地读取订单号
            String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());
            //本地没有订单号时,向后端查询
            if (uuid == null) {
                GooglePayHttpUtil.findOrder(mContext, purchase, new FindOrderCallback(this, purchase));
                return;
            }
            // A uuid is stored here, normally by pay, so the order completes directly. When it is
            // null, FindOrderCallback stores it first and then calls completeNormalOrder.
            completeNormalOrder(purchase);
        } else {
            // Handle any other error codes.
            if (mPayListener != null) {
                mPayListener.payFail("支付失败");
            }
        }
    }

    /**
     * Lists owned purchases inside safeExecuteRequest and replays them one after another. Init
     * succeeds when the list is empty or every purchase completes. It fails on a non-zero billing
     * response, on a connection failure, or on the first purchase that fails.
     */
    private void queryPurchases(final InitListener initListener) {
        mHelper.safeExecuteRequest(new Runnable() {
            @Override
            public void run() {
                SdkStatisticHelper.sendEvent(true, "g_init_query_product");
                Purchase.PurchasesResult result = mHelper.queryPurchases();
                if (result.getBillingResult().getResponseCode() == 0) {
                    List<Purchase> purchaseList = result.getPurchasesList();
                    //循环发放,直到补货结束,回调成功
                    if (purchaseList != null && purchaseList.size() > 0) {
                        // The size check is needed because handleMultiPurchases reads element 0
                        // without checking.
                        SdkStatisticHelper.sendEvent(true, "g_init_query_not_empty");
                        handleMultiPurchases(purchaseList, new HandleMultiPurchaseCallback() {
                            @Override
                            public void onSuccess() {
                                SdkStatisticHelper.sendEvent(true, "g_init_succ");
                                SqLogUtil.i("补单成功，gp支付初始化成功");
                                initListener.initSuccess();
                            }

                            @Override
                            public void onFail() {
                                SdkStatisticHelper.sendEvent(true, "g_init_fail");
                                SqLogUtil.i("补单失败，gp支付初始化失败");
                                initListener.initFail("补单失败");
                            }
                        });
                    } else {
                        SdkStatisticHelper.sendEvent(true, "g_init_query_empty");
                        SqLogUtil.i("无需补单，初始化成功");
                        initListener.initSuccess();
                    }
                } else {
                    SdkStatisticHelper.sendEvent(true, "g_init_query_fail");
                    initListener.initFail("调用GP初始化失败");
                }
            }
        }, new GooglePayHelper.IServiceConnectionListener() {
            @Override
            public void onConnectedFail() {
                //链接失败，回调初始化失败
                SdkStatisticHelper.sendEvent(true, "g_init_connect_fail");
                initListener.initFail("查询商品并消耗时链接失败");
            }

        });
    }

    /**
     * Advances the replay. After purchase i completes, the shared handleMultiPurchasesIndex
     * becomes i + 1 and the next purchase starts. With three purchases, indexes 0, 1 and 2 run in
     * turn, and index 3 ends the loop with callback.onSuccess.
     */
    HandleOnePurchaseCallback handleOnePurchaseCallback = new HandleOnePurchaseCallback() {

        @Override
        public void onSuccess(List<Purchase> purchases, int index, HandleMultiPurchaseCallback callback) {
            //完成了一个完整订单的回调处理，准备回调第二个
            handleMultiPurchasesIndex = index + 1;
            if (handleMultiPurchasesIndex < purchases.size()) {
                final Purchase thisPurchase = purchases.get(handleMultiPurchasesIndex);
                handleOnePurchase(purchases, handleMultiPurchasesIndex, thisPurchase, handleOnePurchaseCallback, callback);
            } else {
                //没订单了，回调循环成功结束
                callback.onSuccess();
            }
        }

        @Override
        public void onFail(HandleMultiPurchaseCallback callback) {
            // A single failure stops the loop: the remaining purchases are not tried and the whole
            // replay reports onFail.
            callback.onFail();
        }

    };

    /**
     * 全局统一
     */
    private  int handleMultiPurchasesIndex = 0;

    /**
     * 处理多个当前未消耗的订单
     *
     * @param purchases    当前未消耗的订单
     * @param multiPurchaseCallback 全局回调
     */
    final void handleMultiPurchases(List<Purchase> purchases, final HandleMultiPurchaseCallback multiPurchaseCallback) {

        // Resets the shared index so a new replay starts at the first purchase. The list must not
        // be empty, because element 0 is read directly.
        handleMultiPurchasesIndex = 0;
        final Purchase thisPurchase = purchases.get(handleMultiPurchasesIndex);
        handleOnePurchase(purchases, handleMultiPurchasesIndex, thisPurchase, handleOnePurchaseCallback, multiPurchaseCallback);

    }

    /**
     * Completes one owned purchase and reports its outcome through callback, whose onSuccess
     * starts the next purchase and whose onFail ends the replay.
     */
    private void handleOnePurchase(final List<Purchase> purchases, final int index, final Purchase purchase, final HandleOnePurchaseCallback callback, final HandleMultiPurchaseCallback multiPurchaseCallback) {

        // 如果挂单,为了防止卡补单,暂不处理,但是按成功回调/都为成功回调..
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED && purchase.getPurchaseState() != Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // Purchases in any state other than PURCHASED or UNSPECIFIED_STATE are counted as
            // success so they do not block init; they are left unconsumed.
            SqLogUtil.e("订单状态Pending,暂不处理,但回调成功");
            SdkStatisticHelper.sendEvent(true, "g_order_pending");
            callback.onSuccess(purchases, index, multiPurchaseCallback);
            return;
        }

        SqLogUtil.i("查询到的订单有: " + purchase.getSku() + ", 调用发货消耗掉，订单状态：" + purchase.getPurchaseState());

        // Follows the same uuid rule as handlePayPurchase. A missing local uuid is fetched from
        // the backend and stored before completeOrder, which reads it back by SKU.
        String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());
        if (uuid == null) {
            SqLogUtil.i("本地订单号为空，走findOrder");
            SdkStatisticHelper.sendEvent(true, "g_find_order");
            GooglePayHttpUtil.findOrder(mContext, purchase, new HttpCallBack<Response>() {
                @Override
                public void onRequestSuccess(Response response) {
                    // State 0 stores the fetched uuid and PAID value before completing the order;
                    // a JSON error fails this purchase.
                    if (response.getState() == 0) {
                        try {
                            SdkStatisticHelper.sendEvent(true, "g_find_order_succ");
                            JSONObject json = new JSONObject(response.getData());
                            String uuid = json.optString("uuid");
                            String paid = json.optString("paid");
                            mSpUtils.putString(SP_FILE_NAME, purchase.getSku(), uuid);
                            mSpUtils.putString(SP_FILE_NAME, "PAID", paid);
                            completeOrder(purchase, new InitFlagListener() {

                                @Override
                                public void callbackSuccess() {
                                    SqLogUtil.e("补单成功");
                                    callback.onSuccess(purchases, index, multiPurchaseCallback);
                                }

                                @Override
                                public void callbackFail(String errMsg) {
                                    SqLogUtil.e("37补单失败: "+errMsg);
                                    callback.onFail(multiPurchaseCallback);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail(multiPurchaseCallback);
                        }

                    } else if (response.getState() == 30004
                            || response.getState() == 30078
                            || response.getState() == 20000) {
                        // For states 30004, 30078 and 20000 no uuid is stored, yet the order is
                        // still completed, so completeOrder runs with the local uuid for this SKU
                        // still unset.
                        SqLogUtil.e("findOrder返回订单状态"+response.getState()+"，将在后面流程跳过消耗");
                        SdkStatisticHelper.sendEvent(true, "g_find_order_special");
                        completeOrder(purchase, new InitFlagListener() {

                            @Override
                            public void callbackSuccess() {
                                SqLogUtil.e("补单成功");
                                callback.onSuccess(purchases, index, multiPurchaseCallback);
                            }

                            @Override
                            public void callbackFail(String errMsg) {
                                callback.onFail(multiPurchaseCallback);
                            }
                        });
                    } else {
                        //其他原因，这个订单暂时不补了...失败了
                        SqLogUtil.e("findOrder失败了。状态码为: "+response.getState());
                        // Any other state fails this purchase and therefore ends the replay.
                        SdkStatisticHelper.sendEvent(true, "g_find_order_fail");
                        callback.onFail(multiPurchaseCallback);
                    }
                }

                @Override
                public void onRequestError(String err) {
                    // A request error also fails the purchase and ends the replay.
                    callback.onFail(multiPurchaseCallback);
                }
            });

        } else {
            SqLogUtil.i("本地订单号不为空，走正常补单");
            completeOrder(purchase, new InitFlagListener() {

                @Override
                public void callbackSuccess() {
                    SqLogUtil.e("补单成功");
                    callback.onSuccess(purchases, index, multiPurchaseCallback);
                }

                @Override
                public void callbackFail(String errMsg) {
                    callback.onFail(multiPurchaseCallback);
                }
            });
        }
    }

    interface HandleMultiPurchaseCallback {
        void onSuccess();
        void onFail();
    }

    interface HandleOnePurchaseCallback {
        void onSuccess(List<Purchase> purchases, int index, HandleMultiPurchaseCallback callback);
        void onFail(HandleMultiPurchaseCallback callback);
    }

    /**
     * Pay-time completion. It reads the uuid once and looks up the price and currency for the SKU,
     * then saves the order through mSqPayHelper. Next it asks the backend to deliver with
     * consumeOrders, and only after that consumes the purchase on Google. Results go to
     * mPayListener, and noNeedSave reports nothing.
     */
    final void completeNormalOrder(final Purchase purchase) {
        final String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());
        mHelper.querySkuDetails(purchase.getSku(), new GooglePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(String price, String currency) {
                mSqPayHelper.saveOrder(uuid, price, currency, purchase, new SqPayHelper.OnSaveOrderListener() {
                    @Override
                    public void saveSuccess() {
                        // 麻烦终于保存成功,现在后续流程是消耗掉
                        mSqPayHelper.consumeOrders(new SqPayHelper.OnConsumeOrderListener() {

                            @Override
                            public void consumeSuccess(int response) {
                                // consume//deliver ok 回调
                                if (mPayListener != null) {
                                    //consumePurchase
                                    //调用37
                                    SqLogUtil.e("37发货成功，准备调起GP消耗");
                                    // For backend codes 30078 and 10002 the Google consume is
                                    // skipped and the payment is still reported as successful. Any
                                    // other code goes on to consume with the uuid read at the
                                    // start.
                                    if (response == 30078 || response == 10002) {
                                        SqLogUtil.e("后端验证失败，错误码"+response+"，正常流程不走消耗");
                                        mPayListener.paySuccess("支付成功");
                                    } else {
                                        //调用GP
                                        mHelper.consumePurchase(purchase, uuid, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                // Only billing response code 0 (OK) finishes the
                                                // payment as a success; any other code reports a
                                                // consume failure.
                                                if (billingResult.getResponseCode() == 0) {
                                                    //GP消耗完成, 就是算支付结束
                                                    SqLogUtil.e("37已发货成功，调起GP消耗已完成");
                                                    if (mPayListener != null) {
                                                        mPayListener.paySuccess("支付成功");
                                                    }
                                                } else {
                                                    if (mPayListener != null) {
                                                        mPayListener.payFail("消耗失败");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void consumeFail() {
                                if (mPayListener != null) {
                                    mPayListener.payFail("支付失败");
                                }
                            }

                            @Override
                            public void consumeNull() {
                                if (mPayListener != null) {
                                    // The null outcome counts as a payment success, but with a
                                    // different message.
                                    mPayListener.paySuccess("不需要消耗");
                                }
                            }
                        });
                    }

                    @Override
                    public void noNeedSave() {
                    }
                });
            }
        });
    }

    /**
     * 完成一个未完成的订单，包括消耗和37的发货完成
     *
     * @param purchase
     * @param initListener
     */
    private void completeOrder(final Purchase purchase, final InitFlagListener initListener) {
        // Replay-time counterpart of completeNormalOrder. It records the purchase with
        // PurchaseObservable instead of saveOrder, and reports to the InitFlagListener rather than
        // mPayListener. The rules for codes 30078 and 10002 are the same.
        SdkStatisticHelper.sendEvent(true, "g_sq_complete_order");
        final String uuid = mSpUtils.getString(SP_FILE_NAME, purchase.getSku());
        mHelper.querySkuDetails(purchase.getSku(), new GooglePayHelper.IQuerySkuDetailListener() {
            @Override
            public void onSuccess(String price, String currency) {

                // consumeOrders is called right after execute() returns, with no save callback in
                // between.
                PurchaseObservable.savePurchase(new PurchaseBean(uuid, price, currency, purchase)).execute();

                // 麻烦终于保存成功,现在后续流程是消耗掉
                mSqPayHelper.consumeOrders(new SqPayHelper.OnConsumeOrderListener() {

                    @Override
                    public void consumeSuccess(int response) {
                        // consume//deliver ok 回调
                        SdkStatisticHelper.sendEvent(true, "g_sq_complete_order_succ");
                        //consumePurchase
                        //调用37
                        SqLogUtil.e("37发货成功，准备调起GP消耗: "+response);
                        if (response == 30078 || response == 10002) {
                            SqLogUtil.e("后端验证失败，错误码"+response+"，补单不走消耗");
                            initListener.callbackSuccess();
                        } else {
                            //调用GP
                            mHelper.consumePurchase(purchase, uuid, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    if (billingResult.getResponseCode() == 0) {
                                        // A Google consume with response code 0 completes this
                                        // purchase successfully, which lets the replay move on to
                                        // the next one.
                                        initListener.callbackSuccess();
                                        SqLogUtil.e("调用GP消耗成功");
                                    } else {
                                        initListener.callbackFail("已发货调用GP消耗失败");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void consumeFail() {
                        // consume失败,按失败回调
                        SdkStatisticHelper.sendEvent(true, "g_sq_complete_order_fail");
                        // A backend delivery failure fails this purchase and, through the loop,
                        // fails init.
                        initListener.callbackFail("未发货商品失败");
                    }

                    @Override
                    public void consumeNull() {
                        SdkStatisticHelper.sendEvent(true, "g_sq_complete_order_succ");
                        // As in completeNormalOrder, the null outcome counts as success.
                        initListener.callbackSuccess();
                    }
                });
            }
        });
    }
}
