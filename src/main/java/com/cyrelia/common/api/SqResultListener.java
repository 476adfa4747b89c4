package com.cyrelia.common.api;

import android.os.Bundle;

/**
 * SDK结果回调：fromType 0初始化 1登录 2支付；statusCode 0成功
 */
public interface SqResultListener {
    void onResult(int fromType, int statusCode, Bundle bundle);
}
