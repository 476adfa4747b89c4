/*
 * Builds the horizontal menu that the floating ball opens, with two items: one opens the customer
 * service web page, the other tears the menu down, hides the ball and posts an SqEvent on
 * EventBus. The constructor fills mItemViews first and then adds every item with one shared set of
 * layout params. onVisibleChange, overriding the base layout, swaps the background according to
 * the side the menu opens toward.
 */
package com.cyrelia.official.function.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.DisplayUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.official.R;
import com.cyrelia.official.function.floatview.base.BaseFloatMenuLayout;
import com.cyrelia.official.function.web.FullWebActivity;
import com.cyrelia.official.function.login.event.SqEvent;
import com.cyrelia.statistics.SdkStatisticHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description 悬浮窗菜单
 */
public class FloatMenuLayout extends BaseFloatMenuLayout {
    private Context mContext;
    /**
     * Filled by initItemView and read by addItemsToLayout; the list order is the on-screen order
     * from left to right.
     */
    private List<SqPopItemView> mItemViews;



    public FloatMenuLayout(Context context) {
        this(context,null);
    }

    public FloatMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public FloatMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Only left padding is set, 20dp in pixels; each item carries a 20dp right margin, so the
        // gap before the first item equals the gap after every item.
        setPadding(DisplayUtil.dip2px(mContext,20f),0,0,0);
        initView();
    }
    /**
     * The order matters: addItemsToLayout iterates mItemViews, which initItemView creates, so
     * reversing the calls would iterate a null list.
     */
    private void initView(){
        initItemView();
        addItemsToLayout();
    }

    private void initItemView() {
        mItemViews = new ArrayList<>();
        SqPopItemView customerServiceItem = new SqPopItemView(mContext,SqResUtil.getDrawableId("sy37_float_customer",mContext),
                SqResUtil.getStringId("str_sy37_float_customer",mContext),
                false);
        mItemViews.add(customerServiceItem);
        // Records the help statistic, then opens the customer service URL full screen; the menu
        // itself stays as it is.
        customerServiceItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkStatisticHelper.sendEvent(true, "fv_help");
                SqLogUtil.e("当前为悬浮球的客服链接");
                FullWebActivity.startPage(mContext,UrlSqPlatform.CUSTOMER_SERVICE_V2);
            }
        });

        SqPopItemView changeAccountItem = new SqPopItemView(mContext,SqResUtil.getDrawableId("sy37_float_change_account",mContext),
                SqResUtil.getStringId("str_sy37_float_change_account", mContext),
                false);
        mItemViews.add(changeAccountItem);
        changeAccountItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The items are removed from this layout before the manager hides the float view,
                // and this layout never adds them back, so a new FloatMenuLayout is needed to show
                // the menu again.
                FloatMenuLayout.this.removeAllViews();
                SqFloatViewManager.getInstance().dismiss();
                SdkStatisticHelper.sendEvent(true, "fv_change");
                EventBus.getDefault().post(new SqEvent(0));
            }
        });

    }
    private void addItemsToLayout(){
        // One LayoutParams instance is shared by every item: wrap-content, vertically centred,
        // with a 20dp right margin.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        itemParams.rightMargin = DisplayUtil.dip2px(mContext,20f);

        for (SqPopItemView itemView : mItemViews){
            addView(itemView,itemParams);
        }
    }

    /**
     * Only the background drawable changes with the side; the padding stays on the left either
     * way.
     */
    @Override
    public void onVisibleChange(boolean isToLeft) {
        if (isToLeft){
            setBackgroundResource(R.drawable.sy37_float_bg);
        }else {
            setBackgroundResource(R.drawable.sy37_float_bg_right);
        }
    }
}
