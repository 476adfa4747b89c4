/*
 * Implements the channel interface for the official build. init sets up the platform and a login
 * manager, and every later call relies on the context and SDK listener stored there. Login results
 * go to the SDK listener first. After that, the channel handles a successful login and sets up the
 * pay way to settle pending purchases. Payment sets up the same pay way, runs the purchase and
 * reports state 2 with result 0 or 1 to the SDK listener. Lifecycle callbacks go to the login
 * manager, when present, and to the pay way, so init must run before login, changeAccount or pay.
 */
package com.cyrelia.official;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.official.function.statistics.user.PlayInfoSubmiter;
import com.cyrelia.official.function.floatview.SqFloatViewManager;
import com.cyrelia.official.function.init.business.PlatformInitManager;
import com.cyrelia.official.function.login.manager.SqLoginManager;
import com.cyrelia.official.function.statistics.appsflyer.AppsFlyerHelper;
import com.cyrelia.official.function.statistics.event.reporter.EventReporter;
import com.cyrelia.pay.SqPayHelper;
import com.cyrelia.statistics.SdkStatisticHelper;

import org.greenrobot.eventbus.EventBus;

public class SqChannel implements IChannel {

    private Context mContext;
    private SqResultListener mListener4Sdk;
    private SqLoginManager mSqLoginManager;
    /**
     * True only from a successful login result until the next changeAccount; it is the login flag
     * passed to SdkStatisticHelper.sendEvent for the login, role-creation and enter-game events.
     */
    private boolean isLogin;
    /**
     * Built on first use by getPayWay and then reused, so the login path, pay, onActivityResult
     * and onDestroyed all work on one pay way instance.
     */
    private BasePayWay mPayWay;

