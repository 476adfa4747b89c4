/*
 * Binds views by loading the class named after cls plus "$ViewBinder" and creating it with its
 * no-argument constructor. It then hands that binder the target and root view, and any reflection
 * failure becomes IllegalStateException.
 */
package com.sqinject.core;

import android.view.View;

/**
 * 控件注入入口：调用 cls 对应的 cls$ViewBinder
 */
public class SqInject {

    @SuppressWarnings("unchecked")
    public static void bindView(Object target, Class<?> cls, View view) {
        try {
            ViewBinder<Object> binder = (ViewBinder<Object>) Class.forName(cls.getName() + "$ViewBinder")
                    .getDeclaredConstructor().newInstance();
            binder.bindView(target, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to bind views for " + cls.getName(), e);
        }
    }
}
