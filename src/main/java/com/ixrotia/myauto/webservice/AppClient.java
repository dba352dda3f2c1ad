package com.ixrotia.myauto.webservice;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {
    /**
     * Builds a new Retrofit instance and service proxy on every call; relative paths in
     * AppWebService resolve against this base URL, which must keep its trailing slash.
     */
    public static AppWebService getAPIService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/app/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppWebService service = retrofit.create(AppWebService.class);
        return service;
    }
}
