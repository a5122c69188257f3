/*
 * Resets a password through ProfileRepository using a code token, a phone number, a new password
 * and a verification code. A ChangePasswordResultBean is reported to onChangePasswordSuccess, or
 * the error message to onChangePasswordFailed.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.ProfileRepository;
import com.lanvelix.maopai.view.other.contract.ChangePasswordView;

public class PasswordResetPresenter {
    private final ChangePasswordView view;
    private final ProfileRepository model;

    public PasswordResetPresenter(ChangePasswordView view, ProfileRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * No authorization token is sent. The four strings reach resetPassword in this order, so
     * swapping parameters changes what the repository receives.
     */
    public void resetPassword(String codeToken, String phone,String newPassword,String verifiCode) {
        model.resetPassword(codeToken, phone,newPassword,verifiCode, new ProfileRepository.ProfileCallback() {
            @Override
            public void onSuccess(ChangePasswordResultBean bean) {
                // Success and failure each go to exactly one view method, and a null view silences
                // both.
                if (view != null) {
                    view.onChangePasswordSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onChangePasswordFailed(msg);
                }
            }
        });
    }
}
