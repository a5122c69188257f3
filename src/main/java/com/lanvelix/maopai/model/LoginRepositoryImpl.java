/*
 * Sends account name and password to ApiService.login and converts the LoginResultBean reply into
 * a LoginCallback call. The request is made on the io scheduler and the callback runs on the
 * Android main thread. A null reply or a stream error gives the generic server-error text, and a
 * reply with success set goes to onSuccess. A failed reply is sorted by its code, and only E300
 * earns the name-or-password message.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.LoginResultBean;
import com.lanvelix.maopai.utils.RetrofitClient;

public class LoginRepositoryImpl implements LoginRepository {


    @Override
    public void login(String accountName, String password, LoginCallback callback) {
        // Each login builds its own ApiService proxy from the Retrofit instance that
        // RetrofitClient returns.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.login(accountName, password)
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
                        // A failed request, as opposed to a refused login, always shows the
                        // generic server-error text.
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object loginResultBean) {
                        handleResult((LoginResultBean) loginResultBean);
                    }

                    // Order matters: null is tested before success is read, and the code is read
                    // only when success is false.
                    public void handleResult(LoginResultBean loginResultBean) {
                        if (loginResultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else if (loginResultBean.success) {
                            callback.onSuccess(loginResultBean);
                        } else {
                            switch (loginResultBean.code) {
                                case "E100":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                case "E200":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                                case "E300":
                                    // E300 is the one code mapped to toast_name_pwd_error; for
                                    // example, a reply with success false and code E300 yields
                                    // that text, not the server-error one.
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_name_pwd_error));
                                    break;
                                // An unlisted code gets the generic text too.
                                default:
                                // default sitting above case E500 still shares this body, since
                                // label order in a switch does not change matching; a reply with
                                // code E999 lands here.
                                case "E500":
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                            }
                        }
                    }
                });
    }
}
