package com.cyrelia.official.function.login;

/**
 * 登录 Dialog 页面 切换
 */
public interface LoginPageSwitchListener {

    /**
     * @param page 0 主页, 1 注册, 2 账号登录, 3 游客绑定, 4 登录(new), 5 注册(new)
     */
    void onSwitch(int page);
}
