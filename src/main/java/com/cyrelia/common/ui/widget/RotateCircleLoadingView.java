/*
 * Spinner view that draws a 270-degree white arc. startLoading runs an endless 0-to-360 animator
 * whose updates set the arc's start angle and redraw; stopLoading cancels it.
 */
package com.cyrelia.common.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @description:旋转的圆弧加载控件
 */
public class RotateCircleLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAngle;

    public RotateCircleLoadingView(Context context) {
        this(context, null);
    }

    public RotateCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(6f);
    }

    public void startLoading() {
        // Stopping first means repeated starts never leave two animators updating the angle.
        stopLoading();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn every 1000 ms, repeating until stopLoading cancels it.
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by the stroke width of 6 px so the stroke is not clipped at the edges;
        // for example, a 60x60 view draws within (6,6)-(54,54).
        float pad = mPaint.getStrokeWidth();
        canvas.drawArc(pad, pad, getWidth() - pad, getHeight() - pad, mAngle, 270f, false, mPaint);
    }
}
