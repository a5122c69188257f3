/*
 * Builds the app's single Retrofit instance on the first request and hands the same one to every
 * later caller; synchronized keeps two threads from building it twice.
 */
package com.lanvelix.maopai.utils;

import com.lanvelix.maopai.MyApplication;
import com.lanvelix.maopai.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit instance; its base URL is the string resource base_url.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Converters are tried in the order added, so plain String bodies go to the scalars
            // converter and everything else to Gson. The RxJava adapter lets service methods
            // return observables.
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getAppContext().getString(R.string.base_url))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
