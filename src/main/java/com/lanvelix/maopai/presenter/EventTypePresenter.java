/*
 * Fetches the EventTypeBean with the authorization token as its only parameter. The bean is
 * relayed to onEventTypeSuccess, or the message to onEventTypeError.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.EventTypeBean;
import com.lanvelix.maopai.model.EventTypeRepository;
import com.lanvelix.maopai.view.event.callback.EventTypeCallback;

public class EventTypePresenter {
    private final EventTypeCallback view;
    private final EventTypeRepository model;

    public EventTypePresenter(EventTypeCallback view, EventTypeRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Each call goes to getEventTypes again. The presenter caches no earlier bean, so repeated
     * calls fetch again.
     */
    public void loadEventTypes(String authorization) {
        model.getEventTypes(authorization, new EventTypeRepository.EventTypeCallback() {
            @Override
            public void onSuccess(EventTypeBean bean) {
                if (view != null) {
                    view.onEventTypeSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onEventTypeError(msg);
                }
            }
        });
    }
}
