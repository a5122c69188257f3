/*
 * Fetches one event's detail by id through ApiService.getEventDetail and hands the reply to
 * EventDetailCallback. The request is subscribed on the io scheduler and observed on the Android
 * main thread, so the callback may touch views. A stream error or a null reply becomes onError
 * with the generic server-error text; a non-null EventDetailBean goes to onSuccess as is.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class EventDetailRepositoryImpl implements EventDetailRepository {

    @Override
    public void getEventDetail(String token, int id, EventDetailCallback callback) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // The id is passed through unchecked; zero or a negative id reaches the server as given.
        apiService.getEventDetail(token, id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        Logger.d("completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("onerror");
                        Logger.d(e.toString());
                        Logger.d(e.getLocalizedMessage());
                        Logger.d(e.getMessage());
                        Logger.d(e.getStackTrace().toString());
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    // The reply arrives typed as Object because the Subscriber has no type
                    // argument, hence the cast to EventDetailBean.
                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((EventDetailBean) resultBean);
                    }

                    // onCompleted only logs, so this method is the sole route to onSuccess.
                    public void handleResult(EventDetailBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
