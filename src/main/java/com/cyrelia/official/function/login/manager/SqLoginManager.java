/*
 * Runs the SDK login for the host activity. login first tries an automatic login chosen by the
 * login type stored in SpUserInfo, and shows SqLoginDialog when no type matches. Type 3 replays
 * the saved account and password, 4 logs in the saved guest, and 1 and 2 hand off to
 * FbLoginManager and GpLoginManager. Results reach SqResultListener as onResult(1,0,bundle) on
 * success or onResult(1,1,null) on failure; the guest path that opens the set-account page reports
 * nothing itself. The host must forward onStart, onStop, onActivityResult and onDestroyed, which
 * go to the dialog and to the Google or Facebook manager matching the stored type.
 */
package com.cyrelia.official.function.login.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.official.function.SqChannelHttpUtil;
import com.cyrelia.official.function.data.disk.account.CustomInfoBean;
import com.cyrelia.official.function.login.dialog.SqLoginDialog;
import com.cyrelia.official.function.login.event.SqEvent;
import com.cyrelia.official.function.login.manager.base.BaseLoginManager;
import com.cyrelia.official.function.login.util.SqBundleUtil;
import com.cyrelia.platform37.Platform;
import com.cyrelia.platform37.PlatformConstants;
import com.cyrelia.statistics.SdkStatisticHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SqLoginManager extends BaseLoginManager{


    /**
     * Receives the login outcomes from this class and is also handed to every dialog it shows.
     */
    private SqResultListener mSqResultListener;

    private FragmentActivity mFragmentActivity;

    private SqLoginDialog mSqLoginDialog;

    /**
     * Recreated on each Facebook auto-login and kept so that onActivityResult can forward results
     * to it.
     */
    private FbLoginManager mFbLoginManager;

    /**
     * Created lazily and shared by authGpLogin, onStart and onStop, so its connection and the last
     * listener set carry over between them.
     */
    private GpLoginManager mGpLoginManager;


    /**
     * context must be a FragmentActivity, because the dialog is shown through its fragment
     * manager. Registering here makes onEventMainThread receive SqEvent until SqChannel unregisters
     * the manager when the activity is destroyed.
     */
    public SqLoginManager(Context context, SqResultListener listener){
        super(context);
        mFragmentActivity = (FragmentActivity) context;
        mSqResultListener = listener;
        EventBus.getDefault().register(this);
    }

    /**
     * The statistics event is sent as soon as a stored type matches, before the asynchronous
     * outcome is known.
     */
    public void login(){
        if(checkAutoLogin()){
            SdkStatisticHelper.sendEvent(false,"auto_login");
            SqLogUtil.i("auto login");
        }else{
            SqLogUtil.i("just login");
            showDialog(0);
        }
    }

    /**
     * Any stored type other than 1 to 4 returns false, so login shows the dialog's first page.
     */
    private boolean checkAutoLogin(){
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        // 登录类型：3 账号，4 游客，1 fb，2 gp
        if(spUserInfo.getLoginType() == 3){
            autoAccountLogin(spUserInfo);
            return true;
        }else if(spUserInfo.getLoginType() == 4){
            autoCustomLogin();
            return true;
        }else if(spUserInfo.getLoginType() == 1){
            authFbLogin();
            return true;
        }else if(spUserInfo.getLoginType() == 2){
            authGpLogin();
            return true;
        }
        return false;
    }

    /**
     * 游客登录
     */
    private void autoCustomLogin() {
        SqLogUtil.i("autoCustomLogin");
        // The guest login needs the locally saved name and password; without them it fails at once
        // and sends no request.
        final CustomInfoBean curAccount = CustomInfoBean.load();
        if (curAccount == null){
            SqLogUtil.e("autoCustomLogin err : local CustomInfoBean is null...");
            mSqResultListener.onResult(1,1,null);
            return;
        }

        loading();
        SqChannelHttpUtil.login(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("auto_CustomLogin : "+response.getData());
                if(response.getState() == 0){
                    try{
                        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                        // Saves the server data under login type 4 before the branch below, so the
                        // guest type is stored even when page 3 is shown next.
                        SpUserInfo.save(response.getData(), spUserInfo,4);
                        boolean isSetAccount = false;
                        // isbinduname "0" means the guest has no account name yet; a missing key
                        // counts as already set, and the login is dispatched.
                        JSONObject jo = new JSONObject(response.getData());
                        if (jo.has("isbinduname")){
                            isSetAccount = "0".equals(jo.getString("isbinduname"));
                        }
                        if (isSetAccount){//设置账号密码
                            // Merges server fields into the saved guest before page 3 opens; from
                            // there the dialog reports through the same listener.
                            CustomInfoBean.fromJson(response.getData(), curAccount);
                            CustomInfoBean.save(curAccount);
                            showDialog(3);
                        }else{
                            //派发
                            onTipsSuccess();
                            mSqResultListener.onResult(1,0,
                                    SqBundleUtil.bundle4Cp(PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_CUSTOM,spUserInfo.getToken(),spUserInfo.getUserId()));

                        }
                        stopLoading();
                        // Returning skips the shared failure report below; an exception while
                        // parsing or saving falls through to it.
                        return;

                    }catch (Exception e){
                        e.printStackTrace();
                        SqLogUtil.e("autoCustomLogin err : " + e.toString());
                    }
                }else{
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                mSqResultListener.onResult(1,1,null);
                stopLoading();
            }

            @Override
            public void onRequestError(String err) {
                stopLoading();
                mSqResultListener.onResult(1,1,null);
            }
        },curAccount.getName(), curAccount.getPwd());
    }

    /**
     * 获取gp登录信息
     */
    private void authGpLogin() {
        SqLogUtil.i("authGpLogin");
        if (mGpLoginManager == null){
            mGpLoginManager = new GpLoginManager(mContext, GpLoginManager.GP_TYPE_LOGIN);
        }

        // The listener is replaced on each call, and success builds the bundle from the user info
        // GpLoginManager saved just before calling back.
        mGpLoginManager.setListener(new GpLoginManager.Listener() {
            @Override
            public void onGpLoginSuccess(String gpId) {
                onTipsSuccess();
                SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                mSqResultListener.onResult(1,0,
                        SqBundleUtil.bundle4Cp(PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_GP,spUserInfo.getToken(),spUserInfo.getUserId()));
            }

            @Override
            public void onGpLoginFail() {
                mSqResultListener.onResult(1,1,null);
            }
        });
        mGpLoginManager.signIn();
    }


    /**
     * Acts only when the stored type is Google, creating the manager if needed so its client
     * connects with the activity.
     */
    public void onStart() {
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        if(spUserInfo.getLoginType() == 2){
            SqLogUtil.i("【SqLoginManager】 gp onStart");
            if (mGpLoginManager == null){
                mGpLoginManager = new GpLoginManager(mContext, GpLoginManager.GP_TYPE_LOGIN);
            }
            mGpLoginManager.onStart();
        }
    }

    /**
     * Mirrors onStart: disconnects the Google client only when the stored type is Google.
     */
    public void onStop() {
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        if(spUserInfo.getLoginType() == 2){
            SqLogUtil.i("【SqLoginManager】 gp onStop");
            if (mGpLoginManager == null){
                mGpLoginManager = new GpLoginManager(mContext, GpLoginManager.GP_TYPE_LOGIN);
            }
            mGpLoginManager.onStop();
        }
    }

    /**
     * 获取fb登录信息
     */
    private void authFbLogin() {
        SqLogUtil.i("authFbLogin");
        mFbLoginManager = new FbLoginManager(mContext, FbLoginManager.FB_TYPE_LOGIN);
        mFbLoginManager.setListener(new FbLoginManager.Listener() {
            @Override
            public void onFbLoginSuccess(String fbId) {
                onTipsSuccess();
                SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                mSqResultListener.onResult(1,0,
                        SqBundleUtil.bundle4Cp(PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_FB,spUserInfo.getToken(),spUserInfo.getUserId()));
            }

            @Override
            public void onFbLoginFail() {
                // Shows the Facebook failure tip before reporting; the Google path reports failure
                // without a tip.
                onTipsFail(SqResUtil.getStringId("str_sy37_login_fb_fail", mContext));
                mSqResultListener.onResult(1,1,null);
            }
        });
        mFbLoginManager.checkAutoLogin();
    }

    /**
     * 显示第几个dialog
     * @param pageType
     */
    public void showDialog(int pageType){
        SqLogUtil.e("mFragmentActivity.isFinishing()的结果是：" + mFragmentActivity.isFinishing());
        // Nothing is shown while the activity is finishing.
        if (!mFragmentActivity.isFinishing()){
            mSqLoginDialog = new SqLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(SqLoginDialog.KEY_PAGE_TYPE, pageType);
            mSqLoginDialog.setArguments(bundle);
            mSqLoginDialog.setListener(mSqResultListener);
            // Each call makes a new dialog and replaces mSqLoginDialog, so onActivityResult and
            // onDestroyed reach only the most recent one.
            mSqLoginDialog.show(mFragmentActivity.getSupportFragmentManager(), mSqLoginDialog.getClass().getSimpleName());
        }
    }

    /**
     * Runs on the main thread for each posted SqEvent; type 0 starts the platform's account
     * change, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SqEvent sqEvent) {
        if (sqEvent.type == 0){
            Platform.getInstance().changeAccount();
        }
    }

    /**
     * 自动登录
     */
    private void autoAccountLogin(final SpUserInfo spUserInfo) {
        // Two requests in sequence: loginSq gets the saved account and password, then its ptoken
        // and puid go to oauthLogin with provider "self"; only the second response is saved to
        // SpUserInfo.
        SqLogUtil.i("autoAccountLogin: "+spUserInfo.getSqCurrentAccount());
        loading();
        SqChannelHttpUtil.loginSq(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("autoAccountLogin ： "+response.getData());
                if(response.getState() == 0){
                    try{
                        JSONObject jo = new JSONObject(response.getData());
                        // optString returns an empty string rather than throwing when ptoken or
                        // puid is absent.
                        String token = jo.optString("ptoken");
                        SqSdkHttpUtil.oauthLogin("self","appid",jo.optString("puid"),token,"refresh_token",new HttpCallBack<Response>() {
                            @Override
                            public void onRequestSuccess(Response response) {
                                try{
                                    SpUserInfo.saveFromJson(response.getData(),spUserInfo);
                                    stopLoading();
                                    onTipsSuccess();
                                    mSqResultListener.onResult(1,0,
                                            SqBundleUtil.bundle4Cp(PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_ACCOUNT,spUserInfo.getToken(),spUserInfo.getUserId()));
                                }catch (Exception e){
                                    e.printStackTrace();
                                    stopLoading();
                                    mSqResultListener.onResult(1,1,null);
                                }
                            }

                            @Override
                            public void onRequestError(String err) {
                                stopLoading();
                                mSqResultListener.onResult(1,1,null);
                            }
                        });
                        // The nested request reports on its own, so this return skips the failure
                        // report below.
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                stopLoading();
                mSqResultListener.onResult(1,1,null);
            }

            @Override
            public void onRequestError(String err) {
                stopLoading();
                // A network error on the first request reopens the dialog on page 2 and also
                // reports failure.
                showDialog(2);
                mSqResultListener.onResult(1,1,null);

            }
        },spUserInfo.getSqCurrentAccount(),spUserInfo.getSqCurrentPwd());

    }

    /**
     * 清除Gp帐号
     */
    public void clearAccount(){
        // Only a manager that already exists gets the flag; the flag is static in GpLoginManager
        // and takes effect on its next signIn.
        if (mGpLoginManager != null){
            SqLogUtil.e("清除帐号");
            mGpLoginManager.clearAccount();
        }
    }

    /**
     * The dialog always receives the result; the Facebook and Google managers receive it only if
     * they exist and the stored login type is theirs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSqLoginDialog != null){
            mSqLoginDialog.onActivityResult(requestCode, resultCode, data);
        }

        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        if (mFbLoginManager != null && spUserInfo.getLoginType() == 1){
            SqLogUtil.i("【SqLoginManager】 fb onActivityResult");
            mFbLoginManager.onActivityResult(requestCode, resultCode, data);
        }

        if (mGpLoginManager != null && spUserInfo.getLoginType() == 2){
            SqLogUtil.i("【SqLoginManager】 gp onActivityResult");
            mGpLoginManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 销毁时
     */
    public void onDestroyed(){
        if (mSqLoginDialog != null){
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity's state is saved; clearing the field stops later results from reaching the
            // dismissed dialog.
            mSqLoginDialog.dismissAllowingStateLoss();
        }
        mSqLoginDialog = null;
    }
}
