/*
 * Builds Retrofit service proxies over a fresh OkHttp client with 60-second timeouts, a
 * connectivity check before each request, FastJson body conversion and RxJava2 return types.
 */
package com.quavivex.http;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.apache.log4j.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import com.quavivex.http.interceptor.NetworkInterceptor;

public final class RetrofitClient {

    private static final MediaType JSON = MediaType.parse("application/json");

    private static final Logger logger = Logger.getLogger(RetrofitClient.class);

    private RetrofitClient() {

    }

    /**
     * Each call creates a new Retrofit and OkHttpClient, so callers should keep the returned
     * proxy; Retrofit rejects a baseUrl whose path does not end in "/".
     */
    public static <T> T create(final Class<T> clz, final String baseUrl) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        return retrofit.create(clz);
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new NetworkInterceptor());
        return builder.build();
    }

}
