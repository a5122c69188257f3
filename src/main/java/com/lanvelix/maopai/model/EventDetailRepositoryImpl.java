package com.lanvelix.maopai.model;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class EventDetailRepositoryImpl implements EventDetailRepository {

    @Override
    public void getEventDetail(String sign, int id, EventDetailCallback callback) {
        // A new service proxy is created on every call.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.getEventDetail(sign, id)
                .b(rx.f.a_2.a())
                .a(rx.a.b.a_2.a())
                .b(new rx.i() {
                    @Override
                    public void onCompleted() {
                        com.a.a.f.a("completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.a.a.f.a("onerror");
                        com.a.a.f.a(e.toString());
                        com.a.a.f.a(e.getLocalizedMessage());
                        com.a.a.f.a(e.getMessage());
                        com.a.a.f.a(e.getStackTrace().toString());
                        // The caller gets only the generic server-error text, never the exception.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        // The cast expects an EventDetailBean; any other type throws
                        // ClassCastException.
                        handleResult((EventDetailBean) resultBean);
                    }

                    public void handleResult(EventDetailBean resultBean) {
                        // Only a null reply is treated as an error. Non-null replies are passed on
                        // unchecked.
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
