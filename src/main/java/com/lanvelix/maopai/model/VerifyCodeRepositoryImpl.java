/*
 * Requests a verification code for a phone number through ApiService.getVerifiCode and converts
 * the VerifiCodeBean reply into a VerifyCodeCallback call. Only the phone number is sent, with no
 * token. The request runs on the io scheduler and the callback on the Android main thread. A reply
 * with success set goes to onSuccess; a null reply, a stream error or a failed reply with any code
 * gets onError with the generic server-error text.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.VerifiCodeBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class VerifyCodeRepositoryImpl implements VerifyCodeRepository {

    @Override
    public void getVerifyCode(String phone, VerifyCodeCallback callback) {
        final ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // The phone string is forwarded as given, with no format check.
        apiService.getVerifiCode(phone)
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
                        // The caller gets only the localized text; the throwable's details stay in
                        // the log.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object verifiCode) {
                        handleResult((VerifiCodeBean) verifiCode);
                    }

                    // null is tested first, then success; the code is read only when success is
                    // false.
                    public void handleResult(VerifiCodeBean verifiCode) {
                        if (verifiCode == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else if (verifiCode.success) {
                            callback.onSuccess(verifiCode);
                        } else {
                            // Every branch here sends the same text: code E100, E200, E500 or an
                            // unlisted one such as E999 all give one identical onError call.
                            switch (verifiCode.code) {
                                case "E100":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                case "E200":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                // An unlisted code gets the generic text too.
                                default:
                                // default above case E500 still shares this body, since label
                                // order does not change matching.
                                case "E500":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                            }
                        }
                    }
                });
    }
}
