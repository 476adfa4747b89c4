/*
 * Lazily creates one process-wide SQLite helper for database file sq_purchase.db, version 1, using
 * the context from SqThreadHelper. On first open it creates the purchase table, keyed by
 * purchase_token.
 */
package com.cyrelia.google.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * 未发货GP订单的数据库，一行一笔购买（以 purchase_token 为主键，保存原始JSON和签名）
 */
public class PurchaseDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "purchase";
    private static PurchaseDbHelper sInstance;

    private PurchaseDbHelper(Context context) {
        super(context, "sq_purchase.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two helpers over the same file.
     */
    public static synchronized PurchaseDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PurchaseDbHelper(SqThreadHelper.getContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // purchase_data is NOT NULL because queryPurchases rebuilds each Purchase from this JSON
        // and the signature column.
        db.execSQL("CREATE TABLE " + TABLE + " (purchase_token TEXT PRIMARY KEY, uuid TEXT, price TEXT,"
                + " currency TEXT, sku TEXT, purchase_data TEXT NOT NULL, signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
