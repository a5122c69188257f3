/*
 * Sends an AddEventBean to the server through ApiService.addEvent with RxJava and turns the single
 * reply into one AddEventCallback call. The request runs on the io scheduler and the callback runs
 * on the Android main thread, after addEvent has already returned. A stream error or a null reply
 * becomes onError with the shared server-error text, and every non-null reply goes to onSuccess.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class AddEventRepositoryImpl implements AddEventRepository {

    @Override
    public void addEvent(String token, AddEventBean addEventBean, AddEventCallback callback) {
        // A new ApiService proxy is made on each call from the Retrofit instance that
        // RetrofitClient returns.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.addEvent(token, addEventBean)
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
                        // The caller sees only the localized generic text, never the exception
                        // itself.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((ChangePasswordResultBean) resultBean);
                    }

                    // The reply's success flag is not read here, so a non-null reply that reports
                    // a refusal still reaches onSuccess and the caller must inspect it.
                    public void handleResult(ChangePasswordResultBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
