package com.lanvelix.maopai.model;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.PicBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class PicRepositoryImpl implements PicRepository {

    @Override
    public void uploadPic(String token, okhttp3.w.b headImgPart, PicCallback callback) {
        // A new service proxy is created on every upload.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.uploadPic(token, headImgPart)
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
                        // All failures collapse into the generic server-error text.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        // The cast expects uploadPic to emit a PicBean; any other type throws
                        // ClassCastException.
                        handleResult((PicBean) resultBean);
                    }

                    public void handleResult(PicBean resultBean) {
                        // Only a null reply becomes an error. Every non-null PicBean is passed on
                        // as is.
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
