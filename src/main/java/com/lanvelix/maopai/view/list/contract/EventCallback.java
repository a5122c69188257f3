/*
 * Callback pair for reporting a loaded Event or an error message.
 */
package com.lanvelix.maopai.view.list.contract;

import com.lanvelix.maopai.bean.Event;

public interface EventCallback {
    void onEventLoaded(Event event);
    void onEventError(String message);
}
