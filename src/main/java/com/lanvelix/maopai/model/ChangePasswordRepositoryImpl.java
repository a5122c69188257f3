/*
 * Forwards token, old and new password to ApiService.changePassword and reports the single reply
 * through ChangePasswordCallback. Work runs on the RxJava io scheduler and the callback fires on
 * the Android main thread, after changePassword has already returned. Errors from the stream and a
 * null reply both yield onError with the generic server-error string; any other reply goes to
 * onSuccess.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class ChangePasswordRepositoryImpl implements ChangePasswordRepository {

    @Override
    public void changePassword(String token, String oldPwd, String newPwd, ChangePasswordCallback callback) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // Arguments keep their order: token, then oldPwd, then newPwd.
        apiService.changePassword(token, oldPwd, newPwd)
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

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((ChangePasswordResultBean) resultBean);
                    }

                    // Only null is treated as failure here; the bean's success flag and code are
                    // passed on unread, for the caller to check.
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
