/*
 * Runs SDK start-up: init stores the key, listener and context, saves the key into the shared
 * in-memory common data, and reads the multi config. It then sends an "active" statistics event
 * and starts device activation with this object as the callback. Activation results go to the
 * InitManagerListener, and a failure also shows a short toast.
 */
package com.cyrelia.function.init.business;

import android.content.Context;
import android.widget.Toast;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.external.ISqSdkCommonData;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.function.init.api.ActiveListener;
import com.cyrelia.function.init.api.InitManagerListener;
import com.cyrelia.statistics.SdkStatisticHelper;

/**
 * 做调用时的Active管理
 */
public class SqSdkInitManager implements ActiveListener {

    private MultiConfigBean mMultiConfigBean;
    private ISqSdkCommonData mCommonData;
    private String mAppKey;
    private Context mContext;
    private InitManagerListener mInitManagerListener;

    /**
     * 初始化方法
     */
    public void init(String appKey, InitManagerListener initManagerListener, Context context) {
        SqLogUtil.i("激活接口init调用");

        mAppKey = appKey;
        mInitManagerListener = initManagerListener;
        mContext = context;

        SqLogUtil.i("initConfig");
        // Must run after mAppKey is assigned, because initConfig saves that key into the common
        // data.
        initConfig();

        SdkStatisticHelper.sendEvent(false, "active");
        // 激活设备
        new ActiveHelper(context)
                .setActiveListener(this)
                .active();
    }

    private void initConfig() {
        mCommonData = SqSdkCommonDataRam.getInstance();
        mCommonData.saveAppKey(mAppKey);
        mMultiConfigBean = mCommonData.getMultiConfig();
        // A missing multi config is only logged; init still goes on to activation.
        if (mMultiConfigBean == null) {
            SqLogUtil.e("config multi file first : multiconfig.xml");
        }
    }

    @Override
    public void onActiveFail(String error) {
        SqLogUtil.e("m层激活失败：" + error);
        // init stores the listener before activation starts, so it is already set when this
        // callback arrives.
        mInitManagerListener.onInitFail(error);
        Toast.makeText(mContext, "初始化失败: " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActiveSuccess() {
        SqLogUtil.d("m层激活成功");
        mInitManagerListener.onInitSuccess();
    }
}
