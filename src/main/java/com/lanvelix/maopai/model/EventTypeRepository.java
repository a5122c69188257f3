/*
 * Declares an asynchronous request for the list of event types, needing only a token and answered
 * through EventTypeCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.EventTypeBean;

public interface EventTypeRepository {

    void getEventTypes(String token, EventTypeCallback callback);

    interface EventTypeCallback {
        void onSuccess(EventTypeBean eventTypeBean);

        void onError(String message);
    }

}
