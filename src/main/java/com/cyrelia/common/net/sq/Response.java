/*
 * Wraps the platform's JSON reply as state, message and data, flattening data to text so callers
 * parse it themselves.
 */
package com.cyrelia.common.net.sq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口返回：{"state": int, "msg": "...", "data": object 或 string}
 */
public class Response {
    private int mState;
    private String mMessage;
    private String mData;

    /**
     * 解析返回body，缺少state时为-1，data为对象时给出其json文本，缺少时为""
     */
    public static Response parse(String body) throws JSONException {
        JSONObject jo = new JSONObject(body);
        Response response = new Response();
        // A numeric string such as "1" is coerced to 1; anything non-numeric gives -1, the same as
        // a missing key.
        response.mState = jo.optInt("state", -1);
        response.mMessage = jo.optString("msg");
        Object data = jo.opt("data");
        // Checking JSONObject.NULL as well means "data": null gives "" rather than the text
        // "null"; string data is kept as is, and an array becomes its JSON text.
        response.mData = data == null || data == JSONObject.NULL ? "" : data.toString();
        return response;
    }

    public int getState() {
        return mState;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "Response{state=" + mState + ", msg=" + mMessage + ", data=" + mData + "}";
    }
}
