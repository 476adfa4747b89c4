package com.cyrelia.official.function.login;

/**
 * 登录页 的 结果 监听
 */
public interface LoginListener {

    /**
     * @param type 0 绑定, 1 账号, 2 注册, 3 gp, 4 fb, 5 游客
     */
    void onLoginSuccess(int type);

    void onLoginFail();
}