    @Override
    public void init(Context context, SqResultListener listener) {
        SqSdkCommonDataRam.getInstance().getGaidInfo().refreshGaid();
        mContext = context;
        mListener4Sdk = listener;
        PlatformInitManager initManager = new PlatformInitManager();
        initManager.init(context, mListener4Sdk);
        // This listener wraps the SDK one and passes every result on unchanged before any
        // channel-side handling, so the SDK sees login outcomes even when the later billing setup
        // fails.
        mSqLoginManager = new SqLoginManager(context,new SqResultListener() {
            @Override
            public void onResult(int stateCode, int result, Bundle data) {
                //登录回调
                mListener4Sdk.onResult(stateCode,result,data);
                // 1 = 登录结果
                if (stateCode == 1){
                    onLoginResult(result);
                    SqLogUtil.e("调用谷歌初始化状态");
                    // mContext is the context given to init; this cast throws ClassCastException
                    // unless that context was an Activity.
                    getPayWay().init((Activity) mContext, new BasePayWay.InitListener() {
                        @Override
                        public void initSuccess() {
                            //初始化完成后，查询以往未完成订单，进行核销
                            // This runs after every login result, so pending purchases are checked
                            // again after each login.
                            getPayWay().queryInventoryAndDiliver();
                        }

                        // A failed billing setup after login is dropped: nothing reaches the SDK
                        // listener, and pending purchases are not queried until the next login
                        // result.
                        @Override
                        public void initFail(String msg) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 登录回调
     * @param result 登录结果
     */
    private void onLoginResult(int result) {
        // If the login listener fires before the SqLoginManager constructor in init has returned
        // and been assigned, the field is still null and the result is ignored.
        if (mSqLoginManager == null) {
            return;
        }
        // 0 = 成功
        if (result == 0){
            EventReporter.getInstance().getRoleEventReporter().reportLogin();
            //登录成功后显示浮标
            SqFloatViewManager.getInstance().showNormalFloatView();
            isLogin = true;
            // isLogin is set before this call, so login_success is sent with true; the field still
            // points at the manager after its onDestroyed, and changeAccount later uses that same
            // object.
            SdkStatisticHelper.sendEvent(isLogin,"login_success");
            //销毁登陆
            mSqLoginManager.onDestroyed();
        }
    }

    @Override
    public void login() {
        // mSqLoginManager is dereferenced without a check, so login throws NullPointerException
        // unless init ran first.
        mSqLoginManager.login();
    }

    @Override
    public void afterCheckPermission() {
        AppsFlyerHelper.getInstance().setCustomerIdAndTrack();
        EventReporter.getInstance().init(SQContextWrapper.getApplicationContext());
    }

    @Override
    public void changeAccount() {
        SqLogUtil.d("调用changeAccount");
        try{
            // Only a session started by a successful login is switched; otherwise the call only
            // logs. Exceptions inside the block are caught and printed rather than passed to the
            // caller.
            if (isLogin){
                // The flag is cleared first, so a second changeAccount before the next successful
                // login only logs.
                isLogin = false;
                //游戏内调用了切换账号，需要关闭浮标、取消登陆信息、弹出新的登陆
                SqFloatViewManager.getInstance().destroyFloatView();
                mSqLoginManager.clearAccount();
                mSqLoginManager.showDialog(2);
            }else{
                SqLogUtil.d("请先调用登陆");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pay(final SqPayBean sqPayBean, final OrderBean orderBean, final Bundle outInfo) {
        // This event passes true as the login flag whatever isLogin holds, and it is sent before
        // billing setup, so every pay attempt is counted.
        SdkStatisticHelper.sendEvent(true, "p");
        SqLogUtil.e("下单金额: " + sqPayBean.getMoney());
        EventReporter.getInstance().getPayReporter().reportPayInit();
        // Billing setup runs again on every pay call on the shared pay way, and the purchase
        // starts only from initSuccess.
        getPayWay().init((Activity) mContext, new BasePayWay.InitListener() {
            @Override
            public void initSuccess() {
                SqLogUtil.d("gp 支付初始化成功");
                getPayWay().pay(sqPayBean, orderBean, new BasePayWay.PayListener() {
                    @Override
                    public void paySuccess(String msg) {
                        SqLogUtil.e("sq 渠道支付成功");
                        // Only the success path reports the amount; in both outcomes outInfo goes
                        // back to the SDK listener as received.
                        EventReporter.getInstance().getPayReporter().reportPayEvent(sqPayBean.getMoney());
                        // 2 = 支付结果, 0 = 成功
                        mListener4Sdk.onResult(2,0,outInfo);
                    }

                    @Override
                    public void payFail(String msg) {
                        SqLogUtil.e("sq 渠道支付失败");
                        EventReporter.getInstance().getPayReporter().reportPayCancel();
                        // 2 = 支付结果, 1 = 失败
                        mListener4Sdk.onResult(2,1,outInfo);
                    }
                });
            }

            @Override
            public void initFail(String msg) {
                // A failed billing setup is handled like a failed purchase: it is reported as a
                // cancel and answered with state 2 and result 1.
                EventReporter.getInstance().getPayReporter().reportPayCancel();
                mListener4Sdk.onResult(2,1,outInfo);
            }
        });
    }


    //-----------------------------------------------Activity Lifecycle---------------------------------------------------//

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        // Lifecycle calls may arrive before init, so each forward to the login manager checks for
        // null.
        if (mSqLoginManager != null){
            mSqLoginManager.onStart();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        if (mSqLoginManager != null){
            mSqLoginManager.onStop();
        }
    }

    @Override
    public void onDestroyed() {
        if (mSqLoginManager != null){
            mSqLoginManager.onDestroyed();
            // The activity is gone: the manager that init registered leaves the bus with it.
            EventBus.getDefault().unregister(mSqLoginManager);
        }
        SqFloatViewManager.getInstance().destroyFloatView();
        // getPayWay creates a pay way if none exists yet, so this call runs even when no login
        // result or payment happened.
        getPayWay().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSqLoginManager != null){
            mSqLoginManager.onActivityResult(requestCode,resultCode,data);
        }
        // Both the login manager and the pay way receive every activity result, whatever the
        // request code.
        getPayWay().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Left empty; pending purchases are queried from the login listener once billing setup
     * succeeds.
     */
    @Override
    public void queryInventoryAndDiliver() {

    }

    /**
     * For example, type 1 sends only the level-up report with the role level and then submits the
     * role data. Any other type value skips the reports and only submits.
     */
    @Override
    public void submitPlayerInfo(RoleInfoBean roleInfoBean, int type) {
        // 0 = 创建角色, 2 = 进入游戏, 1 = 升级
        if (type == 0) {
            SdkStatisticHelper.sendEvent(isLogin, "create_role");
            EventReporter.getInstance().getRoleEventReporter().reportCreateRole();
        } else if (type == 2) {
            SdkStatisticHelper.sendEvent(isLogin, "entergame");
        } else if (type == 1) {
            EventReporter.getInstance().getRoleLevelReporter().levelUp(roleInfoBean.getRoleLevel());
        }
        PlayInfoSubmiter.submit(mContext, roleInfoBean, type);
    }

    /**
     * On the first call this builds the pay way from a new SqPayHelper; later calls return that
     * same instance.
     */
    private BasePayWay getPayWay() {
        if (mPayWay == null) {
            mPayWay = new SqPayHelper().getPayWay();
        }
        return mPayWay;
    }

}
