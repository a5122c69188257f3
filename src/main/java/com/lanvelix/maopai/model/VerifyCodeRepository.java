/*
 * Declares an asynchronous request for a verification code sent to a phone number, answered
 * through VerifyCodeCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.VerifiCodeBean;

public interface VerifyCodeRepository {

    interface VerifyCodeCallback {
        void onSuccess(VerifiCodeBean verifiCode);

        void onError(String message);
    }

    void getVerifyCode(String phone, VerifyCodeCallback callback);
}
