/*
 * Turns the activation response body into a SqPlatformActivationBean. The api and d fields are
 * copied as raw strings, and the update field is handed to SqUpdateConfigBean.parse.
 */
package com.cyrelia.official.function.init.bean;

import com.cyrelia.common.api.IJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description  解析访问成功后的json
 */
public class SqPlatformActivationParse implements IJsonParser<SqPlatformActivationBean> {
    private static final String KEY_URLS = "api";//接口地址
    private static final String KEY_CUSTOMER_FLOAT_CONFIGS = "d";//悬浮窗配置
    private static final String KEY_UPDATE_CONFIGS = "update";//更新配置

    @Override
    public SqPlatformActivationBean parse(String json) {
        // The bean is returned even if the text is not valid JSON; its fields then keep their
        // defaults, because the exception is only printed.
        SqPlatformActivationBean bean=new SqPlatformActivationBean();
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
            // optString yields an empty string for a missing key instead of throwing, so absent
            // keys do not abort parsing.
            bean.urls = jo.optString(KEY_URLS);
            bean.customerFloatConfigs = jo.optString(KEY_CUSTOMER_FLOAT_CONFIGS);
            bean.updateConfigBean = SqUpdateConfigBean.parse(jo.optString(KEY_UPDATE_CONFIGS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public JSONObject toJson(SqPlatformActivationBean bean) {
        return null;
    }
}
