// Stand-in for Facebook Login (com.facebook.login), a sign-in service. A login starts an activity
// for result (ACTION_LOGIN, REQUEST_CODE); the app forwards the result to its CallbackManager.
// RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN (EXTRA_APPLICATION_ID optional) is a login, which
// becomes the current AccessToken; RESULT_CANCELED is a cancel; anything else an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.login.ACTION_LOGIN";
    /** 0xface, the login request code of the real SDK */
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_APPLICATION_ID = "application_id";
    public static final String DEFAULT_APPLICATION_ID = "facebook_app_id";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return true;
                }
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (resultCode != Activity.RESULT_OK || userId == null || token == null) {
                    callback.onError(new FacebookException("login failed, result " + resultCode));
                    return true;
                }
                String appId = data.getStringExtra(EXTRA_APPLICATION_ID);
                AccessToken accessToken = new AccessToken(token, appId == null ? DEFAULT_APPLICATION_ID : appId, userId);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
                return true;
            }
        });
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
