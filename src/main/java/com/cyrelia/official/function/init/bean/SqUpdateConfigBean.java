/*
 * Reads the update config into public fields. The opt getters fill missing keys with 0 or an empty
 * string, so only empty input or text that is not a JSON object yields null.
 */
package com.cyrelia.official.function.init.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新配置：{"type": int, "version": int, "title": "...", "content": "..."}，type 1 为忽略更新
 */
public class SqUpdateConfigBean {
    public int mUpdateType;
    public int mVersion;
    public String mTitle;
    public String mContent;

    /**
     * 空或无效json时为null
     */
    public static SqUpdateConfigBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only this constructor throws here. For example, "abc" or "[1]" gives null, while
            // "{}" gives type 0, version 0 and empty texts.
            JSONObject jo = new JSONObject(json);
            SqUpdateConfigBean bean = new SqUpdateConfigBean();
            bean.mUpdateType = jo.optInt("type");
            bean.mVersion = jo.optInt("version");
            bean.mTitle = jo.optString("title");
            bean.mContent = jo.optString("content");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "SqUpdateConfigBean{type=" + mUpdateType + ", version=" + mVersion + ", title=" + mTitle
                + ", content=" + mContent + "}";
    }
}
