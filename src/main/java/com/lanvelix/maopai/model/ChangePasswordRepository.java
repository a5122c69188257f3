/*
 * Declares an asynchronous password change: token, old and new password go in, and the result or
 * an error text comes back through ChangePasswordCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

public interface ChangePasswordRepository {

    void changePassword(String token, String oldPwd, String newPwd, ChangePasswordCallback callback);

    interface ChangePasswordCallback {
        void onSuccess(ChangePasswordResultBean changePasswordBean);

        void onError(String message);
    }

}
