/*
 * Finds a view under the root by its id resource name and casts it to cls. A missing view throws
 * IllegalStateException naming the id and the description, and a wrong type throws
 * ClassCastException from cls.cast.
 */
package com.sqinject.core.util;

import android.view.View;

import com.sq.sdk.tool.util.SqResUtil;

/**
 * 按id名称查找控件
 */
public class ViewUtils {

    public static <T> T findRequiredViewAsType(View view, String idName, String description, Class<T> cls) {
        View v = view.findViewById(SqResUtil.getId(idName, view.getContext()));
        if (v == null) {
            throw new IllegalStateException("Required view '" + idName + "' for " + description + " was not found");
        }
        return cls.cast(v);
    }
}
