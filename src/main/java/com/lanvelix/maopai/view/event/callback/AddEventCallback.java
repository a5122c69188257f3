/*
 * View-side callback for submitting an event; success carries the same result bean type the
 * password change uses.
 */
package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

/**
 * Result of sending an event: the result bean on success, or a message on failure.
 */
public interface AddEventCallback {
    public void onAddEventSuccess(ChangePasswordResultBean result);
    public void onAddEventError(String message);
}
