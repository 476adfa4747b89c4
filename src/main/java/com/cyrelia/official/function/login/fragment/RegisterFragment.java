/*
 * Registers a new account from the name and password that BaseAccountFragment collects. That base
 * class checks for empty input, shows loading and then calls request. On a state 0 response the
 * account is saved, the game gets result 1/0 with a register-type bundle, and the enclosing dialog
 * is closed. Every failure path ends in onFail, which reports 1/1 with no bundle. The back button
 * returns to page 4 or page 0 depending on mType.
 */
package com.cyrelia.official.function.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.official.function.SqChannelHttpUtil;
import com.cyrelia.official.function.login.fragment.base.BaseAccountFragment;
import com.cyrelia.official.function.login.util.SqBundleUtil;
import com.cyrelia.platform37.PlatformConstants;

import org.json.JSONException;

/**
 * 账号 注册 页(1，new 为 5)：注册 成功 即 登录，结果 直接 给 SqResultListener
 */
public class RegisterFragment extends BaseAccountFragment {

    /**
     * Receives the outcome directly. When it is null, a successful registration still saves the
     * account and closes the dialog.
     */
    private SqResultListener mListener;

    public void setListener(SqResultListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(SqResUtil.getLayoutId("sy37_register", getContext()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTvAgreement(view.findViewById(SqResUtil.getId("tv_agreement", mContext)));
        view.findViewById(SqResUtil.getId("btn_register", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(SqResUtil.getId("btn_back", mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType 1 goes back to page 4 and any other value to page 0. For example, a page
                // set up with type 0 returns to 0.
                mSwitchListener.onSwitch(mType == 1 ? 4 : 0);
            }
        });
    }

    @Override
    protected void request(final String name, final String pwd) {
        SqChannelHttpUtil.registerSq(new AccountCallBack() {
            @Override
            protected void onOk(String data) throws JSONException {
                // If saving throws a JSONException, AccountCallBack catches it and calls onFail,
                // so the listener gets 1/1 and never a success.
                SpUserInfo userInfo = saveAccount(data, name, pwd);
                // The parent dialog is closed after the result is sent. dismissAllowingStateLoss
                // is used so that a response arriving after the activity saved its state does not
                // throw.
                if (mListener != null) {
                    // The second argument is 0 here and 1 in onFail; that is the only difference
                    // between success and failure for the listener.
                    mListener.onResult(1, 0, SqBundleUtil.bundle4Cp(PlatformConstants.LoginType.PLATFORM_LOGIN_TYPE_REGISTER,
                            userInfo.getToken(), userInfo.getUserId()));
                }
                // 关闭 登录 Dialog
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
                }
            }
        }, name, pwd);
    }

    @Override
    protected void onFail() {
        // Stops the spinner that submit started. The failure may come from a network callback, and
        // stopping it here keeps loading from staying on screen.
        stopLoading();
        if (mListener != null) {
            mListener.onResult(1, 1, null);
        }
    }
}
