// Stand-in for the private network library's ServiceFactory: builds Retrofit services (OkHttp,
// Gson with ApiTypeAdapterFactory, RxJava 2 calls), one per service class and base URL.
package com.liuhc.network.retrofit;

import com.google.gson.GsonBuilder;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    private static final Map<String, Object> services = new HashMap<>();

    public static synchronized <T> T createServiceFrom(Class<T> serviceClass, String baseUrl) {
        String key = serviceClass.getName() + " " + baseUrl;
        Object service = services.get(key);
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapterFactory(new ApiTypeAdapterFactory()).create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(serviceClass);
            services.put(key, service);
        }
        return serviceClass.cast(service);
    }
}
