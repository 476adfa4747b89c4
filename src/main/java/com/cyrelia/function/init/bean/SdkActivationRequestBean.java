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
        HashMap<String, String> p = bean.mParams;
        p.put("os", "1");
        p.put("mode", SqDeviceUtil.getMode());
        p.put("over", SqDeviceUtil.getOver());
        p.put("brand", SqDeviceUtil.getBrand());
        p.put("dpgn", context.getPackageName());
        p.put("version", "" + AppUtils.getAppVersionCode(context, context.getPackageName()));
        p.put("wpi", "" + SqDeviceUtil.getWpixels(context));
        p.put("hpi", "" + SqDeviceUtil.getHpixels(context));
        p.put("sign", SqRequestBean.sign(p));
        return bean;
    }

    /**
     * 参数副本
     */
    public HashMap<String, String> getHashMap() {
        return new HashMap<>(mParams);
    }
}
