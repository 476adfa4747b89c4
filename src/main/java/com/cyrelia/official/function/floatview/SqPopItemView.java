/*
 * Builds a vertical menu item in code: a 26dp icon above 10sp white text, both centered
 * horizontally, with an optional red dot to the right of the text.
 */
package com.cyrelia.official.function.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.sdk.tool.util.DisplayUtil;

/**
 * description 悬浮窗菜单项：图标在上，文字在下
 */
public class SqPopItemView extends LinearLayout {

    public SqPopItemView(Context context, int drawableId, int stringId, boolean showRedDot) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 26dp to pixels so that the icon scales with screen density.
        int iconSize = DisplayUtil.dip2px(context, 26f);
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableId);
        addView(icon, new LayoutParams(iconSize, iconSize));
        TextView word = new TextView(context);
        word.setText(stringId);
        word.setTextColor(Color.WHITE);
        word.setTextSize(10f);
        if (showRedDot) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            int d = DisplayUtil.dip2px(context, 6f);
            // setCompoundDrawables uses the drawable's existing bounds, so the 6dp bounds must be
            // set first or the dot has zero size.
            dot.setBounds(0, 0, d, d);
            word.setCompoundDrawables(null, null, dot, null);
        }
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
