/*
 * Packs a login result into a new Bundle, one string under each of the three PlatformConstants
 * keys.
 */
package com.cyrelia.official.function.login.util;

import android.os.Bundle;

import com.cyrelia.platform37.PlatformConstants;

/**
 * 登录结果 给 游戏(cp) 的 Bundle
 */
public class SqBundleUtil {

    public static Bundle bundle4Cp(String loginType, String token, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(PlatformConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE, loginType);
        bundle.putString(PlatformConstants.KeyBundle.KEY_PLATFORM_TOKEN, token);
        // A null token or uid is stored as a null entry, not skipped.
        bundle.putString(PlatformConstants.KeyBundle.KEY_PLATFORM_USER_ID, uid);
        return bundle;
    }
}
