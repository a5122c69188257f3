/*
 * Loads one page of events, filtered by status, type and keyword. The resulting Event object or
 * the error message goes to the view. The presenter keeps no page counter of its own, so the
 * caller supplies the page number for every request.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.model.EventRepository;
import com.lanvelix.maopai.view.list.contract.EventCallback;

public class EventListPresenter {
    private final EventCallback view;
    private final EventRepository model;

    public EventListPresenter(EventCallback view, EventRepository model) {
        this.view = view;
        this.model = model;
    }

    /**
     * The three filters are boxed Integers, so null can be passed and reaches getEventList
     * unchanged. The same goes for keyWord.
     */
    public void loadEventList(String authorization, Integer page,Integer status,Integer type, String keyWord) {
        model.getEventList(authorization, page,status,type,  keyWord, new EventRepository.EventCallback() {
            @Override
            public void onSuccess(Event event) {
                // With a null view the result is dropped, and nothing is stored for later
                // delivery.
                if (view != null) {
                    view.onEventLoaded(event);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onEventError(msg);
                }
            }
        });
    }
}
