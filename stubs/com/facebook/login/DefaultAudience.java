// Stand-in for Facebook Login (com.facebook.login), a sign-in service: who sees the app's posts.
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
