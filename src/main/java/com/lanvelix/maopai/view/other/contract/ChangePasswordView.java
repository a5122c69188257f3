/*
 * Callbacks through which a password reset reports its result bean or an error message.
 */
package com.lanvelix.maopai.view.other.contract;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

/**
 * describe:重置密码view
 */
public interface ChangePasswordView {


    void onChangePasswordSuccess(ChangePasswordResultBean bean);

    void onChangePasswordFailed(String errorMsg);
}
