/*
 * Asks the repository through getEventNum for the EventNumBean of one int type, sending the
 * authorization token with it. The bean goes to onEventNumSuccess, or the error message goes to
 * onEventNumError.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.EventNumBean;
import com.lanvelix.maopai.model.EventNumRepository;
import com.lanvelix.maopai.view.event.callback.EventNumCallback;

public class EventNumPresenter {
    private final EventNumCallback view;
    private final EventNumRepository model;

    public EventNumPresenter(EventNumCallback view, EventNumRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * type is a primitive int, so unlike the list filters it can never be null.
     */
    public void loadEventNum(String authorization, int type) {
        model.getEventNum(authorization, type, new EventNumRepository.EventNumCallback() {
            @Override
            public void onSuccess(EventNumBean bean) {
                // Both callbacks check the view for null. A presenter built with a null view still
                // makes the request but reports the outcome to no one.
                if (view != null) {
                    view.onEventNumSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onEventNumError(msg);
                }
            }
        });
    }
}
