/*
 * Callback pair for reporting a loaded EventDetailBean or an error message.
 */
package com.lanvelix.maopai.view.list.contract;

import com.lanvelix.maopai.bean.EventDetailBean;

public interface EventDetailCallback {
    void onEventDetailLoaded(EventDetailBean eventDetailBean);
    void onEventDetailError(String message);
}
