/*
 * Wraps Facebook SDK login for the game SDK. It either starts a Facebook login or reuses an active
 * access token, then sends the token, application id and user id to the SDK server. The type given
 * to the constructor decides what a successful Facebook login does: FB_TYPE_LOGIN signs in through
 * oauthLogin and saves the returned user data, while FB_TYPE_BIND links the Facebook account to
 * the locally stored guest account through oauthBind. The host Activity must forward its results
 * to onActivityResult so the registered FacebookCallback fires, and outcomes reach the Listener as
 * onFbLoginSuccess with the Facebook user id or as onFbLoginFail.
 */
package com.cyrelia.official.function.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.official.function.data.disk.account.CustomInfoBean;
import com.cyrelia.official.function.login.manager.base.BaseLoginManager;

import java.util.Collections;
import java.util.List;

/**
 * function:
 * <p>
 *     fb 登录
 * </p>
 */
public class FbLoginManager extends BaseLoginManager {

    /**
     * Values for the constructor's type; with any other value a successful Facebook login does
     * nothing further.
     */
    public static final int FB_TYPE_LOGIN = 0;
    public static final int FB_TYPE_BIND = 1;

    //fb登录结果...
    private LoginResult mLoginResult;
    /**
     * The success and bind paths call this without a null check, so setListener must be called
     * before a login starts.
     */
    private Listener mListener;
    //登录配置
    private LoginButtonProperties mProperties = new LoginButtonProperties();
    /**
     * Receives the activity results that onActivityResult forwards and dispatches them to the
     * callback registered in the constructor.
     */
    private CallbackManager mFbCallbackManager;
    // 0 登录 1 绑定 默认为 0
    private int mCurType = FB_TYPE_LOGIN;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        void onFbLoginSuccess(String userId);

