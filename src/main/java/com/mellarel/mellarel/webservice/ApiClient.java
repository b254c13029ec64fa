/*
 * Lazily builds one shared Retrofit instance with Gson conversion, whose base URL all relative
 * endpoint paths resolve against.
 */
package com.mellarel.mellarel.webservice;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String NEW_BASE_URL = "https://api.service-one.example/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        if (retrofit==null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mellarel.base.url", NEW_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

        }
        return retrofit;
    }
}
