package com.calsavan.keytechcloud.net.base;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.constant.ServerUrls;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import java.io.IOException;

public class UrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl oldUrl = originalRequest.url();

        Request.Builder nRequest = originalRequest.newBuilder();

        // 版本下载和商户配置接口保持原地址
        String ourl = oldUrl.toString();
        if (ourl.contains("/app_version_download") || ourl.contains("/app_merchant_config")) {

            return chain.proceed(nRequest.url(oldUrl).build());
        }

        Logger.i("Url,intercept oldUrl: " + ourl
                + "/nUrl,baseUrl:" + ServerUrls.baseUrl);


        // Parsed on every request, so a change to ServerUrls.baseUrl applies to the next call. If
        // baseUrl cannot be parsed, HttpUrl.parse returns null and the host() call throws.
        HttpUrl oUrl = HttpUrl.parse(ServerUrls.baseUrl);
        HttpUrl nUrl = oldUrl.newBuilder()
                .host(oUrl.host())
                .port(oUrl.port()).build();
        Logger.i("Url,new intercept: " + nUrl.toString());
        return chain.proceed(nRequest.url(nUrl).build());
    }
}
