/*
 * Stores the current user's id, name, token, display name, login type, and last account and
 * password as strings in one preferences file. Every public save variant calls store, which parses
 * the server JSON and then writes; getters pass "" as the default for a missing key.
 */
package com.cyrelia.common.data.disk;

import com.cyrelia.common.constants.SpConstants;
import com.sq.sdk.tool.util.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户信息，保存在SharedPreferences(SpConstants.SQ_PREFS)。
 * 登录类型：3 账号，4 游客，1 fb，2 gp，0 无
 */
public class SpUserInfo {

    private String get(String key) {
        return SpUtils.getInstance().getString(SpConstants.SQ_PREFS, key, "");
    }

    private void put(String key, String value) {
        SpUtils.getInstance().putString(SpConstants.SQ_PREFS, key, value);
    }

    public String getUserId() {
        return get(SpConstants.USER_ID);
    }

    public String getUserName() {
        return get(SpConstants.USERNAME);
    }

    public String getToken() {
        return get(SpConstants.TOKEN);
    }

    public String getDisName() {
        return get(SpConstants.DIS_NAME);
    }

    /**
     * The type is kept as text, so a missing, empty or non-numeric value makes parseInt throw and
     * the method return 0.
     */
    public int getLoginType() {
        try {
            return Integer.parseInt(get(SpConstants.LOGIN_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void saveLoginType(int type) {
        put(SpConstants.LOGIN_TYPE, String.valueOf(type));
    }

    public String getSqCurrentAccount() {
        return get(SpConstants.P_CURRENT_NAME);
    }

    public String getSqCurrentPwd() {
        return get(SpConstants.P_CURRENT_PASSWORD);
    }

    /**
     * 保存登录返回的用户信息和登录类型
     */
    public static void save(String data, SpUserInfo info, int type) throws JSONException {
        store(data, info, type, null, null);
    }

    /**
     * 同上，并记录当前账号密码(自动登录用)
     */
    public static void save(String data, SpUserInfo info, String name, String pwd, int type) throws JSONException {
        store(data, info, type, name, pwd);
    }

    /**
     * 游客一键注册
     */
    public static void customSave(String data, SpUserInfo info, int type) throws JSONException {
        // Behaves exactly like save(data, info, type) and saveOthers; only the name differs.
        store(data, info, type, null, null);
    }

    /**
     * 三方(fb/gp)登录
     */
    public static void saveOthers(String data, SpUserInfo info, int type) throws JSONException {
        store(data, info, type, null, null);
    }

    /**
     * 只保存用户信息，登录类型不变
     */
    public static void saveFromJson(String data, SpUserInfo info) throws JSONException {
        // Passes type 0, which store treats as leaving the login type unchanged.
        store(data, info, 0, null, null);
    }

    /**
     * 解析 uid, uname, token, disname；缺少uid或token时抛出JSONException，不写入任何数据。
     * type为0时不改登录类型，name为null时不改当前账号密码。
     */
    private static void store(String data, SpUserInfo info, int type, String name, String pwd) throws JSONException {
        // Both required getString calls run before the first put, so a bad body leaves every
        // stored value as it was.
        JSONObject jo = new JSONObject(data);
        String uid = jo.getString("uid");
        String token = jo.getString("token");
        info.put(SpConstants.USER_ID, uid);
        // optString gives "" for a missing uname or disname, so the old value is overwritten with
        // an empty string rather than kept.
        info.put(SpConstants.USERNAME, jo.optString("uname"));
        info.put(SpConstants.TOKEN, token);
        info.put(SpConstants.DIS_NAME, jo.optString("disname"));
        if (type != 0) {
            info.saveLoginType(type);
        }
        if (name != null) {
            // pwd is stored with no null check of its own; only name decides whether the pair is
            // written.
            info.put(SpConstants.P_CURRENT_NAME, name);
            info.put(SpConstants.P_CURRENT_PASSWORD, pwd);
        }
    }
}
