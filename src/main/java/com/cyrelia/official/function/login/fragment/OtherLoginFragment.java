/*
 * Shows the login choices on one screen. The guest button calls onClickCustom from the base class.
 * The Fb and Gp buttons use FbLoginManager and GpLoginManager, built in login mode at attach time.
 * Two more buttons ask the switch listener for pages 2 and 1. Provider outcomes come back through
 * the Listener callbacks and become the base class's onLoginSuccess or onLoginFail. The managers
 * see activity results only when the host forwards them into onActivityResult.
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
import com.cyrelia.official.function.login.LoginPageSwitchListener;
import com.cyrelia.official.function.login.fragment.base.BaseCustomLoginFragment;
import com.cyrelia.official.function.login.manager.FbLoginManager;
import com.cyrelia.official.function.login.manager.GpLoginManager;

/**
 * 登录 主页(0)：游客、Facebook、Google 登录，去 账号登录(2) / 注册(1)
 */
public class OtherLoginFragment extends BaseCustomLoginFragment implements FbLoginManager.Listener, GpLoginManager.Listener {

    /**
     * Used without a null check by the two navigation buttons, so it must be set before the view
     * is shown.
     */
    private LoginPageSwitchListener mSwitchListener;
    private FbLoginManager mFbLoginManager;
    private GpLoginManager mGpLoginManager;

    public void setSwitchListener(LoginPageSwitchListener listener) {
        mSwitchListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in login mode, where the bind page uses bind mode. The same manager classes
        // therefore drive a sign-in here.
        mFbLoginManager = new FbLoginManager(context, FbLoginManager.FB_TYPE_LOGIN);
        mFbLoginManager.setListener(this);
        // Both managers report to this fragment. onActivityResult relies on them existing, so
        // results must not be forwarded before attach.
        mGpLoginManager = new GpLoginManager(context, GpLoginManager.GP_TYPE_LOGIN);
        mGpLoginManager.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_login_other", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(SqResUtil.getId("btn_custom", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login is handled entirely by the inherited onClickCustom.
                onClickCustom();
            }
        });
        view.findViewById(SqResUtil.getId("btn_fb", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbLoginManager.login();
            }
        });
        view.findViewById(SqResUtil.getId("btn_gp", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpLoginManager.signIn();
            }
        });
        view.findViewById(SqResUtil.getId("btn_to_account", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account button asks for page 2 and the register button for page 1. The
                // switch listener decides what those pages are.
                mSwitchListener.onSwitch(2);
            }
        });
        view.findViewById(SqResUtil.getId("btn_to_register", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchListener.onSwitch(1);
            }
        });
    }

    @Override
    public void onFbLoginSuccess(String userId) {
        // Shows the tip first, then passes 4. The GpLoginManager path passes 3 instead, so the two
        // routes reach onLoginSuccess with different values.
        onTipsSuccess();
        onLoginSuccess(4);
    }

    @Override
    public void onFbLoginFail() {
        // Failures from both providers end in the same onLoginFail, with no value telling them
        // apart.
        onLoginFail();
    }

    @Override
    public void onGpLoginSuccess(String gpId) {
        onTipsSuccess();
        onLoginSuccess(3);
    }

    @Override
    public void onGpLoginFail() {
        onLoginFail();
    }

    /**
     * fb / gp 登录 的 结果 由 Dialog 转来
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each manager receives every forwarded result and decides inside itself whether it is its
        // own.
        mFbLoginManager.onActivityResult(requestCode, resultCode, data);
        mGpLoginManager.onActivityResult(requestCode, resultCode, data);
    }
}
