/*
 * Signs a user in with Google and passes the Google account to the SDK's server, either to log in
 * or to bind it to the locally saved guest account. The constructor builds a GoogleApiClient from
 * the server client id in the app's manifest meta-data, and the host connects and disconnects it
 * through onStart and onStop. signIn opens Google's account picker with request code 10001. The
 * host must pass the activity result to onActivityResult, which sends the account to bind or to
 * the oauth login request, chosen by mCurType. Outcomes reach the caller through Listener. A
 * static flag set by clearAccount makes the next signIn sign out first, so that a different
 * account can be picked.
 */
package com.cyrelia.official.function.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.official.function.data.disk.account.CustomInfoBean;
import com.cyrelia.official.function.login.manager.base.BaseLoginManager;

/**
 * GP登录管理
 */

public class GpLoginManager extends BaseLoginManager implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Callback the owner sets through setListener; success carries the Google account id from the
     * sign-in result, not the server user id.
     */
    public interface Listener{
        void onGpLoginSuccess(String gpId);
        void onGpLoginFail();
    }
    /**
     * Values for mCurType; handleSignInResult sends GP_TYPE_BIND results to bind and any other
     * value to the login request.
     */
    public static final int GP_TYPE_LOGIN = 0;
    public static final int GP_TYPE_BIND = 1;

    private Context mContext;
    /**
     * Built once by init and reused afterwards; onStart rebuilds it if it is null.
     */
    private GoogleApiClient mGoogleApiClient;
    private Listener mListener;

    /**
     * 当前的类型
     */
    private int mCurType = GP_TYPE_LOGIN;
    /**
     * Static, so clearAccount on one instance changes the next signIn on every instance; true lets
     * the picker start directly, false forces a sign-out first, and changeGpAccount sets it back
     * to true.
     */
    private static boolean isUseAccount = true;

    public void setListener(Listener listener){
        mListener = listener;
    }

    /**
     * loginType should be GP_TYPE_LOGIN or GP_TYPE_BIND; the client is built here, so signIn can
     * start the picker before onStart has run.
     */
    public GpLoginManager(Context context, int loginType){
        super(context);
        mContext = context;
        mCurType = loginType;
        init();
    }

    private void init() {
        if (mGoogleApiClient == null){
            ApplicationInfo appInfo = null;
            try {
                // If the package is not found, appInfo stays null, no client id is read, and the
                // options are built with null.
                appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String gpServerClientId = null;
            if (appInfo != null) {
                // The host app must declare this key as manifest meta-data; an empty value only
                // logs an error and setup carries on.
                gpServerClientId = appInfo.metaData.getString("gp_server_client_id");
                if (TextUtils.isEmpty(gpServerClientId)){
                    SqLogUtil.e("请检查GpServerClientId的配置");
                }
            }

            // Asks for an ID token for that server client id, plus email and account id; the ID
            // token and the id are what the server requests send.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(gpServerClientId)
                    .requestEmail()
                    .requestId()
                    .build();

            // Only connection failures are listened to here; connection success is watched only by
            // mConnectCallBack, and only while signIn is waiting on it.
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        }
    }

    /**
     * Meant to be called from the host activity's onStart, paired with onStop.
     */
    public void onStart(){
        SqLogUtil.e("【GoogleApiClient】 connect");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }else {
            init();
            mGoogleApiClient.connect();
        }
    }

    public void onStop(){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            SqLogUtil.e("【GpLoginManager】 disconnect");
            mGoogleApiClient.disconnect();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SqLogUtil.i("requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        // 10001 is the request code that signIn and changeGpAccount use; results with other codes
        // are ignored here.
        if (requestCode == 10001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Needs mContext to be an Activity, since the picker is started for a result on it.
     */
    public void signIn() {
        if (isUseAccount){
            SqLogUtil.e("调用gp登陆");
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            ((Activity) mContext).startActivityForResult(signInIntent, 10001);
        }else {
            // 未连接时先连接，连接成功后再切换账号
            if (!mGoogleApiClient.isConnected()){
                SqLogUtil.e("【GoogleApiClient not connect, connect first】");
                mGoogleApiClient.registerConnectionCallbacks(mConnectCallBack);
                mGoogleApiClient.connect();
            }else {
                changeGpAccount();
            }

        }
    }

    /**
     * 添加连接回调。当手动切换了账号之后
     */
    private GoogleApiClient.ConnectionCallbacks mConnectCallBack = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            SqLogUtil.e("【GoogleApiClient connected】");
            // Unregistering before the switch makes it run once per signIn, rather than on every
            // later connect from onStart.
            mGoogleApiClient.unregisterConnectionCallbacks(mConnectCallBack);
            // 连接连接成功，跳转登陆
            changeGpAccount();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Only logs; the callback stays registered, so the account switch runs on the next
            // onConnected.
            SqLogUtil.e("【GoogleApiClient connected fail】");
        }
    };

    private void changeGpAccount() {
        // Signing out drops the cached account so the picker asks again instead of reusing it; the
        // picker opens whatever status comes back.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                SqLogUtil.e("google 清除帐号成功");
                isUseAccount = true;
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                ((Activity) mContext).startActivityForResult(signInIntent, 10001);
            }
        });
    }

    /**
     * Only sets the flag; the sign-out itself happens on the next signIn.
     */
    public void clearAccount() {
        isUseAccount = false;
    }


    /**
     * Reports failure when the result is null, unsuccessful or has no account; a usable account
     * returns early after starting bind or login, which report on their own.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()){
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null){
                SqLogUtil.i("handleSignInResult:" + result.isSuccess());
                SqLogUtil.i("handleSignInResult ID :" + result.getSignInAccount().getId());
                if (mCurType == GP_TYPE_BIND){ // 绑定
                    bind(acct);
                }else { // 登录
                    // 通知登錄
                    requestSqOtherLogin(acct.getIdToken(), acct.getId());
                }
                return;
            }
        }else{
            SqLogUtil.w("gp 没有成功");
        }
        if (mListener != null){
            mListener.onGpLoginFail();
        }
    }

    /**
     * gp 帐号绑定
     * @param acct
     */
    private void bind(final GoogleSignInAccount acct) {
        // Every exit from here must call stopLoading. With no local guest account it reports
        // failure to the listener.
        loading();
        CustomInfoBean curAccount = CustomInfoBean.load();
        if (curAccount == null){
            SqLogUtil.e("帐号绑定 : CustomInfoBean is null...");
            stopLoading();
            mListener.onGpLoginFail();
            return;
        }

        // Links the Google id and ID token to the guest account identified by its saved token.
        SqSdkHttpUtil.oauthBind("google", curAccount.token, "appid", acct.getId(), acct.getIdToken(), "refresh_token", new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("gp bindAccount : " + response.getData());
                if (response.getState() == 0){
                    // 2 is the Google login type in SqLoginManager's numbering, so the next
                    // auto-login takes the Google path.
                    SqSdkCommonDataRam.getInstance().getUserInfo().saveLoginType(2);
                    mListener.onGpLoginSuccess(acct.getId());
                }else {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    mListener.onGpLoginFail();
                }
                stopLoading();
            }

            @Override
            public void onRequestError(String err) {
                SqLogUtil.e("gp bindAccount err : " + err);
                // Ends loading and reports failure, the same as an error on the login request.
                onGpRequestError();
            }
        });
    }

    /**
     * gp登录成功，获取骚七用户信息
     * @param response
     * @param curGpAccountId
     */
    private void onGpRequestSuccess(Response response, String curGpAccountId) {
        // Success needs both state 0 and data that SpUserInfo.saveOthers accepts; an exception
        // there falls through to the failure path below.
        if (response.getState() == 0){
            SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
            try {
                // Stores the server user info under login type 2, so the next launch auto-logs in
                // through Google.
                SpUserInfo.saveOthers(response.getData(), userInfo, 2);
                stopLoading();
                if (mListener != null) {
                    mListener.onGpLoginSuccess(curGpAccountId);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopLoading();
        if (mListener != null) {
            mListener.onGpLoginFail();
        }
    }


    /**
     * Shared error ending for the login request and the bind request.
     */
    private void onGpRequestError(){
        stopLoading();
        if (mListener != null) {
            mListener.onGpLoginFail();
        }
    }

    /**
     * 请求骚七登陆
     */
    private void requestSqOtherLogin(String token, final String gpAccountId){
        SqLogUtil.i("gp登录成功，准备登录37 : applicationId = " + gpAccountId);
        loading();
        // Sends provider "google" with the Google account id and ID token; onGpRequestSuccess
        // handles the response.
        SqSdkHttpUtil.oauthLogin("google","appid", gpAccountId, token, "refresh_token", new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("登录37 OAUTH_GP requestSqOtherLogin : " + response.getData());
                onGpRequestSuccess(response, gpAccountId);
            }

            @Override
            public void onRequestError(String err) {
                SqLogUtil.e("登录37 onRequestError : " + err);
                onGpRequestError();
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs; no listener call is made, so a caller waiting on signIn gets no result from
        // this path.
        SqLogUtil.i("gp service onConnectionFailed = " + connectionResult.toString());
    }
}
