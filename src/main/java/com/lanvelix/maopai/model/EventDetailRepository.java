/*
 * Declares an asynchronous lookup of one event's details by token and int id, answered through
 * EventDetailCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.EventDetailBean;

public interface EventDetailRepository {

    void getEventDetail(String token, int id, EventDetailCallback callback);

    interface EventDetailCallback {
        void onSuccess(EventDetailBean eventDetailBean);

        void onError(String message);
    }

}
