/*
 * Builds the Retrofit instance that ApiClient uses: an OkHttp client with 60-second read and
 * connect timeouts, a 50 MB disk cache in the app cache directory, and a lenient Gson converter
 * with an RxJava2 call adapter against ServerUrls.baseUrl. Application interceptors run in the
 * order added, so the body logger records each request before UrlInterceptor rewrites its host and
 * before the local platform and logging interceptors run. CacheInterceptor is a network
 * interceptor, so it sees only responses fetched from the network, not ones served from the cache.
 */
package com.calsavan.keytechcloud.net.base;

import com.veldalio.so.basecomponent.base.BaseApplication;
import com.veldalio.so.basecomponent.network.interceptor.CacheInterceptor;
import com.veldalio.so.basecomponent.network.interceptor.LoggingInterceptor;
import com.google.gson.Gson;
import com.calsavan.keytechcloud.constant.ServerUrls;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final int timeoutSeconds = 60; //网络连接超时时间，60秒
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the cache's maximum size.
     */
    private static final int cacheSize = 50 * 1024 * 1024; //网络请求缓存，50M
    private Retrofit retrofit;

    private OkHttpClient createOkHttpClient() {
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // BODY level logs headers and full bodies of requests and responses.
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        File cacheFile = new File(BaseApplication.getContext().getCacheDir(), "cache");
        okhttp3.Cache cache = new okhttp3.Cache(cacheFile, cacheSize);

        // timeoutSeconds (60) is passed to both readTimeout and connectTimeout on the builder.
        return new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new UrlInterceptor())
                .addInterceptor(new LocalPlatformInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .cache(cache)
                .build();
    }

    protected Retrofit createRetrofit() {
        // Lenient parsing lets the converter accept JSON that strict Gson would reject.
        Gson gson = new com.google.gson.GsonBuilder()
                .setLenient()
                .create();

        // Kept in the field as well as returned, so the subclass and this class hold the same
        // instance.
        retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerUrls.baseUrl)
                .build();
        return retrofit;
    }
}
