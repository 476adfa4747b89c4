/*
 * Account login page. Its buttons submit the form, switch to the register page or return to page
 * 0. request() chains two calls, and only when both succeed does it save the account and report
 * type 1; any failure ends in onFail.
 */
package com.cyrelia.official.function.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.official.function.SqChannelHttpUtil;
import com.cyrelia.official.function.login.LoginListener;
import com.cyrelia.official.function.login.fragment.base.BaseAccountFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号 登录 页(2，new 为 4)：loginSq 得 puid / ptoken，再 oauthLogin("self")
 */
public class AccountLoginFragment extends BaseAccountFragment {

    /**
     * Must be set before a login succeeds, because onOk calls it without a null check; onFail
     * tolerates null.
     */
    private LoginListener mLoginListener;

    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_account_login", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(SqResUtil.getId("btn_login", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(SqResUtil.getId("btn_to_register", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType 1 leads to page 5 and any other value to page 1, the two register pages in
                // LoginPageSwitchListener.
                mSwitchListener.onSwitch(mType == 1 ? 5 : 1);
            }
        });
        view.findViewById(SqResUtil.getId("btn_back", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchListener.onSwitch(0);
            }
        });
    }

    @Override
    protected void request(final String name, final String pwd) {
        SqChannelHttpUtil.loginSq(new AccountCallBack() {
            @Override
            protected void onOk(String data) throws JSONException {
                JSONObject jo = new JSONObject(data);
                // Nested in the first callback, so the second request starts only after loginSq
                // succeeds. A missing puid or ptoken throws JSONException out of onOk.
                SqSdkHttpUtil.oauthLogin("self", "appid", jo.getString("puid"), jo.getString("ptoken"), "refresh_token", new AccountCallBack() {
                    @Override
                    protected void onOk(String answer) throws JSONException {
                        // saveAccount receives the raw oauthLogin answer together with the typed
                        // name and password.
                        saveAccount(answer, name, pwd);
                        mLoginListener.onLoginSuccess(1);
                    }
                });
            }
        }, name, pwd);
    }

    /**
     * 报 失败 给 游戏，Dialog 不 关，可 再 试
     */
    @Override
    protected void onFail() {
        // Runs first so that the form becomes usable again even when no listener is set.
        stopLoading();
        if (mLoginListener != null) {
            mLoginListener.onLoginFail();
        }
    }
}
