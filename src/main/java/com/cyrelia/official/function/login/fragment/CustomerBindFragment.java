/*
 * Lets a user bind the current session through FbLoginManager or GpLoginManager, both built in
 * bind mode when the fragment attaches. A tap on either bind button starts that manager's flow.
 * The manager answers through the Listener callbacks, and all of them lead into onBindSuccess or
 * onBindFail. Activity results reach the managers only when the host forwards them into
 * onActivityResult, and both managers get every result. The back button asks the switch listener
 * for page 0.
 */
package com.cyrelia.official.function.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.official.function.login.LoginListener;
import com.cyrelia.official.function.login.LoginPageSwitchListener;
import com.cyrelia.official.function.login.fragment.base.BaseSqLoginFragment;
import com.cyrelia.official.function.login.manager.FbLoginManager;
import com.cyrelia.official.function.login.manager.GpLoginManager;

/**
 * 游客 绑定 页(3)：把 没有 账号名 的 游客 绑到 Facebook / Google；返回 去 主页(0)
 */
public class CustomerBindFragment extends BaseSqLoginFragment implements FbLoginManager.Listener, GpLoginManager.Listener {

    /**
     * Optional. When it is null, onBindSuccess still shows the success tip, and onBindFail does
     * nothing.
     */
    private LoginListener mLoginListener;
    /**
     * Read without a null check by the back button, so it must be set before that button can be
     * tapped.
     */
    private LoginPageSwitchListener mSwitchListener;
    private FbLoginManager mFbLoginManager;
    private GpLoginManager mGpLoginManager;

    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public void setLoginPageSwitchListener(LoginPageSwitchListener listener) {
        mSwitchListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The managers are built here because they need the Context. onActivityResult calls them
        // without a check, so no result may be forwarded before attach.
        mFbLoginManager = new FbLoginManager(context, FbLoginManager.FB_TYPE_BIND);
        // The fragment listens to both managers itself. Their callbacks below are the only way a
        // bind outcome comes back.
        mFbLoginManager.setListener(this);
        mGpLoginManager = new GpLoginManager(context, GpLoginManager.GP_TYPE_BIND);
        mGpLoginManager.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_customer_bind", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(SqResUtil.getId("btn_bind_fb", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbLoginManager.login();
            }
        });
        view.findViewById(SqResUtil.getId("btn_bind_gp", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpLoginManager.signIn();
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
    public void onFbLoginSuccess(String userId) {
        // Success from either provider takes the same onBindSuccess path, so a bind is reported
        // the same way whichever button started it.
        onBindSuccess();
    }

    @Override
    public void onFbLoginFail() {
        onBindFail();
    }

    @Override
    public void onGpLoginSuccess(String gpId) {
        onBindSuccess();
    }

    @Override
    public void onGpLoginFail() {
        onBindFail();
    }

    private void onBindSuccess() {
        // The tip is shown before the listener is told, so it appears even when no listener is
        // set.
        onTipsSuccess();
        if (mLoginListener != null) {
            // Always passes 0 to the login listener, whichever provider completed the bind.
            mLoginListener.onLoginSuccess(0);
        }
    }

    private void onBindFail() {
        if (mLoginListener != null) {
            mLoginListener.onLoginFail();
        }
    }

    /**
     * fb / gp 授权 的 结果 由 Dialog 转来
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers get the same result, Fb first. Whether a request code belongs to a manager
        // is decided inside that manager.
        mFbLoginManager.onActivityResult(requestCode, resultCode, data);
        mGpLoginManager.onActivityResult(requestCode, resultCode, data);
    }
}
