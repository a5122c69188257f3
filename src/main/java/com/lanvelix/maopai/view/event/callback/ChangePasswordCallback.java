package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

/**
 * Result of a password change: the result bean on success, or a message on failure.
 */
public interface ChangePasswordCallback {
    public void onChangePasswordSuccess(ChangePasswordResultBean homeFragmentInfo);
    public void onChangePasswordError(String message);
}
