/*
 * Uploads one multipart part and its file sign through ApiService.uploadSingleFile and passes the
 * UploadSignFilesBean reply to UploadSignFilesCallback. The request runs on the io scheduler and
 * the callback on the Android main thread. The caller's tag is handed back unchanged on both
 * paths. A stream error or a null reply means onError with the generic server-error text; any
 * other reply means onSuccess.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.UploadSignFilesBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class UploadSignFilesRepositoryImpl implements UploadSignFilesRepository {

    @Override
    public void uploadSignFiles(String token, String fileSign, okhttp3.MultipartBody.Part part, UploadSignFilesCallback callback, Object tag) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // The part argument here is what the interface calls file.
        apiService.uploadSingleFile(token, fileSign, part)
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
                        // The tag goes back with the error so the caller can tell which upload
                        // failed.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((UploadSignFilesBean) resultBean);
                    }

                    // Only null counts as failure; the bean's contents are not checked.
                    public void handleResult(UploadSignFilesBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                        } else {
                            callback.onSuccess(resultBean, tag);
                        }
                    }
                });
    }
}
