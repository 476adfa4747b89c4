package com.cyrelia.official.function.login.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.official.function.login.LoginPageSwitchListener;

import org.json.JSONException;

/**
 * 账号 登录 / 注册 页 共用：账号 密码 输入，请求 回答 的 成功 失败 处理
 */
public abstract class BaseAccountFragment extends BaseSqLoginFragment {

    protected LoginPageSwitchListener mSwitchListener;
    /**
     * 1：new 页(4 登录 / 5 注册)，两页 之间 切换 时 保持；0：页 2 / 1
     */
    protected int mType;
    private EditText mEtAccount;
    private EditText mEtPwd;

    public void setSwitchListener(LoginPageSwitchListener listener) {
        mSwitchListener = listener;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtAccount = view.findViewById(SqResUtil.getId("et_account", mContext));
        mEtPwd = view.findViewById(SqResUtil.getId("et_pwd", mContext));
    }

    /**
     * 账号 密码 都 填了 才 loading 并 request，否则 只 提示
     */
    protected void submit() {
        String name = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, mContext.getString(SqResUtil.getStringId("str_sy37_input_empty", mContext)), Toast.LENGTH_SHORT).show();
            return;
        }
        loading();
        request(name, pwd);
    }

    protected abstract void request(String name, String pwd);

    /**
     * 请求 失败(网络 错误、state 非 0、数据 不对)：停 loading 并 报 失败
     */
    protected abstract void onFail();

    /**
     * 保存 账号 登录 的 回答(登录类型 3，当前 账号 密码 供 自动登录)，停 loading，欢迎 提示
     */
    protected SpUserInfo saveAccount(String data, String name, String pwd) throws JSONException {
        SpUserInfo userInfo = SqSdkCommonDataRam.getInstance().getUserInfo();
        SpUserInfo.save(data, userInfo, name, pwd, 3);
        stopLoading();
        onTipsSuccess();
        return userInfo;
    }

    /**
     * state 0 的 data 交给 onOk；state 非 0 提示 服务器 信息；失败 都 走 onFail
     */
    protected abstract class AccountCallBack implements HttpCallBack<Response> {

        protected abstract void onOk(String data) throws JSONException;

        @Override
        public void onRequestSuccess(Response response) {
            if (response.getState() == 0) {
                try {
                    onOk(response.getData());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
            onFail();
        }

        @Override
        public void onRequestError(String errorMsg) {
            onFail();
        }
    }
}
