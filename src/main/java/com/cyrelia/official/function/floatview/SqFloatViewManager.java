/*
 * Holds the one floating ball for the process. showFloatView builds it with a FloatMenuLayout as
 * content, wraps it in a full-screen RelativeLayout and adds that over the activity content.
 * destroyFloatView removes the overlay again. isShowFloatView guards showFloatView so repeated
 * calls add no second overlay. dismiss only closes the menu and hides the ball, leaving the flag
 * and the overlay in place.
 */
package com.cyrelia.official.function.floatview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.official.function.floatview.base.SqBaseFloatView;

/**
 * description 悬浮窗管理器
 */
public class SqFloatViewManager {
    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    private static SqFloatViewManager sInstance;
    /**
     * Set as soon as an overlay is added; only destroyFloatView clears it, and only when an
     * activity is available.
     */
    private boolean isShowFloatView = false;
    private SqBaseFloatView mFloatView;

    private SqFloatViewManager() {

    }

    public static SqFloatViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new SqFloatViewManager();
        }
        return sInstance;
    }


    /**
     * 展示普通悬浮窗
     */
    public void showNormalFloatView() {
        // Uses whatever activity SQContextWrapper returns at call time; with none, nothing is
        // shown and the flag is left unchanged.
        Activity activity = SQContextWrapper.getActivity();
        if (activity != null) {
            showFloatView(activity);
        }
    }


    public void showFloatView(Activity activity) {
        if (!isShowFloatView) {
            isShowFloatView = true;
            int iconId = SqResUtil.getDrawableId("sy37_float_icon");

            SqBaseFloatView.Builder builder = new SqBaseFloatView.Builder(activity);
            builder
                    .setFloatImgId(iconId)
                    .setContentView(new FloatMenuLayout(activity))
                    .isShowRedDot(false);
            mFloatView = builder.build();

            FrameLayout.LayoutParams frmParams =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams btnRp =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The ball is placed by margins inside the overlay: the left margin equals the ball's
            // minimum width, and the top margin is 40% of mScreenHeight, e.g. 2000 px gives 800.
            btnRp.setMargins(mFloatView.getMinWidth(), (int)((mFloatView.mScreenHeight )*0.4), 0, 0);
            relativeLayout.addView(mFloatView, btnRp);
            activity.addContentView(relativeLayout, frmParams);
        }
    }


    public void destroyFloatView() {
        Activity activity = SQContextWrapper.getActivity();
        if (activity != null) {
            isShowFloatView = false;
            // The float view is hidden and released, visible or not, and the overlay that
            // showFloatView added leaves the activity content with it.
            if (mFloatView != null) {
                mFloatView.setVisibility(View.GONE);
                View overlay = (View) mFloatView.getParent();
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                mFloatView = null;
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void dismiss() {
        // Works on the ball built by showFloatView; the overlay stays attached and isShowFloatView
        // stays true, so only destroyFloatView lets showFloatView add a new one.
        mFloatView.dismissMenu();
        mFloatView.setVisibility(View.GONE);
    }


}
