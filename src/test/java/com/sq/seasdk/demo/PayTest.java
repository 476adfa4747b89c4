/*
 * Checks the pay button after a guest login. An unpaid flow or a refused order must fail with no
 * delivery, and a paid flow must be delivered, consumed and report its extension field. A purchase
 * left owned on Play must be replayed when the pay way starts on the next login.
 * BillingClient.payNextFlow decides whether the next purchase flow pays, and owned() lists the
 * in-app purchases still held.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.function.pay.OrderRequestHelper;
import com.cyrelia.google.database.observer.PurchaseObservable;
import com.cyrelia.google.payway.googlepay.GooglePayWay;
import com.sq.sdk.tool.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTest extends SdkTestBase {
    /**
     * The product every test buys, and also the key under which the order uuid is stored.
     */
    private static final String SKU = "com.hdqy.6";

    private List<Purchase> owned() {
        return BillingClient.newBuilder(app()).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    @Test
    public void unpaidFlowFails() {
        startInitialized();
        loginAsGuest();
        pressButton("支付");
        awaitToast("支付失败");
        assertFalse(ShadowToast.showedToast("支付成功"));
        // No delivery and nothing owned mean that no purchase reached the server or stayed on
        // Play.
        assertTrue(server.getDeliveries().isEmpty());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void paidFlowIsRecordedDeliveredConsumedAndReportsDext() {
        startInitialized();
        loginAsGuest();
        BillingClient.payNextFlow(true);
        // before and after bracket the press, so the timestamp in the reported extension field can
        // be checked to fall between them.
        long before = System.currentTimeMillis();
        pressButton("支付");
        long after = System.currentTimeMillis();
        awaitToast("支付成功");
        assertFalse(ShadowToast.showedToast("支付失败"));

        assertEquals(1, server.getDeliveries().size());
        Map<String, String> delivery = server.getDeliveries().get(0);
        assertEquals(SKU, delivery.get("sku"));
        assertEquals("USD", delivery.get("currency"));
        // the uuid of this pay's order, stored by the S-layer order step
        assertEquals(SpUtils.getInstance().getString(GooglePayWay.SP_FILE_NAME, SKU), delivery.get("uuid"));
        // Both lists being empty shows that the purchase was consumed and dropped from the local
        // purchase records.
        assertTrue(owned().isEmpty());
        assertTrue(PurchaseObservable.queryPurchases().isEmpty());

        String dext = null;
        // Keeps the last SqSdk log line that starts with the extension-field prefix; its value
        // must be A followed by digits, so A123 gives 123 milliseconds.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SqSdk")) {
            if (item.msg.startsWith("扩展字段: ")) {
                dext = item.msg.substring("扩展字段: ".length());
            }
        }
        assertTrue("dext " + dext, dext != null && dext.matches("A\\d+"));
        long millis = Long.parseLong(dext.substring(1));
        assertTrue(millis >= before && millis <= after);
    }

    @Test
    public void refusedOrderFails() {
        startInitialized();
        loginAsGuest();
        // Changing the app key after login makes the server refuse the order, so even a paying
        // flow must fail.
        server.setAppKey("other");
        BillingClient.payNextFlow(true);
        pressButton("支付");
        awaitToast("支付失败");
        assertTrue(server.getDeliveries().isEmpty());
        assertTrue(owned().isEmpty());
    }

    @Test
    public void ownedPurchaseIsReplayedThroughFindOrderWhenThePayWayStarts() {
        startInitialized();
        loginAsGuest();
        // An order the server knows, paid on Play but never delivered; its uuid is not stored here.
        AtomicReference<OrderBean> order = new AtomicReference<>();
        // Creates an order directly through OrderRequestHelper rather than the pay button, so no
        // uuid is stored under SKU; any order failure throws AssertionError inside the callback.
        new OrderRequestHelper().pay(activity, new SqPayBean().setProductId(SKU).setMoney(6f),
                new OrderRequestHelper.OrderListener() {
                    @Override
                    public void onOrderSuccess(OrderBean orderBean) {
                        order.set(orderBean);
                    }

                    @Override
                    public void onOrderFail(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        await("M order", () -> order.get() != null);
        // Adds the purchase as owned but unconsumed, so only the replay can deliver it.
        Purchase purchase = BillingClient.addOwnedPurchase(SKU);
        assertNull(SpUtils.getInstance().getString(GooglePayWay.SP_FILE_NAME, SKU));

        // the next login (here a switch back to the stored guest) starts the pay way, which replays
        pressButton("切换账号");
        clickInLoginDialog("btn_back");
        clickInLoginDialog("btn_custom");
        // Waiting until nothing is owned shows that the replay consumed the purchase; the delivery
        // must carry the server order's uuid and the purchase token.
        await("consumed", () -> owned().isEmpty());
        assertEquals(1, server.getDeliveries().size());
        Map<String, String> delivery = server.getDeliveries().get(0);
        assertEquals(order.get().getUuid(), delivery.get("uuid"));
        assertEquals(purchase.getPurchaseToken(), delivery.get("purchase_token"));
        assertTrue(PurchaseObservable.queryPurchases().isEmpty());
    }
}
