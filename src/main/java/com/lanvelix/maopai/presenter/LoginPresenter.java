/*
 * Sends the account name and password to LoginRepository. The LoginResultBean is reported to
 * onLoginSuccess, or the error message to onLoginFailed. The presenter keeps neither the
 * credentials nor the result, so any later use of the bean is the view's job.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.LoginResultBean;
import com.lanvelix.maopai.model.LoginRepository;
import com.lanvelix.maopai.view.other.contract.LoginView;

public class LoginPresenter {
    private final LoginView view;
    private final LoginRepository model;

    public LoginPresenter(LoginView view, LoginRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The account name and password go straight to the repository, and no token is involved.
     */
    public void login(String accountName, String password) {
        model.login(accountName, password, new LoginRepository.LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean bean) {
                // If the view is null, the outcome is discarded once the request completes.
                if (view != null) {
                    view.onLoginSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onLoginFailed(msg);
                }
            }
        });
    }
}
