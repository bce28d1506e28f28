package com.calsavan.keytechcloud.net.base;

import com.calsavan.keytechcloud.base.PlatformManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Where the setting PlatformManager.LOCAL_PLATFORM_SETTING names another platform (a stand-in on
 * this machine), every request, the app-distribution calls included, goes there under the same
 * path. Unset, requests pass unchanged.
 */
public class LocalPlatformInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl local = HttpUrl.parse(System.getProperty(PlatformManager.LOCAL_PLATFORM_SETTING, ""));
        if (local == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
