/*
 * Holds the string keys the SDK shares for stored values and JSON fields. It is an interface with
 * only fields, so every member is implicitly public static final and is used as SpConstants.NAME.
 * OrderBean.parse looks up five of these keys in a pay response: MOID, UUID, OPENURL, KNOCK and
 * PRODUCT_ID. Changing the string behind any of them changes which response field is read.
 */
package com.cyrelia.common.constants;

public interface SpConstants {


    // 登陆类型
    String LOGIN_TYPE = "login_type";
    String CUSTOM_BIND = "custom_bind";
    /**
     * 用于保存登录时返回的code
     */
    String CODE_OF_LOGIN = "code_of_login";
    /**
     * 升级更新新的链接
     */
    String SUBMIT_URL = "submit_url";

    String AUTH = "auth";
    String PSAPI = "psapi";


    /**
     * SharedPreferences贮存用户信息
     */
    String USER_ID = "user_id";
    /**
     * SharedPreferences贮存游戏信息
     */
    String URL = "url";
    /**
     * Also a field name read by OrderBean.parse. The value must match the response key exactly,
     * because optString compares names case-sensitively.
     */
    String KNOCK = "knock";
    String SDATA = "sdata";
    String TOKEN = "token";
    String PAY = "pay";
    String REFER = "refer";
    /**
     * OrderBean.parse takes the upstream order number from the JSON field with this name.
     */
    String MOID = "moid";
    String UUID = "uuid";
    String PID = "pid";
    /**
     * SharedPreferences贮存游戏账号密码
     */
    String USERNAME = "username";
    String PASSWORD = "password";

    /**
     * sdk中心参数
     */
    String CODE = "code";
    String IMEI = "imei";
    String MAC = "mac";
    String APP_KEY = "app_key";
    String GID = "gid";
    String DEV_ID = "dev_id";
    String PWAY = "pway";
    String PAID = "paid";

    /**
     * sqPlatoform参数
     */
    String USERALISA = "useralias";

    /**
     * 本地缓存密钥
     */
    String DVIPLEVEL = "dviplevel";
    String DRNAME = "drname";
    String DIS_NAME = "disname";
    String DRLEVEL = "drlevel";
    String DPNAME = "dpname";
    String PON = "pon";
    String DSID = "dsid";
    String DRBALANCE = "drbalance";
    String DRCTIME = "drctime";
    String DRLEVELMTIME = "drlevelmtime";
    String DSNAME = "dsname";
    String DRID = "drid";
    String SQ_PREFS = "sq_prefs_sea";
    String P_CURRENT_PASSWORD = "p_current_password";//存储自定义登录的当前账号密码
    String P_CURRENT_NAME = "p_current_name";

    String ENTER_URL = "enter_url";

    String PAY_URL_QUERY = "pay_url_query";
    String PAY_URL_NEW = "pay_url_new";
    /**
     * Unlike most keys here, this value and PRODUCT_ID are camelCase. OrderBean.parse looks them
     * up verbatim, so the casing must match the pay response.
     */
    String OPENURL = "openUrl";
    String PRODUCT_ID = "productId";

    String PAY_WAY = "pay_way";

    String AD_MEDIA_SOURCE = "ad_media_source";

    /**
     * item avd id
     */

    String GAID = "gaid";
    /**
     * 上传current info的标记点
     */
    String LAST_APPS_INFO_UPLOAD_TIME = "last_apps_info_upload_time";

    /**
     * 个人中心相关数据
     */
    String PERSONAL_ISBAND = "personal_band";
    String LOGIN_PERSONAL_URL = "login_personalurl";

    String LOGIN_PERSONAL_DURL = "login_personaldurl";


    String PAY_ORDER_URL = "pay_order_url";
    String PAY_PERSONAL_URL = "pay_personalurl";
    String LOGIN_PERSONAL_CODE = "login_personalcode";
    String PAY_PERSONAL_CODE = "pay_personalcode";
    String PERSONAL_SP_PREFS = "personal_sp_prefs";
    String PAY_CUT = "pay_cut";
    String PUSH_URL = "push_url";
    String VERTIFY_TOKEN_URL = "vertify_token_url";
    String PUSH_DELAY = "push_delay";
    String PUSH_IS_DELAY = "push_is_delay";

}
