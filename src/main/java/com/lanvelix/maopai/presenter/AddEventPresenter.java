package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.model.AddEventRepository;
import com.lanvelix.maopai.view.event.callback.ChangePasswordCallback;

/**
 * Sends a new event through AddEventRepository. The outcome reaches the view through its
 * onChangePasswordSuccess and onChangePasswordError methods.
 */
public class AddEventPresenter {
    private final ChangePasswordCallback view;
    private final AddEventRepository model;

    public AddEventPresenter(ChangePasswordCallback view, AddEventRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The authorization string and the bean go to the repository unchanged.
     */
    public void addEvent(String authorization, AddEventBean bean) {
        model.addEvent(authorization, bean, new AddEventRepository.AddEventCallback() {
            @Override
            public void onSuccess(ChangePasswordResultBean bean) {
                // A null view is allowed, and the result is then dropped.
                if (view != null) {
                    view.onChangePasswordSuccess(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onChangePasswordError(msg);
                }
            }
        });
    }
}
