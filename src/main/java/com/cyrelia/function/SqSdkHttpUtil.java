/*
 * Each static method gathers its inputs into request parameters with SqRequestBean's builder and
 * posts them to a URL taken from UrlSqPlatform. Most hand the Response to the caller's
 * HttpCallBack, but submitSdkEvent only logs the outcome. The URLs are read from the static fields
 * at call time, so overrides applied by UrlSqPlatform after activation affect later requests. mPay
 * also pulls the logged-in user from SqSdkCommonDataRam, and submitSdkEvent reads device data
 * through SqThreadHelper's context.
 */
package com.cyrelia.function;

import android.content.Context;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.TimeUtil;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.disk.DeviceInfo;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.common.util.JsonUtil;
import com.cyrelia.function.init.bean.SdkActivationRequestBean;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 封装sdk所有网络请求方法
 */

public class SqSdkHttpUtil {

    /**
     * 统一封装M层激活接口
     *
     * @param context
     */
    public static void active(Context context, final HttpCallBack<Response> callBack) {
        SqLogUtil.i("m层激活接口调用");
        SqLogUtil.i(SdkActivationRequestBean.build(context).getHashMap().toString());
        // Takes the activation parameters as a map and sends them without the sign entry.
        HashMap<String, String> params = SdkActivationRequestBean.build(context).getHashMap();
        params.remove("sign");
        // Posts to URL_M_INIT, which update in UrlSqPlatform does not override, so activation uses
        // the built-in address.
        SqRequestBean.builder()
                .addParams(params)
                .build()
                .post(UrlSqPlatform.URL_M_INIT, callBack);
    }

    /**
     * 三方账号绑定接口封装
     *
     * @param type         三方类型
     * @param token        token
     * @param appid        appid
     * @param openid       openid
     * @param accessToken  access_token
     * @param refreshToken refresh_token
     * @param callBack     回调
     */
    public static void oauthBind(String type, String token, String appid,
                                 String openid, String accessToken, String refreshToken,
                                 HttpCallBack<Response> callBack) {
        SqLogUtil.i("bind Account request now");
        // Sends the same OAuth fields as oauthLogin plus the current token, but posts them to the
        // bind URL instead of the login URL.
        SqRequestBean.builder()
                .addParam("type", type)
                .addParam("token", token)
                .addParam("appid", appid)
                .addParam("openid", openid)
                .addParam("access_token", accessToken)
                .addParam("refresh_token", refreshToken)
                .build()
                .post(UrlSqPlatform.URL_S_OAUTH_BIND, callBack);
    }

    /**
     * 三方登录接口
     *
     * @param type         三方类型
     * @param appid        appid
     * @param openid       openid
     * @param accessToken  access_token
     * @param refreshToken refresh_token
     * @param callBack     回调对象
     */
    public static void oauthLogin(String type, String appid, String openid,
                                  String accessToken, String refreshToken,
                                  HttpCallBack<Response> callBack) {
        SqLogUtil.i("oauth");
        SqRequestBean.builder()
                .addParam("appid", appid)
                .addParam("type", type)
                .addParam("openid", openid)
                .addParam("access_token", accessToken)
                .addParam("refresh_token", refreshToken)
                .build()
                .post(UrlSqPlatform.URL_S_OAUTH, callBack);
    }

    /**
     * 三方登录接口
     *
     * @param ptoken
     * @param pdata
     * @param callBack
     */
    public static void channelOauthLogin(String ptoken, TreeMap<String, Object> pdata, HttpCallBack<Response> callBack) {
        SqLogUtil.i("channelOauthLogin");
        // Because pdata is a TreeMap, JsonUtil receives its keys in sorted order. The resulting
        // JSON goes out as one string parameter alongside ptoken.
        SqRequestBean.builder()
                .addParam("ptoken", ptoken)
                .addParam("pdata", JsonUtil.mapToJson(pdata).toString())
                .build()
                .post(UrlSqPlatform.URL_VERIFY_PTOKEN, callBack);
    }

    /**
     * 上报Sdk事件
     *
     * @param event sdk事件
     * @param uid   uid
     * @param uname 用户名
     */
    public static void submitSdkEvent(final String event, String uid, String uname) {
        SqLogUtil.i("submit Sdk Event");
        // Seconds, not milliseconds, are appended to the device id before hashing. With 5,432,100
        // ms the hash input is the device id followed by 5432, so two events in the same second
        // share a session_id.
        String sessionId = MD5Util.encode(DeviceInfo.getDev() + System.currentTimeMillis() / 1000);
        // cdate and report_time come from two separate TimeUtil calls, so they can differ if the
        // clock moves on between them. appid and os are fixed values here.
        SqRequestBean.builder()
                .addParam("appid", "oversea")
                .addParam("session_id", sessionId)
                .addParam("event", event)
                .addParam("cdate", TimeUtil.getCurrentTime())
                .addParam("report_time", TimeUtil.getCurrentTime())
                .addParam("wpi", "" + SqDeviceUtil.getWpixels(SqThreadHelper.getContext()))
                .addParam("hpi", "" + SqDeviceUtil.getHpixels(SqThreadHelper.getContext()))
                .addParam("mode", SqDeviceUtil.getMode())
                .addParam("os", "1")
                .addParam("uid", uid)
                .addParam("uname", uname)
                .addParam("over", SqDeviceUtil.getOver())
                .addParam("brand", SqDeviceUtil.getBrand())
                .addParam("dpgn", SqThreadHelper.getContext().getPackageName())
                .build()
                .post(UrlSqPlatform.URL_SDK_STATISTICS, new HttpCallBack<Response>() {
                    // The result only reaches the log. A state of 1 counts as success, while any
                    // other state or a request error counts as failure. Nothing is retried or
                    // reported back to the caller of submitSdkEvent.
                    @Override
                    public void onRequestSuccess(Response response) {
                        if (response.getState() == 1) {
                            SqLogUtil.i("上报事件" + event + "成功");
                        } else {
                            SqLogUtil.i("上报事件: " + event + "失败");
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        SqLogUtil.i("上报事件: " + event + "失败");
                    }
                });

    }

    public static void mPay(Context context, SqPayBean payBean, HttpCallBack<Response> callBack) {
        SqLogUtil.i("m pay start");
        // Reads the current user from the shared SqSdkCommonDataRam singleton, so this relies on a
        // login having stored the user info before paying.
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        // Numeric bean values such as role id, role level and money become strings by appending an
        // empty string. pdata is sent as an empty string on every order.
        SqRequestBean.builder()
                .addParam("uid", userInfo.getUserId())
                .addParam("uname", userInfo.getUserName())
                .addParam("token", userInfo.getToken())
                .addParam("os", "1")
                .addParam("scut", SqSdkCommonDataRam.getInstance().getCodeOfLogin())
                .addParam("drid", payBean.getRoleId() + "")
                .addParam("drname", payBean.getRoleName())
                .addParam("drlevel", payBean.getRoleLevel() + "")
                .addParam("product_id", payBean.getProductId())
                .addParam("product_name", payBean.getProductName())
                .addParam("dpt", payBean.getProductDesc())
                .addParam("dext", payBean.getExtend())
                .addParam("doid", payBean.getOrderId())
                .addParam("dmoney", payBean.getMoney()+"")
                .addParam("pdata", "")
                .addParam("dsid", payBean.getServerId())
                .addParam("dsname", payBean.getServerName())
                .build()
                .post(UrlSqPlatform.M_PAY_ORDER, callBack);
    }
}
