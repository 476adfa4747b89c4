// Stand-in for Facebook Login (com.facebook.login), a sign-in service: how the login screen opens.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
