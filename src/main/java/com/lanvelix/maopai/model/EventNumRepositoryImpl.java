/*
 * Asks the server for an event total through ApiService.getEventTotalCount and passes the
 * EventNumBean to EventNumCallback. The call goes out on the io scheduler and the answer is
 * delivered on the Android main thread after getEventNum returns. Failures reported by the stream
 * and a null reply map to onError with the generic server-error string; a non-null bean maps to
 * onSuccess.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.EventNumBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class EventNumRepositoryImpl implements EventNumRepository {

    @Override
    public void getEventNum(String token, int type, EventNumCallback callback) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // getEventNum delegates to getEventTotalCount, with token and type unchanged.
        apiService.getEventTotalCount(token, type)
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
                        // The exception's details go to the log only; the caller gets the generic
                        // text.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((EventNumBean) resultBean);
                    }

                    // No success or code check happens here: any non-null bean counts as success.
                    public void handleResult(EventNumBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
