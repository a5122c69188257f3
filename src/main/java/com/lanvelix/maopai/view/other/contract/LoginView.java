/*
 * Callbacks through which a login attempt reports its result bean or an error message.
 */
package com.lanvelix.maopai.view.other.contract;

import com.lanvelix.maopai.bean.LoginResultBean;

/**
 * describe:登录view
 */
public interface LoginView {


    void onLoginSuccess(LoginResultBean mResultBean);

    void onLoginFailed(String errorMsg);
}
