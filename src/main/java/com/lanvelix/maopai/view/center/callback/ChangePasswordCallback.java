/*
 * Callback pair for a password change: onResult receives the result bean, and onFailed receives a
 * failure message.
 */
package com.lanvelix.maopai.view.center.callback;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

public interface ChangePasswordCallback {
    void onResult(ChangePasswordResultBean changePasswordResultBean);
    void onFailed(String message);
}
