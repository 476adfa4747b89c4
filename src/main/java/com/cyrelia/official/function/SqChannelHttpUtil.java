/*
 * Builds and posts the platform's HTTP requests, one static method per endpoint, and each method
 * hands the server Response to the caller's HttpCallBack. The account methods AES-encrypt the
 * password with the app key from SqSdkCommonDataRam before it enters the params. Role submission
 * adds the stored user token to the role fields, and the media event methods send device fields
 * and the advertising id through jsonBuilder. No state is kept between calls.
 */
package com.cyrelia.official.function;

import android.content.Context;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.disk.SpGaidInfo;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.base.JsonRequestBuilder;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.common.util.SqPwdAesUtil;

import java.util.HashMap;

public class SqChannelHttpUtil {


    public static void activePlatform(final Context context, final HttpCallBack<Response> cb) {
        SqLogUtil.i("platform active requestBean new");
        // This method adds no params of its own.
        SqRequestBean.builder()
                .build()
                .post(UrlSqPlatform.URL_S_INIT_NEW, cb);
    }

    public static void registerSq(HttpCallBack<Response> cb, String account, String password) {
        // The plaintext password never goes into the params; only the AES result keyed by the app
        // key is sent as upwd.
        String encryptedPassword = SqPwdAesUtil.aesEncrypt(password,
                SqSdkCommonDataRam.getInstance().getAppKey());
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", account);
        params.put("upwd", encryptedPassword);
        // registerSq and loginSq send the same fixed os and scut values, and login leaves them
        // out.
        params.put("os", "1");
        params.put("scut", "0");
        SqRequestBean.builder()
                .addParams(params)
                .build()
                .post(UrlSqPlatform.SQ_REG, cb);
    }

    /**
     * Sends the same encrypted account pair as loginSq but without os and scut, and posts to LOGIN
     * instead of SQ_LOGIN.
     */
    public static void login(HttpCallBack<Response> cb, String account, String password) {
        String encryptedPassword = SqPwdAesUtil.aesEncrypt(password,
                SqSdkCommonDataRam.getInstance().getAppKey());
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", account);
        params.put("upwd", encryptedPassword);
        SqRequestBean.builder()
                .addParams(params)
                .build()
                .post(UrlSqPlatform.LOGIN, cb);
    }

    public static void loginSq(HttpCallBack<Response> cb, String account, String password) {
        String encryptedPassword = SqPwdAesUtil.aesEncrypt(password,
                SqSdkCommonDataRam.getInstance().getAppKey());
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", account);
        params.put("upwd", encryptedPassword);
        params.put("os", "1");
        params.put("scut", "0");
        SqRequestBean.builder()
                .addParams(params)
                .build()
                .post(UrlSqPlatform.SQ_LOGIN, cb);
    }

    /***
     * 提交角色数据
     * @param cb 回调
     */
    public static void submitRoleInfo(Context context, RoleInfoBean roleInfoBean, HttpCallBack<Response> cb) {
        SqLogUtil.i("submit role info");
        // The token comes from the stored user info, so getUserInfo must return a non-null object,
        // or this throws NullPointerException before any request is built.
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        SqRequestBean.builder()
                .addParam("dsid", roleInfoBean.getServerId())
                .addParam("dsname", roleInfoBean.getServerName())
                .addParam("token", spUserInfo.getToken())
                .addParam("dviplevel", roleInfoBean.getVipLevel() + "")
                .addParam("drid", roleInfoBean.getRoleId())
                .addParam("drctime", roleInfoBean.getRoleCreateTime() + "")
                .addParam("drlevelmtime", roleInfoBean.getRoleLevelUpTime() + "")
                .addParam("drname", roleInfoBean.getRoleName())
                .addParam("drlevel", roleInfoBean.getRoleLevel() + "")
                .addParam("dpname", roleInfoBean.getPartyName())
                .addParam("drbalance", roleInfoBean.getRoleBalance())
                .build()
                .post(UrlSqPlatform.ENTER, cb);
    }

    /**
     * 快速注册
     */
    public static void fReg(HttpCallBack<Response> cb) {
        SqRequestBean.builder()
                .build()
                .post(UrlSqPlatform.REG_FAST, cb);
    }

    /**
     * 请求track事件控制接口
     * @param cb 回调
     */
    public static void eventContorl(HttpCallBack<Response> cb) {
        SqLogUtil.i("init track event request");
        SqRequestBean.builder()
                .addParam("os", "1")
                .build()
                .post(UrlSqPlatform.URL_SDK_TRACK_CONTROL, cb);
    }

    public static void getMediaEventConfig(HttpCallBack<Response> cb) {
        SqLogUtil.i("get media event config");
        SpGaidInfo gaidInfo = SqSdkCommonDataRam.getInstance().getGaidInfo();
        // gaid falls back to an empty string when no GaidInfo is held; otherwise the value from
        // getGaid is sent as it is.
        String gaid = "";
        if (gaidInfo != null) {
            gaid = gaidInfo.getGaid();
        }
        // jsonBuilder is used here and in reportMediaEvent2SQ, while every other method uses
        // builder().
        SqRequestBean.jsonBuilder()
                .addParam("os", "1")
                .addParam("over", SqDeviceUtil.getOver())
                .addParam("brand", SqDeviceUtil.getBrand())
                .addParam("mode", SqDeviceUtil.getMode())
                .addParam("identifier",gaid)
                .build()
                .post(UrlSqPlatform.URL_SDK_MEDIA_REPORT_CONFIG, cb);
    }

    /**
     * The caller supplies the endpoint as path, so one method serves every media event target; the
     * base fields are the same as in getMediaEventConfig.
     */
    public static void reportMediaEvent2SQ(String path,String eventCode, String eventValue,String extString,
                                           HttpCallBack<Response> cb) {
        SqLogUtil.i("get media event report to sq");
        SpGaidInfo gaidInfo = SqSdkCommonDataRam.getInstance().getGaidInfo();
        String gaid = "";
        if (gaidInfo != null) {
            gaid = gaidInfo.getGaid();
        }
        JsonRequestBuilder<Response> builder =SqRequestBean.jsonBuilder()
                .addParam("os", "1")
                .addParam("over", SqDeviceUtil.getOver())
                .addParam("brand", SqDeviceUtil.getBrand())
                .addParam("mode", SqDeviceUtil.getMode())
                .addParam("identifier", gaid)
                .addParam("event_code",eventCode)
                .addParam("event_value",eventValue);
        // ext is added only when extString is neither null nor empty, so in those cases the key is
        // left out instead of being sent blank.
        if (!TextUtils.isEmpty(extString)) {
            builder.addParam("ext",extString);
        }
        builder.build().post(path, cb);
    }

}
