/*
 * Collects device and app details for activation into a map, signs it with SqRequestBean.sign, and
 * exposes only a copy of the result.
 */
package com.cyrelia.function.init.bean;

import android.content.Context;

import com.cyrelia.common.net.sq.SqRequestBean;
import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqDeviceUtil;

import java.util.HashMap;

/**
 * m层激活的设备参数
 */
public class SdkActivationRequestBean {
    private final HashMap<String, String> mParams = new HashMap<>();

    public static SdkActivationRequestBean build(Context context) {
        SdkActivationRequestBean bean = new SdkActivationRequestBean();
        HashMap<String, String> params = bean.mParams;
        params.put("os", "1");
        params.put("mode", SqDeviceUtil.getMode());
        params.put("over", SqDeviceUtil.getOver());
        params.put("brand", SqDeviceUtil.getBrand());
        params.put("dpgn", context.getPackageName());
        params.put("version", "" + AppUtils.getAppVersionCode(context, context.getPackageName()));
        params.put("wpi", "" + SqDeviceUtil.getWpixels(context));
        params.put("hpi", "" + SqDeviceUtil.getHpixels(context));
        // Signed last so the hash covers every param above; the map has no dev, gaid or time, so
        // posting it through SqRequestBean adds those and replaces this sign with a fresh one.
        params.put("sign", SqRequestBean.sign(params));
        return bean;
    }

    /**
     * 参数副本
     */
    public HashMap<String, String> getHashMap() {
        return new HashMap<>(mParams);
    }
}
