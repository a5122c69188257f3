/*
 * Sends one file block and its metadata through ApiService.uploadFile and reports the UploadFiles
 * reply through UploadFilesCallback. The request runs on the io scheduler and the callback on the
 * Android main thread. Every callback carries back the caller's tag unchanged, so several uploads
 * in flight can be told apart. A set success flag means onSuccess; null, an unset flag or a stream
 * error each mean onError with the generic server-error text.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.UploadFiles;
import com.lanvelix.maopai.utils.RetrofitClient;

public class UploadFilesRepositoryImpl implements UploadFilesRepository {

    @Override
    public void uploadFiles(String token, String fileSign, String totalBlock, String block, String totalSize, okhttp3.MultipartBody.Part file, UploadFilesCallback callback, Object tag) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // fileSign, totalBlock, block and totalSize are Strings and are forwarded in this order
        // without parsing or range checks.
        apiService.uploadFile(token, fileSign, totalBlock, block, totalSize, file)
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
                        // The tag is passed on error too, so the caller can match the failure to
                        // its request.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error), tag);
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((UploadFiles) resultBean);
                    }

                    // A reply whose success is false is not examined further; no code is checked,
                    // and it reports the same text as a null reply.
                    public void handleResult(UploadFiles resultBean) {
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
