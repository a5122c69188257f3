/*
 * Declares an asynchronous add-event request: the caller passes a token and an AddEventBean, and
 * the outcome comes back only through AddEventCallback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;

public interface AddEventRepository {

    void addEvent(String token, AddEventBean addEventBean, AddEventCallback callback);

    interface AddEventCallback {
        void onSuccess(ChangePasswordResultBean resultBean);

        void onError(String message);
    }

}
