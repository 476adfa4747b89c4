/*
 * Stores pending Google Play purchases in the purchase table, opening a writable database from the
 * PurchaseDbHelper singleton on every call. savePurchase only wraps a bean, and nothing is written
 * until execute(). The other static methods match rows by purchase_token or order them by rowid.
 */
package com.cyrelia.google.database.observer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.Purchase;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.google.database.PurchaseDbHelper;
import com.cyrelia.google.database.bean.PurchaseBean;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 未发货GP订单的本地记录：保存、查询、删除
 */
public class PurchaseObservable {
    private final PurchaseBean mBean;

    private PurchaseObservable(PurchaseBean bean) {
        mBean = bean;
    }

    /**
     * 保存一笔订单，execute() 时写入；同一 purchase_token 覆盖旧记录
     */
    public static PurchaseObservable savePurchase(PurchaseBean bean) {
        return new PurchaseObservable(bean);
    }

    public void execute() {
        Purchase purchase = mBean.getPurchase();
        ContentValues values = new ContentValues();
        values.put("purchase_token", purchase.getPurchaseToken());
        values.put("uuid", mBean.getUuid());
        values.put("price", mBean.getPrice());
        values.put("currency", mBean.getCurrency());
        values.put("sku", purchase.getSku());
        values.put("purchase_data", purchase.getOriginalJson());
        values.put("signature", purchase.getSignature());
        // CONFLICT_REPLACE deletes the row with the same purchase_token and inserts a new one. The
        // new row gets a new rowid, so it moves to the end of the queryPurchases order.
        db().insertWithOnConflict(PurchaseDbHelper.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        SqLogUtil.i("保存订单: " + purchase.getOrderId());
    }

    public static boolean hasPurchase(String purchaseToken) {
        try (Cursor c = db().query(PurchaseDbHelper.TABLE, new String[]{"uuid"}, "purchase_token = ?",
                new String[]{purchaseToken}, null, null, null)) {
            // True when at least one row matches. The try-with-resources block closes the cursor
            // on every path.
            return c.moveToFirst();
        }
    }

    /**
     * 所有未发货的订单，按保存先后
     */
    public static List<PurchaseBean> queryPurchases() {
        List<PurchaseBean> list = new ArrayList<>();
        // Ordering by rowid returns rows in the order they were inserted or last replaced.
        try (Cursor c = db().query(PurchaseDbHelper.TABLE,
                new String[]{"uuid", "price", "currency", "purchase_data", "signature"},
                null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                try {
                    // A row whose JSON the Purchase constructor rejects is logged and skipped. The
                    // list can then be shorter than the table, and the bad row stays stored.
                    list.add(new PurchaseBean(c.getString(0), c.getString(1), c.getString(2),
                            new Purchase(c.getString(3), c.getString(4))));
                } catch (JSONException e) {
                    SqLogUtil.e("订单数据解析失败: " + e.getMessage());
                }
            }
        }
        return list;
    }

    public static void deletePurchase(String purchaseToken) {
        db().delete(PurchaseDbHelper.TABLE, "purchase_token = ?", new String[]{purchaseToken});
    }

    private static SQLiteDatabase db() {
        return PurchaseDbHelper.getInstance().getWritableDatabase();
    }
}
