/*
 * Sends a player's role info to the server through SqChannelHttpUtil.submitRoleInfo and only logs
 * the outcome, so the caller gets nothing back.
 */
package com.cyrelia.official.function.statistics.user;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.official.function.SqChannelHttpUtil;

/**
 * 说明：玩家信息上报
 */
public class PlayInfoSubmiter {

    public static void submit(Context context, RoleInfoBean roleInfo, int type) {
        SqChannelHttpUtil.submitRoleInfo(context, roleInfo, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response bean) {
                // A state of 0 counts as success; any other state is logged with the server
                // message, while a transport error is logged without detail.
                if (bean.getState() == 0) {
                    SqLogUtil.d("上报玩家信息成功");
                } else {
                    SqLogUtil.d("上报玩家信息失败，因为" + bean.getMessage());
                }
            }

            @Override
            public void onRequestError(String message) {
                SqLogUtil.d("上报玩家信息失败");
            }
        });
    }
}
