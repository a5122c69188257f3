/*
 * Callbacks through which a verification code request reports its bean or an error message.
 */
package com.lanvelix.maopai.view.other.contract;

import com.lanvelix.maopai.bean.VerifiCodeBean;

/**
 * describe:验证码获取view
 */
public interface VerifiCodeView {


    void onVerifiCodeSuccess(VerifiCodeBean bean);

    void onVerifiCodeFailed(String errorMsg);
}
