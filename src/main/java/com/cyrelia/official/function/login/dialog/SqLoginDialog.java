/*
 * Hosts the login flow in a dialog that cannot be cancelled, swapping one child fragment at a time
 * into the content container. Pages are chosen by number through onSwitch: the first from the
 * KEY_PAGE_TYPE argument, later ones by child fragments that hold this dialog as their switch
 * listener. onLoginSuccess and onLoginFail forward a result with first argument 1 to the listener
 * from setListener, and success also closes the dialog. mCurPage records the page on show so
 * onActivityResult can pass results to the current fragment.
 */
package com.cyrelia.official.function.login.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.official.function.login.LoginListener;
import com.cyrelia.official.function.login.LoginPageSwitchListener;
import com.cyrelia.official.function.login.fragment.AccountLoginFragment;
import com.cyrelia.official.function.login.fragment.CustomerBindFragment;
import com.cyrelia.official.function.login.fragment.OtherLoginFragment;
import com.cyrelia.official.function.login.fragment.RegisterFragment;
import com.cyrelia.official.function.login.util.SqBundleUtil;
import com.cyrelia.platform37.PlatformConstants;
import com.cyrelia.statistics.SdkStatisticHelper;

/**
 * description  登录Dialog
 */
public class SqLoginDialog extends BaseDialogFragment implements LoginListener, LoginPageSwitchListener {
    /**
     * Read once in initPage; with no arguments or no key, getInt yields 0 and the main page opens.
     */
    public static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";

    private OtherLoginFragment mOtherLoginFragment;
    private RegisterFragment mRegisterFragment;
    private AccountLoginFragment mAccountLoginFragment;
    private CustomerBindFragment mCustomerBindFragment;
    /**
     * Page numbers: 0 main, 1 register, 2 account login, 3 customer bind. onSwitch also accepts 4
     * and 5, which show login and register with setType(1) and leave mCurPage at 2 or 1.
     */
    private int mCurPage=0;

    /**
     * Should be set before the register page is shown, because showRegister copies the current
     * value straight into that fragment rather than routing through this dialog.
     */
    private SqResultListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_login_dialog", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SqLogUtil.i("SqLoginDialog onViewCreated");
        configNotCancel();
        initPage();
    }

    /**
     * 设置不可取消
     */
    private void configNotCancel(){
        // The cancel flags stop outside touches and cancel calls, and the key listener consumes
        // back presses by returning true, so in this class only dismissAllowingStateLoss in
        // onLoginSuccess closes the dialog.
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //拦截返回键，Dialog不消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void initPage() {
        // A page number outside 0 to 5 matches no case in onSwitch, so the container stays empty.
        Bundle args = getArguments();
        if (args != null) {
            mCurPage = args.getInt(KEY_PAGE_TYPE);
        }
        onSwitch(mCurPage);
    }


    /**
     * 显示主页面
     */
    private void showMain() {
        // Each show method reuses its cached fragment, so state from an earlier visit carries
        // over; the listeners are set again on every switch before the commit.
        mCurPage = 0;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mOtherLoginFragment == null) {
            mOtherLoginFragment = new OtherLoginFragment();
        }
        transaction.replace(SqResUtil.getId("content", getContext()), mOtherLoginFragment);
        mOtherLoginFragment.setLoginListener(this);
        mOtherLoginFragment.setSwitchListener(this);
        // commitAllowingStateLoss lets a switch go through even after the host has saved its
        // state, at the cost of that change being lost if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示绑定页面
     */
    private void showCustomerBind() {
        mCurPage = 3;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCustomerBindFragment == null) {
            mCustomerBindFragment = new CustomerBindFragment();
        }
        transaction.replace(SqResUtil.getId("content", getContext()), mCustomerBindFragment);
        mCustomerBindFragment.setLoginListener(this);
        mCustomerBindFragment.setLoginPageSwitchListener(this);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示注册页面
     */
    private void showRegister(boolean isNew) {
        mCurPage = 1;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
        }
        transaction.replace(SqResUtil.getId("content", getContext()), mRegisterFragment);
        mRegisterFragment.setSwitchListener(this);
        // The register fragment reports straight to the external listener instead of to this
        // dialog, so registration results do not pass through onLoginSuccess or onLoginFail here.
        mRegisterFragment.setListener(mListener);
        // isNew true gives type 1, false gives 0; the same mapping is used in showLogin.
        mRegisterFragment.setType(isNew?1:0);

        transaction.commitAllowingStateLoss();
    }


    private void showLogin(boolean isNew) {
        mCurPage = 2;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = new AccountLoginFragment();
        }
        transaction.replace(SqResUtil.getId("content", getContext()), mAccountLoginFragment);
        mAccountLoginFragment.setType(isNew?1:0);
        mAccountLoginFragment.setSwitchListener(this);
        mAccountLoginFragment.setLoginListener(this);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onSwitch(int type) {
        // Cases 0, 1 and 2 also send a page statistic before switching; 3, 4 and 5 send none.
        switch (type) {
            case 3:
                showCustomerBind();
                break;
            case 0:
                SdkStatisticHelper.sendEvent(false, "user_login_page");
                showMain();
                break;
            case 1:
                SdkStatisticHelper.sendEvent(false, "account_register_page");
                showRegister(false);
                break;
            case 2:
                SdkStatisticHelper.sendEvent(false, "account_login_page");
                showLogin(false);
                break;
            case 5:
                showRegister(true);
                break;
            case 4:
                showLogin(true);
                break;
        }
    }

    public void setListener(SqResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoginFail() {
        if (null != mListener) {
            // The null bundle here differs from success, which always passes a bundle built by
            // SqBundleUtil.
            mListener.onResult(1, 1, null);
        }
    }

    @Override
    public void onLoginSuccess(int type) {
        // Starting from the account type means an unlisted number keeps it: type 3 gives the GP
        // type, while 7 stays account.
        String loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_ACCOUNT;
        // uid and token are read from SqSdkCommonDataRam at call time, so they are whatever the
        // login stored there before calling back.
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();
        switch (type) {
            case 0:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_BIND;
                break;
            case 1:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_ACCOUNT;
                break;
            case 2:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_REGISTER;
                break;
            case 3:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_GP;
                break;
            case 4:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_FB;
                break;
            case 5:
                loginType = PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_CUSTOM;
                break;
        }
        if (null != mListener) {
            mListener.onResult(1, 0,
                    SqBundleUtil.bundle4Cp(loginType, token, uid));
        }
        // The dialog closes even when no listener is set, so the result is then simply dropped.
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only pages 0 and 3 forward activity results; on pages 1 and 2 they are ignored.
        switch (mCurPage) {
            case 0:
                mOtherLoginFragment.onActivityResult(requestCode,resultCode,data);
                break;
            case 3:
                mCustomerBindFragment.onActivityResult(requestCode,resultCode,data);
                break;
        }


    }
}
