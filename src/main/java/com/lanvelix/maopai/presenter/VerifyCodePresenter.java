/*
 * Requests a verification code for a phone number without any authorization token. The
 * VerifiCodeBean goes to onVerifiCodeSuccess, or the message goes to onVerifiCodeFailed. Every
 * call reaches the repository, since no throttling or resend delay is applied here.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.VerifiCodeBean;
import com.lanvelix.maopai.model.VerifyCodeRepository;
import com.lanvelix.maopai.view.other.contract.VerifiCodeView;

public class VerifyCodePresenter {
    private final VerifiCodeView view;
    private final VerifyCodeRepository model;

    public VerifyCodePresenter(VerifiCodeView view, VerifyCodeRepository model) {
        this.view = view;
        this.model = model;
    }

    public void requestVerifyCode(String phone) {
        model.getVerifyCode(phone, new VerifyCodeRepository.VerifyCodeCallback() {
            @Override
            public void onSuccess(VerifiCodeBean bean) {
                if (view != null) {
                    view.onVerifiCodeSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onVerifiCodeFailed(msg);
                }
            }
        });
    }
}
