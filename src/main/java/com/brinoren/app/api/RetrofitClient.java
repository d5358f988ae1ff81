/*
 * Builds the one Retrofit instance of the app, with the Gson converter, on the base URL setting
 * "brinoren.api.url" (a system property; runs and tests point it at the backend on this machine).
 */
package com.brinoren.app.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("brinoren.api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
