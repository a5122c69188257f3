/*
 * Uploads one multipart part through ApiService.uploadHeadPic and reports the PicBean reply
 * through PicCallback. The upload runs on the io scheduler, and results are delivered on the
 * Android main thread after uploadPic has returned. A stream error or a null reply produces
 * onError with the generic server-error string; a non-null reply goes to onSuccess.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.PicBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class PicRepositoryImpl implements PicRepository {

    @Override
    public void uploadPic(String token, okhttp3.MultipartBody.Part headImgPart, PicCallback callback) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // The part is sent as the caller built it, so its form name and media type come from the
        // caller.
        apiService.uploadHeadPic(token, headImgPart)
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
                        // The cause is logged but not passed on.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((PicBean) resultBean);
                    }

                    // There is no success check: a non-null PicBean always reaches onSuccess.
                    public void handleResult(PicBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else {
                            callback.onSuccess(resultBean);
                        }
                    }
                });
    }
}
