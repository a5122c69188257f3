/*
 * Requests the detail of one event by its int id, sending the authorization token with it. The
 * bean goes to the view's onEventDetailLoaded, or the error message goes to onEventDetailError.
 * Each callback skips the view when it is null.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.model.EventDetailRepository;
import com.lanvelix.maopai.view.list.contract.EventDetailCallback;

public class EventDetailPresenter {
    private final EventDetailCallback view;
    private final EventDetailRepository model;

    public EventDetailPresenter(EventDetailCallback view, EventDetailRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * id is a primitive int, so a caller can't pass null, only a number, which reaches
     * getEventDetail unchanged.
     */
    public void loadEventDetail(String authorization,int id) {
        model.getEventDetail(authorization,id, new EventDetailRepository.EventDetailCallback() {
            @Override
            public void onSuccess(EventDetailBean bean) {
                if (view != null) {
                    view.onEventDetailLoaded(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onEventDetailError(msg);
                }
            }
        });
    }
}
