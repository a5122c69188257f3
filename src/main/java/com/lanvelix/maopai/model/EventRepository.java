/*
 * Declares a paged, filtered event-list request: page, status, type and keyword go with the token,
 * and EventCallback carries the result.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.Event;

public interface EventRepository {

    void getEventList(String accessToken, Integer page, Integer status, Integer type, String keyWord, EventCallback callback);

    interface EventCallback {
        void onSuccess(Event event);

        void onError(String message);
    }

}
