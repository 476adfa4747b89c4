/*
 * Runs the platform activation request and reports the outcome through the listener passed to
 * init, always with 0 as the first argument. A non-zero response state, a request error, a context
 * already collected, or an exception while handling the data all send 1 as the second argument. 0
 * is sent only after the data has been parsed, the API URLs updated and the update check run.
 */
package com.cyrelia.official.function.init.business;

import android.content.Context;
import android.os.Bundle;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.official.function.SqChannelHttpUtil;
import com.cyrelia.official.function.init.bean.SqPlatformActivationBean;
import com.cyrelia.official.function.init.bean.SqPlatformActivationParse;

import java.lang.ref.WeakReference;

/**
 * 发起激活请求，并且检测是否需要更新
 */

public class PlatformInitManager {
    private SqResultListener mPlatformInitListener;
    /**
     * Held weakly so that a pending request does not keep the context alive; if it is already gone
     * when active runs, the listener gets 1 at once.
     */
    private WeakReference<Context> mContext;
    /**
     * 初始化
     *
     * @param context
     * @param channelInitListener
     */
    public void init(final Context context, SqResultListener channelInitListener) {
        // Both fields have to be set before active runs, because its callbacks read them.
        mPlatformInitListener=channelInitListener;
        mContext=new WeakReference<Context>(context);
        //联网激活请求
        active();
    }

    /**
     *  联网激活请求
     */
    private void active() {
        Context context = mContext.get();
        if (context != null) {
            SqChannelHttpUtil.activePlatform(context,new HttpCallBack<Response>() {
                @Override
                public void onRequestSuccess(Response response) {
                    // Any state other than 0 is treated as failure before the data is looked at.
                    if (response.getState() != 0) {
                        mPlatformInitListener.onResult(0, 1, new Bundle());
                        return;
                    }
                    SqLogUtil.i("SqWan init onRequestSuccess : " + response.getData());
                    onActiveRequestSuccess(response.getData());
                }

                @Override
                public void onRequestError(String errMsg) {
                    SqLogUtil.e("SqWan init onRequestError : " + errMsg);
                    mPlatformInitListener.onResult(0, 1, new Bundle());
                }
            });
        } else {
            mPlatformInitListener.onResult(0, 1, new Bundle());
        }
    }

    private void onActiveRequestSuccess(String data){
        try {
            //解析配置
            SqPlatformActivationBean bean = new SqPlatformActivationParse().parse(data);
            // The URLs are applied before the update check, so they stay updated even if the check
            // throws; such an exception lands in the catch and sends 1 instead of 0.
            SqLogUtil.d("解析的Bean = "+bean.toString());
			//更新激活接口的URl
			UrlSqPlatform.updateUrlWhenActive(bean.urls);
            new SqUpdateHelper(mContext.get()).checkUpdate(bean.updateConfigBean);
            //init Result
            mPlatformInitListener.onResult(0, 0, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
            mPlatformInitListener.onResult(0, 1, new Bundle());
        }
    }

}
