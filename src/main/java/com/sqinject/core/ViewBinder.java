package com.sqinject.core;

import android.view.View;

/**
 * 控件注入器，由 类名$ViewBinder 实现
 */
public interface ViewBinder<T> {
    void bindView(T target, View view);
}
