/*
 * Sends a password change, made of the authorization token, the old password and the new password,
 * to the repository. Its two outcomes map onto the view: success goes to onResult and an error
 * message goes to onFailed. When the view is null, neither outcome is delivered.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.ChangePasswordRepository;
import com.lanvelix.maopai.view.center.callback.ChangePasswordCallback;

public class ChangePasswordPresenter {
    private final ChangePasswordCallback view;
    private final ChangePasswordRepository model;

    public ChangePasswordPresenter(ChangePasswordCallback view, ChangePasswordRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The arguments reach the repository in the same order, old password before new. Swapping them
     * changes which value is sent as which.
     */
    public void changePassword(String authorization, String pwdOld, String newPwd) {
        model.changePassword(authorization, pwdOld, newPwd, new ChangePasswordRepository.ChangePasswordCallback() {
            @Override
            public void onSuccess(ChangePasswordResultBean bean) {
                if (view != null) {
                    view.onResult(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onFailed(msg);
                }
            }
        });
    }
}
