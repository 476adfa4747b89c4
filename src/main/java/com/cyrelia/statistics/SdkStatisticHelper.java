/*
 * Sends a named SDK event through SqSdkHttpUtil and attaches the current user when asked.
 */
package com.cyrelia.statistics;

import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.function.SqSdkHttpUtil;

/**
 * SDK 事件上报（track 接口）
 */
public class SdkStatisticHelper {

    /**
     * @param isLogin 已登录时带上当前用户的 uid 与用户名，否则为空
     * @param event   事件名
     */
    public static void sendEvent(boolean isLogin, String event) {
        // The defaults are empty strings, not null, so an event sent while logged out still
        // carries both fields.
        String uid = "";
        String uname = "";
        if (isLogin) {
            // isLogin is taken as given; the user info is read without checking that a user is
            // stored.
            SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
            uid = userInfo.getUserId();
            uname = userInfo.getUserName();
        }
        SqSdkHttpUtil.submitSdkEvent(event, uid, uname);
    }
}
