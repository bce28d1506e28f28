/*
 * Stand-in for AndroidVideoCache 2.7.1 (not served by any registry here), in its plainest working
 * form: no local proxy and no disk cache, so getProxyUrl() hands back the url the player then
 * fetches directly.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
