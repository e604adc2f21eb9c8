/*
 * Builds Retrofit services for the shop API, one per base URL, and caches each in a map so
 * repeated calls share it. Gson parses responses and calls return RxJava 2 Observables;
 * synchronized keeps two threads from building the same service twice.
 */
package com.lanverix.shoppingguide.network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "http://api.example/";
    private static final Map<String, ApiService> services = new HashMap<>();

    /** The service at the base URL set in the system property "api.base.url", else at {@code baseUrl}. */
    public static synchronized ApiService getService(String baseUrl) {
        // The system property overrides whatever base URL the caller passes. Retrofit requires
        // that URL to end with a slash.
        String url = System.getProperty("api.base.url", baseUrl);
        ApiService service = services.get(url);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            services.put(url, service);
        }
        return service;
    }
}
