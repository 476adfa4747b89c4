/*
 * Float ball created by the Builder: a 48dp icon frame, with an optional red dot, layered in a
 * FrameLayout over an optional hidden menu view. It is positioned only through RelativeLayout
 * leftMargin and topMargin. A short tap toggles the menu, a move past the touch slop drags the
 * ball inside the parent, and releasing the drag snaps it to the nearer side edge. showMenu may
 * shift the ball left, and dismissMenu restores it.
 */
package com.cyrelia.official.function.floatview.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sq.sdk.tool.util.DisplayUtil;

/**
 * description 可拖动的悬浮球：点击展开/收起菜单，松手后贴边
 */
public class SqBaseFloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Display size in pixels, used when the parent is missing or not yet laid out.
     */
    public int mScreenHeight;
    private final int mScreenWidth;
    private final int mIconSize;
    private final int mTouchSlop;
    private final FrameLayout mIconLayout;
    private final View mContentView;
    /** 菜单向左展开时，浮标原来的左边距 */
    private int mIconLeft = -1;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; a drag measures dx and dy from here.
     */
    private float mDownX, mDownY;
    /**
     * Margins at the moment the drag starts, so the ball follows the finger's total offset.
     */
    private int mStartLeft, mStartTop;
    private boolean mDragging;

    private SqBaseFloatView(Builder builder) {
        super(builder.activity);
        Activity activity = builder.activity;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mIconSize = DisplayUtil.dip2px(activity, 48f);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mContentView = builder.contentView;
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
            // Added first so that the icon frame, added later, draws on top of it. Its height is
            // fixed to the icon size.
            addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, mIconSize, Gravity.LEFT));
        }
        mIconLayout = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(builder.floatImgId);
        mIconLayout.addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (builder.showRedDot) {
            View dot = new View(activity);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.RED);
            dot.setBackground(bg);
            int d = DisplayUtil.dip2px(activity, 10f);
            mIconLayout.addView(dot, new LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT));
        }
        addView(mIconLayout, new LayoutParams(mIconSize, mIconSize, Gravity.LEFT));
        // Inside a RelativeLayout, onTouch consumes the events and delivers taps through
        // performClick. Otherwise it returns false and normal click handling applies.
        mIconLayout.setOnTouchListener(this);
        mIconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentView != null && mContentView.getVisibility() == VISIBLE) {
                    dismissMenu();
                } else {
                    showMenu();
                }
            }
        });
    }

    /** 浮标宽度 px */
    public int getMinWidth() {
        return mIconSize;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams p = getLayoutParams();
        if (!(p instanceof RelativeLayout.LayoutParams)) {
            return false;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p;
        float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Crossing the slop turns the gesture into a drag. The menu closes first,
                // restoring any shifted margin, and only then are the start margins read.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    dismissMenu();
                    mDragging = true;
                    mStartLeft = lp.leftMargin;
                    mStartTop = lp.topMargin;
                }
                if (mDragging) {
                    // Keeps the ball inside the parent. For example, with a 1080px parent and a
                    // 144px icon, leftMargin stays between 0 and 936.
                    lp.leftMargin = clamp(mStartLeft + (int) dx, parentWidth() - mIconSize);
                    lp.topMargin = clamp(mStartTop + (int) dy, parentHeight() - mIconSize);
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    v.performClick();
                    return true;
                }
                // fall through: 拖动结束贴边
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Snaps to the edge nearer the ball's center. A cancel in the middle of a drag
                    // snaps too, while a cancel without a drag only returns.
                    lp.leftMargin = isOnLeft(lp) ? 0 : parentWidth() - mIconSize;
                    setLayoutParams(lp);
                }
                return true;
            default:
                return false;
        }
    }

    /** 展开菜单：浮标在左半边向右展开，否则向左展开 */
    private void showMenu() {
        ViewGroup.LayoutParams p = getLayoutParams();
        if (mContentView == null || !(p instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p;
        boolean left = isOnLeft(lp);
        if (mContentView instanceof BaseFloatMenuLayout) {
            ((BaseFloatMenuLayout) mContentView).onVisibleChange(left);
        }
        LayoutParams mp = (LayoutParams) mContentView.getLayoutParams();
        // On the left side, the menu starts just right of the icon. On the right side, it ends
        // just left of the icon, which gravity moves to the frame's right end.
        mp.leftMargin = left ? mIconSize : 0;
        mp.rightMargin = left ? 0 : mIconSize;
        ((LayoutParams) mIconLayout.getLayoutParams()).gravity = left ? Gravity.LEFT : Gravity.RIGHT;
        if (!left) {
            // The menu is still GONE here, so it is measured explicitly at the icon's height. The
            // ball then shifts left by the menu's width, but not below 0, and keeps the old margin
            // for dismissMenu. For example, a ball at 900 with a 300px menu moves to 600.
            mContentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mIconSize, MeasureSpec.EXACTLY));
            mIconLeft = lp.leftMargin;
            lp.leftMargin = Math.max(0, mIconLeft - mContentView.getMeasuredWidth());
        }
        mContentView.setVisibility(VISIBLE);
        setLayoutParams(lp);
    }

    /** 收起菜单 */
    public void dismissMenu() {
        if (mContentView == null || mContentView.getVisibility() != VISIBLE) {
            return;
        }
        mContentView.setVisibility(GONE);
        ((LayoutParams) mIconLayout.getLayoutParams()).gravity = Gravity.LEFT;
        ViewGroup.LayoutParams p = getLayoutParams();
        if (mIconLeft >= 0 && p instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) p).leftMargin = mIconLeft;
        }
        mIconLeft = -1;
        requestLayout();
    }

    private boolean isOnLeft(RelativeLayout.LayoutParams lp) {
        // Compares the icon's center with the parent's center. For example, margin 400, icon 144
        // and width 1080 give 472 < 540, so the ball is on the left.
        return lp.leftMargin + mIconSize / 2 < parentWidth() / 2;
    }

    private int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    private int parentWidth() {
        View parent = (View) getParent();
        // Falls back to the display width when there is no parent or the parent still reports a
        // width of 0.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : mScreenWidth;
    }

    private int parentHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : mScreenHeight;
    }

    /**
     * Fields default to 0, null and false. A null content view gives a ball with no menu, and taps
     * then do nothing.
     */
    public static class Builder {
        private final Activity activity;
        private int floatImgId;
        private View contentView;
        private boolean showRedDot;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFloatImgId(int floatImgId) {
            this.floatImgId = floatImgId;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder isShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
            return this;
        }

        public SqBaseFloatView build() {
            return new SqBaseFloatView(this);
        }
    }
}