        void onFbLoginFail();
    }

    public FbLoginManager(Context context, int type) {
        super(context);
        mCurType = type;
        mFbCallbackManager = CallbackManager.Factory.create();
        // The callback is registered on the shared LoginManager singleton, and it receives results
        // only through this manager's CallbackManager.
        LoginManager.getInstance().registerCallback(mFbCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SqLogUtil.i("【registerCallback】fb login onSuccess");
                        mLoginResult = loginResult;
                        final String token = mLoginResult.getAccessToken().getToken();
                        String applicationId = mLoginResult.getAccessToken().getApplicationId();
                        // mCurType is fixed by the constructor, so one instance either always logs
                        // in or always binds.
                        if (mCurType == FB_TYPE_LOGIN) {
                            //fb登录完成后 同步到后台....
                            SqLogUtil.i("【registerCallback】fb requestSqOtherLogin...");
                            requestSqOtherLogin(token, applicationId, mLoginResult.getAccessToken().getUserId());
                        } else if (mCurType == FB_TYPE_BIND) {
                            SqLogUtil.i("【registerCallback】fb bind ing.. ");
                            bind(mLoginResult.getAccessToken().getToken(), mLoginResult.getAccessToken().getApplicationId(), mLoginResult.getAccessToken().getUserId());
                        }
                    }

                    @Override
                    public void onCancel() {
                        SqLogUtil.e("fb login onCancel");
                        // Cancel and error are both reported as a plain failure; no loading dialog
                        // has been shown at this point, so none is hidden.
                        if (mListener != null) {
                            mListener.onFbLoginFail();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        SqLogUtil.e("fb login onError : " + error.toString());
                        if (mListener != null) {
                            mListener.onFbLoginFail();
                        }
                    }
                });
    }

    /**
     * FB 登录
     */
    public void login() {
        SqLogUtil.i("fb login");
        // Clears any active token first so the new login starts from a logged-out state.
        if (AccessToken.isCurrentAccessTokenActive()) {
            logout();
            //如果不退出 就会出现... fb login onError: ...
            SqLogUtil.e("fb login must lot out first..不然会导致登录失败喔～");
        }
        // The cast requires the constructor's Context to be an Activity, and the permissions come
        // from LoginButtonProperties, whose list starts empty.
        LoginManager.getInstance().logInWithPublishPermissions((Activity) mContext, mProperties.getPermissions());
    }

    /**
     * fb账号 自动登录
     */
    public void checkAutoLogin() {
        SqLogUtil.i("fb checkAutoLogin");
        // Only an active token is reused; otherwise this only logs an error and the Listener gets
        // no callback.
        if (AccessToken.isCurrentAccessTokenActive()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String token = accessToken.getToken();
            String applicationId = accessToken.getApplicationId();
            String userId = accessToken.getUserId();
            requestSqOtherLogin(token, applicationId, userId);
        } else {
            SqLogUtil.e("fb checkAutoLogin err....");
        }
    }

    /**
     * fb退出登录
     */
    private void logout() {
        SqLogUtil.i("fb logout");
        LoginManager.getInstance().logOut();
    }

    /**
     * 绑定 fb 账号 到 当前 游客 账号
     */
    private void bind(final String token, final String applicationId, final String userId) {
        SqLogUtil.i("fb登录成功，准备帐号绑定... " + userId);
        loading();
        String sdkToken;
        // Binding needs the stored guest account's token; with no guest account the loading dialog
        // is hidden and the Listener is not called.
        CustomInfoBean customInfoBean = CustomInfoBean.load();
        if (customInfoBean != null) {
            sdkToken = customInfoBean.token;
        } else {
            SqLogUtil.e("帐号绑定 : CustomInfoBean is null...");
            stopLoading();
            return;
        }

        // Passes the same refresh_token literal in the same position as oauthLogin does.
        SqSdkHttpUtil.oauthBind("fb", sdkToken, applicationId, userId, token, "refresh_token", new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // On success only the login type is stored and the response data is not saved,
                // unlike the login path in onRequestSuccessFb.
                if (response.getState() == 0) {
                    //服务器绑定成功 本地 只 保存 登录类型
                    SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                    userInfo.saveLoginType(1);
                    mListener.onFbLoginSuccess(userId);
                } else {
                    //服务器绑定失败 本地不缓存
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    mListener.onFbLoginFail();
                }
                // Runs after either branch, so the loading dialog is hidden on both success and a
                // refused bind.
                stopLoading();
            }

            @Override
            public void onRequestError(String error) {
                // Network errors share the login failure handler, which hides the loading dialog
                // and null-checks the Listener.
                onRequestFailFb(error);
            }
        });
    }

    private void onRequestSuccessFb(Response response, String userId) {
        SqLogUtil.i("登录37 request Sq OtherLogin : " + response.getData());
        // State 0 with parsable data saves the response as login type 1 and returns early; a
        // non-zero state or a parse exception both fall through to failure.
        if (response.getState() == 0) {
            final SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
            try {
                SqLogUtil.d("解析成功登陆返回数据啊");
                SpUserInfo.saveOthers(response.getData(), userInfo, 1);
                stopLoading();
                mListener.onFbLoginSuccess(userId);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopLoading();
        mListener.onFbLoginFail();
    }

    private void onRequestFailFb(String error) {
        SqLogUtil.e("登录37 onRequestError : " + error);
        stopLoading();
        if (mListener != null) {
            mListener.onFbLoginFail();
        }
    }


    /**
     * 用 fb 授权 信息 登录 sq 后台
     */
    private void requestSqOtherLogin(final String token, final String applicationId, final String userId) {

        SqLogUtil.i("fb登录成功，准备登录37");
        loading();
        // The Facebook user id is captured by the callback so that a success can pass it on to the
        // Listener.
        SqSdkHttpUtil.oauthLogin("fb", applicationId, userId, token, "refresh_token", new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                onRequestSuccessFb(response, userId);
            }

            @Override
            public void onRequestError(String error) {
                onRequestFailFb(error);
            }
        });
    }

    /**
     * 如果使用原生 fb sdk登录，需要执行下面方法，让 fb sdk 处理后续事宜
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SqLogUtil.i("onActivityResult fb");
        // Must be called from the host's onActivityResult; otherwise the FacebookCallback from the
        // constructor never runs and no outcome is reported.
        mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Login options read by login(); the default permission list is empty, and the audience,
     * behavior and auth type start with the values below.
     */
    static class LoginButtonProperties {

        private  DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
        private List<String> permissions = Collections.emptyList();
        private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        private String authType = "rerequest";

        public void setDefaultAudience(DefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
        }

        public  DefaultAudience getDefaultAudience() {
            return defaultAudience;
        }

        List<String> getPermissions() {
            return permissions;
        }

        public void setLoginBehavior(LoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
        }

        public LoginBehavior getLoginBehavior() {
            return loginBehavior;
        }

        public String getAuthType() {
            return authType;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }
    }

}
