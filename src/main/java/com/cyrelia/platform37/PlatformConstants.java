/*
 * Groups string constants: LoginType holds login type values, and KeyBundle holds key names for
 * login type, user id and token.
 */
package com.cyrelia.platform37;

/**
 * 说明：平台层常量
 */
public class PlatformConstants {

    /**
     * These fields are static but not final, so any code can reassign them at run time.
     */
    public static class LoginType {
        public static String PLATFORM_LOGIN_TYPE_REGISTER = "login_type_register";
        public static String PLATFORM_LOGIN_TYPE_ACCOUNT = "login_type_account";
        public static String PLATFORM_LOGIN_TYPE_FB = "login_type_fb";
        public static String PLATFORM_LOGIN_TYPE_GP = "login_type_gp";
        public static String PLATFORM_LOGIN_TYPE_HW = "login_type_hw";
        public static String PLATFORM_LOGIN_TYPE_BIND = "login_type_bind";
        public static String PLATFORM_LOGIN_TYPE_CUSTOM = "login_type_custom";
    }

    public static class KeyBundle {
        public static String KEY_PLATFORM_LOGIN_TYPE = "login_type";
        public static String KEY_PLATFORM_USER_ID = "user_id";
        public static String KEY_PLATFORM_TOKEN = "token";

    }
}
