package com.veldalio.so.basecomponent.network.interceptor;

import com.veldalio.so.basecomponent.util.NetworkUtils;

import d.ac;
import d.ae;
import d.d_2;
import d.w;

import java.io.IOException;

public class CacheInterceptor implements w {
    @Override
    public ae a(w.a_2 chain) throws IOException {
        ac request = chain.a();
        // Availability is checked again after the response, so the request and response branches
        // can differ if connectivity changes during the call.
        if (NetworkUtils.isNetworkAvailable()) {
            request = request.f().a(d_2.a).d();
        } else {
            request = request.f().a(d_2.b).d();
        }
        ae response = chain.a(request);
        if (NetworkUtils.isNetworkAvailable()) {
            // 有网络时 缓存60s
            int maxAge = 60;
            response = response.i()
                    .b("Pragma")
                    .a("Cache-Control", "public, max-age=" + maxAge)
                    .a();
        } else {
            // 无网络时 缓存24小时
            int maxStale = 60 * 60 * 24;
            response = response.i()
                    .b("Pragma")
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .a();
        }
        return response;
    }
}
