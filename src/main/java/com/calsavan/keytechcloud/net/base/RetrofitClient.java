package com.calsavan.keytechcloud.net.base;

import com.veldalio.so.basecomponent.base.BaseApplication;
import com.veldalio.so.basecomponent.network.interceptor.CacheInterceptor;
import com.veldalio.so.basecomponent.network.interceptor.LoggingInterceptor;
import com.google.a.f_2;
import com.calsavan.keytechcloud.constant.ServerUrls;

import d.z;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final int timeoutSeconds = 60; //网络连接超时时间，60秒
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int cacheSize = 50 * 1024 * 1024; //网络请求缓存，50M
    private Retrofit retrofit;

    private z createOkHttpClient() {
        d.b.a_2 loggingInterceptor = new d.b.a_2();
        loggingInterceptor.a(d.b.a_2.a_3.BODY);
        // The cache lives in a "cache" folder under the app cache directory. Each client built
        // here opens a cache object over that same folder.
        File cacheFile = new File(BaseApplication.getContext().getCacheDir(), "cache");
        d.c_2 cache = new d.c_2(cacheFile, cacheSize);

        // timeoutSeconds (60) is passed to both the .b and .a calls on the builder.
        return new z.a_2()
                .b(timeoutSeconds, TimeUnit.SECONDS)
                .a(timeoutSeconds, TimeUnit.SECONDS)
                .b(new CacheInterceptor())
                .a(loggingInterceptor)
                .a(new UrlInterceptor())
                .a(new LoggingInterceptor())
                .a(cache)
                .c();
    }

    /**
     * baseUrl is read only here, at build time. UrlInterceptor rereads ServerUrls.baseUrl on every
     * request, so later changes still reach requests.
     */
    protected Retrofit createRetrofit() {
        f_2 gson = new com.google.a.g()
                .g()
                .j();

        // Each call builds a new client and overwrites the stored Retrofit.
        retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerUrls.baseUrl)
                .build();
        return retrofit;
    }
}
