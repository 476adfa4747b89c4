// Stand-in for Facebook Login (com.facebook), a sign-in service: the access token of a Facebook
// login; the current one is kept in memory for the process after a successful login.
package com.facebook;

public class AccessToken {

    private static AccessToken sCurrent;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * null logs out.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return sCurrent != null;
    }
}
