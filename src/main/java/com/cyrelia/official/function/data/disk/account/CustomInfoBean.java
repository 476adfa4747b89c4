package com.cyrelia.official.function.data.disk.account;

import com.sq.sdk.tool.util.SpUtils;
import com.cyrelia.common.constants.SpConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地 保存 的 游客 账号(一个)，以 JSON 存在 SpConstants.SQ_PREFS 的 CUSTOM_BIND 下
 */
public class CustomInfoBean {

    private String name;
    private String pwd;
    /**
     * 游客 登录 返回 的 sdk token，绑定 fb / gp 时 用
     */
    public String token;

    public CustomInfoBean(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * @return 保存的 游客，没有 时 null
     */
    public static CustomInfoBean load() {
        String json = SpUtils.getInstance().getString(SpConstants.SQ_PREFS, SpConstants.CUSTOM_BIND);
        if (json == null) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            CustomInfoBean bean = new CustomInfoBean(jo.getString("name"), jo.getString("pwd"));
            bean.token = jo.optString("token", null);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(CustomInfoBean bean) {
        try {
            JSONObject jo = new JSONObject().put("name", bean.name).put("pwd", bean.pwd).put("token", bean.token);
            SpUtils.getInstance().putString(SpConstants.SQ_PREFS, SpConstants.CUSTOM_BIND, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 登录 返回 读 token，有 uname 时 也 更新 名字
     */
    public static void fromJson(String data, CustomInfoBean bean) throws JSONException {
        JSONObject jo = new JSONObject(data);
        bean.token = jo.getString("token");
        if (jo.has("uname")) {
            bean.name = jo.getString("uname");
        }
    }
}
