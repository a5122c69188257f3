/*
 * Loads a page of events through ApiService.getEventList and routes the Event reply by its success
 * flag and code. The request runs on the io scheduler and results come back on the Android main
 * thread. A successful reply goes to onSuccess. Code E100 opens LoginActivity instead of calling
 * back. Every other failure, a stream error or a null reply produces onError with the generic
 * server-error text.
 */
package com.lanvelix.maopai.model;

import com.orhanobut.logger.Logger;

import android.content.Intent;
import android.util.Log;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.api.ApiService;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.utils.RetrofitClient;
import com.lanvelix.maopai.view.other.LoginActivity;

public class EventRepositoryImpl implements EventRepository {

    @Override
    public void getEventList(String accessToken, Integer page, Integer status, Integer type, String keyWord, EventCallback callback) {
        // Page, status and type are Integer objects, so null can be passed through to getEventList
        // as well as numbers.
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        // The arguments are forwarded to getEventList in the same order.
        apiService.getEventList(accessToken, page, status, type, keyWord)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        Logger.d("completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Besides the Logger lines, the message is written to Logcat at error
                        // level under the tag syw.
                        Log.e("syw", "e.getMessage():" + e.getMessage());
                        Logger.d("onerror");
                        Logger.d(e.toString());
                        Logger.d(e.getLocalizedMessage());
                        Logger.d(e.getMessage());
                        Logger.d(e.getStackTrace().toString());
                        callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                    }

                    @Override
                    public void onNext(Object eventBean) {
                        handleResult((Event) eventBean);
                    }

                    // Checks run in order: null first, then success, and only a failed reply
                    // reaches the code switch.
                    public void handleResult(Event resultBean) {
                        if (resultBean == null) {
                            callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                        } else if (resultBean.success) {
                            callback.onSuccess(resultBean);
                        } else {
                            switch (resultBean.code) {
                                case "E100":
                                    // Send the user back to the login screen
                                    Intent intent = new Intent(MyApplication.getAppContext(), LoginActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                                    // from a context that is not an Activity. Together with it,
                                    // FLAG_ACTIVITY_CLEAR_TASK finishes the target task's existing
                                    // activities first, so Back does not lead to the screens that
                                    // were open before.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    MyApplication.getAppContext().startActivity(intent);
                                    // This branch ends without any callback, so the caller
                                    // receives neither onSuccess nor onError for an E100 reply.
                                    break;
                                // E200, E500 and any other code reach the caller as the generic
                                // server-error text.
                                case "E200":
                                case "E500":
                                default:
                                    callback.onError(MyApplication.getAppContext().getString(R.string.toast_server_error));
                                    break;
                            }
                        }
                    }
                });
    }
}
