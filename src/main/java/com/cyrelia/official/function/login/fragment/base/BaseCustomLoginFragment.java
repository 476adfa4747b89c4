/*
 * Drives guest sign-in for a login fragment. A tap logs in with stored guest credentials or, when
 * none exist, shows the user agreement and then runs a one-tap registration. Registration decrypts
 * the returned password with the app key, stores the credentials as a CustomInfoBean and records
 * the user info. Login sends the stored name and password to the server and saves the response.
 * Both paths show the loading dialog from BaseSqLoginFragment before the request, hide it in every
 * callback, then report to the LoginListener given to setLoginListener.
 */
package com.cyrelia.official.function.login.fragment.base;

import android.widget.Toast;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.constants.SpConstants;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.util.SqPwdAesUtil;
import com.cyrelia.function.login.ui.PrivacyDialog;
import com.cyrelia.official.function.SqChannelHttpUtil;
import com.cyrelia.official.function.data.disk.account.CustomInfoBean;
import com.cyrelia.official.function.login.LoginListener;
import com.cyrelia.official.function.statistics.event.reporter.EventReporter;
import com.cyrelia.statistics.SdkStatisticHelper;

import org.json.JSONObject;

public class BaseCustomLoginFragment extends BaseSqLoginFragment {

    /**
     * 自定义登录 监听...
     */
    protected LoginListener mLoginListener;
    /**
     * Preferences key under SQ_PREFS holding the last guest name whose registration was reported,
     * so registering the same name again sends no second report.
     */
    private String NewCustom = "NEW_CUSTOM";
    private SpUtils mSpUtils;


    public BaseCustomLoginFragment() {
        this.mSpUtils = SpUtils.getInstance();
    }

    /**
     * 对外 设置 custom 登录监听...
     *
     * @param loginListener
     */
    public void setLoginListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    // 游客 登录 start ========================================================================

    protected void onClickCustom() {
        // A null result means no guest account is stored locally, and that alone decides between
        // registering and logging in.
        final CustomInfoBean customInfoBean = CustomInfoBean.load();
        if (customInfoBean == null) {
            //本地 没有 游客 账号 先 显示 协议 dialog，确认 后 一键注册
            PrivacyDialog.show(mContext, UrlSqPlatform.UAGREE, new PrivacyDialog.OnSureClickCallback() {
                @Override
                public void onSureClick() {
                    loading();
                    SqLogUtil.i("onClickCustom ： fastRegister and register");
                    fastRegister();
                }
            });
        } else {
            SqLogUtil.i("onClickCustom ： just login");
            // The shared in-memory user info is the object that login fills from the server
            // response.
            final SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
            login(spUserInfo, customInfoBean.getName(), customInfoBean.getPwd());
        }
    }

    /**
     * 进行一键注册
     */
    protected void fastRegister() {
        SqChannelHttpUtil.fReg(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("fastRegister ： " + response.getState());
                // State 0 is success; any other state shows the server message and falls through
                // to the shared failure path below.
                if (response.getState() == 0) {
                    final SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                    try {
                        // Login type 4 is saved before parsing, so it stays set even if parsing
                        // later throws.
                        userInfo.saveLoginType(4);
                        JSONObject jsonObject = new JSONObject(response.getData());
                        String uname = jsonObject.getString("uname");
                        String upwd = jsonObject.getString("upwd");
                        // The server returns the password encrypted, and it is decrypted with the
                        // app key before storage, so CustomInfoBean holds the plain password that
                        // onClickCustom later passes to login.
                        upwd = SqPwdAesUtil.aesDecrypt(upwd, SqSdkCommonDataRam.getInstance().getAppKey());
                        CustomInfoBean customInfoBean = new CustomInfoBean(uname, upwd);
                        CustomInfoBean.save(customInfoBean);
                        // Reports a registration only when the name differs from the last one
                        // recorded; on first use the default of a single space cannot match a
                        // name, so the report is sent and the name stored.
                        if (!mSpUtils.getString(SpConstants.SQ_PREFS, NewCustom, " ").equals(uname)) {
                            EventReporter.getInstance().getRoleEventReporter().reportReg();
                            mSpUtils.putString(SpConstants.SQ_PREFS, NewCustom, uname);
                        }
                        SpUserInfo.customSave(response.getData(), userInfo, 4);
                        stopLoading();
                        onTipsSuccess();
                        onLoginSuccess(2);
                        // Returning here skips the shared failure handling, while a JSON or
                        // decryption exception falls through to it.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // 失败 回调
                stopLoading();
                onLoginFail();
            }

            @Override
            public void onRequestError(String error) {
                // 网络 请求 失败 回调
                stopLoading();
                onLoginFail();
            }
        });

    }


    /**
     * 游客登录
     */
    protected void login(final SpUserInfo userInfo, final String name, final String pwd) {
        // Shown for both the stored-account tap and any direct caller; each callback below hides
        // it again.
        loading();
        SqChannelHttpUtil.login(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("onLogin ： " + response.getData());
                try {
                    if (response.getState() == 0) {
                        // Persists the response together with the name and password that were sent
                        // and login type 4; if this throws, the catch leads to the failure path.
                        SpUserInfo.save(response.getData(), userInfo, name, pwd, 4);
                        stopLoading();
                        onTipsSuccess();
                        SdkStatisticHelper.sendEvent(false, "tourist_login_success");
                        // Calls the listener directly rather than through onLoginSuccess, so
                        // setLoginListener must have been called before login.
                        mLoginListener.onLoginSuccess(5);
                        return;
                    } else {
                        Toast.makeText(mContext, response.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 失败 回调
                stopLoading();
                mLoginListener.onLoginFail();
            }

            @Override
            public void onRequestError(String error) {
                stopLoading();
                // 失败 回调
                mLoginListener.onLoginFail();
            }
        }, name, pwd);
    }

    // 游客 登录 end ========================================================================


    // 成功 失败 回调  回掉sq 的 登录监听 ========================================================================

    protected void onLoginSuccess(int loginType) {
        // When no listener has been set, the result is dropped.
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess(loginType);
        }
    }

    protected void onLoginFail() {
        if (mLoginListener != null) {
            mLoginListener.onLoginFail();
        }
    }


}
