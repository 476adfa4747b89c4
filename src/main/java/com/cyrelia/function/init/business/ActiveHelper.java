/*
 * Reports activation through a listener: active() sends the request via SqSdkHttpUtil.active, and
 * the callback maps state 0 to onActiveSuccess; any other state, or a request error, goes to
 * onActiveFail with the server message or the error text.
 */
package com.cyrelia.function.init.business;

import android.content.Context;

import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.function.init.api.ActiveListener;

/**
 * m层激活：state 0 为成功，其它state或请求失败为失败
 */
public class ActiveHelper {
    private final Context mContext;
    private ActiveListener mActiveListener;

    public ActiveHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns this so that construction and listener setup can be chained. Call it before
     * active(), because every callback path invokes the listener without a null check.
     */
    public ActiveHelper setActiveListener(ActiveListener listener) {
        mActiveListener = listener;
        return this;
    }

    public void active() {
        SqSdkHttpUtil.active(mContext, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                if (response.getState() == 0) {
                    mActiveListener.onActiveSuccess();
                } else {
                    mActiveListener.onActiveFail(response.getMessage());
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                mActiveListener.onActiveFail(errorMsg);
            }
        });
    }
}
