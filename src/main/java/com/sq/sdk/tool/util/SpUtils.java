/*
 * Reads and writes strings in named private SharedPreferences files. It uses the application
 * context held by SqThreadHelper, so SqThreadHelper.init must run first.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * SharedPreferences读写
 */
public class SpUtils {
    private static final SpUtils sInstance = new SpUtils();

    public static SpUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences sp(String file) {
        // The file is looked up by name on every call, so each method works with any number of
        // files.
        return SqThreadHelper.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void putString(String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after this sees the new value.
        sp(file).edit().putString(key, value).apply();
    }

    /** 没有保存过时为null */
    public String getString(String file, String key) {
        return getString(file, key, null);
    }

    public String getString(String file, String key, String defValue) {
        // defValue is returned only when the key is absent from the file.
        return sp(file).getString(key, defValue);
    }
}
