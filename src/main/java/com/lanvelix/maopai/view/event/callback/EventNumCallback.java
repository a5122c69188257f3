/*
 * Receives either the parsed event count bean or an error message.
 */
package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.EventNumBean;

public interface EventNumCallback {
    public void onEventNumSuccess(EventNumBean eventNumBean);
    public void onEventNumError(String message);
}
