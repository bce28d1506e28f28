package com.calsavan.keytechcloud.net.base;

import com.d.a.j;
import com.calsavan.keytechcloud.constant.ServerUrls;

import d.ac;
import d.ae;
import d.v;
import d.w;

import java.io.IOException;

/**
 * Rereads ServerUrls.baseUrl on every request, so a change to it applies to later requests without
 * rebuilding Retrofit.
 */
public class UrlInterceptor implements w {
    @Override
    public ae a(w.a_2 chain) throws IOException {
        ac originalRequest = chain.a();
        v oldUrl = originalRequest.a();

        ac.a_2 nRequest = originalRequest.f();

        // 版本下载和商户配置接口保持原地址
        String ourl = oldUrl.toString();
        // contains matches anywhere in the URL, including the query string. Matching requests are
        // sent with their URL unchanged.
        if (ourl.contains("/app_version_download") || ourl.contains("/app_merchant_config")) {

            return chain.a(nRequest.a(oldUrl).d());
        }

        j.c("Url,intercept oldUrl: " + ourl
                + "/nUrl,baseUrl:" + ServerUrls.baseUrl);


        // Only the two parts taken from baseUrl replace those of the old URL. The rest of the old
        // URL is kept.
        v oUrl = v.g(ServerUrls.baseUrl);
        v nUrl = oldUrl.v()
                .f(oUrl.i())
                .a(oUrl.j()).c();
        j.c("Url,new intercept: " + nUrl.toString());
        return chain.a(nRequest.a(nUrl).d());
    }
}
