package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.LoginResultBean;

public interface LoginRepository {

    /**
     * accountName and password are sent as given; the outcome comes only through LoginCallback.
     */
    void login(String accountName, String password, LoginCallback callback);


    interface LoginCallback {
        void onSuccess(LoginResultBean loginResultBean);

        void onError(String message);
    }

}
