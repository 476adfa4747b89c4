/*
 * Abstract LinearLayout for float-ball menus. SqBaseFloatView calls onVisibleChange each time it
 * shows such a menu, passing the ball's side so that subclasses can arrange their items.
 */
package com.cyrelia.official.function.floatview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * description 悬浮窗菜单基类
 */
public abstract class BaseFloatMenuLayout extends LinearLayout {

    public BaseFloatMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 菜单展开时回调
     * @param isToLeft true 浮标在左侧（菜单向右展开），false 浮标在右侧（菜单向左展开）
     */
    public abstract void onVisibleChange(boolean isToLeft);
}
