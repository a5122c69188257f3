/*
 * Declares an asynchronous count request for events of an int type, answered through
 * EventNumCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.EventNumBean;

public interface EventNumRepository {

    void getEventNum(String token, int type, EventNumCallback callback);

    interface EventNumCallback {
        void onSuccess(EventNumBean eventNumBean);

        void onError(String message);
    }

}
