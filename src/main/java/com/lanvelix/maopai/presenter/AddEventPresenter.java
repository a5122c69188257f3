/*
 * Passes the authorization token and the event bean to the repository and relays the repository's
 * callback to the view. The success result arrives typed as ChangePasswordResultBean. Each
 * callback checks the view for null before using it, and the presenter keeps no other state.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.AddEventRepository;
import com.lanvelix.maopai.view.event.callback.AddEventCallback;

/**
 * Sends a new event through AddEventRepository. The outcome reaches the view through its
 * onAddEventSuccess and onAddEventError methods.
 */
public class AddEventPresenter {
    private final AddEventCallback view;
    private final AddEventRepository model;

    public AddEventPresenter(AddEventCallback view, AddEventRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The anonymous callback captures the view field, so a result that arrives later still goes to
     * the same view object.
     */
    public void addEvent(String authorization, AddEventBean bean) {
        model.addEvent(authorization, bean, new AddEventRepository.AddEventCallback() {
            @Override
            public void onSuccess(ChangePasswordResultBean bean) {
                if (view != null) {
                    view.onAddEventSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onAddEventError(msg);
                }
            }
        });
    }
}
