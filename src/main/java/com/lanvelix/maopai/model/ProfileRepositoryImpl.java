/*
 * Resets a password through ApiService.forgetPassword and turns the ChangePasswordResultBean reply
 * into a ProfileCallback call. The request runs on the io scheduler and the answer is handled on
 * the Android main thread. A successful reply goes to onSuccess. A null reply, a stream error or a
 * failed reply with any code goes to onError, and each of these cases gives the same generic
 * server-error string.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class ProfileRepositoryImpl implements ProfileRepository {

    @Override
    public void resetPassword(String codeToken, String phone, String newPassword, String verifiCode, ProfileCallback callback) {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // Arguments are forwarded in the order codeToken, phone, newPassword, verifiCode; the
        // interface method is resetPassword, but the endpoint method called is forgetPassword.
        apiService.forgetPassword(codeToken, phone, newPassword, verifiCode)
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
                        // Only the generic text reaches the caller; the throwable stays in the
                        // log.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((ChangePasswordResultBean) resultBean);
                    }

                    // null is checked before success, and the code is read only for a reply whose
                    // success is false.
                    public void handleResult(ChangePasswordResultBean resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else if (resultBean.success) {
                            callback.onSuccess(resultBean);
                        } else {
                            // E100, E200, E500 and every other code all produce the same
                            // server-error text, so the caller cannot tell them apart by message;
                            // for example, code E200 and code E999 give identical onError calls.
                            switch (resultBean.code) {
                                case "E100":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                case "E200":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                // Any other code gets the same message.
                                default:
                                // default placed before case E500 still shares this body, because
                                // label order does not affect which label matches.
                                case "E500":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                            }
                        }
                    }
                });
    }

}
