/*
 * Shared base for login fragments. It keeps the attached Context for later dialogs and toasts. It
 * offers helpers to show or hide the loading dialog, show a welcome or failure toast, and make the
 * user agreement text open the agreement dialog. Each toast and loading helper posts its work to
 * the UI thread, so subclasses can call them straight from network callbacks.
 */
package com.cyrelia.official.function.login.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.ui.SqToast;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;
import com.cyrelia.common.util.view.TextViewUtil;
import com.cyrelia.function.login.ui.PrivacyDialog;

public class BaseSqLoginFragment extends Fragment {

    /**
     * Set in onAttach; the loading dialog, the failure-free toasts' callers and the agreement
     * dialog use it, so these helpers expect the fragment to be attached first.
     */
    protected Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // loading...
    public void loading() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().showLoading(mContext);
            }
        });
    }

    // stop loading....
    public void stopLoading() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().hideLoading();
            }
        });
    }

    /**
     * 登录成功 提示
     */
    protected void onTipsSuccess() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                final SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
                // Fills the welcome string resource, looked up by name, with the display name of
                // the shared user info, so it should run after that user info has been saved.
                SqToast.show(String.format(SQContextWrapper.getApplicationContext().getResources().getString(SqResUtil.getStringId("str_sy37_login_welcome_fb", SQContextWrapper.getApplicationContext())), userInfo.getDisName()));
            }
        });
    }

    /**
     * 登录失败 提示
     */
    protected void onTipsFail(final int resId) {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                // Resolves the given string resource id against the current Activity's resources
                // rather than the fragment's context.
                Toast.makeText(SQContextWrapper.getActivity(), SQContextWrapper.getActivity().getResources().getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 用户协议 文本，点击 打开 协议 dialog
    protected void initTvAgreement(TextView tvAgreement) {
        // The full agreement text is read here only for its length, which sets the end of the
        // clickable span.
        final String squserAgreement = SQContextWrapper.getApplicationContext().getString(SqResUtil.getStringId("str_sy37_register_agreement", getContext()));
        TextViewUtil.setSpan(SQContextWrapper.getApplicationContext(), tvAgreement, SqResUtil.getStringId("str_sy37_register_agreement", getContext()),true, SqResUtil.getColorId("color_tv_agreement", getContext()), 8, squserAgreement.length() - 1, 10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback means this dialog only shows the agreement and starts no
                // registration, unlike the guest login flow.
                PrivacyDialog.show(mContext, UrlSqPlatform.UAGREE, null);
            }
        });
    }
}
