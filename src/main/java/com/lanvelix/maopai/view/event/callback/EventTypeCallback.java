/*
 * Receives either the parsed event type bean or an error message.
 */
package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.EventTypeBean;

public interface EventTypeCallback {
    public void onEventTypeSuccess(EventTypeBean eventTypeBean);
    public void onEventTypeError(String message);
}
