package com.ixrotia.myauto.webservice;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {
    /**
     * Builds a new Retrofit instance and service proxy on every call; relative paths in
     * AppWebService resolve against this base URL, which must keep its trailing slash. The system
     * property myauto.api.url points it elsewhere; callbacks run on the main thread.
     */
    public static AppWebService getAPIService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("myauto.api.url", "https://service.example/app/Api/"))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(AppWebService.class);
    }
}
