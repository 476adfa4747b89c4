/*
 * Holds the request URLs for the platform services as mutable static fields and lets a server
 * response replace some of them at runtime. updateUrlWhenActive parses a JSON object into
 * ONLINE_URL_MAP, then update copies the chosen non-empty entries over the matching fields.
 * updateUAgreeUrl overrides one field directly. Callers read the fields when they send a request,
 * so they see whatever the latest update wrote.
 */
package com.cyrelia.common.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理SQ平台服务请求地址
 */

public class UrlSqPlatform {

    /**
     * Keeps the keys from every activation response across calls. A later response overwrites a
     * key's value but never removes keys it no longer sends, so update can keep reapplying old
     * entries.
     */
    private static HashMap<String,String> ONLINE_URL_MAP = new HashMap<>();

    /**
     * The URL fields below are built from host once, when the class initializes. Assigning host
     * later does not rebuild them.
     */
    public static String host = "sdk-platform.example";

    /**
     * update has no key for this field, so it and the other fields update does not list keep their
     * built-in values unless something assigns them directly.
     */
    public static String URL_M_INIT = "https://m-api." + host + "/sdk/active/";
    public static String ENTER = "https://m-api." + host + "/sdk/enter";
    public static String M_PAY_ORDER = "https://mpay-api." + host + "/sdk/order" ;
    public static String URL_S_INIT_NEW = "https://s-api." + host + "/sdk/active/";
    public static String AUTO_ASSIGN = "https://s-api." + host + "/sdk/autoassign";
    public static String URL_S_OAUTH = "https://s-api." + host + "/oauth/login";
    public static String URL_VERIFY_PTOKEN = "https://pvt-api." + host + "/verify/ptoken";
    public static String URL_S_ORDER = "https://spay-api." + host + "/sdk/order";
    public static String URL_VERTIFY_PAY = "https://spay-api." + host + "/sdk/orderCallback/googlepay/";
    public static String REG_FAST = "https://s-api." + host + "/sdk/freg/";
    public static String LOGIN = "https://s-api." + host + "/sdk/login/";
    public static String SQ_LOGIN = "https://s-api." + host + "/channel/userveLogin";
    public static String SQ_REG = "https://s-api." + host + "/channel/userveReg";
    public static String REG = "https://s-api." + host + "/sdk/reg";
    public static String URL_S_ACCOUNT_BIND = "https://s-api." + host + "/sdk/binduname";
    public static String URL_S_OAUTH_BIND = "https://s-api." + host + "/oauth/bind";
    public static String UAGREE = "https://s-api." + host + "/sdk/uagree/zh-CN/1.0.2";
    public static String CUSTOMER_SERVICE_V2 = "https://" + host + "/service/home";
    public static String CUSTOMER_SERVICE = "https://help-portal.example/huodong/oversea/service-h.html";
    public static String CUSTOMER_SERVICE_V = "https://help-portal.example/huodong/oversea/service-v.html";
    public static String URL_SDK_STATISTICS = "https://track." + host + "/api/event/";
    public static String URL_SDK_TRACK_CONTROL = "https://m-api." + host + "/statistic/channelSwitch";
    public static String URL_SDK_MEDIA_REPORT_CONFIG = "https://tj-api." + host + "/api/event/pconf";
    public static String URL_SDK_FINDORDER = "https://spay-api." + host + "/sdk/findOrder";


    public static void updateUrlWhenActive(String activeRtf){
        try {
            JSONObject jsonObject = new JSONObject(activeRtf);
            Iterator<String> keysItr = jsonObject.keys();
            while(keysItr.hasNext()) {
                String key = keysItr.next();
                // optString turns non-string values, such as numbers, into their text form, so
                // every entry is stored as a String.
                String value = jsonObject.optString(key);
                ONLINE_URL_MAP.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        update();
    }

    public static void updateUrlWhenLogin(String loginRtf){
        update();
    }

    /**
     * For each listed key, a missing or empty entry leaves the field unchanged. For example, an
     * empty "login" value keeps LOGIN, while any non-empty one replaces it. That replacement stays
     * in place until a later non-empty value arrives.
     */
    private static void update(){
        UrlSqPlatform.AUTO_ASSIGN = TextUtils.isEmpty(ONLINE_URL_MAP.get("autoassign"))?UrlSqPlatform.AUTO_ASSIGN:ONLINE_URL_MAP.get("autoassign");
        UrlSqPlatform.ENTER = TextUtils.isEmpty(ONLINE_URL_MAP.get("enter"))?UrlSqPlatform.ENTER:ONLINE_URL_MAP.get("enter");
        UrlSqPlatform.REG_FAST = TextUtils.isEmpty(ONLINE_URL_MAP.get("freg"))?UrlSqPlatform.REG_FAST:ONLINE_URL_MAP.get("freg");
        UrlSqPlatform.LOGIN = TextUtils.isEmpty(ONLINE_URL_MAP.get("login"))?UrlSqPlatform.LOGIN:ONLINE_URL_MAP.get("login");
        UrlSqPlatform.M_PAY_ORDER = TextUtils.isEmpty(ONLINE_URL_MAP.get("order"))?UrlSqPlatform.M_PAY_ORDER:ONLINE_URL_MAP.get("order");
        UrlSqPlatform.REG = TextUtils.isEmpty(ONLINE_URL_MAP.get("reg"))?UrlSqPlatform.REG:ONLINE_URL_MAP.get("reg");
        UrlSqPlatform.UAGREE = TextUtils.isEmpty(ONLINE_URL_MAP.get("uagree"))?UrlSqPlatform.UAGREE:ONLINE_URL_MAP.get("uagree");
        UrlSqPlatform.CUSTOMER_SERVICE = TextUtils.isEmpty(ONLINE_URL_MAP.get("customer_service"))?UrlSqPlatform.CUSTOMER_SERVICE:ONLINE_URL_MAP.get("customer_service");
        UrlSqPlatform.CUSTOMER_SERVICE_V = TextUtils.isEmpty(ONLINE_URL_MAP.get("customer_service_v"))?UrlSqPlatform.CUSTOMER_SERVICE_V:ONLINE_URL_MAP.get("customer_service_v");
        UrlSqPlatform.CUSTOMER_SERVICE_V2 = TextUtils.isEmpty(ONLINE_URL_MAP.get("customer_service_v2"))?UrlSqPlatform.CUSTOMER_SERVICE_V2:ONLINE_URL_MAP.get("customer_service_v2");
    }
    public static void updateUAgreeUrl(String url){
        // A null or empty url keeps the current UAGREE, which may itself be a value set earlier by
        // update.
        UAGREE = TextUtils.isEmpty(url)?UAGREE:url;
    }
}
