package com.lanvelix.maopai.model;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.UploadFiles;
import com.lanvelix.maopai.utils.RetrofitClient;

public class UploadFilesRepositoryImpl implements UploadFilesRepository {

    @Override
    public void uploadFiles(String sign, String eventId, String userId, String type, String lon, okhttp3.w.b file, UploadFilesCallback callback, Object tag) {
        // A new service proxy is created for every file.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.uploadFiles(sign, eventId, userId, type, lon, file)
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
                        // The tag is passed back on failure too, so the caller knows which upload
                        // failed.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        // The cast expects an UploadFiles; any other type throws
                        // ClassCastException.
                        handleResult((UploadFiles) resultBean);
                    }

                    public void handleResult(UploadFiles resultBean) {
                        // A null reply and a reply whose success flag is not set both become the
                        // same error. onSuccess only sees successful uploads, and no code is
                        // inspected.
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                        } else if (resultBean.success) {
                            callback.onSuccess(resultBean, tag);
                        } else {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                        }
                    }
                });
    }
}
