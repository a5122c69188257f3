/*
 * Declares an asynchronous password reset using a code token, phone number, new password and
 * verification code, answered through ProfileCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

public interface ProfileRepository {

    void resetPassword(String codeToken, String phone, String newPassword, String verifiCode, ProfileCallback callback);

    interface ProfileCallback {
        void onSuccess(ChangePasswordResultBean resultBean);

        void onError(String message);
    }

}
