/*
 * Builds styled text from a string resource, with one clickable, coloured and resized range, and
 * installs it on a TextView.
 */
package com.cyrelia.common.util.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * TextView文字工具
 */
public class TextViewUtil {

    /**
     * 给文字的 [start, end) 段设置可点击样式
     *
     * @param strId    文字的string id
     * @param underline 是否有下划线
     * @param colorId  可点击文字的颜色id
     * @param textSize 可点击文字的字号(sp)
     * @param listener 点击回调
     */
    public static void setSpan(Context context, TextView textView, int strId, final boolean underline, int colorId,
                               int start, int end, int textSize, final View.OnClickListener listener) {
        SpannableString text = new SpannableString(context.getString(strId));
        // Resolved once so that updateDrawState reuses the colour on every redraw.
        final int color = context.getResources().getColor(colorId);
        // start and end must lie within the string with start not after end, or setSpan throws
        // IndexOutOfBoundsException.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // listener is not null-checked, so a null listener throws when the span is
                // clicked.
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true argument makes textSize a dip value, so 14 gives 14 dp whatever the user's font
        // scale.
        text.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // LinkMovementMethod routes touches to the ClickableSpan; without it, the range would not
        // respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
