/*
 * Chooses between network and cache by connectivity. Online requests are forced to the network,
 * and their responses are marked cacheable for 60 seconds. Offline requests are forced to the
 * cache, and their responses are marked usable while up to 24 hours stale. Connectivity is checked
 * again after the call, so the request and response rules can differ if the network changes
 * mid-request.
 */
package com.veldalio.so.basecomponent.network.interceptor;

import com.veldalio.so.basecomponent.util.NetworkUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (NetworkUtils.isNetworkAvailable()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
        } else {
            // With FORCE_CACHE, OkHttp returns a 504 response instead of going to the network when
            // no cached copy fits.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isNetworkAvailable()) {
            // 有网络时 缓存60s
            int maxAge = 60;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时 缓存24小时
            int maxStale = 60 * 60 * 24;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        return response;
    }
}
