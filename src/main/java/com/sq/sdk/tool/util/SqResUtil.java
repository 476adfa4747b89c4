/*
 * Looks up Android resource ids by name and type in the context's own package, through one thin
 * wrapper per resource type. Every call ends in getIdentifier, which returns 0 when no resource of
 * that name and type exists.
 */
package com.sq.sdk.tool.util;

import android.content.Context;

import com.sq.sdk.tool.app.SqThreadHelper;

/**
 * 按名称查找资源id
 */
public class SqResUtil {

    private static int get(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name, Context context) {
        return get(name, "string", context);
    }

    public static int getLayoutId(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getColorId(String name, Context context) {
        return get(name, "color", context);
    }

    public static int getStyleId(String name, Context context) {
        return get(name, "style", context);
    }

    public static int getDrawableId(String name, Context context) {
        return get(name, "drawable", context);
    }

    /**
     * Takes its context from SqThreadHelper.getContext() instead of from the caller.
     */
    public static int getDrawableId(String name) {
        return getDrawableId(name, SqThreadHelper.getContext());
    }
}
